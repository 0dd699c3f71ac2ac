package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.user.UserGroup;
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
 * Factory for user group assignments. Its constructor fills the static descriptors that
 * PaymentUserGroupAssignmentPO accessors read.
 */
public class PaymentUserGroupAssignmentPOFactory extends Factory {
	//
	//======================================================================
	//				Class Methods/Attributes
	//======================================================================
	//
	public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.payment.PaymentUserGroupAssignmentPO";
	
	/**
	* constructor
	*
	* @param engine the orm engine
	* @param classDescription the class description
	*/
	public PaymentUserGroupAssignmentPOFactory(ORMEngine engine, ClassDescription classDescription)
	{
		super(engine, classDescription);
		PaymentUserGroupAssignmentPO.UserGroupIDAttribute = classDescription.getAttributeDescription("UserGroupID");
		PaymentUserGroupAssignmentPO.userGroupDomainIDAttribute = classDescription.getAttributeDescription("userGroupDomainID");
		PaymentUserGroupAssignmentPO.paymentconfigurationUUIDAttribute = classDescription.getAttributeDescription("paymentconfigurationUUID");
		PaymentUserGroupAssignmentPO.paymentConfigurationPORelation = classDescription.getRelationDescription("paymentConfigurationPO");
	}

	/**
	 * Method 'create'
	 * The method create a new PO instance with the primary key parts and all together setting all
	 * returned mandatory relation links.
	 *
	 * @param UUID the key part 'UUID' of primary key.
	 * @param domainID the value of the attribute 'domainID'
	 * @param UserGroupID dto parameter : UserGroupID for attribute 'UserGroupID'
	 * @param userGroupDomainID dto parameter : userGroupDomainID for attribute 'userGroupDomainID'
	 * @param paymentConfigurationPO dto parameter : paymentConfigurationPO for relation 'paymentConfigurationPO'
	 * @return
	 */
	public PaymentUserGroupAssignmentPO create(String UUID, String domainID, String UserGroupID, String userGroupDomainID, PaymentConfigurationPO paymentConfigurationPO)
	{
		// The UUID is the only key part, so nothing here stops two assignments for the same group
		// and configuration. getAssignmentByPaymentConfigurationIDAndUserGroup throws if such
		// duplicates exist.
		PaymentUserGroupAssignmentPOKey key = new PaymentUserGroupAssignmentPOKey(UUID);
		PaymentUserGroupAssignmentPO instance = (PaymentUserGroupAssignmentPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
		// The domain ID is the assignment's own domain, kept separate from userGroupDomainID.
		instance.setAttributeValue(PaymentUserGroupAssignmentPO.domainIDAttribute, domainID);
		instance.setAttributeValue(PaymentUserGroupAssignmentPO.UserGroupIDAttribute, UserGroupID);
		instance.setAttributeValue(PaymentUserGroupAssignmentPO.userGroupDomainIDAttribute, userGroupDomainID);
		instance.setRelatedObject(PaymentUserGroupAssignmentPO.paymentConfigurationPORelation, paymentConfigurationPO);
		return instance;
	}

	/**
	 *
	 * @param domain holds the partition ID
	 * @param UserGroupID dto parameter : UserGroupID for attribute 'UserGroupID'
	 * @param userGroupDomainID dto parameter : userGroupDomainID for attribute 'userGroupDomainID'
	 * @param paymentConfigurationPO dto parameter : paymentConfigurationPO for relation 'paymentConfigurationPO'
	 * @return
	 */
	public PaymentUserGroupAssignmentPO create(Domain domain, String UserGroupID, String userGroupDomainID, PaymentConfigurationPO paymentConfigurationPO)
	{
		// Generates a fresh UUID and uses the domain's UUID as the assignment's domain ID.
		return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), UserGroupID, userGroupDomainID, paymentConfigurationPO);
	}

	/**
	 * Delete the the object with the given primary key
	 * 
	 * @param key the key for the user object to be deleted
	 */
	public void remove(PaymentUserGroupAssignmentPOKey key)
	{
		// A key with no stored object is ignored rather than raising an error.
		PaymentUserGroupAssignmentPO object = this.getObjectByPrimaryKey(key);
		if (object !=null)
			object.remove();
	}

	/**
	 * 
	 * @param key the key of the PaymentUserGroupAssignmentPO object to be searched
	 * @return
	 * @throws FinderException
	 */
	public PaymentUserGroupAssignmentPO findByPrimaryKey(PaymentUserGroupAssignmentPOKey key) throws FinderException
	{
		return (PaymentUserGroupAssignmentPO) super.findByPrimaryKeyObject(key);
	}

	/**
	 * 
	 * @param key the key of the PaymentUserGroupAssignmentPO object to be searched
	 * @return
	 */
	public PaymentUserGroupAssignmentPO getObjectByPrimaryKey(PaymentUserGroupAssignmentPOKey key)
	{
		return (PaymentUserGroupAssignmentPO) super.getObjectByPrimaryKeyObject(key);
	}

	/**
	 * 
	 * @param key the key of the PaymentUserGroupAssignmentPO object to be searched
	 * @param mode load mode parameter
	 * @return
	 * @throws FinderException
	 */
	public PaymentUserGroupAssignmentPO findByPrimaryKey(PaymentUserGroupAssignmentPOKey key, FindMode mode) throws FinderException
	{
		return (PaymentUserGroupAssignmentPO) super.findByPrimaryKeyObject(key, mode);
	}

	/**
	 * 
	 * @param key the key of the PaymentUserGroupAssignmentPO object to be searched
	 * @param mode load mode parameter
	 * @return
	 */
	public PaymentUserGroupAssignmentPO getObjectByPrimaryKey(PaymentUserGroupAssignmentPOKey key, FindMode mode)
	{
		return (PaymentUserGroupAssignmentPO) super.getObjectByPrimaryKeyObject(key, mode);
	}

	/**
	 *
	 * @param value the value of the attribute 'domainID'
	 * @return
	 */
	public Enumeration findByDomainID(String value)
	{
		// Same content as getObjectsByDomainID, wrapped as an Enumeration.
		return Collections.enumeration(getObjectsByDomainID(value));
	}

	/**
	 *
	 * @param value the value of the attribute 'domainID'
	 * @return
	 */
	public ORMObjectCollection getObjectsByDomainID(String value)
	{
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, PaymentUserGroupAssignmentPO.domainIDAttribute, getClassDescription());
	}

	/**
	 *
	 * @param value the value of the attribute 'domainID'
	 * @param cacheMode caching mode to be used
	 * @return
	 */
	public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
	{
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, PaymentUserGroupAssignmentPO.domainIDAttribute, getClassDescription(), cacheMode);
	}

	/**
	 * 'findBy' for a finder with the naming 'getAssignmentsByUserGroup'
	 * 
	 * @param  usergroup
	 * @return list of PaymentUserGroupAssignmentPO
	 */
	public Collection<PaymentUserGroupAssignmentPO> getAssignmentsByUserGroup(UserGroup usergroup)
	{
		Collection<PaymentUserGroupAssignmentPO> r;
		String[] args =
		{ usergroup.getID(), usergroup.getDomainID() };
		// Matches on both group ID and group domain ID, so a group with the same ID in another
		// domain is not returned. Values are bound as parameters.
		r = getObjectsBySQLWhere("userGroupID=? and usergroupDomainID=?", args);

		return r;
	}

	/**
	 * 'findBy' for a finder with the naming 'getAssignmentsByDomain'
	 * 
	 * @param  domain
	 * @return list of PaymentUserGroupAssignmentPO
	 */
	public Collection<PaymentUserGroupAssignmentPO> getAssignmentsByDomain(Domain domain)
	{
		Collection<PaymentUserGroupAssignmentPO> r;
		String[] args =
		{ domain.getUUID() };
		// Filters on the assignment's own domain, not the user group's domain.
		r = getObjectsBySQLWhere("DomainID=?", args);

		return r;
	}

	/**
	 * Returns the assignment of the payment configuration with the service's ID to the user group.
	 * 
	 * @param  service
	 * @param  userGroup
	 * @return PaymentUserGroupAssignmentPO
	 */
	@Deprecated
	public PaymentUserGroupAssignmentPO getAssignmentByServiceAndUserGroup(PaymentService service, UserGroup userGroup)
	{
		// The service ID is forwarded unchanged and used as a payment configuration UUID.
		return getAssignmentByServiceIDAndUserGroup(service.getID(), userGroup);
	}

	/**
	 * 'findBy' for a finder with the naming 'getPaymentServiceAssignments'
	 * 
	 * @param  paymentConfigurationID
	 * @param  usergroup
	 * @return list of PaymentUserGroupAssignmentPO
	 */
	@Deprecated
	public Collection<PaymentUserGroupAssignmentPO> getPaymentServiceAssignments(String paymentConfigurationID, UserGroup usergroup)
	{
		Collection<PaymentUserGroupAssignmentPO> r;
		String[] args =
		{ paymentConfigurationID, usergroup.getID(), usergroup.getDomainID() };
		// Returns every match. The single-result lookup below throws instead when there is more
		// than one.
		r = getObjectsBySQLWhere("PAYMENTCONFIGURATIONUUID=? AND USERGROUPID=? and usergroupDomainID=?", args);

		return r;
	}

	/**
	 * Returns the assignment of the payment configuration with the given UUID to the user group.
	 *
	 * @param  paymentConfigurationID
	 * @param  userGroup
	 * @return PaymentUserGroupAssignmentPO
	 */
	@Deprecated
	public PaymentUserGroupAssignmentPO getAssignmentByServiceIDAndUserGroup(String paymentConfigurationID, UserGroup userGroup)
	{
		// Forwards the ID unchanged as a payment configuration UUID.
		return getAssignmentByPaymentConfigurationIDAndUserGroup(paymentConfigurationID, userGroup);
	}

	/**
	 * Returns the assignment of the given payment configuration to the user group.
	 * 
	 * @param  paymentConf
	 * @param  usergroup
	 * @return PaymentUserGroupAssignmentPO
	 */
	public PaymentUserGroupAssignmentPO getAssignmentByUserGroup(PaymentConfiguration paymentConf, UserGroup usergroup)
	{
		// Same lookup as getAssignmentByPaymentConfigurationAndUserGroup, using the
		// configuration's UUID.
		return getAssignmentByPaymentConfigurationIDAndUserGroup(paymentConf.getUUID(), usergroup);
	}

	@Deprecated
	public Collection<PaymentUserGroupAssignmentPO> getAssignmentsByService(PaymentService service, Domain domain)
	{
		Collection<PaymentUserGroupAssignmentPO> r;
		String[] args =
		{ service.getID(), domain.getUUID() };
		r = getObjectsBySQLWhere("paymentServiceID=? and DomainID=?", args);

		return r;
	}

	/**
	 * Returns the assignment of the given payment configuration to the user group.
	 * 
	 * @param  paymentConf
	 * @param  usergroup
	 * @return PaymentUserGroupAssignmentPO
	 */
	public PaymentUserGroupAssignmentPO getAssignmentByPaymentConfigurationAndUserGroup(PaymentConfiguration paymentConf, UserGroup usergroup)
	{
		return getAssignmentByPaymentConfigurationIDAndUserGroup(paymentConf.getUUID(), usergroup);
	}

	/**
	 * 'findBy' for a finder with the naming 'getAssignmentByPaymentConfigurationIDAndUserGroup'
	 * This method returns a PaymentUserGroupAssignmentPO assigned to payment configuration UUID and to a usergroup
	 * 
	 * @param  paymentConfID
	 * @param  usergroup
	 * @return PaymentUserGroupAssignmentPO
	 */
	public PaymentUserGroupAssignmentPO getAssignmentByPaymentConfigurationIDAndUserGroup(String paymentConfID, UserGroup usergroup)
	{
		// All matches are fetched so that duplicates can be detected rather than hidden.
		Collection<PaymentUserGroupAssignmentPO> assignments = null;
		String[] args = {paymentConfID, usergroup.getID(), usergroup.getDomainID() };
		assignments = getObjectsBySQLWhere("PAYMENTCONFIGURATIONUUID=? AND USERGROUPID=? and usergroupDomainID=?", args);
		// Stored data must hold at most one assignment per configuration and user group. With more
		// than one, this fails rather than returning an arbitrary match.
		if (assignments.size() > 1){
			throw new IllegalStateException("There should be only one user group assignment for user group '"
			+ usergroup.getID() + "' and payment configuration '" + paymentConfID + "' in the data base");
		}
		// Returns null when there is no assignment; otherwise returns the single match.
		return assignments.isEmpty() ? null : assignments.iterator().next();
	}
}
