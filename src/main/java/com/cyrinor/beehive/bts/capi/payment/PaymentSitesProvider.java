package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Set;

/**
 * Provider which supplies all real PaymentSites for a smart payment site.
 * 
 * @deprecated
 */
@Deprecated
public interface PaymentSitesProvider extends Provider {

    /**
     * Supplies all assigned Domains for the given smart Payment Site.
     * 
     * @param domain the smart payment site
     * @return the application sites assigned to the given domain
     */
    Set<Domain> getApplicationSites(Domain domain);

    
    
}
