package com.cyrinor.beehive.core.capi.license;

import java.util.Date;

import org.w3c.dom.Element;

/**
 * An Auditor is the interface for subsytems that are prepared to provide audit data.
 *
 * 
 * @see     com.cyrinor.beehive.core.capi.license.AbstractAuditorImpl
 *          com.cyrinor.beehive.core.capi.license.AuditMgr
 */
public interface Auditor {
	/**
	 * Appends the audit data of this auditor to the given element.
	 * 
	 * @param parent the DOM element the audit data is appended to
	 * @throws AuditException thrown when an exception has occurred
	 */
	void append(final Element parent) throws AuditException;
	/**
	 * Appends the audit data of this auditor for the given timespan to the given element.
	 * 
	 * @param parent the DOM element the audit data is appended to
	 * @param start
	 *    the start of a timespan in which appropriate data will occur
	 * @param end the end of a timespan in which appropriate data will occur
	 * @throws AuditException thrown when an exception has occurred
	 */
	void append(final Element parent, final Date start, final Date end) throws AuditException;
}
