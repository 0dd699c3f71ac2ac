/*
 * Runs the constraint DDL scripts of a cartridge and then enables its constraints through the
 * stored procedure sp_enableCartridgeConstraints, called with the cartridge name. prepare() calls
 * postProcess() even when the scripts fail and returns true only if both steps succeed. The
 * preparer is enabled only when the SQL manager supports the Constraints feature.
 */
package com.cyrinor.beehive.core.dbinit.preparer.database;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.orm.capi.query.SQLFeature;
import com.cyrinor.beehive.orm.capi.query.SQLManager;

import javax.inject.Inject;

/**
 * <p>
 * Database Constraints Preparer.
 * <p>
 */
public class DatabaseConstraintsPreparer extends SQLScriptPreparer {

    @Inject
    SQLManager sqlManager;

    @Override
    public boolean prepare() {
        enableLogging = true;
        // The stored-procedure step still runs after a failed script run; only the combined result
        // reflects both.
        boolean success = super.prepare();
        if (!postProcess()) {
            success = false;
        }
        return success;
    }

    protected boolean postProcess() {
        StoredProcedureCallResult result = JDBCUtils.executeStoredProcedure("sp_enableCartridgeConstraints(?)", getCartridge().getName());
        if (!result.isSuccess()) {
            JDBCUtils.logError(this, "Error migrating constraints of cartridge " + getCartridge().getName(),
                    result.getReason());
        }
        return result.isSuccess();
    }

    /**
     * Looks for a script per ORM class, for example "com.x.Foo" with dialect "oracle" gives
     * "com/x/Foo.dbconstraints.oracle.ddl". A class whose resolved resource is not on the
     * classpath is skipped and does not count as a failure.
     */
    protected boolean prepareORMClasses() {
        boolean result = true;
        for (String ormClassName : getCartridge().getORMClasses()) {

            String resolvedFileName = resolveFileName(getIndexFileName(ormClassName));

            // check first if resolved file exists
            if (null == getClass().getClassLoader().getResource(resolvedFileName)) {
                continue;
            }

            if (!process(getIndexFileName(ormClassName))) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public boolean isDDL() {
        return true;
    }
    
    @Override
    protected boolean isScriptFileRequired() {
    	// A missing script file is not treated as an error.
    	return false;
    }

    protected String getIndexFileName(String ormClassName) {
        return ormClassName.replace('.', '/') + ".dbconstraints." + getSQLDialectPathPart() + ".ddl";
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled()
                        && sqlManager.isSupported(SQLFeature.Constraints);
    }
}
