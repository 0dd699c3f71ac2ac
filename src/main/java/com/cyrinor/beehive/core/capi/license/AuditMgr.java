package com.cyrinor.beehive.core.capi.license;

import com.cyrinor.beehive.core.capi.common.Manager;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;

/**
 * The Audit Manager collects audit information about the usage of a server
 * and generates a license report from it.
 *
 * @see com.cyrinor.beehive.core.capi.license.AbstractAuditorImpl
 * @see com.cyrinor.beehive.core.capi.license.Auditor
 */

public interface AuditMgr extends Manager {
	/**
	 * The registry name for the AuditMgr
	 */
	public static final String REGISTRY_NAME = "AuditMgr";

	/**
	 * Deprecated, like onInitHook in LicenseMgr.
	 */
	@Deprecated
	public abstract void onInitHook();
	@Deprecated
	public abstract void generateLicenseReport(Writer writer) throws IOException, AuditException;

	/**
	 * Receives the dates of the previous and the current report creation. It replaces the
	 * deprecated overload that takes only the writer.
	 */
	public abstract void generateLicenseReport(Writer writer,final Date lastReportCreation, final Date currentReportCreation)
			throws IOException, AuditException;
	/**
	 * Registers an Auditor the Audit Manager collects audit information from.
	 * 
	 * @param auditor a reference to the Auditor implementation that generates the information
	 */
	public abstract void registerAuditor(Auditor auditor);

}
