package com.cyrinor.beehive.core.dbinit.preparer.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.inject.Inject;

/**
 * Base class for all staging-specific preparers.
 */

@SuppressWarnings("nls")
public abstract class StagingPreparer extends Preparer
{
	
	/**
	 * Inject the appropriate staging managers
	 */
    @Inject
    protected StagingMgr stagingMgr;
    @Inject
    protected StagingEntityMgr stagingEntityMgr;
    @Inject
    private JDBCDataSourceMgr dataSrcMgr;
    
	
	/**
	 * Caches default-locale bundles by name. Only bundles that were found are stored, so a missing
	 * bundle is looked up again on each call.
	 */
	protected Map<String, ResourceBundle> bundles = new HashMap<String, ResourceBundle>();
    /**
     * Maps file name to locale ID to bundle, and is created on the first localized lookup.
     */
    protected Map<String, HashMap<String, ResourceBundle>> localizedBundles = null;

    /**
     * Prepares the staging configurations.
     *
     * @return True if successful, false otherwise.
     */
    @Override
    public boolean prepare()
    {
        // Staging types other than EDITING and LIVE count as success without any work being done.
        return isStagingDisabled() ? true : prepareStaging();
    }

    /**
     * Prepares a staging section.
     *
     * @result True if successful, false otherwise.
     * @throws SystemException The system exception
     */
    protected abstract boolean prepareStaging() throws SystemException;


    /**
     * Returns the StagingMgr.
     *
     * @return StagingMgr the staging manager.
     * @deprecated  use injection instead
     */
    @Deprecated
    protected static StagingMgr getStagingMgr()
    {
        // The manager is looked up by name on each call, and nothing is cached.
        return (StagingMgr)NamingMgr.getInstance().lookupManager("StagingMgr");
    }


    /**
     * Returns the StagingEntityMgr.
     *
     * @return StagingEntityMgr the staging entity manager.
     * @deprecated  use injection instead
     */

    @Deprecated
    protected static StagingEntityMgr getStagingEntityMgr()
    {
        return (StagingEntityMgr)NamingMgr.getInstance().lookupManager("StagingEntityMgr");
    }



    /**
     * Returns true if the staging system type is neither EDITING nor LIVE.
     */
    protected boolean isStagingDisabled()
    {
        String systemType = stagingMgr.getStagingSystemType();
        // Case-sensitive comparison, so lowercase values count as disabled.
        if (!(systemType.equals("EDITING") || systemType.equals("LIVE")))
        {
            Logger.debug(this, "Staging support is disabled. Do not prepare any staging environment.");
            return true;
        }
        return false;
    }

    /**
     * Returns true if prepared staging tables exists in database.
     */
    protected boolean preparedStagingTablesExists()
    {
        // Counts tables reached through a synonym whose names end in "$1" or "$2". A staging table
        // with both such tables counts as 2, and any value above zero means prepared.
        int preparedStagingTables = JDBCUtils.getSingleIntThroughJDBC(getStagingEnabledCheckSQL(), JDBCUtils.getDataSourceName("core"));

        /* Database should contain 1 or 2 tables per staging table. */
        if (preparedStagingTables > 0)
        {
            Logger.debug(this, "Prepared staging tables exists, $1/2 tables with synonym count={}", Integer.valueOf(preparedStagingTables));
            return true;
        }
        return false;
    }

    /**
     * Returns an SQL that allows to find synonyms for current staging model.
     *
     */
    protected String getStagingEnabledCheckSQL()
    {
    	String sqlDialect = dataSrcMgr.getSqlDialect();
    	// Dialect names match case-insensitively; any other dialect throws IllegalStateException
    	// instead of returning a query.
    	if(sqlDialect.equalsIgnoreCase("ORACLE"))
    	{
    		return "select count(*) from stagingtable st " +
    				" join user_synonyms us on (us.synonym_name = st.tablename)" +
    				" join user_tables ut on (ut.table_name = us.table_name) where " +
    				"regexp_like (ut.table_name, '\\$(1|2)$')";
    	}
    	else if(sqlDialect.equalsIgnoreCase("Microsoft"))
    	{
    		return "select count(*) from sys.synonyms where PARSENAME(base_object_name,1) like '%$[12]'";
    	}
    	else throw new IllegalStateException("Unknown SQL dialect " + sqlDialect);
    }

    /**
     * Returns resource bundle given by the programmatic name or file name depending
     * on whether the bundle with different name exists or not. Bundle will be
     * loaded in the default locale.
     *
     * @param propsFileName Programmatic name or file name of the bundle.
     * @return bundle The resource bundle.
     */
    protected ResourceBundle getCachedResourceBundle(String propsFileName)
    {
        ResourceBundle bundle = null;
        if ((bundle = bundles.get(propsFileName)) == null)
        {
            bundle = getResourceBundle(propsFileName);
            if (bundle != null)
            {
                bundles.put(propsFileName, bundle);
            }
        }
        return bundle;
    }

    /**
     * Returns resource bundle of the given locale loaded using the given programmatic name 
     * or file name depending on whether the bundle with the given different name exists or not.
     *
     * @param propsFileName Programmatic name or file name of the bundle.
     * @param locale Locale to be used to find the correct resource bundle.
     * @return bundle The resource bundle.
     */
    protected ResourceBundle getCachedResourceBundle(String propsFileName, LocaleInformation locale)
    {
        ResourceBundle bundle = null;
        HashMap<String, ResourceBundle> localizedBundle = null;
        // A cached null bundle does not end the lookup; it is loaded and stored again on each
        // call.
        if (localizedBundles == null ||
            (localizedBundle = localizedBundles.get(propsFileName)) == null ||
            (bundle = localizedBundle.get(locale.getLocaleID())) == null
           )
        {
            if (localizedBundles == null)
            {
                localizedBundles = new HashMap<String, HashMap<String, ResourceBundle>>();
            }

            if ((localizedBundle = localizedBundles.get(propsFileName)) == null)
            {
                localizedBundle = new HashMap<String, ResourceBundle>();
                localizedBundles.put(propsFileName, localizedBundle);
            }
            bundle = getResourceBundle(propsFileName, locale.getJavaLocale());
            // Stores even a null result, replacing any earlier entry for this locale.
            localizedBundle.put(locale.getLocaleID(), bundle);
        }
        return bundle;
    }
   
    /**
     * Marks every staging preparer as one that issues DDL.
     */
    @Override
    public boolean isDDL()
    {
    	return true;
    }
}
