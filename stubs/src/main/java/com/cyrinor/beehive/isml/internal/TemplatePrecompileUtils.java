package com.cyrinor.beehive.isml.internal;

import java.io.File;
import java.io.IOException;

/**
 * STAND-IN. The ISML template compiler (ISML source to JSP) belongs to the ISML template engine,
 * which is not part of this build; the engine itself is handed in at run time as the global
 * component "ISMLTemplateEngine". This stand-in lets the template manager run: it checks its
 * arguments and then reports that no ISML compiler is present, so the template manager logs the
 * template as not compiled and goes on with the next one.
 */
public class TemplatePrecompileUtils
{
    /**
     * Would compile an ISML template into a JSP file.
     *
     * @param ismlFile the ISML source
     * @param jspFile the JSP file to write
     * @throws IOException always: the source cannot be read, or no ISML compiler is present
     */
    public void compileISML(File ismlFile, File jspFile) throws IOException
    {
        if (ismlFile == null || !ismlFile.isFile())
        {
            throw new IOException("ISML source not found: " + ismlFile);
        }
        throw new IOException("No ISML compiler is present in this build; template not compiled: " + ismlFile
                        + " (target " + jspFile + ")");
    }
}
