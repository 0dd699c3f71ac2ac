/*
 * Declares four distinct int codes, one to four, for file kinds.
 */
package com.cyrinor.beehive.core.internal.bos.file;

public interface IFileConstants
{
    int TEMPLATE_FILES = 2;

    int PIPELINE_FILES = 3;

    int PUBLIC_FILES = 1;
    
    int IMPEX_FILES = 4;
}
