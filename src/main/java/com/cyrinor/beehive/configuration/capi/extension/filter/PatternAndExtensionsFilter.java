package com.cyrinor.beehive.configuration.capi.extension.filter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collections;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Accepts the files whose extension is one of the given ones and whose name without the extension matches
 * the given regular expression; an empty expression accepts every name.
 */
public class PatternAndExtensionsFilter implements FilenameFilter
{
    private final Pattern pattern;
    private final Set<String> extensions;

    /**
     * @param matches regular expression for the name without extension, null or empty for any name
     * @param extensions the accepted extensions, without dot
     */
    public PatternAndExtensionsFilter(String matches, Set<String> extensions)
    {
        this.pattern = matches == null || matches.isEmpty() ? null : Pattern.compile(matches);
        this.extensions = extensions == null ? Collections.<String>emptySet() : extensions;
    }

    @Override
    public boolean accept(File dir, String name)
    {
        int dot = name.lastIndexOf('.');
        if (dot < 0 || !extensions.contains(name.substring(dot + 1)))
        {
            return false;
        }
        if (!new File(dir, name).isFile())
        {
            return false;
        }
        return pattern == null || pattern.matcher(name.substring(0, dot)).matches();
    }
}
