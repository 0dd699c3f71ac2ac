package com.cyrinor.component.foundation.capi.upload;

/**
 * Verifies a file name given by a client before a file of that name is read or written below a
 * directory of the server: the name must be a plain name, which can neither leave that directory
 * nor name a file elsewhere.
 */
public class FileNameVerifier
{
    /**
     * The result of a verification.
     */
    public enum Status
    {
        /** The name may be used. */
        ISVALIDNAME,
        /** The name is missing or empty. */
        ISEMPTY,
        /** The name holds a path: a separator, a drive or a reference to a parent directory. */
        HASPATH,
        /** The name holds control characters or characters that file systems do not allow. */
        HASINVALIDCHARACTERS
    }

    /**
     * Characters that are not allowed in file names on common file systems.
     */
    private static final String INVALID_CHARACTERS = "<>\"|?*";

    /**
     * Verifies the given file name.
     *
     * @param fileName the name to verify
     * @return {@link Status#ISVALIDNAME} if the name may be used, otherwise the reason why not
     */
    public Status verifyFileName(String fileName)
    {
        if (fileName == null || fileName.trim().isEmpty())
        {
            return Status.ISEMPTY;
        }
        if (fileName.indexOf('/') >= 0 || fileName.indexOf('\\') >= 0 || fileName.indexOf(':') >= 0
            || fileName.equals("..") || fileName.equals("."))
        {
            return Status.HASPATH;
        }
        for (int i = 0; i < fileName.length(); i++)
        {
            char c = fileName.charAt(i);
            if (Character.isISOControl(c) || INVALID_CHARACTERS.indexOf(c) >= 0)
            {
                return Status.HASINVALIDCHARACTERS;
            }
        }
        return Status.ISVALIDNAME;
    }
}
