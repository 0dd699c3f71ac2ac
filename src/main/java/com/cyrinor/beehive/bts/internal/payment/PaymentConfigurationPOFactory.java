package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.cache.capi.common.Cache;
import com.cyrinor.beehive.cache.capi.engine.CacheEngine;
import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Template factory implementation.
 */
public class PaymentConfigurationPOFactory extends Factory
{
    /**
     * Factory name as string
     */
    public final static String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO";

    /**
     * 
     * Instantiates a new payment configuration po factory.
     * 
     * @param engine the engine
     * @param classDescription the class description
     */
    public PaymentConfigurationPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // The constructor stores attribute and relation descriptions in static fields of
        // PaymentConfigurationPO. Instance accessors that use these fields depend on this factory
        // having been constructed first. A second construction overwrites the fields with
        // descriptions from its own class description.
        super(engine, classDescription);
        // Each string must match a name in the class description for the lookup to find it.
        PaymentConfigurationPO.serviceConfigurationUUIDAttribute = classDescription
                        .getAttributeDescription("serviceConfigurationUUID");
        PaymentConfigurationPO.managedServiceConfigUUIDAttribute = classDescription
                        .getAttributeDescription("managedServiceConfigUUID");
        PaymentConfigurationPO.currenciesAttribute = classDescription.getAttributeDescription("currencies");
        PaymentConfigurationPO.defaultFlagAttribute = classDescription.getAttributeDescription("defaultFlag");
        PaymentConfigurationPO.piiSaveAllowedFlagAttribute = classDescription
                        .getAttributeDescription("piiSaveAllowedFlag");
        PaymentConfigurationPO.positionAttribute = classDescription.getAttributeDescription("position");
        PaymentConfigurationPO.IDAttribute = classDescription.getAttributeDescription("ID");
        PaymentConfigurationPO.paymentServiceConfigurationPORelation = classDescription
                        .getRelationDescription("paymentServiceConfigurationPO");
        PaymentConfigurationPO.paymentCostPORelation = classDescription.getRelationDescription("paymentCostPO");
        PaymentConfigurationPO.paymentTaxClassAssignmentPORelation = classDescription
                        .getRelationDescription("paymentTaxClassAssignmentPO");
        PaymentConfigurationPO.paymentUserGroupAssignmentPORelation = classDescription
                        .getRelationDescription("paymentUserGroupAssignmentPO");
        PaymentConfigurationPO.paymentConfigurationApplicationAssignmentPOsRelation = classDescription
                        .getRelationDescription("paymentConfigurationApplicationAssignmentPOs");
        PaymentConfigurationPO.attributeValuePOsRelation = classDescription
                        .getRelationDescription("attributeValuePOs");
    }

    /**
     * 
     * Creates a payment configuration.
     * 
     * @param UUID the uuid
     * @param domainID the domain id
     * @param ID the id
     * @param paymentServiceConfigurationPO the payment service configuration po
     * 
     * @return the PaymentConfigurationPO
     */
    public PaymentConfigurationPO create(String UUID, String domainID, String ID,
                    PaymentServiceConfigurationPO paymentServiceConfigurationPO)
    {
        // create key
        PaymentConfigurationPOKey key = new PaymentConfigurationPOKey(UUID);
        // create persistent object
        PaymentConfigurationPO instance = (PaymentConfigurationPO) getEngine().getPersistenceManager().createObject(
                        key, getClassDescription());
        // set non-nullable attribute values
        instance.setAttributeValue(PaymentConfigurationPO.domainIDAttribute, domainID);
        // The ID, the domain ID and the service configuration relation are all set before the
        // object is returned. A caller therefore receives an instance with its non-nullable parts
        // filled.
        instance.setAttributeValue(PaymentConfigurationPO.IDAttribute, ID);
        // set non-nullable relations
        instance.setRelatedObject(PaymentConfigurationPO.paymentServiceConfigurationPORelation,
                        paymentServiceConfigurationPO);
        return instance;
    }

    /**
     * 
     * Creates a payment configuration with a new UUID.
     * 
     * @param domain the domain
     * @param ID the id
     * @param paymentServiceConfigurationPO the payment service configuration po
     * 
     * @return the PaymentConfigurationPO
     */
    public PaymentConfigurationPO create(Domain domain, String ID,
                    PaymentServiceConfigurationPO paymentServiceConfigurationPO)
    {
        // A fresh UUID string becomes the key. The domain's UUID becomes the DomainID value. The
        // domain must not be null, because getUUID is called on it.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), ID, paymentServiceConfigurationPO);
    }

    /**
     * Remove.
     * 
     * @param key
     *            the key
     */
    public void remove(PaymentConfigurationPOKey key)
    {
        PaymentConfigurationPO object = getObjectByPrimaryKey(key);
        // A key with no object behind it is ignored. Removing an unknown or already removed key
        // does nothing and raises no error.
        if (object != null)
        {
            object.remove();
        }
    }

    // turn of sonar for all overloaded find as well as getObject methods.
    // the invocation of the super class solution must be the last statement.
    // splitting it makes no sense.
    // SUPPRESS CHECKSTYLE OverloadMethodsDeclarationOrder
    // BEGIN SONAR VIOLATION
    /**
     * Find by primary key.
     * 
     * @param key
     *            the key
     * 
     * @return the PaymentConfigurationPO
     * 
     * @throws FinderException
     *             the finder exception
     */
    public PaymentConfigurationPO findByPrimaryKey(PaymentConfigurationPOKey key) throws FinderException
    {
        // This variant declares FinderException. remove uses getObjectByPrimaryKey instead and
        // checks the result for null.
        return (PaymentConfigurationPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Gets the object by primary key.
     * 
     * @param key
     *            the key
     * 
     * @return the object by primary key
     */
    public PaymentConfigurationPO getObjectByPrimaryKey(PaymentConfigurationPOKey key)
    {
        return (PaymentConfigurationPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Select by primary key.
     * 
     * @param key
     *            the key
     * @param mode
     *            the find mode
     * 
     * @return the PaymentConfigurationPO
     * 
     * @throws FinderException
     *             the finder exception
     */
    public PaymentConfigurationPO findByPrimaryKey(PaymentConfigurationPOKey key, FindMode mode)
                    throws FinderException
    {
        return (PaymentConfigurationPO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Gets the object by primary key.
     * 
     * @param key the key
     * @param mode the find mode
     * 
     * @return the object by primary key
     */
    public PaymentConfigurationPO getObjectByPrimaryKey(PaymentConfigurationPOKey key, FindMode mode)
    {
        return (PaymentConfigurationPO) super.getObjectByPrimaryKeyObject(key, mode);
    }

    /**
     * Find by domain id.
     *
     * @param value the value
     *
     * @return the enumeration
     */
    public Enumeration findByDomainID(String value)
    {
        // This wraps the collection from getObjectsByDomainID for callers that expect an
        // Enumeration.
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    /**
     * Gets the objects by domain id.
     * 
     * @param value the value
     * 
     * @return the objects by domain id
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // This uses the persistence manager's default cache mode. The overload below passes one
        // explicitly.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, PaymentConfigurationPO.domainIDAttribute,
                        getClassDescription());
    }

    private PaymentConfigurationLRUCache getCache()
    {
        // The CacheEngine component is looked up on every call, not held in a field.
        CacheEngine cacheEngine = (CacheEngine) (NamingMgr.getInstance().getManager(ComponentMgr.class))
                        .getGlobalComponentInstance("CacheEngine");
        Cache cache = cacheEngine.getCache("PaymentConfigurationLRUCache");
        // When no cache with this name is registered, null is returned and callers must fall back
        // to the database.
        if (cache != null)
        {
            // If a cache of another type is registered under this name, the cast throws
            // ClassCastException.
            return (PaymentConfigurationLRUCache) cache;
        }
        return null;
    }

    /**
     * Gets the objects by domain id using the specified <code>cacheMode</code>.
     * 
     * @param value     the value
     * @param cacheMode the cache mode
     * 
     * @return the objects by domain id
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, PaymentConfigurationPO.domainIDAttribute,
                        getClassDescription(), cacheMode);
    }


    /**
     * Return the paymentConfigurationPOs defined for a specified ServiceConfig and a domain.
     *
     * @param paymentServiceID the id of the service defined in PaymentServiceConfigurationPO
     * @param domain the domain the configuration belongs to
     * @return a {@link Collection} with the PaymentConfigurationPOs defined for the specified ServiceConfig and domain
     */
    public Collection<PaymentConfigurationPO> getConfigsForServiceIDAndDomain(String paymentServiceID, Domain domain)
    {
        // The order of the values must match the placeholders: service ID first, then domain UUID.
        String[] args = { paymentServiceID, domain.getUUID() };
        // This joins PAYMENTSERVICECONFIGURATION as serv to this table. The service is matched by
        // its paymentServiceID column, not by its UUID.
        return getObjectsBySQLJoin("PAYMENTSERVICECONFIGURATION serv",
                        "serv.paymentServiceID=? AND this.DomainID=? AND serv.uuid = this.serviceconfigurationuuid",
                        args);
    }


    /**
     * Returns the paymentConfigurationPO for a given ID and Domain.
     * @param id an ID ({@link PaymentConfigurationPO#IDAttribute})
     * @param domain the domain the PaymentConfigurationPO belongs to
     * @return a PaymentConfigurationPO or <code>null</code> if there is none for the given ID.
     */
    public PaymentConfigurationPO getConfigForIDAndDomain(String id, Domain domain)
    {
        PaymentConfigurationPO paymentconfig = null;
        // The cache is consulted first. A missing cache and a cache miss both fall through to the
        // SQL query, so the result only differs in cost.
        PaymentConfigurationLRUCache cache = getCache();
        if (cache != null)
        {
            paymentconfig = cache.getPaymentConfigurationPOByIDAndDomain(id, domain);
        }
        if (paymentconfig == null)
        {
            final String[] args = { id, domain.getUUID() };
            // A row found here is not put into the cache by this method.
            final Collection<PaymentConfigurationPO> r = getObjectsBySQLWhere("ID=? AND DomainID=?", args);
            // If several rows share ID and DomainID, the first one the iterator yields is used.
            // The query sets no order.
            if (!r.isEmpty())
            {
                paymentconfig = r.iterator().next();
            }
        }
        // This is null when neither the cache nor the query finds a row.
        return paymentconfig;
    }

    /**
     * Returns all paymentConfigurationPOs defined for a given UUID of the managed service configuration.
     * @param serviceID the uuid of the managed service configuration
     * @param domain the domain the PaymentConfigurationPO belongs to
     * @return a collection
     */
    public Collection<PaymentConfigurationPO> getConfigForServiceIDAndDomain(String serviceID, Domain domain)
    {
        // Despite the name, serviceID is compared with managedserviceconfiguuid, a UUID.
        // getConfigsForServiceIDAndDomain instead matches paymentServiceID through a join.
        final String[] args = { serviceID, domain.getUUID() };
        final Collection<PaymentConfigurationPO> r = getObjectsBySQLWhere("managedserviceconfiguuid=? AND DomainID=?",
                        args);
        return r;
    }

    // END SONAR VIOLATION
}
