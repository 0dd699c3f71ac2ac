package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Instances of this class are created by the ORM-framework
 */
public class PaymentInstrumentInfoPOFactory extends Factory
{
    /**
     * Identifies this factory in the factory pool.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO";

    /**
     * This is the constructor for the factory.
     * 
     * @param engine an ORMEngine instance
     * @param classDesc a ClassDescription instance
     */
    public PaymentInstrumentInfoPOFactory(ORMEngine engine, ClassDescription classDesc)
    {
        // The ORM engine builds this factory, and the constructor then fills the static
        // descriptors on PaymentInstrumentInfoPO. The names must match the attribute and relation
        // names in the class description exactly. Each new factory overwrites the descriptors with
        // those of its own ClassDescription.
        super(engine, classDesc);

        PaymentInstrumentInfoPO.serviceConfigurationDomainAttribute = classDesc
                        .getAttributeDescription("serviceConfigurationDomain");
        PaymentInstrumentInfoPO.userIDAttribute = classDesc.getAttributeDescription("userID");
        PaymentInstrumentInfoPO.paymentServiceIDAttribute = classDesc.getAttributeDescription("paymentServiceID");

        PaymentInstrumentInfoPO.defaultFlagAttribute = classDesc.getAttributeDescription("defaultFlag");
        PaymentInstrumentInfoPO.organizationDomainIDAttribute = classDesc
                        .getAttributeDescription("organizationDomainID");
        PaymentInstrumentInfoPO.lineItemCtnrIDAttribute = classDesc.getAttributeDescription("lineItemCtnrID");
        PaymentInstrumentInfoPO.originUUIDAttribute = classDesc.getAttributeDescription("originUUID");
        PaymentInstrumentInfoPO.serviceConfigurationIDAttribute = classDesc
                        .getAttributeDescription("serviceConfigurationID");

        PaymentInstrumentInfoPO.tenderBalanceCodeAttribute = classDesc.getAttributeDescription("tenderBalanceCode");
        PaymentInstrumentInfoPO.tenderBalanceValueAttribute = classDesc.getAttributeDescription("tenderBalanceValue");
        PaymentInstrumentInfoPO.amountForPaymentCodeAttribute = classDesc
                        .getAttributeDescription("amountForPaymentCode");
        PaymentInstrumentInfoPO.amountForPaymentValueAttribute = classDesc
                        .getAttributeDescription("amountForPaymentValue");
        PaymentInstrumentInfoPO.calculatedPaymentAmountCodeAttribute = classDesc
                        .getAttributeDescription("calculatedPaymentAmountCode");
        PaymentInstrumentInfoPO.calculatedPaymentAmountValueAttribute = classDesc
                        .getAttributeDescription("calculatedPaymentAmountValue");

        // Relations are looked up by name in the same way as the attributes above.
        PaymentInstrumentInfoPO.paymentTransactionPORelation = classDesc
                        .getRelationDescription("paymentTransactionPO");
        PaymentInstrumentInfoPO.lineItemCtnrPORelation = classDesc.getRelationDescription("lineItemCtnrPO");
        PaymentInstrumentInfoPO.attributeValuePOsRelation = classDesc.getRelationDescription("attributeValuePOs");
    }

    /**
     * Creates an instance of this ORMObject.
     * Dont use the constructor to create an instance!
     * 
     * @return PaymentInstrumentInfoPO a new PaymentInstrumentInfoPO instance
     */
    public PaymentInstrumentInfoPO create(String UUID, String domainID)
    {
        // The key holds only the UUID. domainID is set as an ordinary attribute afterwards, so the
        // domain is not part of the object's identity.
        PaymentInstrumentInfoPOKey key = new PaymentInstrumentInfoPOKey(UUID);
        PaymentInstrumentInfoPO instance = (PaymentInstrumentInfoPO)getEngine().getPersistenceManager().createObject(
                        key, getClassDescription());

        instance.setAttributeValue(PaymentInstrumentInfoPO.domainIDAttribute, domainID);

        return instance;
    }

    /**
     * Creates an instance of this ORMObject.
     * Dont use the constructor to create an instance!
     * 
     * @return PaymentInstrumentInfoPO a new PaymentInstrumentInfoPO instance
     */
    public PaymentInstrumentInfoPO create(Domain domain)
    {
        // Each call generates a fresh UUID, so each call creates a distinct object. The domain's
        // UUID, not its domain ID, is stored as domainID. domain must not be null.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID());
    }

    /**
     * Removes an ORMObject from the persistent context.
     * 
     * @param key a PaymentInstrumentInfoPOKey instance
     */
    public void remove(PaymentInstrumentInfoPOKey key)
    {
        // Removing a key with no matching object does nothing and raises no exception.
        PaymentInstrumentInfoPO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.common.Factory#findByPrimaryKey(
     *      com.cyrinor.beehive.orm.capi.common.ORMObjectKey)
     */
    public PaymentInstrumentInfoPO findByPrimaryKey(PaymentInstrumentInfoPOKey key) throws FinderException
    {
        // This variant is declared to throw FinderException. getObjectByPrimaryKey is the variant
        // that remove uses with a null check.
        return (PaymentInstrumentInfoPO)super.findByPrimaryKeyObject(key);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.common.Factory#getObjectByPrimaryKey(
     *      com.cyrinor.beehive.orm.capi.common.ORMObjectKey)
     */
    public PaymentInstrumentInfoPO getObjectByPrimaryKey(PaymentInstrumentInfoPOKey key)
    {
        return (PaymentInstrumentInfoPO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.common.Factory#
     *      findByPrimaryKey(ORMObjectKey, com.cyrinor.beehive.orm.capi.common.FindMode)
     */
    public PaymentInstrumentInfoPO findByPrimaryKey(PaymentInstrumentInfoPOKey key, FindMode cacheMode)
                    throws FinderException
    {
        // The FindMode is passed unchanged to the base lookup.
        return (PaymentInstrumentInfoPO)super.findByPrimaryKeyObject(key, cacheMode);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.common.Factory#
     *      getObjectByPrimaryKey(ORMObjectKey, com.cyrinor.beehive.orm.capi.common.FindMode)
     */
    public PaymentInstrumentInfoPO getObjectByPrimaryKey(PaymentInstrumentInfoPOKey key, FindMode cacheMode)
    {
        return (PaymentInstrumentInfoPO)super.getObjectByPrimaryKeyObject(key, cacheMode);
    }

    /**
     * Returns all instances of <CODE>PaymentInstrumentInfoPO</CODE>, which have
     * a specific value for the attribute <CODE>domainID</CODE>.
     * 
     * @param value a String instance
     * @return enumerates all matching instances as
     *         PaymentInstrumentInfoPO
     */
    public Enumeration findByDomainID(String value)
    {
        // Wraps the collection returned by getObjectsByDomainID as an Enumeration.
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    /**
     * Returns all instances of <CODE>PaymentInstrumentInfoPO</CODE>, which have
     * a specific value for the attribute <CODE>domainID</CODE>.
     * 
     * @param value a String instance
     * @return enumerates all matching instances as
     *         PaymentInstrumentInfoPO
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // Matches on the domainID attribute without a CacheMode. Use the overload below to choose
        // one.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                                                                         PaymentInstrumentInfoPO.domainIDAttribute,
                                                                         getClassDescription());
    }

    /**
     * Returns all instances of <CODE>PaymentInstrumentInfoPO</CODE>, which have
     * a specific value for the attribute <CODE>domainID</CODE>.
     * 
     * @param value a String instance
     * @return enumerates all matching instances as
     *         PaymentInstrumentInfoPO
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        // Same lookup, with the caller's CacheMode passed through.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                                                                         PaymentInstrumentInfoPO.domainIDAttribute,
                                                                         getClassDescription(), cacheMode);
    }

    /**
     * Returns all instances of <CODE>PaymentInstrumentInfoPO</CODE>, which have
     * a specific value for the attribute <CODE>originUUID</CODE>.
     * 
     * @param value a String instance
     * @return enumerates all matching instances as
     *         PaymentInstrumentInfoPO
     */
    public Enumeration findByOriginUUID(String value)
    {
        return Collections.enumeration(getObjectsByOriginUUID(value));
    }

    /**
     * Returns all instances of <CODE>PaymentInstrumentInfoPO</CODE>, which have
     * a specific value for the attribute <CODE>originUUID</CODE>.
     * 
     * @param value a String instance
     * @return enumerates all matching instances as
     *         PaymentInstrumentInfoPO
     */
    public ORMObjectCollection getObjectsByOriginUUID(String value)
    {
        // Matches on the originUUID attribute without a CacheMode. Use the overload below to
        // choose one.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                                                                         PaymentInstrumentInfoPO.originUUIDAttribute,
                                                                         getClassDescription());
    }

    /**
     * Returns all instances of <CODE>PaymentInstrumentInfoPO</CODE>, which have
     * a specific value for the attribute <CODE>originUUID</CODE>.
     * 
     * @param value a String instance
     * @return enumerates all matching instances as
     *         PaymentInstrumentInfoPO
     */
    public ORMObjectCollection getObjectsByOriginUUID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                                                                         PaymentInstrumentInfoPO.originUUIDAttribute,
                                                                         getClassDescription(), cacheMode);
    }

    /**
     * Find all PaymentInstrumentInfo instances by user.
     * 
     * @param user the Profile instance
     * @return Iterator of PaymentInstrumentInfo instances
     */
    public Iterator<PaymentInstrumentInfo> findPaymentInstrumentInfosByUser(Profile user)
    {
        // Matches the userid column against the Profile's profile ID. The User overload below uses
        // User.getID() instead. The value is bound to the '?' placeholder, not concatenated into
        // the SQL.
        String[] args = new String[] {user.getProfileID()};
        return getObjectsBySQLWhere("userid=?", args).iterator();
    }

    /**
     * Find all PaymentInstrumentInfo instances by user and payment service.
     * 
     * @param user the User instance
     * @param paymentService the PaymentService instance
     * @return Iterator of PaymentInstrumentInfo instances
     */
    public Iterator<PaymentInstrumentInfo> findPaymentInstrumentInfosByUser(User user, PaymentService paymentService)
    {
        // Arguments are bound in order: the first to userid, the second to paymentserviceid.
        String[] args = new String[] {user.getID(), paymentService.getID()};
        return getObjectsBySQLWhere("userid=? and paymentserviceid=?", args).iterator();
    }

    /**
     * Find the default PaymentInstrumentInfo instance by user.
     * 
     * @param user the Profile instance for the user
     * @return PaymentInstrumentInfo instance or null
     */
    public PaymentInstrumentInfo getDefaultPaymentInstrument(Profile user)
    {
        String[] args = new String[] {user.getProfileID()};
        // The constant concatenates to "defaultflag=1". Only the first match is returned. If
        // several rows carry the flag, this query does not fix which one comes first. Returns null
        // when no row is flagged.
        Iterator<PaymentInstrumentInfo> it = getObjectsBySQLWhere("userid=? and defaultflag=" + 1, args).iterator();
        if (it.hasNext())
        {
            return it.next();
        }
        else
        {
            return null;
        }
    }

    /**
     * Find the default PaymentInstrumentInfo instance by domain.
     * 
     * @param domain the Domain instance for the organization
     * @return PaymentInstrumentInfo instance or null
     */
    public PaymentInstrumentInfo getDefaultPaymentInstrument(Domain domain)
    {
        String[] args = new String[] {domain.getDomainID()};
        // Same rule as the Profile overload, but keyed on organizationdomainid with the domain's
        // domain ID.
        Iterator<PaymentInstrumentInfo> it = getObjectsBySQLWhere("organizationdomainid=? and defaultflag=" + 1, args)
                        .iterator();
        if (it.hasNext())
        {
            return it.next();
        }
        else
        {
            return null;
        }
    }

    /**
     * Find all PaymentInstrumentInfo instances by domain.
     * 
     * @param domain the Domain instance
     * @return Iterator of PaymentInstrumentInfo instances
     */
    public Iterator<PaymentInstrumentInfo> findPaymentInstrumentInfosByDomain(Domain domain)
    {
        // Uses getDomainID(), not the UUID that create(Domain) stores as domainID, and matches the
        // organizationdomainid column.
        String[] args = new String[] {domain.getDomainID()};
        return getObjectsBySQLWhere("organizationdomainid=?", args).iterator();
    }

}
