package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCQueryMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCRow;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.search.QueryException;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.inject.Inject;

/**
 * Base class for pipelets that query deleted objects block by block.
 */
public abstract class DetermineDeletedObjects extends Pipelet
{
    /**
     * This configuration key is read only once, in init(). A value that is missing, non-numeric or
     * too small falls back to OBJECT_MIN_BLOCK_SIZE.
     */
    private static final String CFG_OBJECT_BLOCK_SIZE = "BlockSize";

    /**
     * The minimum size of a block.
     */
    private static final int OBJECT_MIN_BLOCK_SIZE = 100;
     

    /**
     * The size of the blocks.
     */
    protected int blockSize = OBJECT_MIN_BLOCK_SIZE;
    
    @Inject
    private JDBCQueryMgr queryMgr;
    
    @Inject
    private DomainMgr factory;

    /**
     * Stays null until init() has run. Subclasses must not read it before then.
     */
    protected String clusterID = null;


    /** 
     * This method is called during initialization time. It provides the opportunity
     * to perform some initialization at server startup time rather than while
     * processing the first request. 
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        // The block size is fixed for the pipelet's lifetime. A configuration change takes effect
        // only after init() runs again.
        this.blockSize = getBlockSize();

        // get the clusterID for the current environment
        clusterID = ServerEnvironment.getInstance().getClusterID();
    }

    /**
     * Execute the query for the searching of deleted objects.
     * @return  an iterator over the resultRows.
     * @exception   QueryException is thrown if an error occurs while querying the database.
     */
    protected JDBCResultRowEnumeration executeQuery(int blocksize) throws SystemException, QueryException
    {
         // The same blocksize is passed to the subclass query and used as the page size, so one
         // page matches one block.
         PageableIterator resultRows = queryMgr.executeQuery(getQuery(blocksize), JDBCUtils.getDataSourceName("core"));
         resultRows.setPageSize(blocksize);
         // The wrapper gets the same blocksize as its row limit, so the limit, the page size and
         // the query stay consistent.
         return new JDBCResultRowEnumeration(resultRows, blocksize);
    }
    
    /**
     * get the query
     * @return an object of <class>String</class> set the consitions for querying of deleted objects.
     */
    protected abstract String getQuery(final int blocksize);

    /**
     * provide the site for the given object domain.
     * @param objectDomain      the object domain.
     * @param domainCache       the <class>Map</class> which contains information
     *                          about the domain hierarchie for the current
     *                          cluster.
     * @return the site <class>Domain</class> or null if there is no information
     * @exception SystemException 
     */
    protected Domain getSiteForObjectDomain(final Domain objectDomain, final Map<String, Domain> domainCache) throws SystemException
    {
        return getSiteForObjectDomain(objectDomain.getUUID(), domainCache);
    }
    
    /**
     * provide the site for the given id of the object domain.
     * @param objectDomainID    the id of the object domain.
     * @param domainCache       the <class>Map</class> which contains information
     *                          about the domain hierarchie for the current
     *                          cluster.
     * @return the site <class>Domain</class> or null if there is no information
     * @exception SystemException 
     */
    protected Domain getSiteForObjectDomain(final String objectDomainID, final Map<String, Domain> domainCache) throws SystemException
    {
        // The cache is keyed by object domain ID. Only non-null sites are stored, so a domain
        // without a site is resolved again on every call.
        Domain site = domainCache.get(objectDomainID);
        if (site == null)
        {
            // A SystemException from resolving the domain is logged as a warning and swallowed.
            // The caller then gets null, exactly as for an unknown domain.
            try 
            {
                final Domain domain = factory.resolveDomainFromID(objectDomainID);
                if (domain != null) 
                {
                    site = domain.getSite();
                    if (null != site) 
                    {
                        domainCache.put(objectDomainID, site);
                    }
                }
                
            }
            catch (SystemException e) 
            {
            	// exception can be ignored as we able to handle no site
                Logger.warn(this, "Exception while resolving domain with id " + objectDomainID, e);
            }
        }
        // Returns null when the ID cannot be resolved, the domain has no site, or resolution
        // failed. Callers must handle null.
        return site;
    }
    
    // get the current block size
    

    private int getBlockSize()
    {
        // Starts at the minimum so that a missing or unparsable configuration value still yields a
        // usable size.
        int blocksize = OBJECT_MIN_BLOCK_SIZE;
        
        String cfgBlockSize = (String)this.getConfiguration().get(CFG_OBJECT_BLOCK_SIZE);

        if (cfgBlockSize != null)
        {
            try 
            {
               // A value that does not parse, such as "abc", is logged only at debug level and
               // leaves blocksize at 100.
               blocksize = Integer.parseInt(cfgBlockSize);
            } catch(NumberFormatException e) {
                Logger.debug(this, e.getMessage(), e);
            }
        }

        // Use default
        if (blocksize < OBJECT_MIN_BLOCK_SIZE)
        {
            // The size is clamped upward. For example, "50" or "-1" becomes 100, while "500" is
            // kept as it is.
            blocksize = OBJECT_MIN_BLOCK_SIZE;
        }

        return blocksize;
    }
    /**
     * This class is for storing the iterator and
     *  the information about the number off returned rows.
     */
    protected class JDBCResultRowEnumeration 
    {
        /**
         * May be null. In that case hasNext() reports no rows instead of failing.
         */
        private Iterator<JDBCRow> rows; 
        private int maxRows;
        private int rowNumber;
        
        /**
         * Creates a new JDBCResultRowEnumeration.
         * @param rows the rows for this result
         * @param maxRows the max rows for this objec.
         */
        public JDBCResultRowEnumeration(Iterator<JDBCRow> rows, int maxRows) 
        {
            this.rows = rows;
            this.maxRows = maxRows;
            this.rowNumber = 0;
        }
        
        /**
         * has next row?
         * @return true if next row available.
         */
        public boolean hasNext()
        {
            // All three conditions must hold. A null iterator or a non-positive maxRows makes the
            // enumeration empty.
            return (rows != null && rowNumber < maxRows && rows.hasNext());
        }
        
        /**
         * Returns the next row.
         * @return the next row
         * @throws NoSuchElementException if no further row is available
         */
        public JDBCRow nextRow() throws NoSuchElementException
        {
            // Goes through hasNext(), so the maxRows condition and the null check also apply to
            // nextRow().
            if (hasNext())
            {
                rowNumber++;
                return rows.next();
            }
            else
            {
                // Thrown both when the underlying rows are exhausted and when the maxRows
                // condition stops iteration.
                throw new NoSuchElementException();
            }
        }
    }

}
