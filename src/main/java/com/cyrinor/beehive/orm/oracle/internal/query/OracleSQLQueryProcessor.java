package com.cyrinor.beehive.orm.oracle.internal.query;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.processor.JDBCQueryProcessor;
import com.cyrinor.beehive.core.capi.query.processor.QueryExecutionException;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.capi.query.processor.QueryResult;
import com.cyrinor.beehive.core.capi.query.processor.QueryStatement;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class OracleSQLQueryProcessor extends JDBCQueryProcessor {
    
    @Override
    public QueryResult executeSelectQuery(QueryStatement queryStatement, QueryContext context) throws QueryRejectedException {           
        try {
          return super.executeSelectQuery(queryStatement, context);
        }
        catch (QueryExecutionException ex){
            // Only DRG-51030 is turned into a rejection. Every other failure is still an execution
            // error.
            if (ex.getMessage().indexOf("DRG-51030") >= 0){
                // queries failing with Oracle error DRG-51030 are rejected instead of failing
                Logger.debug(this, "Query returns Oracle Error DRG-51030.");
                throw new QueryRejectedException(ex);
            }
            throw new QueryExecutionException(ex);
        }
    }

    /** 
     * The original time stamp is shifted by the default time zone. This method adjust the time stamp 
     * by subtracting the default time zone and daylight saving offset.
     * 
     * @see com.cyrinor.beehive.core.capi.query.processor.JDBCQueryProcessor#adjustParameterObject(java.lang.Object)
     */
    @Override
    protected Object adjustParameterObject(Object value) {
        if (value instanceof Date){
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime((Date)value);
            // Both zone and daylight offsets are taken for the value's own instant. For example,
            // at +01:00 with DST active the offset is 7,200,000 ms, so the value moves back two
            // hours.
            long offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
            long time = ((Date)value).getTime() - offset;
            // A Timestamp is also a Date, so it is shifted the same way. Non-Date values,
            // including null, go to the superclass.
            return new Timestamp(time);
        }
        return super.adjustParameterObject(value);
    }
    
}
