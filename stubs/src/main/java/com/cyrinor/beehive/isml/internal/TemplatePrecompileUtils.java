package com.cyrinor.beehive.isml.internal;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * STAND-IN. The ISML template compiler (ISML source to JSP) of the ISML template engine
 * ({@link ISMLTemplateEngineImpl}) is not part of this build. This stand-in lets the template
 * manager and the engine run: it writes a JSP that renders the text of the template as it stands.
 * No ISML tag or expression is interpreted, and nothing of the text is interpreted by the JSP
 * compiler either: the text (read as UTF-8) is written by a scriptlet as Java string literals, in
 * which quotes, backslashes, control characters and '&gt;' (so that no "%&gt;" ends the scriptlet)
 * are escaped.
 */
public class TemplatePrecompileUtils
{
    /**
     * The characters written by one call, so that no string constant outgrows a class file.
     */
    private static final int CHUNK = 4096;

    /**
     * Compiles an ISML template into a JSP file.
     *
     * @param ismlFile the ISML source
     * @param jspFile the JSP file to write
     * @throws IOException if the source cannot be read or the JSP cannot be written
     */
    public void compileISML(File ismlFile, File jspFile) throws IOException
    {
        if (ismlFile == null || !ismlFile.isFile())
        {
            throw new IOException("ISML source not found: " + ismlFile);
        }
        String text = new String(Files.readAllBytes(ismlFile.toPath()), StandardCharsets.UTF_8);
        StringBuilder jsp = new StringBuilder(text.length() + 128);
        jsp.append("<%@ page session=\"false\" pageEncoding=\"UTF-8\" %><%\nout.write(\"");
        int count = 0;
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // a new call after each chunk, which does not split a surrogate pair
            if (++count > CHUNK && !Character.isLowSurrogate(c))
            {
                jsp.append("\");\nout.write(\"");
                count = 1;
            }
            if (c == '"' || c == '\\')
            {
                jsp.append('\\').append(c);
            }
            else if (c < ' ' || c == '>')
            {
                jsp.append(String.format("\\%03o", (int)c));
            }
            else
            {
                jsp.append(c);
            }
        }
        jsp.append("\");\n%>");
        Files.write(jspFile.toPath(), jsp.toString().getBytes(StandardCharsets.UTF_8));
    }
}
