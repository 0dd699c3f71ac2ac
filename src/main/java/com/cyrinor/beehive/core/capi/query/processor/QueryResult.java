package com.cyrinor.beehive.core.capi.query.processor;

import java.util.Iterator;

/**
 * Result of a query execution. A query result may contain the prefetched rowcount, which is
 * used for paging purposes but not contained in the row objects.
 */
public class QueryResult 
{
    private Iterator rows;
    private int rowcount;
    
    /**
     * Constructor.
     */
    public QueryResult(Iterator rows) 
    {
        // -1 marks the row count as unknown; callers must check for it before using the count for
        // paging.
        this(rows, -1);
    }

    /**
     * Constructor.
     */
    public QueryResult(Iterator rows, int rowcount) 
    {
        this.rows = rows;
        this.rowcount = rowcount;
    }
    
    public Iterator getRows() {
        return this.rows;
    }

    public int getRowCount() {
        return this.rowcount;
    }
}
