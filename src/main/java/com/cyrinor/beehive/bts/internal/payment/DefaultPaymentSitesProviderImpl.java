package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.bts.capi.payment.AbstractPaymentSitesProviderImpl;
import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Collections;
import java.util.Set;

/**
 * Default payment site provider.
 */
public class DefaultPaymentSitesProviderImpl extends AbstractPaymentSitesProviderImpl
{

	/**
	 * Returns the site of the unit.
	 */
	@Override
	public Set<Domain> getApplicationSites(Domain unit)
	{
		// The unit must not be null. The result always holds exactly one site, the unit's own.
		return Collections.singleton(unit.getSite());
	}
}
