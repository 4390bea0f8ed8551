/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.filefilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and files whose name matches any of the regular expressions (case ignored).
 */
public class RegularExpressionFileFilter extends FileFilter {

    private final String description;
    private final List<Pattern> patterns = new ArrayList<Pattern>();

    public RegularExpressionFileFilter(String description, String fileNameRegExp) {
        this.description = description;
        if (fileNameRegExp != null) {
            patterns.add(Pattern.compile(fileNameRegExp, Pattern.CASE_INSENSITIVE));
        }
    }

    public RegularExpressionFileFilter(String description, Collection<String> fileNameRegExps) {
        this.description = description;
        if (fileNameRegExps != null) {
            for (String re : fileNameRegExps) {
                if (re != null) {
                    patterns.add(Pattern.compile(re, Pattern.CASE_INSENSITIVE));
                }
            }
        }
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName();
        for (Pattern p : patterns) {
            if (p.matcher(name).matches()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
