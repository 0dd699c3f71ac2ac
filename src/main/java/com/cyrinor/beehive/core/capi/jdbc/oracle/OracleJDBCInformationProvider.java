package com.cyrinor.beehive.core.capi.jdbc.oracle;

import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCInformationProvider;
import com.cyrinor.beehive.core.internal.jdbc.JDBCDataSource;
import com.cyrinor.beehive.core.internal.util.ReflectionUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.sql.DataSource;

import oracle.ucp.jdbc.PoolDataSource;
import oracle.ucp.jdbc.oracle.OracleJDBCConnectionPoolStatistics;

/**
 * This implementation of the JDBCInformationProvider is an engine specific implementation
 * for JDBC. It creates maps of key value pairs containing configuration parameters or statistical
 * data from the database driver.
 * 
 */
public class OracleJDBCInformationProvider implements JDBCInformationProvider
{
    @Inject
    private JDBCDataSourceMgr dataMgr;
    // should ignore complex data like URL or Statistics
    private Set<String> ignore;
    
    /**
     * This constructor is used to initialize the set of attributes that have 
     * to be ignored.
     */
    public OracleJDBCInformationProvider()
    {
        super();
        // Getter names that ReflectionUtils.getAttributes skips. The same set is applied both to
        // the pool and to its statistics object. getPassword keeps the password out of the
        // displayed configuration. getStatistics and the FCF getters are left out here because the
        // statistics and FCF methods report them separately.
        ignore = new TreeSet<>(Arrays.asList("getClass","getLoginTimeout",
        		                                        "getConnection","getLogWriter",
        		                                        "getParentLogger","getPassword",
        		                                        "getReference","getStatistics",
        		                                        "getFCFProcessingInfo",
        		                                        "getSuccessfulAffinityBasedBorrowCount",
        		                                        "getFailedAffinityBasedBorrowCount",
        		                                        "getSuccessfulRCLBBasedBorrowCount",
        		                                        "getFailedRCLBBasedBorrowCount"));
    }
    
    /**
     * Reads the "Properties" configuration of the database pool and provides
     * them as key value pairs.
     *
     * @see com.cyrinor.beehive.core.capi.jdbc.JDBCInformationProvider#getDataSourcePoolConfigs()
     */
    public Map<String, String> getDataSourcePoolConfigs()
    {
        DataSource dataSource = getDataSource();
        if (dataSource != null)
        {
            // Returns null when the configured data source is not a JDBCDataSource wrapper, so
            // callers must handle null.
            return ReflectionUtils.getAttributes(dataSource, ignore);
        }
        return null;
    }

    /**
     * Reads the "Statistics" configuration of the database pool and provides
     * them as key value pairs.
     *
     * @see com.cyrinor.beehive.core.capi.jdbc.JDBCInformationProvider#getDataSourcePoolStatistics()
     */
    public Map<String, String> getDataSourcePoolStatistics()
    {
        DataSource dataSource = getDataSource();
        if (dataSource != null)
        {
        	if( dataSource instanceof PoolDataSource)
        	{
                // Only UCP pools expose statistics. Any other delegate falls through and yields
                // null.
                return ReflectionUtils.getAttributes(((PoolDataSource) dataSource).getStatistics(),ignore);
        	}
        }
        return null;
    }
    
    /**
     * Reads the fast connection failover (FCF) statistics of the database pool
     * and provides them as key value pairs.
     */
    public Map<String, String> getDataSourceFCFStatistics()
    {
        DataSource dataSource = getDataSource();
        if (dataSource instanceof PoolDataSource)
        {
        	PoolDataSource pds = (PoolDataSource) dataSource;
        	// LinkedHashMap keeps insertion order, so the entries are displayed in the order they
        	// are put.
        	Map<String, String> dsFCFStatistics = new LinkedHashMap<>();
        	// Assumes the UCP statistics object is the Oracle-specific type. Any other type throws
        	// ClassCastException.
        	OracleJDBCConnectionPoolStatistics statistics = (OracleJDBCConnectionPoolStatistics) pds.getStatistics();
        	
            // Connection affinity rates
            Object value = statistics.getSuccessfulAffinityBasedBorrowCount();
            // A null counter is stored as a null value under its key instead of being omitted.
            dsFCFStatistics.put("Connection Affinity Success Rate", value != null ? value.toString() : null);
            value = statistics.getFailedAffinityBasedBorrowCount();
            dsFCFStatistics.put("Connection Affinity Failure Rate", value != null ? value.toString() : null);
            value = statistics.getSuccessfulRCLBBasedBorrowCount();
            dsFCFStatistics.put("Run-time Connection Load Balance Success Rate", value != null ? value.toString() : null);
            value = statistics.getFailedRCLBBasedBorrowCount();
            dsFCFStatistics.put("Run-time Connection Load Balance Failure Rate", value != null ? value.toString() : null);
            // Get actual FCF configuration
            String valueFCF = statistics.getFCFProcessingInfo();
            // Formatting of string with nice HTML
            String pattern = "(([0-9]{2}).([0-9]{2}).([0-9]{4}) ([0-9]{2}):([0-9]{2}))";
            // getFCFProcessingInfo must not return null, because the formatter would fail in
            // matcher(). The dots are unescaped, so any single character may separate the
            // two-digit, two-digit and four-digit date parts before hh:mm.
            valueFCF = formatFCFProcessingInfo(valueFCF,pattern,"_NEW_LINE_");
            pattern= "(Connections)";
            valueFCF = formatFCFProcessingInfo(valueFCF,pattern,"_NEW_NBSP_LINE_");
            pattern= "(cardinality)";
            valueFCF = formatFCFProcessingInfo(valueFCF,pattern,"_NEW_NBSP_LINE_");            
            // The markers are swapped for tags only after all three formatter passes have escaped
            // angle brackets. This order lets the inserted <BR> tags survive while the driver text
            // stays literal.
            valueFCF = valueFCF.replace("_NEW_LINE_", "<BR>");
            valueFCF = valueFCF.replace("_NEW_NBSP_LINE_", "<BR> &nbsp;&nbsp;");
            dsFCFStatistics.put("FCF Processing Information", valueFCF != null ? valueFCF : null);
            
            return dsFCFStatistics;
        }
        return null;        
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.jdbc.JDBCInformationProvider#getDataSourceForDisplay()
     */
    public DataSource getDataSourceForDisplay()
    {
        // Returns the unwrapped driver pool, not the JDBCDataSource wrapper, or null.
        return this.getDataSource();
    }
    
    /**
     * Formats the FCF processing info for HTML output.
     * 
     * @param input String, information read from DB driver.
     * @param searchPattern String, regular expression whose first group marks the text to prefix.
     * @param newLine String, marker inserted before each match.
     * @return formatted string with the markers inserted and angle brackets escaped.
     */
    private String formatFCFProcessingInfo(String input, String searchPattern, String newLine)
    {
    	// Preparation of inner structure of string
        Pattern pattern = Pattern.compile(searchPattern);
        Matcher matcher = pattern.matcher(input);
        // Sized to the input length. The buffer grows as the markers lengthen the text.
        StringBuffer buffer = new StringBuffer(input.length());

        // Loop to use found searched string for replacement
        while (matcher.find()) 
        {
          String text = matcher.group(1);
          // appendReplacement parses $ and backslash in the replacement. The markers and the
          // matched texts used by the callers contain neither. Example: "Connections" becomes
          // "_NEW_NBSP_LINE_Connections".
          matcher.appendReplacement(buffer, newLine+text);
        }
        // Saving of modified string in stream
        matcher.appendTail(buffer);
    	// Formatting to acceptable HTML in string
        String out = buffer.toString();
        // Both markers are free of angle brackets and so pass through the escaping unchanged.
        // "&gt;" contains no "<", so the order of the two replaces does not matter.
        out = out.replace(">", "&gt;");
        out = out.replace("<", "&lt;");
        return out;
    }
    
    /**
     * A function to get the data source.
     * 
     * @return the data source
     */
    private DataSource getDataSource()
    {
    	DataSource dataSource = dataMgr.getDataSource();
        if (dataSource instanceof JDBCDataSource)
        {
            // Reflection must see the driver pool's getters, not the wrapper's.
            return ((JDBCDataSource)dataSource).getDelegate();
        }
        return null;
    }
}
