package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileTools;
import com.cyrinor.beehive.core.capi.jdbc.ContextIndexQueryProvider;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.internal.query.QueryImpl;
import com.cyrinor.beehive.core.internal.query.definition.QueryDefinition;
import com.cyrinor.beehive.core.internal.query.definition.loader.ApplicationResourceID;
import com.cyrinor.beehive.core.internal.query.definition.xml.loader.XMLQueryLoader;
import com.cyrinor.platform.cartridge.capi.Cartridge;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.inject.Inject;

/**
 * General implementation for the context index query provider. 
 * <br><br>
 * In order to load queries that are to be used for creating context indexes, a  
 * property has to be set. The key depends on the table name, as follows: <br>
 * <code>cyrinor.cartridges.ctx_table.&lt;TABLE_NAME&gt;</code> <br>
 * The value of the property is a comma separated list of query resource names.
 * <br>
 * This resource loader then looks for all cartridges in the cartridge path if
 * these resources are present in this cartridge.
 */
public class GeneralContextIndexQueryProvider implements ContextIndexQueryProvider
{
    /**
     * key prefix for this implementation
     *
     */
    private static final String PROPERTY_KEY_PREFIX = "cyrinor.cartridges.ctx_table."; //$NON-NLS-1$
    
    /**
     * Property key for the parallel degree of creating the ctx index. The
     * default value is 2.
     */
    protected static final String PROPERTY_CTX_PARALLEL_KEY = "cyrinor.CtxIndex.Creation.parallelDegree"; //$NON-NLS-1$
    
    /**
     * The default value for parallel degree for creating the ctx index
     */
    protected static final Integer PROPERTY_CTX_PARALLEL_DEFAULT = 2;

    /**
     * Property key for the memory allocation for creation of the ctx index.
     * The default value is 250M
     */
    protected static final String PROPERTY_CTX_MEMORY_KEY = "cyrinor.CtxIndex.Creation.memoryParameter"; //$NON-NLS-1$

    /**
     * The default value of the memory allocation for creation of the ctx index.
     */
    protected static final String PROPERTY_CTX_MEMORY_DEFAULT = "Memory 250M"; //$NON-NLS-1$
    
    /**
     * the cartridge engine to look for additional context index queries.
     */
    @Inject
    private CartridgeEngine cartridgeEngine;
 
    /**
     * Get an instance of the domain mgr.
     */
    @Inject
    private DomainMgr domainMgr;

    /**
     * get the property key for the context index resources of a table
     * 
     * @param tableName   the table name
     * @return the property key (cyrinor.cartridges.ctx_table.{table name})
     */
    public static String getPropertyKey(String tableName)
    {
        // The table name is appended verbatim with no case change, for example "T_CATALOG" gives
        // "cyrinor.cartridges.ctx_table.T_CATALOG".
        return PROPERTY_KEY_PREFIX + tableName;
    }

    @Override
    public Collection<Query> getQueries(String tableName)
    {
        // Keyed by resource name, so a name listed twice yields one query. HashMap order is
        // unspecified, so queries do not come back in property order.
        Map<String, ApplicationResourceID> ids = new HashMap<String, ApplicationResourceID>();

        // get the property for the context index for the requested table
        String prop = PropertyMgr.getInstance().getProperty(getPropertyKey(tableName));
        // Without the property the result is an empty collection, not null.
        if (prop != null)
        {
            Logger.debug(this, "Found context index defintion for table {}.", tableName);  //$NON-NLS-1$

            // the property might contain multiple resources separated by ','
            // each of them referencing one index.
            StringTokenizer tok = new StringTokenizer(prop, ","); //$NON-NLS-1$
            while (tok.hasMoreElements())
            {
                // Tokens are not trimmed: "a, b" looks up " b.query". StringTokenizer skips empty
                // tokens, so "a,,b" yields two names.
                String resourceName = tok.nextToken();
                ApplicationResourceID id = lookupQueryFile(resourceName);
                // Names without a matching file are skipped; lookupQueryFile has already logged a
                // warning for them.
                if (id != null)
                {
                    ids.put(resourceName, id);
                }
            }
        }

        // loader
        XMLQueryLoader loader = new XMLQueryLoader();
        Collection<Query> queries = new ArrayList<Query>();

        // load the query file of each found resource and create a query from it
        for (ApplicationResourceID id : ids.values())
        {
            try
            {
                // A failure on any single query aborts the whole call with a RuntimeException, and
                // no partial collection is returned.
                Query query = new QueryImpl(new QueryDefinition(loader.load(id.getFile()), id),
                                            domainMgr.getRootSite());
                // The configuration is read for each query. Parallel defaults to 2 and Memory
                // defaults to "Memory 250M" when they are not configured.
                query.setParameter("TableName", tableName); //$NON-NLS-1$
                
                //add also the parallel degree parameter and the memory setting 
                query.setParameter("Parallel", ConfigurationMgr.getInstance().getConfiguration().getInteger(PROPERTY_CTX_PARALLEL_KEY, PROPERTY_CTX_PARALLEL_DEFAULT)); //$NON-NLS-1$
                query.setParameter("Memory", ConfigurationMgr.getInstance().getConfiguration().getString(PROPERTY_CTX_MEMORY_KEY, PROPERTY_CTX_MEMORY_DEFAULT)); //$NON-NLS-1$
                queries.add(query);
            }
            catch (Exception ex)
            {
                throw new RuntimeException("Error initializing query: " + id, ex);
            }
        }

        return queries;
    }

    /**
     * Takes the provided resource name and looks up queries that match it.
     * the queries are expected to be named like this:
     * <resource name>.query, e.g. rs_ctx_index_t_catalog.query
     * 
     * @param resourceName   the name of the resource to be found
     * @return the matching query
     */
    protected ApplicationResourceID lookupQueryFile(String resourceName)
    {
        // The first cartridge in the engine's order that has the file wins; files of the same name
        // in later cartridges are ignored.
        List<Cartridge> cartridges = cartridgeEngine.getCartridgesWithDependencies();

        // iterate all cartridges in the cartridge path
        for (Cartridge cartridge : cartridges)
        {
            ApplicationResourceID foundId = lookupQueryFileForCartridge(cartridge, resourceName);
            if (foundId != null)
            {
                return foundId;
            }
        }

        // fall back to the core cartridge
        Cartridge cartridge = cartridgeEngine.getCartridge("core");
        // The core cartridge is checked again as a fallback, which covers the case where it is not
        // in the dependency list. If it is absent, no further fallback follows.
        if (cartridge != null)
        {
            ApplicationResourceID foundId = lookupQueryFileForCartridge(cartridge, resourceName);
            if (foundId != null)
            {
                return foundId;
            }
        }

        // nothing found, end.
        Logger.warn(this, "No query file found for resource name: {}", resourceName);  //$NON-NLS-1$
        return null;
    }

    /**
     * Retrieves the query file based on the given resource name for the
     * cartridge. Queries are expected to reside in the 'queries'-folder of the
     * artifacts location.
     * 
     * @param cartridge      the cartridge to search in
     * @param resourceName   the name of the resource to be found
     * @return the resource id of the query file, or null if it does not exist
     */
    protected ApplicationResourceID lookupQueryFileForCartridge(Cartridge cartridge, String resourceName)
    {
        // These asserts run only with assertions enabled. Otherwise a null cartridge fails with
        // NullPointerException at getCartridgeDirectory.
        assert cartridge != null : "Cartridge to lookup must not be null."; //$NON-NLS-1$
        assert resourceName != null : "Resource to lookup must not be null."; //$NON-NLS-1$

        ApplicationResourceID base = new ApplicationResourceID(new File(cartridge.getCartridgeDirectory()),
                        cartridge);

        // Resolves to <artifact directory>/queries/ with separators adjusted for the platform.
        String cartridgeQueryPath = FileTools.adjustSeparator(FileTools.combine(cartridge.getLayout()
                        .getArtifactDirectory().toAbsolutePath().toString(), "queries/")); //$NON-NLS-1$

        // For example, "rs_ctx_index_t_catalog" maps to queries/rs_ctx_index_t_catalog.query. Only
        // existence is checked here.
        File file = new File(cartridgeQueryPath, resourceName + ".query"); //$NON-NLS-1$
        if (file.exists())
        {
            Logger.debug(this, "Found query file in: {}", file); //$NON-NLS-1$

            return new ApplicationResourceID(base, file, resourceName);
        }

        return null;
    }
}
