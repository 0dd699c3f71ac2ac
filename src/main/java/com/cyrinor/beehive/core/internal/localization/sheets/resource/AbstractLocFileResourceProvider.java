package com.cyrinor.beehive.core.internal.localization.sheets.resource;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of a resource provider for localized text information.
 * 
 */
public abstract class AbstractLocFileResourceProvider implements LocResourceProvider
{
    /**
     * Returns the matching entries of dir, sorted by getComparator(). Returns an empty list when
     * dir does not exist, nothing matches, or listing fails.
     */
    @Override
    public Collection<Path> getFiles(Path dir)
    {
        // A missing directory is not treated as an error; it gives an empty result and nothing is
        // logged.
        if (Files.exists(dir))
        {
            // Lists only the direct entries of dir. Try-with-resources closes the stream even when
            // reading fails.
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, getFilter()))
            {
                Iterator<Path> files = ds.iterator();
                List<Path> propertiesFiles = new ArrayList<>();
                while (files.hasNext())
                {
                    propertiesFiles.add(files.next());
                }
                // A directory stream returns entries in no defined order, so the list is sorted to
                // make the result repeatable.
                return sortFiles(propertiesFiles);
            }
            catch (IOException ioe)
            {
                // The failure is only logged, so callers get the same empty list as for a missing
                // directory.
                Logger.error(this, "can't load localization files for dir: " + dir, ioe);
            }
        }

        return Collections.emptyList();
    }

    /**
     * If the result is not null or empty it sorts the Collection of files.
     *
     * @param paths
     *            path objects
     * @return collection with sorted files
     */
    private Collection<Path> sortFiles(List<Path> paths)
    {
        // no properties file ... no sorting
        if (paths != null && !paths.isEmpty())
        {
            // Sorts in place and returns the same mutable list.
            Collections.sort(paths, getComparator());
            return paths;
        }
        else
        {
            // The shared empty list is immutable, so callers must not add to the result.
            return Collections.emptyList();
        }
    }

    /**
     * Returns a comparator for sorting files in the result list.
     *
     * @return comparator
     */
    protected abstract Comparator<Path> getComparator();

    /**
     * Returns a file filter for the results.
     *
     * @return file filter
     */
    protected abstract DirectoryStream.Filter<Path> getFilter();
}
