/*
 * Wraps a staging table name so query processing can derive related database object names from it.
 * process turns a StagingTable or a String into a new helper, and the getters pass the stored name
 * through StagingNamingUtil to get the edit table name, the live source view name and the edit
 * form of that view name.
 */
package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.query.processor.QueryParameterHandler;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingTable;

public class StagingNamingHelper implements QueryParameterHandler
{
    private String stagingTableName = null;
    
    /**
     * Default constructor
     */
    public StagingNamingHelper()
    {
    }
    
    /**
     * constructor
     */
    public StagingNamingHelper(String stagingTableName)
    {
        this.stagingTableName = stagingTableName;
    }
    
    /**
     * @see com.cyrinor.beehive.core.capi.query.processor.QueryParameterHandler#process(Object)
     */
    @Override
    public Object process(Object input)
    {
        return get(input);
    }
    
    /**
     * get instance of StagingNamingHelper
     */
    public static StagingNamingHelper get(Object input)
    {
        StagingNamingHelper result = null;
        // Input that is neither a StagingTable nor a String leaves the result null, so process
        // returns null for it.
        if(input instanceof StagingTable)
        {
            result = new StagingNamingHelper(((StagingTable)input).getTableName());
        }
        if(input instanceof String)
        {
            result = new StagingNamingHelper((String)input);
        }
        return result;
    }
    
    public String getEditTableName()
    {
        return StagingNamingUtil.toEditingDBObject(stagingTableName);
    }
    
    public String getLiveSourceViewName()
    {
        return StagingNamingUtil.getViewName(stagingTableName);
    }
    
    public String getEditSourceViewName()
    {
        // Derives the live view name first and then applies the editing transform to it, so the
        // two transforms always run in that order.
        return StagingNamingUtil.toEditingDBObject(getLiveSourceViewName());
    }
}
