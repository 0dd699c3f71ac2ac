package com.cyrinor.beehive.core.internal.localization.sheets.resource;

import java.nio.file.Path;
import java.util.Collection;

/**
 * Provides a ordered Collection of Paths based on some filter or sort criteria,
 * e.g., locale restricted Lists must at least defined a filter on the locale id, or
 * otherwise no files are anymore returned.
 */
public interface LocResourceProvider
{
    /**
     * Returns the files which are relevant for the given locale
     * The starting point is defined by the parameter dir.
     *
     * @param dir
     *            starting directory for search in subdirectories
     * @return Collection of files for the given parameters
     */
    public Collection<Path> getFiles(Path dir);
}
