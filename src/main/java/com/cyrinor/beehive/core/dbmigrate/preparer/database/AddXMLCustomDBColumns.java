/*
 * Looks up the XMLCustomAttributeMgr and the LocaleMgr, then calls localeAdded on the attribute
 * manager once for each locale the iterator yields.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.database;

import com.cyrinor.beehive.core.capi.domain.XMLCustomAttributeMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.Iterator;

/**
 * AddXMLCustomDBColumns notifies the XMLCustomAttributeMgr about every locale, so that
 * the locale specific XML columns are added to the database.
 */
public class AddXMLCustomDBColumns extends Preparer
{

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare()
    {
        // Only migrate does the work; prepare does none of it.
        return false;
    }

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    @Override
    public boolean migrate()
    {
        try
        {
            XMLCustomAttributeMgr mgr = (XMLCustomAttributeMgr) NamingMgr.getInstance().lookupManager("XMLCustomAttributeMgr");
            LocaleMgr localeMgr = (LocaleMgr) NamingMgr.getInstance().lookupManager("LocaleMgr");
            Iterator it = localeMgr.createLocaleIterator();

            while (it.hasNext())
            {
                mgr.localeAdded((LocaleInformation) it.next());
            }
            return true;
        }
        catch (Exception ex)
        {
            // Any exception, whether from a lookup cast or from localeAdded, stops the loop at
            // that locale, leaves later locales unprocessed, and makes migrate report false.
            Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);
        }
        return false;
    }

}
