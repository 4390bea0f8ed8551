/*
 * Result codes for a data block upload: success, or failures such as a checksum mismatch, a parse
 * or send error, a size problem, a missing upload tag, or an abort.
 */
package com.drarelia.coastal.sbe37.download;

public enum DataBlockUploadReturn {

    UAAD_CATASTROPHIC_ERROR,
    UAAD_CHECKSUM_FAILED,
    UAAD_SUCCESS,
    UAAD_BLOCK_SIZE_ZERO,
    UAAD_PARSE_FAILED,
    UAAD_SEND_FAILED,
    UAAD_WRONG_SIZE,
    UAAD_NODATAUPLOADTAG,
    UAAD_ABORTED;
}
