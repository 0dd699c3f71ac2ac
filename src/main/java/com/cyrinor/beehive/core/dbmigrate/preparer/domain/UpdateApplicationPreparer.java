/*
 * Migration step that lets each application's app implementation migrate itself. prepare does
 * nothing and reports false, so this work runs only through migrate.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.domain;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationLifecycleListener;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.Collection;

/**
 * Calls the migrate callback of all applications that support the
 * {@link ApplicationLifecycleListener} interface.
 */
public class UpdateApplicationPreparer extends Preparer
{

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
	@Override
	public boolean prepare()
	{
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
	 */
	@Override
	public boolean migrate()
	{
		Collection<Application> applications = NamingMgr.getManager(ApplicationMgr.class).getAllApplications();
        for (Application application : applications)
        {
            // Apps that do not implement ApplicationLifecycleListener are skipped. A listener
            // receives the application it is attached to.
            if(application.getApp() instanceof ApplicationLifecycleListener)
            {
                ((ApplicationLifecycleListener) application.getApp()).applicationMigrate(application);
            }
        }

		// Returns true whatever the callbacks did; any exception they throw propagates to the
		// caller.
		return true;
	}

}
