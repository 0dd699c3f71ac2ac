package com.cyrinor.beehive.core.dbinit.preparer.database;

import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import javax.inject.Inject;

/**
 * <p>
 * Database Preparer.
 * <p>
 */
public abstract class DatabasePreparer extends Preparer {

    @Inject
    protected JDBCDataSourceMgr dataSrcMgr;

    protected String fileLocation = "dbinit/com/cyrinor/beehive/core/database";

    /**
     * The parameters are:
     * 1. ID for the data source
     */
    @Override
    public boolean checkParameters() {
        // Exactly one parameter is allowed: the data source ID.
        return getNumberOfParameters() == 1 ? true : false;
    }

    @Override
    public boolean prepare() {
        try {
            String dataSourceID = getParameter(0);
            // Any exception, runtime ones included, is logged and reported as false.
            return process(dataSourceID, fileLocation);
        } catch (Exception ex) {
            JDBCUtils.logError(this, "[core] Exception", ex);
            return false;
        }
    }

    /**
     * Process the given data source with the full content of the given file.
     * @param dataSourceId name of the data source
     * @param location String with path to files
     * @return true by success, false otherwise
     */
    protected abstract boolean process(String dataSourceId, String location);

    /**
     * Resolves the given file name in respect to the current {@link JDBCDataSourceMgr#getSqlDialect() SQL dialect}.
     * @param fileName String
     * @return The relative file path that should be used to read from.
     */
    protected String resolveFileName(String fileName) {
        // For example, dbinit/x/Foo.ddl with dialect oracle tries dbinit/x/oracle/Foo.ddl first.
        // The given name is returned if that resource does not exist.
        String sqlDialect = getSQLDialectPathPart();

        String[] path = fileName.split("/");
        StringBuilder dialectFileName = new StringBuilder();

        // Every segment except the last is copied. A name without a slash therefore becomes
        // oracle/Foo.ddl.
        for (int i = 0; i < path.length - 1; i++) {
            dialectFileName.append(path[i]);
            dialectFileName.append('/');
        }

        dialectFileName.append(sqlDialect + '/');
        dialectFileName.append(path[path.length - 1]);

        if (null != getClass().getClassLoader().getResource(dialectFileName.toString())) {
            return dialectFileName.toString();
        }
        return fileName;
    }

    /**
     * Returns the sql dialect within the file path.
     *
     * @return the SQLDialect for DDL upgrades.
     */
    protected String getSQLDialectPathPart() {
        // The dialect is lower-cased to match the lower-case directory and file parts. A null
        // dialect throws a NullPointerException here.
        return dataSrcMgr.getSqlDialect().toLowerCase();
    }

}
