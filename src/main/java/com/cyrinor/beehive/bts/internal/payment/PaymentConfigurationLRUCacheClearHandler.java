package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.common.ClassCacheClearKey;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCache;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCacheClearHandler;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.Collection;
import java.util.Set;

/**
 * The payment configuration cache clear handler is responsible to clear the payment configuration cache objects for different CacheClearKey types.
 */
public class PaymentConfigurationLRUCacheClearHandler implements
        ObjectCacheClearHandler<String, Collection<PaymentConfigurationPO>>
{

    /**
     * The factory is looked up once, when the handler is created.
     */
    private final PaymentConfigurationPOFactory paymentConfigurationPOFactory = (PaymentConfigurationPOFactory) NamingMgr
            .getInstance().lookupFactory(PaymentConfigurationPO.class);

    @Override
    public boolean canBeClearedForCacheClearKey(ObjectCache<String, Collection<PaymentConfigurationPO>> objectCache,
                                                CacheClearKey cacheClearKey)
    {

        // Handle cases based on OCA / Deletion and based on POMapping-Changes
        if (cacheClearKey instanceof ClassCacheClearKey)
        {
            // PaymentConfigurationPO and its subclasses always qualify. Otherwise a class
            // qualifies only if it is ExtensibleObject or one of its supertypes, such as Object.
            // Any PersistentObjectPOKey qualifies whatever its class.
            Class<?> identifiedClass = ((ClassCacheClearKey)cacheClearKey).getIdentifiedClass();
            if (PaymentConfigurationPO.class.isAssignableFrom(identifiedClass))
            {
                return true;
            }
            // Invalidate cache for bulk operations on 'untyped' objects
            return identifiedClass.isAssignableFrom(ExtensibleObject.class);
        }
        // Invalidates cache for bulk updates of persistent objects
        return (cacheClearKey instanceof PersistentObjectPOKey);
    }

    @Override
    public void clearCache(ObjectCache<String, Collection<PaymentConfigurationPO>> objectCache,
            Set<CacheClearKey> cacheClearKeys)
    {
        // Explicit synchronization is here necessary.
        synchronized (objectCache)
        {
            // Full cache clear
            if (cacheClearKeys == null)
            {
                // A null key set means a full clear, not "nothing to clear".
                objectCache.clear();
                return;
            }

            // Checking POMapping and Cache-Invalidation on DB delete/bulk action.
            CHECK_LOOP: for (CacheClearKey key : cacheClearKeys)
            {
                if (key instanceof PaymentConfigurationPOKey)
                {
                    // Removing one domain needs the configuration to still be loadable. If it is
                    // not found, its domain is unknown and the whole cache is cleared. Keys of
                    // unlisted types are ignored.
                    String domainID = getDomainID((PaymentConfigurationPOKey)key);
                    if (domainID != null)
                    {
                        objectCache.remove(domainID);
                    }
                    else
                    {
                        objectCache.clear();
                        // After a full clear the remaining keys cannot change anything, so the
                        // loop stops.
                        break CHECK_LOOP;
                    }
                }
                else if(key instanceof PaymentConfigurationApplicationAssignmentPOKey ||
                        key instanceof PaymentConfigurationPOAttributeValuePOKey ||
                        key instanceof PaymentServiceConfigurationPOKey ||
                        key instanceof PaymentServiceDomainAssignmentPOKey ||
                        key instanceof PaymentCostPOKey ||
                        key instanceof PaymentCostPOAttributeValuePOKey ||
                        key instanceof PaymentTaxClassAssignmentPOKey ||
                        key instanceof PaymentUserGroupAssignmentPOKey)
                {
                    //No DomainID is stored in any of these definition POs. Therefore,
                    //cache-entries can only be revalidated by full-clearing the cache.
                    objectCache.clear();
                    break CHECK_LOOP;
                }
            }

        }

    }

    /**
     * fetches domain ID of the payment configuration using the payment configuration key.
     *
     * @param key payment configuration key
     * @return payment configuration domain ID
     */
    private String getDomainID(PaymentConfigurationPOKey key)
    {
        // The domain can only be read from a loaded object; null tells the caller to fall back to
        // a full clear.
        PersistentObject po = (PersistentObject)paymentConfigurationPOFactory.getObjectByPrimaryKeyObject(key);
        if (po == null)
        {
            return null;
        }
        else
        {
            return po.getDomainID();
        }
    }


}
