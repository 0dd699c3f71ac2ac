package com.cyrinor.beehive.core.internal.query.definition.loader;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.query.definition.QueryDefinition;
import com.cyrinor.beehive.core.internal.query.definition.QueryValidationException;
import com.cyrinor.beehive.core.internal.query.definition.xml.loader.XMLQueryLoader;

import java.io.IOException;

import javax.inject.Inject;

import org.xml.sax.SAXException;

/**
 * This is the entry point for loading queries from the file system.
 * 
 * 
 */
public class QueryLoader
{
    /**
     * Name of the property that enables the preloading of queries.
     */
    public static final String PROPERTY_PRELOAD = "cyrinor.queries.Preload";

    /**
     * Name of the property for checking the query source files.
     */
    public static final String PROPERTY_CHECKSOURCE = "cyrinor.queries.CheckSource";

    /**
     * The cache that holds the loaded queries.
     */
    @Inject
    private ApplicationResourceCache queryCache;

    /**
     * This instance reads the query from an xml file.
     */
    @Inject
    private XMLQueryLoader xmlLoader;

    public QueryLoader()
    {
       // injected fields
    }

    /**
     * Preloads the queries if preloading is enabled (default: enabled).
     */
    public void preload()
    {
        // read the preloading mode from a external configuration
        boolean preloadingMode = Boolean.valueOf(PropertyMgr.getInstance().getProperty(
                        PROPERTY_PRELOAD, "true").trim()).booleanValue();
        // A missing property counts as "true", so preloading is on by default. The value is
        // trimmed, and any value other than a case-insensitive "true" turns preloading off.
        if (preloadingMode)
        {
            queryCache.preload();
        }
    }

    /**
     * Returns the query definition within given the application context.
     * 
     * @param application
     *            the application
     * @param queryName
     *            the name of the query
     * @return the query definition
     */
    public QueryDefinition load(Application application,
            String queryName)
    {
        try
        {
            // The cast assumes the cache holds a QueryDefinition under this name. A
            // ClassCastException is a RuntimeException and ends up wrapped by the second catch.
            return (QueryDefinition) queryCache.getResourceObject(application, queryName);

        }
        catch (ResourceNotFoundException exception)
        {
            // This is caught first so that a missing query gets its own message instead of the
            // generic loading error.
            throw new QueryLoadingException("The query '" + queryName
                + "' could not be found in context of application '" + application.getId() + "@"
                + application.getSite().getDomainName() + "'.", exception);
        }
        catch(RuntimeException ex)
        {
            // Any other runtime failure is wrapped with the query name and the application's id
            // and domain.
            throw new QueryLoadingException("Error during loading of the query '" + queryName
                + "' in context of application '" + application.getId() + "@"
                + application.getSite().getDomainName() + "'.", ex);            
        }
    }

    /**
     * This method loads the query from the file system.
     * 
     * @param queryID
     *            the id of the query which contains the referenced file
     * @return the loaded and resolved query definition
     */
    protected QueryDefinition load(ApplicationResourceID queryID)
    {
        Logger.debug(this, "Loading query from '{}'.", queryID.getFile());
        try
        {
            // Parsing the XML and building the validated QueryDefinition both happen here. Every
            // failure, checked or unchecked, leaves this method as a QueryLoadingException that
            // names the file.
            return new QueryDefinition(xmlLoader.load(queryID.getFile()), queryID);
        }
        catch (IOException ex)
        {
            throw new QueryLoadingException("Error loading query from '" + queryID.getFile() + "'.", ex);
        }
        catch (SAXException ex)
        {
            throw new QueryLoadingException("Error loading query from '" + queryID.getFile() + "'.", ex);
        }
        catch(QueryValidationException ex)
        {
            throw new QueryLoadingException("Error loading query from '" + queryID.getFile() + "'.", ex);            
        }
        catch(RuntimeException ex)
        {
            // Runtime failures are wrapped too, so callers see a single exception type. A
            // QueryLoadingException raised inside is wrapped again.
            throw new QueryLoadingException("Error loading query from '" + queryID.getFile() + "'.", ex);            
        }
    }
}
