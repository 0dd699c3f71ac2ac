/*
 * Hands out numbers from a named Oracle sequence. It fetches one nextval per block and then serves
 * incrementBy consecutive numbers from memory, so a sequence with step 20 costs one query per 20
 * numbers. min is the next number to return and max the exclusive end of the current block. Both
 * start at 0, so the first call always loads a block. The step comes from createDatabaseSequence,
 * or is read once from user_sequences. All SQL runs through the "default" connection.
 */
package com.cyrinor.beehive.orm.oracle.internal.series;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.series.BasicSeriesGenerator;

public class OracleBasicSeriesGenerator implements BasicSeriesGenerator {

    private String sequenceName;
    
    private long incrementBy;
    private long min;
    private long max;
    
    /**
     * Sentinel that marks a counter as not loaded yet. A real step of 0 looks the same, so it is
     * queried again.
     */
    private static final int NOT_OBTAINED = 0;
    
    public OracleBasicSeriesGenerator(String sequenceName){
        this.sequenceName = sequenceName;
        
        // Initialize all counters with values so that
        // the generator knows a value has not been obtained yet,
        // thus triggering the reload mechanism.
        max = NOT_OBTAINED;
        min = NOT_OBTAINED;
        incrementBy = NOT_OBTAINED;
    }
    
    /**
     * Synchronized so that concurrent callers never read and increment min together and get the
     * same number.
     */
    @Override
    public synchronized long getNextSeriesNumber() {
        if (this.isBufferEmpty()) {
            String sqlStatement = "select " + this.sequenceName + ".nextval from dual";
            this.min = JDBCUtils.getSingleLongThroughJDBC(sqlStatement, "default");
            // Example: nextval 41 and step 20 give min 41 and max 61, so calls return 41 through
            // 60 and the 21st call loads a new block. With a step of 0 or less, max is not above
            // min and every call queries nextval.
            this.max = this.min + this.obtainIncrementBy();
        }
        long seriesNumber = this.min;
        this.min++;
        return seriesNumber;
    }

    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.series.BasicSeriesGenerator#createDatabaseSequence(long, long, long, long, long, boolean, boolean)
     */
    @Override
    public boolean createDatabaseSequence(long startWith, long incrementBy, long minValue, long maxValue,
        long cacheSize, boolean cycle, boolean order) {
       
       // Stored so that later blocks use this step without querying user_sequences.
       this.incrementBy = incrementBy;
       
       String sqlStatement;
       
       // Zero means no limit, so a bound of exactly 0 cannot be requested. For example, maxValue
       // 1000 gives " maxvalue 1000".
       String smaxValue = maxValue == 0  ? " nomaxvalue" : " maxvalue " + maxValue;
       String sminValue = minValue == 0  ? " nominvalue" : " minvalue " + minValue;
       
       String scache = cacheSize == 0 ? " nocache" : " cache " + cacheSize;
       String scycle = cycle ? " cycle" : " nocycle";
       String sorder = order ? " order" : " noorder";
       
       // Example: name S, start 1, increment 20, no limits, cache 0 and flags false give "create
       // sequence S start with 1 increment by 20 nominvalue nomaxvalue nocache nocycle noorder".
       sqlStatement = 
            "create sequence " + sequenceName + " start with " + startWith + " increment by " + 
                   incrementBy + sminValue + smaxValue + scache + scycle + sorder;
       
       boolean result = false;
       if (JDBCUtils.sendNonSelectSQLThroughJDBC(sqlStatement, "default")) {
           result = true;
       }
       
       return result;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.series.BasicSeriesGenerator#removeDatabaseSequence()
     */
    @Override
    public boolean removeDatabaseSequence() {
        
        boolean result = false;
        // Returns false without issuing a drop when no sequence of that name exists.
        if (sequenceExists()) {
            String sqlStatement = "drop sequence " + this.sequenceName;
            if (JDBCUtils.sendNonSelectSQLThroughJDBC(sqlStatement, "default")) {
                result = true;
            }
            
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.series.BasicSeriesGenerator#sequenceExists()
     */
    @Override
    public boolean sequenceExists() {
        boolean result = false;
       
        // Compares upper-cased names, so the match ignores the case of the stored name.
        String sqlStatement = "select count(*) from user_sequences " +
                              "where upper(sequence_name) = upper('" + this.sequenceName +"')";
        
        int count = JDBCUtils.getSingleIntThroughJDBC(sqlStatement, "default");
        result = ( count > 0 );
        
        return result;
    }

    private long obtainIncrementBy(){
        // obtain incrementBy only if not done before
        if (this.incrementBy == NOT_OBTAINED){
            // incrementBy could be 0 and that would result into a query each time obtainIncrementBy() is
            // called.
            String sqlStatement = "select INCREMENT_BY from user_sequences " +
                                  "where upper(sequence_name) = upper('" + this.sequenceName + "')";
            
            this.incrementBy = JDBCUtils.getSingleLongThroughJDBC(sqlStatement, "default");
        }
        return this.incrementBy;
    }
    
    private boolean isBufferEmpty(){
        // Example: after a block of 41 to 61, min reaches 61 on the 21st call and the buffer
        // counts as empty.
        return this.min >= this.max;
    }
}
