package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.internal.state.ObjectState;

import java.sql.BatchUpdateException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages a cache of prepared SQL statements for batch updates.
 *
 *
 */
public class PreparedStatementCache
{
    /**
     * The logger of this class.
     */
    private final Logger logger;

    /**
     * The cache entries.
     */
    private final Map<Integer, CacheEntry> entries;

    /**
     * Number of existing PreparedStatementCaches
     */
    public static final AtomicInteger instances = new AtomicInteger(0);

    /**
     * Overall number of created SQL batch statements.
     */
    public int sumEntries = 0;

    /**
     * Overall number of created SQL batches.
     */
    public int sumBatches = 0;

    /**
     * Constructor
     */
    public PreparedStatementCache()
    {
        this.entries = new HashMap<>();
        this.logger = LoggerFactory.getLogger(this.getClass());

        // Counts constructions only; nothing in this class decrements it, not even clear.
        instances.incrementAndGet();
    }

    /**
     * Gets a the prepared statement that can process statements of the given operation
     * type, for the given object.
     *
     * @param state the specified object.
     * @param dmlType the specified DML operation
     * @return the statement
     * @throws SQLException
     */
    public PreparedStatement getStatement(ObjectState state, DMLOperation dmlType) throws SQLException
    {
        CacheEntry entry = this.entries.get(createCacheID(state.getClassDescription(), dmlType));
        // Null means no statement is cached yet for this class and operation, so the caller has to
        // prepare one and register it with addStatement.
        return entry == null ?null :entry.stmt;
    }

    /**
     * Returns the sql string that can process statements of the given operation type, for
     * the given object.
     *
     * @param state the specified object.
     * @param dmlType the specified DML operation
     * @return the sql statement string
     * @throws SQLException
     */
    public String getSQLString(ObjectState state, DMLOperation dmlType) throws SQLException
    {
        CacheEntry entry = this.entries.get(createCacheID(state.getClassDescription(), dmlType));
        return entry == null ?null :entry.sql;
    }

    /**
     * Returns an array of all the SQL statements to be batched. Used to match
     * SQL load statements with objects which are to be or have been saved.
     * 
     * @return all the SQL statements as an array of strings. Will not be null.
     */
    public String[] getSQLs()
    {
        // The array order follows HashMap iteration, so it carries no meaning.
        String[] sqls = new String[this.entries.size()];
        
        int i = 0;
        for (CacheEntry entry : entries.values())
        {
            sqls[i++] = entry.sql;
        }
        
        return sqls;
    }

    /**
     * Adds a new prepared statement to the cache, which can process statements of the
     * given operation type, for the given object.
     *
     * @param sql the SQL statement
     * @param state the specified object.
     * @param dmlType the specified DML operation
     * @param stmt the prepared statement
     */
    public void addStatement(String sql, ObjectState state, DMLOperation dmlType, PreparedStatement stmt)
    {
        Integer key = createCacheID(state.getClassDescription(), dmlType);

        CacheEntry entry = this.entries.get(key);
        // add only the statement if not already in the cache 
        if (entry == null)
        {
            // Only the first sql and statement for a key are kept. Later calls with the same class
            // and operation only append their state.
            entry = new CacheEntry(sql, stmt, dmlType, state.getClassDescription());
            this.entries.put(key, entry);
            this.logger.debug("Add batch statement: {}", sql);                    
            ++this.sumEntries;
        }
        // always add the state to the entrie's batch
        entry.states.add(state);
    }

    /**
     * Adds a state to the batch of all states with the same cache ID of the SQL query.
     *
     * @param state the state.
     * @return The SQL query.
     */
    public String addState(ObjectState state, DMLOperation dmlType)
    {
        Integer key = createCacheID(state.getClassDescription(), dmlType);
        CacheEntry entry = this.entries.get(key);
        if (entry == null)
        {
            // addState needs an earlier addStatement for the same class and operation.
            throw new ORMException("Can not cache state for '" + dmlType + "' operations of object: " + state.toString());
        }

        entry.states.add(state);

        return entry.sql;
    }

    /**
     * Create a hash id for caching the seperate statements
     */
    private Integer createCacheID(ClassDescription classDescription, DMLOperation operation)
    {
        // Operation ID times 1,000,000 plus class ID; class ID 42 with operation ID 2 gives
        // 2000042. Keys stay distinct only while class IDs are below 1,000,000.
        return classDescription.getClassID().intValue() + operation.getID() * 1000000;
    }

    /**
     * Returns the number of cached entries
     */
    public int size()
    {
        return this.entries.size();
    }

    /**
     * Executes all batches in this cache.
     */
    public void executeBatches() throws SQLException
    {
        this.logger.debug("Execute {} batch statements...", this.entries.values().size());

        List<CacheEntry> sortedEntries = new ArrayList<>(this.entries.values());
        // Sorting by cache ID runs the batches grouped by operation ID, and by class ID within one
        // operation.
        Collections.sort(sortedEntries);

        for (CacheEntry entry : sortedEntries)
        {
            try
            {
                // The update counts are positional: count i is taken to belong to entry.states[i].
                // This holds only while states are appended in the same order their rows were
                // added to the batch.
                int[] result = entry.stmt.executeBatch();

                // Check if an update operation failed!
                for (int i = 0; i < result.length; i++)
                {
                    // A count of 0 means the row for that state was not affected, so the whole
                    // flush is aborted at the first such object.
                    if (result[i] == 0)
                    {
                        ObjectState state = entry.states.get(i);
                        throw new ORMException("Could not " + entry.operation.name() + " object: " +
                            state.getClassDescription().getPersistentClass().getName() + "[" + state.toString() + "]");
                    }
                }

                // A mismatch between states and update counts is logged only; execution continues.
                if (entry.states.size() != result.length)
                {
                    this.logger.error("Not all states are batched: states={}, batches={}", entry.states.size(),
                        result.length);

                }

                this.logger.debug("{} batches executed: {}", result.length, entry.sql);

                this.sumBatches += result.length;
            }
            catch (BatchUpdateException ex)
            {
                this.logger.debug("Failed: {}: {}", entry.sql, ex);
                this.logger.debug("Execute {} batch statements (succeeded={})...Failed: {}", new Object[] {this.entries.values().size(),
                                                                                                           ex.getUpdateCounts().length,
                                                                                                           entry.states.get(0) });

                // These counts may cover only the statements before the failure. A zero count is
                // reported with its state, otherwise the driver exception is rethrown unchanged.
                int[] result = ex.getUpdateCounts();
                for (int i = 0; i < result.length; i++)
                {
                    if (result[i] == 0)
                    {
                        ObjectState state = entry.states.get(i);
                        throw new ORMException("Failed: " + entry.sql + " [" + state.toString() + "]: " +
                            ex.getMessage());
                    }
                }

                throw ex;
            }
            finally
            {
                // Resets the queued states even after a failure, so the next batch of this reused
                // statement starts empty.
                entry.states = new ArrayList<>();
            }
        }

        this.logger.debug("Execute {} batch statements...Ok!", this.entries.values().size());
    }

    /**
     * Clears and destroys this cache. All prepared statements will be closed.
     */
    public void clear() throws SQLException
    {
        this.logger.debug("Clear statement cache ({} statements, {} batches processed)", this.sumEntries, this.sumBatches);

        // A close that throws ends the loop, leaving the entries and counters as they are.
        for (CacheEntry entry : this.entries.values())
        {
            entry.stmt.close();
        }
        this.entries.clear();

        this.sumEntries = 0;
        this.sumBatches = 0;
    }

    /**
     * A cache entry.
     *
     *
     */
    private class CacheEntry implements Comparable<CacheEntry>
    {
        public PreparedStatement stmt;
        public String sql;
        public DMLOperation operation;
        public ClassDescription description;
        public List<ObjectState> states = new ArrayList<>();

        public CacheEntry(String sql, PreparedStatement stmt, DMLOperation op, ClassDescription cd)
        {
            this.sql = sql;
            this.stmt = stmt;
            this.operation = op;
            this.description = cd;
        }

        /**
         * Orders the cache entries by their cache ID.
         */
        @Override
        public int compareTo(CacheEntry other)
        {
            int thisID = createCacheID(this.description, this.operation);
            int otherID = createCacheID(other.description, other.operation);

            return thisID - otherID;
        }
    };
}
