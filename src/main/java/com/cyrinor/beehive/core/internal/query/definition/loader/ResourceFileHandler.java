package com.cyrinor.beehive.core.internal.query.definition.loader;

import java.io.File;

/**
 * This interface represents a module that knows the rules and conventions for
 * accessing a resource file type.
 * 
 * 
 */
public interface ResourceFileHandler
{

    /**
     * Returns the basic subdirectory of the resources.
     * 
     * @return the basic directory for resources.
     */
    String getResourceBasename();

    /**
     * This method maps the resource name to the resource file name in an
     * instance specific way.
     * 
     * @param directory
     *            the base directory
     * @param resourceName
     *            the id of the resource
     * @return the path of the resource file
     */
    File getResourceFilename(File directory,
            String resourceName);

    /**
     * Verifies the file name for it's suitability for being a resource file.
     * 
     * @param fileName
     *            the file name of the file to check
     * @return {@code true} if the file seem to be a suitable resource file.
     */
    boolean isResourceFilename(String fileName);

    /**
     * The method that loads a resource from it's resource file.
     * 
     * @param resourceID
     *            the id of the resource, that has a resource file
     * @return the resource loaded from the file.
     */
    Object load(ApplicationResourceID resourceID);

    /**
     * Gets the resource name.
     * 
     * @param file
     *            the resource file
     * @return the resource name
     */
    String getResourceName(File file);
}
