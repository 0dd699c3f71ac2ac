/*
 * Moves site files from the old directory layout to the new one. For each site, it renames the
 * apps directory under the active site base directory to applications. Then, for each application
 * of that site, it moves the subdirectory named by the app ID into the application's own
 * directory. Failed moves are only logged, so migrate returns true even when one fails; prepare
 * returns false.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.file;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.io.File;
import java.util.Iterator;

/**
 * Renames the "apps" directory of each site to "applications" and moves the
 * directories of the site's applications to their application directories.
 */
public class RenameAppsToApplicationsDirectory extends Preparer
{
	@Override
	public boolean prepare()
	{
		return false;
	}

	@Override
	public boolean migrate()
	{
		DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);

		Iterator<Domain> sites = domainMgr.createSitesIterator();
		while (sites.hasNext())
		{
			Domain site = sites.next();

			File appsDir = new File(FileUtils.getActiveSiteBaseDirectory(site.getDomainName()) + File.separator + "apps");
			File applicationsDir = new File(FileUtils.getActiveSiteBaseDirectory(site.getDomainName()) + File.separator + "applications");

			// A failed rename is logged and the loop goes on. The applications directory is still
			// searched below, so a site without an apps directory uses an existing applications
			// directory.
			if (appsDir.exists() && !appsDir.renameTo(applicationsDir))
			{
				Logger.error(this, "Error moving dir {} to {}!", appsDir, applicationsDir);
			}

			Iterator<Application> applications = domainMgr.getApplications(site).iterator();
			while (applications.hasNext())
			{
				Application application = applications.next();

				// application reference
				File appDir = new File(applicationsDir, application.getApp().getID());
				File applicationDirectory = new File(FileUtils.getApplicationDirectory(application));

				// The move is skipped when the target directory already exists, so a second run
				// does not overwrite directories that were already moved.
				if (appDir.exists() && !applicationDirectory.exists() && !appDir.renameTo(applicationDirectory))
				{
					Logger.error(this, "Error moving dir {} to {}!", appDir, applicationDirectory);
				}

			}

		}

		return true;
	}

}
