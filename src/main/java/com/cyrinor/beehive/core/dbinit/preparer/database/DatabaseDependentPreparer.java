package com.cyrinor.beehive.core.dbinit.preparer.database;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparable;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.Arrays;

/**
 * Executes the preparer only if the SQL dialect of the database is the same as the one specified to the
 * preparer as a parameter. This preparer must be used with the following parameters:
 * <ul>
 * <li>SQL dialect of the database</li>
 * <li>Fully qualified Java class name of preparer</li>
 * <li>Parameters for called preparer</li>
 * </ul>
 * 
 */
public class DatabaseDependentPreparer extends Preparer {

    @Inject
    private JDBCDataSourceMgr dataSourceMgr;

    /** {@inheritDoc} */
    @Override
    public boolean checkParameters() {
        // At least the dialect and the preparer class name are required. Any further parameters
        // are passed to the wrapped preparer.
        return (getNumberOfParameters() >= 2) ? true : false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean prepare() {
        if (!checkDatabase()) {
            // A dialect mismatch is not an error. The step is skipped and reported as successful.
            return true;
        }
        Preparer preparer = loadPreparer();
        if (preparer == null) {
            Logger.error(this, "Cannot find preparer for class '{}'", getParameter(1));
            return false;
        }
        preparer.setConfiguration(getConfiguration());
        // The wrapped preparer shares this configuration but sees only its own parameters.
        preparer.setParameters(adjustParameters(getParameters()));
        if (!preparer.checkParameters()) {
            Logger.error(this, "Parameters for {} not correct", preparer.getClass().getSimpleName());
            return false;
        }
        return preparer.prepare();
    }

    private String[] adjustParameters(String[] params) {
        // This drops the dialect and the class name. For example, [oracle, X, a, b] becomes [a,
        // b], and exactly two parameters give an empty array.
        return Arrays.copyOfRange(params, 2, params.length);
    }

    private boolean checkDatabase() {
        String sqlDialect = dataSourceMgr.getSqlDialect();
        // The comparison ignores case. A null dialect never matches, so the step is then skipped.
        return sqlDialect != null && sqlDialect.equalsIgnoreCase(getParameter(0));
    }

    private Preparer loadPreparer() {
        Preparer preparer = null;
        try {
            Class preparerClass = Class.forName(getParameter(1));
            preparer = (Preparer)Preparable.createPreparer(preparerClass);
        } catch (ClassNotFoundException e) {
            Logger.error(this, "Cannot find preparer for class '{}'", getParameter(1));
        }
        return preparer;
    }

}
