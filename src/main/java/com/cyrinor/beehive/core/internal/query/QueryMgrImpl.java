/*
 * Turns named query definitions into runnable query objects and executes them through pluggable
 * processors, caching count and row results on the query object so later calls can reuse them. The
 * injected loader supplies definitions. Each execute method picks among a definition's templates
 * by index (1 count, 2 objects, 3 counted objects), interprets the chosen template into a
 * statement, builds a context from the definition's processor configuration plus the caller's
 * context, and runs it under a performance sensor. Processor, parameter handler and extension
 * entries are read from per-cartridge properties files when `initialize` is injected. Processors
 * are then created on first lookup and kept for reuse.
 */
package com.cyrinor.beehive.core.internal.query;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.AbstractQueryProcessor;
import com.cyrinor.beehive.core.capi.query.processor.QueryExecutionException;
import com.cyrinor.beehive.core.capi.query.processor.QueryParameterHandler;
import com.cyrinor.beehive.core.capi.query.processor.QueryProcessor;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.capi.query.processor.QueryResult;
import com.cyrinor.beehive.core.capi.query.processor.QueryStatement;
import com.cyrinor.beehive.core.internal.paging.PageableIteratorImpl;
import com.cyrinor.beehive.core.internal.query.definition.QueryTemplate;
import com.cyrinor.beehive.core.internal.query.definition.RowColumnFilterMapper;
import com.cyrinor.beehive.core.internal.query.definition.SourceDeclaringResultMapper;
import com.cyrinor.beehive.core.internal.query.definition.loader.ApplicationResourceCache;
import com.cyrinor.beehive.core.internal.query.definition.loader.QueryLoader;
import com.cyrinor.beehive.core.internal.search.MappingIterator;
import com.cyrinor.beehive.core.internal.search.MappingPageable;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.inject.Inject;

/**
 * QueryManager that handles all queries included in the server application.
 */
public class QueryMgrImpl implements QueryMgr {
    /**
     * Property keys starting with this prefix go to the extension registry instead of the
     * processor maps, and they must split into exactly four dot-separated parts.
     */
    private static final String EXTENSIONPOINT_PREFIX = "extension.";

    /**
     * Times every select and update execution under the category "QUERY", named by the query
     * definition id.
     */
    @Inject
    private PerformanceMgr performanceMgr;
    
    @Inject
    private QueryLoader loader;
    
    /**
     * Keyed by "point.processor", taken from the second and third parts of an extension key. Each
     * value list keeps the order in which extension keys were first put into the LinkedHashMap
     * during loading.
     */
    private final Map<String, List<String>> extensionRegistryMap = new HashMap<>();
    /**
     * Maps a processor name (a key with no dot) to its class name. A later cartridge with the same
     * name replaces the earlier entry.
     */
    private final Map<String, String> processorClassNamesMap = new HashMap<>();
    /**
     * Keys of the form "processorName.handlerName" mapped to parameter handler class names. They
     * are read when a processor of that name is first created.
     */
    private final Map<String, String> processorParameterHandlerClassNamesMap = new HashMap<>();
    /**
     * Holds processors created on demand. Reads and writes happen only inside the synchronized
     * `getQueryProcessor`.
     */
    private final Map<String, QueryProcessor> processorInstancesMap = new HashMap<>();
    
    /**
     * Initializes this query manager.
     * 
     * @param ce
     *            The {@link CartridgeEngine} that provides the cartridges
     *            to load the query processor configuration from.
     */
    @Inject
    public void initialize(final CartridgeEngine ce) {
        // load query processor configuration
        loadQueryProcessorConfiguration(ce);
    }
    
    /**
     * load active queries from current application cartridge directory into
     * cache.
     */
    public void preloadQueries() {
        loader.preload();
    }
    
    /**
     * {@inheritDoc}
     * 
     * @deprecated Use {@link #loadQuery(Application, String)}.
     */
    @Override
    @Deprecated
    public Query loadQuery(final String name) {
        // Goes through the two-argument overload with ApplicationResourceCache.DUMMY_APPLICATION
        // as the application, so the query is bound to that object's site.
        return loadQuery(ApplicationResourceCache.DUMMY_APPLICATION, name);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Query loadQuery(final Application application, final String name) {
        // The query is bound to the application's own site. A null application throws a
        // NullPointerException here.
        return new QueryImpl(loader.load(application, name), application.getSite());
    }
    
    /**
     * {@inheritDoc}
     * 
     * @deprecated Use {@link #loadQuery(Application, String)}.
     */
    @Override
    @Deprecated
    public Query loadQuery(final Domain site, final String name) {
        AppContext currentCtx = AppContextUtil.getCurrentAppContext();
        Application application = null;
        // The current context's Application is used only when a context exists and its "Site"
        // variable equals the given site. With no context or a different site, the site's default
        // application is used.
        if (currentCtx != null && site.equals(currentCtx.getVariable("Site"))) {
            application = (Application)currentCtx.getVariable("Application");
        }
        else {
            application = site.getSite().getDefaultApplication();
        }
        // Unlike the two-argument overload, the query is bound to the site that was passed in, not
        // to the application's site.
        return new QueryImpl(loader.load(application, name), site);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int executeCountQuery(final Query query, final QueryContext context) throws QueryRejectedException {
        // This check sits outside the try block, so this exception reaches the caller without
        // being wrapped again.
        if (query == null) {
            throw new QueryExecutionException("No query to execute");
        }
        
        try {
            // The cast requires a query built by this manager. Any other Query implementation
            // raises a ClassCastException, which the general catch wraps into a
            // QueryExecutionException.
            QueryImpl q = (QueryImpl)query;
            
            // check for cached results
            int savedCountResult = q.getSavedCountResult();
            // A negative value means no count is cached. Zero is a valid cached count and is
            // returned without running anything.
            if (savedCountResult >= 0) {
                return savedCountResult;
            }
            
            // if the count template (1) exists, execute it
            QueryTemplate template = q.getQueryDefinition().getTemplate(1);
            if (template != null) {
                // Only the first mapped row is read, and it must be a Number. For example, a Long
                // 42 is cached and returned as 42. Values beyond int range are narrowed by
                // intValue.
                Iterator rows = getMappedRows(executeSelectQuery(q, template, context).getRows(), q);
                if (rows.hasNext()) {
                    Object count = rows.next();
                    if (count instanceof Number) {
                        int r = ((Number)count).intValue();
                        q.saveCountResult(r);
                        return r;
                    }
                }
                // Reached when the count template yields no rows, or when its first value is not a
                // Number.
                throw new QueryExecutionException("The query did not return a valid count value.");
            }
            
            // if the counted objects template (3) exists, execute it
            template = q.getQueryDefinition().getTemplate(3);
            // One run of template 3 yields both the rows and the count. Both are cached, unmapped,
            // so a later objects or pageable call can skip the processor.
            if (template != null) {
                QueryResult r = executeSelectQuery(q, template, context);
                q.saveObjectsResult(r.getRows());
                q.saveCountResult(r.getRowCount());
                return r.getRowCount();
            }
            
            // This is thrown inside the try block, so the general catch turns it into a
            // QueryExecutionException.
            throw new IllegalArgumentException("The provided query does not contain a count or a counted objects query template.");
        }
        catch (QueryRejectedException ex) {
            // Rejections pass through unchanged so callers can tell them apart from execution
            // failures. This catch has to come before the general one, which would otherwise wrap
            // them.
            throw ex;
        }
        catch (Exception ex) {
            throw new QueryExecutionException("Error during execution of query '" + query + "'!", ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator executeObjectsQuery(final Query query, final QueryContext context) throws QueryRejectedException {
        if (query == null) {
            throw new QueryExecutionException("No query to execute");
        }
        
        try {
            QueryImpl q = (QueryImpl)query;

            // check for cached results
            Iterator savedObjectsResult = q.getSavedObjectsResult();
            // Cached rows are stored unmapped, so the result mapper is applied to them here on
            // each read.
            if (savedObjectsResult != null) {
                return getMappedRows(savedObjectsResult, q);
            }
            
            // if the objects template (2) exists, execute it, otherwise the counted objects template (3)
            QueryTemplate template = q.getQueryDefinition().getTemplate(2);
            // The objects template is preferred. Template 3 is used only as a fallback, and its
            // rows are not cached on this path.
            if (template == null) {
                template = q.getQueryDefinition().getTemplate(3);                
                if (template == null) {
                    throw new IllegalArgumentException("The provided query does not contain an object or counted objects query template.");
                }
            }

            QueryResult r = executeSelectQuery(q, template, context);
            // A negative row count is not cached, so a later count call still runs its own
            // template.
            if (r.getRowCount() >= 0) {
                q.saveCountResult(r.getRowCount());
            }
            return getMappedRows(r.getRows(), q);
        }
        catch (QueryRejectedException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new QueryExecutionException("Error during execution of query '" + query + "'!", ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PageableIterator executePageableQuery(final Query query, final QueryContext context) throws QueryRejectedException {
        if (query == null) {
            throw new QueryExecutionException("No query to execute");
        }
        
        try {
            QueryImpl q = (QueryImpl)query;
            
            // check for cached results
            int savedCountResult = q.getSavedCountResult();
            Iterator savedObjectsResult = q.getSavedObjectsResult();
            // Both values are needed. A count call that ran template 3 leaves them cached
            // together.
            if (savedObjectsResult != null && savedCountResult >= 0) {
                // The rows get two mapping layers: createPageable wraps them with a
                // RowColumnFilterMapper around the result mapper, and MappingPageable applies the
                // result mapper on top.
                PageableIterator pageable = createPageable(savedObjectsResult, savedCountResult, q.getQueryDefinition().getResultMapper());
                return new MappingPageable(pageable, q.getQueryDefinition().getResultMapper());
            }

            // if the counted objects template (3) exists, execute it
            QueryTemplate countedObjectsQuery = q.getQueryDefinition().getTemplate(3);
            if (countedObjectsQuery != null) {
                QueryResult r = executeSelectQuery(q, countedObjectsQuery, context);
                int count = r.getRowCount();
                // Template 3 must report a non-negative count. Only the count is cached here, not
                // the rows.
                if (count >= 0) {
                    PageableIterator pageable = createPageable(r.getRows(), count, q.getQueryDefinition().getResultMapper());
                    q.saveCountResult(count);
                    return new MappingPageable(pageable, q.getQueryDefinition().getResultMapper());
                }
                throw new QueryExecutionException("The counted objects query did not return a valid object count.");
            }

            // if the count (1) and the objects (2) templates exist, execute them
            QueryTemplate countQuery = q.getQueryDefinition().getTemplate(1);
            QueryTemplate objectsQuery = q.getQueryDefinition().getTemplate(2);
            if (countQuery == null || objectsQuery == null) {
                throw new IllegalArgumentException("The provided query does not contain sufficient query templates. It must contain a count and an object query template or a counted objects query template.");
            }
            // Going through executeCountQuery reuses a cached count or caches a new one. Template
            // 3 is absent at this point, so it runs template 1.
            int count = executeCountQuery(q, context);
            // A zero count returns the shared empty pageable without running the objects template.
            if (count == 0) {
                return PageableIteratorImpl.getEmptyPageable();
            }
            PageableIterator pageable;
            // Rows cached on the query before this call are paired with the count. Otherwise the
            // objects template runs.
            if (savedObjectsResult != null) {
                pageable = createPageable(savedObjectsResult, count, q.getQueryDefinition().getResultMapper());
            }
            else {
                QueryResult r = executeSelectQuery(q, objectsQuery, context);
                pageable = createPageable(r.getRows(), count, q.getQueryDefinition().getResultMapper());                
            }
            return new MappingPageable(pageable, q.getQueryDefinition().getResultMapper());            
        }
        catch (QueryRejectedException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new QueryExecutionException("Error during execution of query '" + query + "'!", ex);
        }
    }
    
    /**
     * Returns a wrapped iterator that maps the result rows with the
     * result mapper of the query definition. 
     */
    private Iterator getMappedRows(final Iterator rows, final QueryImpl q) {
        // Both fresh and cached rows pass through here, so callers always see mapped objects.
        return new MappingIterator(rows, q.getQueryDefinition().getResultMapper());
    }

    /**
     * Creates a pageable from an iterator and a count value. The rows are
     * wrapped with a {@link RowColumnFilterMapper} based on the given mapper.
     */
    private PageableIterator createPageable(Iterator rows, int count, SourceDeclaringResultMapper mapper) {
        return new PageableIteratorImpl((Iterator)new MappingIterator(rows, new RowColumnFilterMapper(mapper)), count);
    }

    /**
     * Creates and initiates the execution of a select query statement. 
     */
    private QueryResult executeSelectQuery(QueryImpl q, QueryTemplate template, QueryContext context) throws QueryRejectedException {
        // The sensor starts before interpretation, so the timing includes building the statement
        // and context. The finally block ends it even when the processor throws or rejects.
        RuntimeSensor sensor = performanceMgr.start("QUERY", String.valueOf(q.getQueryDefinition().getId()));
        try {
            QueryStatement queryStatement = QueryTemplateInterpreter.interpret(template, q);
            QueryProcessor processor = q.getQueryDefinition().getProcessor();            
            QueryContext executionContext = buildExecutionContext(q, context);

            return processor.executeSelectQuery(queryStatement, executionContext);
        }
        finally {
            performanceMgr.finish(sensor);
        }
    }

    /**
     * Builds a query execution context from the internal context of
     * the query definition and the additional context from the user call. 
     */
    private QueryContext buildExecutionContext(QueryImpl q, QueryContext context) {
        // The definition's processor configuration goes in first. The caller's context is
        // optional: with null, no caller configuration is added and no JDBC connection is set.
        QueryContext executionContext = new QueryContext();
        executionContext.addConfiguration(q.getQueryDefinition().getProcessorConfiguration());
        if (context != null) {
            executionContext.addConfiguration(context.getConfiguration());
            executionContext.setJDBCConnection(context.getJDBCConnection());
        }
        return executionContext;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void executeUpdateQuery(final Query query, final QueryContext context) {
        if (query == null) {
            throw new QueryExecutionException("No query to execute");
        }

        QueryImpl q = (QueryImpl)query;
        
        // Every template of the definition is interpreted, in list order, and the statements are
        // handed to the processor as one array.
        String queryName = String.valueOf(q.getQueryDefinition().getId());
        RuntimeSensor sensor = performanceMgr.start("QUERY", queryName);
        try {
            QueryProcessor processor = q.getQueryDefinition().getProcessor();            
            QueryContext executionContext = buildExecutionContext(q, context);

            List<QueryTemplate> queryTemplates = q.getQueryDefinition().getTemplates();
            QueryStatement[] queryStatements = new QueryStatement[queryTemplates.size()];
            for (int t = 0; t < queryStatements.length; t++) {
                QueryTemplate template = queryTemplates.get(t);
                queryStatements[t] = QueryTemplateInterpreter.interpret(template, q);
            }
            
            try {
                processor.executeUpdateQuery(queryStatements, executionContext);
            }
            finally {
                performanceMgr.finish(sensor);
            }
        }

        catch (Exception ex) {
            // Unlike the select paths, this method catches no rejection separately, so every
            // failure, including a failed cast, is wrapped here.
            throw new QueryExecutionException("Error during execution of query '" + query + "'!", ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized QueryProcessor getQueryProcessor(String name) {
        
        // "OracleSQL" is treated as an alias of "JDBC", so both names resolve to one configuration
        // and one cached instance.
        if ("OracleSQL".equals(name)) {
            name = "JDBC";
        }
        
        QueryProcessor processor = processorInstancesMap.get(name);
        // A name with no instance and no configured class returns null instead of throwing.
        if (processor == null) {
            String className = processorClassNamesMap.get(name);
            if (className != null) {
                try {
                    processor = (QueryProcessor) createInstance(className);
                    processorInstancesMap.put(name, processor);
                    // Only subclasses of AbstractQueryProcessor receive the configured parameter
                    // handlers.
                    if (processor instanceof AbstractQueryProcessor) {
                        initializeQueryProcessor((AbstractQueryProcessor)processor, name);
                    }
                }
                catch (RuntimeException ex) {
                    throw new RuntimeException("Error creating query processor '" + name + "'.", ex);
                }
            }
        }
        return processor;
    }

    /**
     * Loads the configuration for all query processors contained
     * in all registered cartridges.
     */
    private void loadQueryProcessorConfiguration(CartridgeEngine ce) {
        
        Map<String, String> extensionRegistryEntries = new LinkedHashMap<>();
        
        // Cartridges are read in the order the engine returns them, dependencies included. Later
        // files overwrite same-named processor and handler entries.
        for (Iterator ci = ce.getCartridgeNamesWithDependencies().iterator(); ci.hasNext(); ) {
            String cartridge = (String)ci.next();
            // For example, a cartridge "core" is looked up as
            // "resources/core/naming/queryprocessors.properties" through the class loader.
            String fileName = "resources/" + cartridge + "/naming/queryprocessors.properties";
            InputStream in = getClass().getClassLoader().getResourceAsStream(fileName);
            
            // Cartridges without this file contribute nothing.
            if (in == null) {
                continue;
            }
            
            Properties processors = new Properties();
            try {
                processors.load(in);
            }
            catch (IOException ex) {
                // A read error aborts initialization of the whole manager.
                throw new RuntimeException(ex);
            }
            
            for (Iterator i = processors.keySet().iterator(); i.hasNext(); ) {
                String name = ((String)i.next()).trim();
                String className = ((String)processors.get(name)).trim();
                // For example, "extension.filter.JDBC.a" is an extension entry, "JDBC" is a
                // processor, and "JDBC.like" is the parameter handler "like" for the JDBC
                // processor.
                if (name.startsWith(EXTENSIONPOINT_PREFIX)) {
                    extensionRegistryEntries.put(name, className);
                }
                else if (!name.contains(".")) {
                    processorClassNamesMap.put(name, className);
                }
                else {
                    processorParameterHandlerClassNamesMap.put(name, className);
                }
            }
        }
        
        // Extensions are registered only after every file is read. A key repeated across
        // cartridges therefore contributes just its last value.
        consolidateExtensions(extensionRegistryEntries);
    }

    /** 
     * Initializes a query processor instance with its configured parameter handlers.
     */
    private void initializeQueryProcessor(AbstractQueryProcessor processor, String processorName) {
        for (Iterator i = processorParameterHandlerClassNamesMap.keySet().iterator(); i.hasNext(); ) {
            String id = (String)i.next();
            // The prefix includes the dot, so for "JDBC" the key "JDBC.like" matches and gives
            // processing "like", while "JDBCX.like" does not match.
            if (!id.startsWith(processorName + ".")) {
                continue;
            }
            String processing = id.substring(processorName.length() + 1);
            String className = processorParameterHandlerClassNamesMap.get(id);
            QueryParameterHandler handler;
            try {
                handler = (QueryParameterHandler) createInstance(className);
            }
            catch (RuntimeException ex) {
                throw new RuntimeException("Error creating parameter handler '" + processing + "' for query processor '" + processorName + "'.", ex);
            }
            processor.addParemeterHandler(processing, handler);
        }
    }

    /**
     * Creates an instance of the class with the given name and inject own dependendencies
     */
    private <T> T createInstance(String className) {
        try {
            Class<T> clazz = (Class<T>)getClass().getClassLoader().loadClass(className);
            
            // The object graph is asked first. If it returns null, the class is created through
            // its no-arg constructor and then passed to NamingMgr.inject. Reflection failures
            // surface as RuntimeException.
            T instance = NamingMgr.getObjectGraph().getInstance(clazz);
            if(null != instance){
                return instance;
            }
            
            return NamingMgr.inject(clazz.newInstance());
        }
        catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Builds the extension registry from the given name-value pairs. 
     */
    private void consolidateExtensions(Map<String, String> allEntries) {
        for (Map.Entry<String, String> e : allEntries.entrySet()) {
            registerExtension(e.getKey(), e.getValue());
        }
    }
    
    /**
     * Registers a value for an extension with the given key name consisting
     * of four dot-separated parts. A list of values for each pair of the second
     * and third part is bound in the internal extension registry.  
     */
    private void registerExtension(String name, String query) {
        // For example, "extension.filter.JDBC.a" is stored under "filter.JDBC". A name with any
        // other part count, such as "extension.filter.JDBC", throws.
        String[] parts = name.split("\\.");
        if (parts.length != 4) {
            throw new RuntimeException("Invalid value in queryprocessor.properties: '" + name + "'.");
        }
        String key = parts[1] + "." + parts[2];
        List<String> queries = extensionRegistryMap.get(key);
        if (queries == null) {
            queries = new ArrayList<String>();
            extensionRegistryMap.put(key, queries);
        }
        queries.add(query);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> getQueryExtensions(String extensionPointName, String processorName){
        // Returns null when nothing is registered for the pair. Otherwise it returns the
        // registry's own list.
        return extensionRegistryMap.get(extensionPointName + "." + processorName);
    }
}
