/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.source.filetransfer;

/**
 * Progress of a file transfer over a source.
 */
public interface FileTransferListener {

    void transferProgress(long bytesDone, long bytesTotal);

    void transferComplete(boolean success);
}
