package com.cyrinor.beehive.isml.internal;

import java.io.File;
import java.io.IOException;

/**
 * STAND-IN. The ISML template compiler (ISML source to JSP) of the ISML template engine
 * ({@link ISMLTemplateEngineImpl}) is not part of this build. This stand-in lets the template
 * manager and the engine run: it checks its arguments and then reports that no ISML compiler is
 * present, so the template manager logs the template as not compiled and goes on with the next
 * one, and the engine reports the rendering of a template without an up-to-date JSP as failed.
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
