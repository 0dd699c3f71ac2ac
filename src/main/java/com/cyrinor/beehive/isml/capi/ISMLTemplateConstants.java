package com.cyrinor.beehive.isml.capi;

import java.io.File;
import java.io.FileFilter;

/**
 * Constants of ISML templates.
 */
public final class ISMLTemplateConstants
{
    /**
     * The extension of ISML template files.
     */
    public static final String ISML_EXTENSION = ".isml";

    /**
     * Accepts the ISML template files and the directories, which may hold further templates.
     */
    public static final FileFilter ismlFilter = new FileFilter()
    {
        @Override
        public boolean accept(File file)
        {
            return file.isDirectory() || file.getName().endsWith(ISML_EXTENSION);
        }
    };

    private ISMLTemplateConstants()
    {
    }
}
