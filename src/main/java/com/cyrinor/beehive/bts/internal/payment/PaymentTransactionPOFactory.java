package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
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
 * Factory for payment transactions. The constructor must run before any PaymentTransactionPO
 * accessor is used, because it fills the static descriptors those accessors read.
 */
public class PaymentTransactionPOFactory extends Factory {
	//
	//======================================================================
	//				Class Methods/Attributes
	//======================================================================
	//
	public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.payment.PaymentTransactionPO";
	
	/**
	* constructor
	*
	* @param engine the orm engine
	* @param classDescription the class description
	*/
	public PaymentTransactionPOFactory(ORMEngine engine, ClassDescription classDescription)
	{
		super(engine, classDescription);
		// Each name must match the mapped attribute or relation name exactly, case included. For
		// example, "ServiceTransactionID" starts with a capital letter unlike the others.
		PaymentTransactionPO.statusAttribute = classDescription.getAttributeDescription("status");
		PaymentTransactionPO.statusPendingFlagAttribute = classDescription.getAttributeDescription("statusPendingFlag");
		PaymentTransactionPO.ServiceTransactionIDAttribute = classDescription.getAttributeDescription("ServiceTransactionID");
		PaymentTransactionPO.amountCodeAttribute = classDescription.getAttributeDescription("amountCode");
		PaymentTransactionPO.amountValueAttribute = classDescription.getAttributeDescription("amountValue");
		PaymentTransactionPO.amountAuthorizedCodeAttribute = classDescription.getAttributeDescription("amountAuthorizedCode");
		PaymentTransactionPO.amountAuthorizedValueAttribute = classDescription.getAttributeDescription("amountAuthorizedValue");
		PaymentTransactionPO.amountCapturedCodeAttribute = classDescription.getAttributeDescription("amountCapturedCode");
		PaymentTransactionPO.amountCapturedValueAttribute = classDescription.getAttributeDescription("amountCapturedValue");
		PaymentTransactionPO.amountRefundedCodeAttribute = classDescription.getAttributeDescription("amountRefundedCode");
		PaymentTransactionPO.amountRefundedValueAttribute = classDescription.getAttributeDescription("amountRefundedValue");
		PaymentTransactionPO.descriptionAttribute = classDescription.getAttributeDescription("description");
		PaymentTransactionPO.orderIDAttribute = classDescription.getAttributeDescription("orderID");
		PaymentTransactionPO.paymentPayeeIDAttribute = classDescription.getAttributeDescription("paymentPayeeID");
		PaymentTransactionPO.paymentInstrumentInfoIDAttribute = classDescription.getAttributeDescription("paymentInstrumentInfoID");
		PaymentTransactionPO.payingUserIDAttribute = classDescription.getAttributeDescription("payingUserID");
		PaymentTransactionPO.amountPaidCodeAttribute = classDescription.getAttributeDescription("amountPaidCode");
		PaymentTransactionPO.amountPaidValueAttribute = classDescription.getAttributeDescription("amountPaidValue");
		PaymentTransactionPO.paymentInstrumentInfoPORelation = classDescription.getRelationDescription("paymentInstrumentInfoPO");
		PaymentTransactionPO.paymentHistoryPORelation = classDescription.getRelationDescription("paymentHistoryPO");
		PaymentTransactionPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
	}

	/**
	 * Method 'create'
	 * The method create a new PO instance with the primary key parts and all together setting all
	 * returned mandatory relation links.
	 *
	 * @param UUID the key part 'UUID' of primary key.
	 * @param domainID the value of the attribute 'domainID'
	 * @param paymentInstrumentInfoPO dto parameter : paymentInstrumentInfoPO for relation 'paymentInstrumentInfoPO'
	 * @return
	 */
	public PaymentTransactionPO create(String UUID, String domainID, PaymentInstrumentInfoPO paymentInstrumentInfoPO)
	{
		// The UUID is the only key part, so callers of this overload must supply one that is not
		// already taken.
		PaymentTransactionPOKey key = new PaymentTransactionPOKey(UUID);
		PaymentTransactionPO instance = (PaymentTransactionPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
		// The domain ID is stored as given; it is not taken from the payment instrument.
		instance.setAttributeValue(PaymentTransactionPO.domainIDAttribute, domainID);
		instance.setRelatedObject(PaymentTransactionPO.paymentInstrumentInfoPORelation, paymentInstrumentInfoPO);
		return instance;
	}

	/**
	 *
	 * @param domain holds the partition ID
	 * @param paymentInstrumentInfoPO dto parameter : paymentInstrumentInfoPO for relation 'paymentInstrumentInfoPO'
	 * @return
	 */
	public PaymentTransactionPO create(Domain domain, PaymentInstrumentInfoPO paymentInstrumentInfoPO)
	{
		// Generates a fresh UUID and uses the domain's UUID as the domain ID, so the new
		// transaction belongs to that domain.
		return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), paymentInstrumentInfoPO);
	}

	/**
	 * Delete the the object with the given primary key
	 * 
	 * @param key the key for the user object to be deleted
	 */
	public void remove(PaymentTransactionPOKey key)
	{
		// A key with no stored object is ignored rather than raising an error.
		PaymentTransactionPO object = this.getObjectByPrimaryKey(key);
		if (object !=null)
			object.remove();
	}

	/**
	 * 
	 * @param key the key of the PaymentTransactionPO object to be searched
	 * @return
	 * @throws FinderException
	 */
	public PaymentTransactionPO findByPrimaryKey(PaymentTransactionPOKey key) throws FinderException
	{
		return (PaymentTransactionPO) super.findByPrimaryKeyObject(key);
	}

	/**
	 * 
	 * @param key the key of the PaymentTransactionPO object to be searched
	 * @return
	 */
	public PaymentTransactionPO getObjectByPrimaryKey(PaymentTransactionPOKey key)
	{
		return (PaymentTransactionPO) super.getObjectByPrimaryKeyObject(key);
	}

	/**
	 * 
	 * @param key the key of the PaymentTransactionPO object to be searched
	 * @param mode load mode parameter
	 * @return
	 * @throws FinderException
	 */
	public PaymentTransactionPO findByPrimaryKey(PaymentTransactionPOKey key, FindMode mode) throws FinderException
	{
		return (PaymentTransactionPO) super.findByPrimaryKeyObject(key, mode);
	}

	/**
	 * 
	 * @param key the key of the PaymentTransactionPO object to be searched
	 * @param mode load mode parameter
	 * @return
	 */
	public PaymentTransactionPO getObjectByPrimaryKey(PaymentTransactionPOKey key, FindMode mode)
	{
		return (PaymentTransactionPO) super.getObjectByPrimaryKeyObject(key, mode);
	}

	/**
	 *
	 * @param value the value of the attribute 'domainID'
	 * @return
	 */
	public Enumeration findByDomainID(String value)
	{
		// Same content as getObjectsByDomainID, wrapped as an Enumeration for callers using that
		// interface. The other findBy methods follow the same pattern.
		return Collections.enumeration(getObjectsByDomainID(value));
	}

	/**
	 *
	 * @param value the value of the attribute 'domainID'
	 * @return
	 */
	public ORMObjectCollection getObjectsByDomainID(String value)
	{
		// Exact match on the mapped attribute. The overload below runs the same lookup but lets
		// the caller choose the cache mode.
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, PaymentTransactionPO.domainIDAttribute, getClassDescription());
	}

	/**
	 *
	 * @param value the value of the attribute 'domainID'
	 * @param cacheMode caching mode to be used
	 * @return
	 */
	public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
	{
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, PaymentTransactionPO.domainIDAttribute, getClassDescription(), cacheMode);
	}

	/**
	 *
	 * @param value the value of the attribute 'orderID'
	 * @return
	 */
	public Enumeration findByOrderID(String value)
	{
		return Collections.enumeration(getObjectsByOrderID(value));
	}

	/**
	 *
	 * @param value the value of the attribute 'orderID'
	 * @return
	 */
	public ORMObjectCollection getObjectsByOrderID(String value)
	{
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, PaymentTransactionPO.orderIDAttribute, getClassDescription());
	}

	/**
	 *
	 * @param value the value of the attribute 'orderID'
	 * @param cacheMode caching mode to be used
	 * @return
	 */
	public ORMObjectCollection getObjectsByOrderID(String value, CacheMode cacheMode)
	{
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, PaymentTransactionPO.orderIDAttribute, getClassDescription(), cacheMode);
	}

	/**
	 *
	 * @param value the value of the attribute 'paymentPayeeID'
	 * @return
	 */
	public Enumeration findByPaymentPayeeID(String value)
	{
		return Collections.enumeration(getObjectsByPaymentPayeeID(value));
	}

	/**
	 *
	 * @param value the value of the attribute 'paymentPayeeID'
	 * @return
	 */
	public ORMObjectCollection getObjectsByPaymentPayeeID(String value)
	{
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, PaymentTransactionPO.paymentPayeeIDAttribute, getClassDescription());
	}

	/**
	 *
	 * @param value the value of the attribute 'paymentPayeeID'
	 * @param cacheMode caching mode to be used
	 * @return
	 */
	public ORMObjectCollection getObjectsByPaymentPayeeID(String value, CacheMode cacheMode)
	{
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, PaymentTransactionPO.paymentPayeeIDAttribute, getClassDescription(), cacheMode);
	}

	/**
	 * 'findBy' for a finder with the naming 'getTransactionsByOrder'
	 * 
	 * @param  orderUUID
	 * @return list of PaymentTransaction
	 */
	public Collection<PaymentTransaction> getTransactionsByOrder(String orderUUID)
	{
		// Result is typed as the PaymentTransaction interface, unlike getObjectsByOrderID, which
		// returns the ORM collection.
		Collection<PaymentTransaction> r;
		String[] args =
		{ orderUUID };
		// orderID here is a column in an SQL condition. The UUID is bound as a parameter, not
		// spliced into the SQL text.
		r = getObjectsBySQLWhere("orderID=?", args);

		return r;
	}
}
