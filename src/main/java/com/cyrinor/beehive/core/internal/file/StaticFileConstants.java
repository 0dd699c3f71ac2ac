package com.cyrinor.beehive.core.internal.file;

/**
 * Codes for the aFileType parameters of StaticFileMgr. Each value must stay distinct.
 */
public interface StaticFileConstants
{
    // Static files cartridge attribute
    public static final int STATIC_FILES  = 1;
    // template files cartridge attribute
    public static final int TEMPLATE_FILES = 2;
    // pipeline files cartridge attribute
    public static final int PIPELINE_FILES = 3;
    // impex files cartridge attribute
    public static final int IMPEX_FILES = 4;
}
