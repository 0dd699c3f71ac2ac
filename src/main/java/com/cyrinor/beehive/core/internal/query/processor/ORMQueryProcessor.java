package com.cyrinor.beehive.core.internal.query.processor;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCStatement;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.Row;
import com.cyrinor.beehive.core.capi.query.processor.AbstractQueryProcessor;
import com.cyrinor.beehive.core.capi.query.processor.QueryExecutionException;
import com.cyrinor.beehive.core.capi.query.processor.QueryParameterHandler;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.capi.query.processor.QueryResult;
import com.cyrinor.beehive.core.capi.query.processor.QueryStatement;
import com.cyrinor.beehive.core.capi.search.ResultMapper;
import com.cyrinor.beehive.core.internal.search.MappingIterator;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 *	ORM-based query processor implementation. This processor executes <em>SELECT</em> statements
 *	against an ORM manager instance.
 *	The query processor implementation maps each ORM persistent object to a row with one column
 *	called "<code>ORMOBJECT</code>".
 *
 */
public class ORMQueryProcessor extends AbstractQueryProcessor
{
    /**
     * The constant identifying the column in the result row in which the ORM object
     * can be found.
     */
    public static final String RETURNOBJECT_COLUMNNNAME = "ORMOBJECT";

    /**
     * The constant identifying the configuration parameter which specifies whether
     * the query should contain the query ID as comment in the generated SQL. The
     * possible values are "true" or "false" and the default value is "true".
     * The configuration values with this key are passed in the query context
     * parameter to the <tt>executeSelectQuery</tt> method. For this implementation,
     * this parameter is the only possible parameter.
     */
    public static final String CONFIGURATION_PREPENDQUERYNAME = "prependQueryName";

    /**
     * Identity converter: parameter values reach the ORM layer unchanged. Custom hints are still
     * resolved through this processor's handlers.
     */
    private static final QueryParameterHandler parameterConverter = new QueryParameterHandler(){
        public Object process(Object input)
        {
            return input;
        }
    };

    /**
     * Wraps each ORM object in a one-column row keyed by RETURNOBJECT_COLUMNNNAME.
     */
    private static final ResultMapper rowMapper = new ResultMapper() {
        public Object resolve(Object source)
        {
            Row r = new Row();
            r.put(ORMQueryProcessor.RETURNOBJECT_COLUMNNNAME, source);
            return r;
        }
    };

    /**
     *	Executes a SELECT query on an ORM manager. The query factory connects to the
     *	{@link com.cyrinor.beehive.core.capi.environment.ORMMgr} singleton found in the
     *	Beehive application container. The table or persistent
     *	object can be in:
     *	<ul>
     *	<li>the simple name of the persistent class (from the view of tableless persistence layer),</li>
     *	<li>the fully qualified name of the persistent class or</li>
     *	<li>the name of a table (from the view of table-based persistence layer).</li>
     *	</ul>
     *	<p>
     *	Before executing the query, the query processor passes every object through the
     *	parameter handler found in the executor using {@link QueryParameterHandler#process(Object)}.
     *	The output object of the handler is added as parameter.
     *	</p>
     *	<p>
     *	The row returned by the iterator contains one column only
     *	named <tt>ORMOBJECT</tt>.
     *	</p>
     */
    public QueryResult executeSelectQuery(QueryStatement stmt, QueryContext context)
            throws QueryRejectedException
    {
        String config = (String)context.getConfiguration().get(CONFIGURATION_PREPENDQUERYNAME);
        // A missing key means true. Any value other than "true" in any case, such as "yes", turns
        // the prefix off.
        boolean prependQueryName =  (config != null) ? Boolean.parseBoolean(config) : true;
        JDBCStatement jdbcStatement = JDBCStatementHelper.convertToJDBCStatement(
                stmt, this, parameterConverter, prependQueryName);
        Logger.debug(this, "Executing ORM query: {} [binds: {}]",
                jdbcStatement.getStatement(),
                jdbcStatement.getParameters());

        // A new parser per call, because it keeps its results in fields between parse and the
        // getters.
        ORMStatementParser p = new ORMStatementParser();
        p.parse(jdbcStatement.getStatement());
        // Without a WHERE clause the condition is null, so "1=1" is passed to select every object
        // of the table.
        String condition = p.getCondition() != null ? p.getCondition() : "1=1";
        // The table name is the text between FROM and the first JOIN or WHERE. For example,
        // "SELECT FROM Product WHERE ..." gives "Product".
        ORMObjectFactory factory = getORMFactoryByTable(p.getTableName());
        try
        {
            // Parameters are passed in placeholder order, and the results bypass the ORM cache.
            Collection r = factory.getObjectsBySQLJoin(
                    p.getJoins(),
                    condition,
                    jdbcStatement.getParameters().toArray(),
                    CacheMode.NO_CACHING);

            // Each ORM object is returned through rowMapper as a one-column row. The collection
            // size is reported as the result count.
            Iterator i = new MappingIterator(r.iterator(), rowMapper);
            if (r.size() < 0)
                return new QueryResult(i);
            else
                return new QueryResult(i, r.size());
        }
        catch (ORMException ex)
        {
            // check whether we have to deal with Oracle error DRG-51030
            String causeMessage = "";
            // The error code may appear in the exception's own message or in its cause's message,
            // so both are searched.
            if (ex.getCause() != null && ex.getCause().getMessage() != null)
            {
               causeMessage = ex.getCause().getMessage();
            }
            // This error becomes a QueryRejectedException, which callers can tell apart from the
            // QueryExecutionException thrown for every other ORM failure.
            if (ex.getMessage().indexOf("DRG-51030") >= 0 || causeMessage.indexOf("DRG-51030") >= 0)
            {
                Logger.debug(this, "Query returns Oracle Error DRG-51030.");
               throw new QueryRejectedException(ex);
            }

            // other errors are going to be mapped to a different exception
            throw new QueryExecutionException(ex);
        }
    }

    /**
     *	Update queries are not supported by this query processor.
     *	@throws UnsupportedOperationException, always.
     */
    public void executeUpdateQuery(QueryStatement[] stmt, QueryContext con)
    {
        // This processor only reads, so any update attempt fails immediately.
        throw new UnsupportedOperationException();
    }

    /**
     * Accepts a table name, a simple class name or a fully qualified class name. Table mappings
     * are tried first, then the name is tried as a factory name. Throws QueryExecutionException if
     * neither matches.
     */
    private ORMObjectFactory getORMFactoryByTable(String tableName)
    {
        ORMMgr ormMgr = (ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr");

        // get a list of all table-based mappings of the mapping manager; we need this
        // information to get the persistent object class for a given table name
        List<ClassMapping> mappings = ormMgr.getORMEngine().getMappingManager().getClassMappings();

        ClassMapping found = null;
        for (ClassMapping classMapping : mappings)
        {
            // Table names are compared ignoring case. A table mapped by two classes is rejected as
            // ambiguous rather than resolved to one of them.
            if (tableName.equalsIgnoreCase(classMapping.getTableDescription().getTableName()))
            {
                if (found != null)
                {
                    throw new QueryExecutionException("Found multiple mappings for the table '" + tableName +
                            "'. E.g. '" +
                            found.getClassDescription().getPersistentClass().getName() + "', '" +
                            classMapping.getClassDescription().getPersistentClass().getName() + "'.");
                }
                else
                    found = classMapping;
            }
        }

        ORMObjectFactory factory;
        if (found != null)
        {
            // table-based mapping was found, get table-based factory
            factory = ormMgr.getORMEngine().getFactory(
                    found.getClassDescription().getPersistentClass().getName());
        }
        else
        {
            // try to find a table-less factory with this method (if found, an interface or the fully
            // qualified class name was specified)
            factory = ormMgr.getORMEngine().getFactory(tableName);
        }

        // Reached when the name matched neither a table mapping nor a factory.
        if (factory == null)
        {
            throw new QueryExecutionException(
                    "No ORM factory found for table or persistent object: '" + tableName + "'.");
        }

        return factory;
    }
}
