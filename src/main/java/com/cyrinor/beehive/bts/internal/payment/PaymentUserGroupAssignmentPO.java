package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Links a user group, identified by its ID plus its domain ID, to a payment configuration. The
 * static descriptors are filled by PaymentUserGroupAssignmentPOFactory and are null before it is
 * built.
 */
public class PaymentUserGroupAssignmentPO extends PersistentObjectPO {
	//
	//======================================================================
	//				Class Methods/Attributes
	//======================================================================
	//
	public static AttributeDescription UserGroupIDAttribute = null;
	public static AttributeDescription userGroupDomainIDAttribute = null;
	public static AttributeDescription paymentconfigurationUUIDAttribute = null;
	public static RelationDescription paymentConfigurationPORelation = null;
	//
	//======================================================================
	//				Instance Methods/Attributes
	//======================================================================
	//
	/**
	 * @param factory the factory which builds this object
	 * @param key the primary key
	 */
	public PaymentUserGroupAssignmentPO(ORMObjectFactory factory, PaymentUserGroupAssignmentPOKey key) {
		super(factory, key);
	}

	/** Refreshes the values of this object. */
	public void load() {
		// Loading simply re-reads the persistent state.
		refresh();
	}

	@Override
	public void onChange() {
		super.onChange();
	} // onChange

	/**
	 * returns the type-string to the name of the orm-factory. This enables the type safe access to factories and
	 * is suitable for serialization of orm-objects.
	 * @return the concrete name of the factory
	 */
	public String getFactoryName() {
		// Equals the factory's FACTORY_NAME for this type, because that constant is this class's
		// name.
		return this.getClass().getName();
	}

	/**
	 * Get the value of UserGroupID
	 * @return
	 */
	public String getUserGroupID() {
		// A stored null comes back as an empty string. Only paymentconfigurationUUID has a
		// separate null check.
		String value = (String) getAttributeValue(UserGroupIDAttribute);
		return value != null ? value : "";
	}

	/**
	 * Set the value of UserGroupID
	 * @param aValue
	 */
	public void setUserGroupID(String aValue) {
		// onChange fires only when setAttributeValue reports that the value actually changed.
		if (setAttributeValue(UserGroupIDAttribute, aValue))              
			onChange();
	}

	/**
	 * Get the value of userGroupDomainID
	 * @return
	 */
	public String getUserGroupDomainID() {
		String value = (String) getAttributeValue(userGroupDomainIDAttribute);
		return value != null ? value : "";
	}

	/**
	 * Set the value of userGroupDomainID
	 * @param aValue
	 */
	public void setUserGroupDomainID(String aValue) {
		if (setAttributeValue(userGroupDomainIDAttribute, aValue))              
			onChange();
	}

	/**
	 * Get the value of paymentconfigurationUUID
	 * @return
	 */
	public String getPaymentconfigurationUUID() {
		String value = (String) getAttributeValue(paymentconfigurationUUIDAttribute);
		return value != null ? value : "";
	}

	/**
	 * check for null value of the attribute 'paymentconfigurationUUID'
	 */
	public boolean getPaymentconfigurationUUIDNull() {
		// The only way to tell a null UUID from an empty one, since the getter turns null into "".
		return (getAttributeValue(paymentconfigurationUUIDAttribute) == null);
	}

	public PaymentConfigurationPO getPaymentConfigurationPO()
	{
		return (PaymentConfigurationPO) getRelatedObject(paymentConfigurationPORelation);
	}

	public void setPaymentConfigurationPO(PaymentConfigurationPO instance)
	{
		setRelatedObject(paymentConfigurationPORelation, instance);
	}

	/**
	 * Returns the referenced user group.
	 * 
	 * @return the referenced user group
	 */
	public UserGroup getAssignedUserGroup()
	{
		UserGroupMgr ugm = NamingMgr.getManager(UserGroupMgr.class);
		// An unset ID or domain ID is passed on as "" rather than null.
		return ugm.getUserGroup(this.getUserGroupID(), this.getUserGroupDomainID());
	}
}
