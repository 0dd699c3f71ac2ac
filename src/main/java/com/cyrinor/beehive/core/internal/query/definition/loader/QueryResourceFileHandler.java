package com.cyrinor.beehive.core.internal.query.definition.loader;

import java.io.File;

import javax.inject.Inject;

/**
 * The File handler for query XML files (*.query).
 * 
 * 
 */
public class QueryResourceFileHandler implements ResourceFileHandler
{
    /**
     * The loader that will be used.
     */
    @Inject
    private QueryLoader loader;

    public QueryResourceFileHandler()
    {
       // injected fields
    }

    /**
     * Returns the typical directory for query files.
     * 
     * @return 'queries'.
     */
    @Override
    public String getResourceBasename()
    {
        return "queries";
    }

    /**
     * @see com.cyrinor.beehive.core.internal.query.definition.loader.ResourceFileHandler#getResourceFilename(File,
     *      String)
     */
    @Override
    public File getResourceFilename(File baseDirectory,
            String resourceName)
    {
        // ".query" is appended to the resource name. For example, base directory "cfg" and name
        // "sub/Search" give cfg/sub/Search.query.
        return new File(baseDirectory, resourceName + ".query");
    }

    @Override
    public boolean isResourceFilename(String filename)
    {
        // The suffix check is case-sensitive, so "Search.QUERY" is not accepted.
        return filename.endsWith(".query");
    }

    @Override
    public Object load(ApplicationResourceID resourceID)
    {
        return loader.load(resourceID);
    }

    @Override
    public String getResourceName(File file)
    {
        // The anchored, escaped pattern removes only a trailing ".query". "Search.query" gives
        // "Search", while "a.query.bak" stays unchanged.
        return file.getName().replaceAll("\\.query$", "");
    }
}
