package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.FileAccessHandler;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;

import java.io.File;
import java.io.IOException;

/**
 * This class is an implementation of <code>com.cyrinor.beehive.core.capi.impex.FileAccessHandler</code> interface.
 * It provides methods to work with files accessible for impex.
 *
 */
public class FileAccessHandlerImpl implements FileAccessHandler
{
    private Controller controller;
    private String impexFilesBasePath;
    private String impexCartridgeFilesBasePath;

    /**
     * Creates new instance of this class.
     * This method also gets the impex files base path and the cartridge impex files base path.
     *
     * @param controller - The controller associated with this file access handler (from which the impex base paths
     *     are derived).
     * @throws InstantiationException - Thrown if the impex base directory cannot be determined or its
     *     canonical path cannot be created.
     */
    public FileAccessHandlerImpl(Controller controller) throws InstantiationException
    {
        // keep reference to controller for error logging
        this.controller = controller;
        // get the impex files base path where all impex files have to be located
        String impexFilesBasePath = FileUtils.getUnitImpexDirectory(
                controller.getDomainName());
        // Without a base directory no file could be checked, so construction fails.
        if (impexFilesBasePath == null) {
            throw new InstantiationException("Could not get impex files base directory for unit '"
                + controller.getDomainName() + "'.");
        }

        try {
            // and try to create the canonical path name
            File f = new File(impexFilesBasePath);
            // The canonical form resolves ".." and links, so the prefix test in isAccessible
            // compares real locations.
            this.impexFilesBasePath = f.getCanonicalPath();
            // and append a trailing / if it is not already there
            if (!this.impexFilesBasePath.endsWith(File.separator)) {
                // The trailing separator keeps a sibling such as "/data/impex2/a.xml" from
                // matching the base "/data/impex"; the base directory itself then does not count
                // as accessible either.
                this.impexFilesBasePath = this.impexFilesBasePath + File.separatorChar;
            }
        } catch (IOException e) {
            throw new InstantiationException("Could not get canonical name for '"
                 + impexFilesBasePath + "': " + e.getMessage());
        }

        // try to get the cartridge impex directory, falling back to the impex files base path
        try {
            // Falls back to the unit base path when the controller has no cartridge directory or
            // its canonical name cannot be built, so the second prefix test never sees null.
            impexCartridgeFilesBasePath = controller.getCartridgeImpexDirectory();
            if (impexCartridgeFilesBasePath != null) {
                // and try to create the canonical path name
                File f = new File(impexCartridgeFilesBasePath);
                this.impexCartridgeFilesBasePath = f.getCanonicalPath();
                // and append a trailing / if it is not already there
                if (!this.impexCartridgeFilesBasePath.endsWith(File.separator)) {
                    this.impexCartridgeFilesBasePath = this.impexCartridgeFilesBasePath + File.separatorChar;
                }
            } else {
                impexCartridgeFilesBasePath = this.impexFilesBasePath;
            }
        } catch (IOException e) {
            impexCartridgeFilesBasePath = this.impexFilesBasePath;
        }
    }

    /**
     * This method checks if the specified file is accessible for impex or not, i.e.
     * if it is located within the impex base path or the cartridge impex base path.
     *
     * @param filePath - The file path to check accessibility for.
     * @return <code>boolean</code> - <code>true</code> if the file is accessible, <code>false</code> otherwise.
     */
    @Override
    public boolean isAccessible(String filePath)
    {
        // check incoming parameter for null
        if (filePath == null) {
            throw new IllegalArgumentException("File path to check accessibility for is null.");
        }

        try {
            File f = new File(filePath);
            // A file is accessible only if its canonical path lies under one of the two base
            // paths; names that cannot be resolved are refused.
            String path = f.getCanonicalPath();
            if (path.startsWith(impexFilesBasePath) || path.startsWith(impexCartridgeFilesBasePath)) {
                return true;
            }
            return false;
        } catch (IOException e) {
            // log error
            ImpexLogger logger = controller.getLogger();
            if (logger != null) {
                logger.logMessage(ImpexLogger.MSG_LEVEL_WARNING, "core.impex.IOErrorDetermineCanonicalFileName",
                        filePath, e.getMessage());
            }
            // filenames that cannot be resolved will not be accessible
            return false;
        }
    }
}
