package com.cyrinor.beehive.bts.internal.payment;

import com.google.common.base.Preconditions;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.foundation.util.LRUHashMap;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

/**
 * The class represents the payment cache
 * of {@link PaymentConfigurationPO}
 */
public class PaymentConfigurationLRUCache extends LRUHashMap<String, Collection<PaymentConfigurationPO>>
{

    /**
     * the default serial version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the cache.
     */
    public static final String CACHE_ID = "PaymentConfigurationPO";

    /**
     * Constructor with defaults.
     */
    public PaymentConfigurationLRUCache()
    {
        // CACHE_ID is passed to LRUHashMap together with the fixed defaults.
        super(0, 100, 0.75f, true, CACHE_ID);
    }

    /**
     * Puts a collection of PaymentConfigurationPOs for the given domainID (key) to this Cache.
     * @param domainID the domain id
     * @param pcs the collection of payment configurations (
     *            {@link PaymentConfigurationPO})
     * @throws SystemException the exception to throw
     */
    public synchronized void putPaymentConfigurationPOs(String domainID, Collection<PaymentConfigurationPO> pcs) throws SystemException
    {
        // A null or blank domain ID fails with IllegalArgumentException, and a null collection
        // fails with NullPointerException.
        Preconditions.checkArgument(StringUtils.isNotBlank(domainID), "domain id must not be empty");
        Preconditions.checkNotNull(pcs);

        // The first write wins: an existing entry is kept and pcs is discarded. To replace an
        // entry it has to be removed first, as the clear handler does.
        if (!this.containsKey(domainID))
        {
            this.put(domainID, pcs);
        }
    }

    /**
     * Returns a collection of PaymentConfigurationPOs for the given domain.
     * @param domain the Domain.
     * @return collection of PaymentConfigurationPOs
     * @throws SystemException the exception to throw
     */
    public Collection<PaymentConfigurationPO> getPaymentConfigurationPOsByDomain(Domain domain) throws SystemException
    {
        // Entries are keyed by the domain UUID, so lookups by domain and by domain ID share the
        // same entries.
        Preconditions.checkNotNull(domain);

        String domainID = domain.getUUID();

        return getPaymentConfigurationPOsByDomainID(domainID);
    }

    /**
     * Similar to the method {@link #getPaymentConfigurationPOsByDomain(com.cyrinor.beehive.core.capi.domain.Domain)}. The domain UUID
     * has to be provided instead of the domain object itself.
     * @param domainID the domain id
     * @return collection of PaymentConfigurationPOs
     * @throws SystemException the exception to throw
     */
    public Collection<PaymentConfigurationPO> getPaymentConfigurationPOsByDomainID(String domainID) throws SystemException
    {
        Preconditions.checkArgument(StringUtils.isNotBlank(domainID), "domain id must not be empty");

        // null means nothing is cached for the domain. An empty collection is a cached result.
        return this.get(domainID);
    }

    /**
     * Returns a PaymentConfigurationPO for the given id and domain with.
     * @param id the ID of the requested PaymentConfigurationPO
     * @param domain the domain object where the domain id can be evaluated from.
     * @return cached PaymentConfigurationPO, or a {@code null}, if not found.
     */
    public PaymentConfigurationPO getPaymentConfigurationPOByIDAndDomain(String id, Domain domain)
    {
        Preconditions.checkNotNull(domain);
        Preconditions.checkArgument(StringUtils.isNotBlank(id), "payment configuration id must not be empty");

        PaymentConfigurationPO paymentConfigurationPO = null;
        Collection<PaymentConfigurationPO> paymentConfigs = getPaymentConfigurationPOsByDomain(domain);

        if (paymentConfigs != null)
        {
            Iterator<PaymentConfigurationPO> iter = paymentConfigs.iterator();
            while (iter.hasNext())
            {
                PaymentConfigurationPO ppPO = iter.next();
                // This is a linear scan by ID in which the first match wins. The result is null
                // when the domain is not cached or no entry has that ID.
                if (ppPO.getID().equals(id))
                {
                    paymentConfigurationPO = ppPO;
                    break;
                }
            }
        }
        return paymentConfigurationPO;
    }
}
