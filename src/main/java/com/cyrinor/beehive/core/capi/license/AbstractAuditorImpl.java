package com.cyrinor.beehive.core.capi.license;

import java.util.Date;

import org.w3c.dom.Element;

/**
 * An AbstractAuditorImpl is a blueprint for an implementation of a <code>com.cyrinor.beehive.core.capi.license.Auditor</code>
 * <p>
 * AbstractAuditorImpl provides an empty implementation for the <code>append</code> method 
 * of the <code>com.cyrinor.beehive.core.capi.license.Auditor</code>
 * interface. This wrapper is intended to be subclassed by implementations of the interface. 
 *
 * 
 * @see     com.cyrinor.beehive.core.capi.license.Auditor
 *          com.cyrinor.beehive.core.capi.license.AuditMgr
 */
public abstract class AbstractAuditorImpl implements Auditor
{

	/**
	 *  Concrete <code>Auditors</code> can override this method to append their
	 *  audit data. This implementation does nothing.
	 * @param parent the element, the audit data has to be appended to.
	 */
	@Override
	public void append(final Element parent) throws AuditException
		{
		// do nothing
		}


	/**
	 *  Concrete <code>Auditors</code> can override this method to append the audit
	 *  data of the given timespan. This implementation ignores the timespan and
	 *  delegates to {@link #append(Element)}.
	 * @param parent the element to append to
	 * @param start the start of a timespan in which appropriate data will occur
	 * @param end the end of a timespan in which appropriate data will occur
	 */
	@Override
	public void append(final Element parent,
	                   final Date start,
	                   final Date end) throws AuditException
		{
		// This call dispatches to any override of append(Element). A subclass that overrides only
		// that method therefore returns the same data whatever timespan is requested.
		this.append(parent);
		}

}
