/*
 * Oracle-specific staging helpers that all work on the caller's connection. They read synonym row
 * counts and synonym-to-table mappings from the data dictionary, and switch SQL tracing for the
 * session. They also build optimizer hints for bulk statements and disable foreign keys through
 * procedures of the ddl package.
 */
package com.cyrinor.beehive.orm.oracle.internal.staging;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.internal.staging.AbstractStagingJDBCUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OracleStagingJDBCUtils extends AbstractStagingJDBCUtils {
    
    @Override
    public Map<String, Long> getSynonymTableRowSizes(Connection connection) throws SQLException {
        Map<String, Long> rowSizes = new HashMap<>();
        try (PreparedStatement stmt = connection.prepareStatement("SELECT s.synonym_name, t.num_rows FROM user_tables t JOIN user_synonyms s ON t.table_name=s.table_name ");
                        ResultSet rs = stmt.executeQuery()){
            while (rs.next()) {
                // num_rows is an optimizer statistic; a SQL NULL is read as 0 by getLong. Keys
                // keep the dictionary's case, and a repeated synonym name keeps its last row.
                rowSizes.put(rs.getString(1), rs.getLong(2));
            }
        }
        return rowSizes;
    }
    
    @Override
    public Map<String, String> getSynonymMappings(Connection connection, TargetSystem targetSystem) throws SQLException{
        Map<String, String> synonyms = new HashMap<>();
        String synonymsTable = "user_synonyms";
        // with a target system the synonyms table is resolved as editing database object
        if(null != targetSystem ) {
            // With a target system, the synonyms are read through the editing name that
            // StagingNamingUtil gives for user_synonyms, not from the local view.
            synonymsTable = StagingNamingUtil.toEditingDBObject(synonymsTable);
        }
        List<Object []> rows = JDBCUtils.executeQuery(connection, "SELECT synonym_name, table_name FROM " + synonymsTable);
        for (Object [] row : rows) {
            // Both sides are upper-cased, so lookups must use upper-case names. A repeated synonym
            // name keeps the last row.
            synonyms.put(row[0].toString().toUpperCase(),row[1].toString().toUpperCase());
        }
        return synonyms;
    }
    
    @Override
    public void enableTrace(Connection connection, boolean enable) throws SQLException {
        if(enable){
            // The identifier is set before tracing starts, so the trace file gets the 'staging'
            // tag from its first statement.
            JDBCUtils.execute(connection, "ALTER SESSION SET tracefile_identifier = 'staging'");
            JDBCUtils.execute(connection, "ALTER SESSION SET sql_trace = true");
        } else {
            // The reverse order stops tracing before the identifier is cleared.
            JDBCUtils.execute(connection, "ALTER SESSION SET sql_trace = false");
            JDBCUtils.execute(connection, "ALTER SESSION SET tracefile_identifier = null");            
        }
    }
    
    @Override
    public String getBulkHint(StagingTable table, int parallelDegree, String prefix, boolean isSelect) {
        String hint = parallelDegree > 1 ? "/*+ PARALLEL(" + prefix + ", " + parallelDegree + ") */" : "/*+ APPEND */";
        return isSelect && parallelDegree <= 1 ? "" : hint;
    }
    
    @Override
    public void disableForeignKeyConstraints(final Connection con) throws SQLException {
        // The constraint properties are set before disabling, and a failure here stops before any
        // constraint is touched.
        StoredProcedureCallResult result = JDBCUtils.executeStoredProcedure(con,
                        "ddl.set_fk_constraint_properties(?,?)",
                        new Object[] { "false", "false" });
        if (!result.isSuccess()) {
            // The SQLException carries the procedure result's reason.
            throw new SQLException("Could not set foreign key constraint preferences.", result.getReason());
        }
        // The set of foreign keys to disable comes from ddl.get_all_foreign_keys, evaluated inside
        // the call.
        result = JDBCUtils.executeStoredProcedure(con,
                        "ddl.disable_constraints(ddl.get_all_foreign_keys())",
                        new Object[] { });
        if (!result.isSuccess()) {
            throw new SQLException("Could not disable foreign key constraints.", result.getReason());
        }   
    }
}
