/*
 * Deletes each stored application record whose app ID the app engine cannot resolve. prepare does
 * no work and returns false, while migrate does the deletion.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.app;

import com.cyrinor.beehive.app.capi.AppEngine;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.domain.ApplicationPO;
import com.cyrinor.beehive.core.internal.domain.ApplicationPOFactory;

/**
 * Removes the information about applications that are no longer installed
 * (unknown to the app engine) from the system.
 */
public class RemoveUninstalledApps extends Preparer {
    
	/**
     * Default Constructor
     */
    public RemoveUninstalledApps() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    public boolean prepare() {
        return false;
    }

	public boolean migrate() {
		AppEngine engine = (AppEngine) NamingMgr.getManager(ComponentMgr.class).getComponent("AppEngine");
		ApplicationPOFactory factory = (ApplicationPOFactory) NamingMgr.getInstance().lookupFactory(ApplicationPO.class);
		for (Object obj : factory.getAllObjects()) {
			ApplicationPO app = (ApplicationPO) obj;
			// A null result means the engine has no app with this ID, so only that record is
			// removed and records with known IDs are left alone.
			if (engine.getApp(app.getAppID()) == null) {
				app.remove();
			} 
		}
		// Reports success whether any record was removed or none, including when the factory
		// returns no objects.
		return true;
	}

}
