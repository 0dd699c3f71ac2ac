/*
 * Selects the files in one directory whose names end in "_descriptions.properties" and returns
 * them in plain lexical filename order; the inherited getFiles passes getFilter to the directory
 * stream, then sorts the matches with getComparator.
 */
package com.cyrinor.beehive.core.internal.localization.sheets.resource;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Path;
import java.util.Comparator;

/**
 * The Class CartridgeLocDescriptionPropertyFileResourceProvider.
 */
public class CartridgeLocDescriptionPropertyFileResourceProvider extends AbstractLocFileResourceProvider
{
    @Override
    protected DirectoryStream.Filter<Path> getFilter()
    {
        return new CartridgeLocDescriptionPropertyFileFilenameFilter();
    }

    @Override
    protected Comparator<Path> getComparator()
    {
        // The no-argument comparator has no locale levels and orders by String.compareTo, so
        // "a_descriptions.properties" precedes "b_descriptions.properties".
        return new PropertyLocFilenameComparator();
    }

    private static class CartridgeLocDescriptionPropertyFileFilenameFilter implements DirectoryStream.Filter<Path>
    {
        private static final String FILE_SUFFIX = "_descriptions.properties";

        @Override
        public boolean accept(Path entry) throws IOException
        {
            // The match is case-sensitive, so "x_Descriptions.properties" is rejected.
            return entry.getFileName().toString().endsWith(FILE_SUFFIX);
        }
    }
}
