package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * The factory class for the PaymentConfigurationApplicationAssignmentPO
 */
public class PaymentConfigurationApplicationAssignmentPOFactory extends Factory
{

  /**
   * the name of the factory
   */
  public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationApplicationAssignmentPO";

  /**
   * Creates a factory
   * @param engine the orm engine
   * @param classDescription the class description
   */
  public PaymentConfigurationApplicationAssignmentPOFactory(ORMEngine engine, ClassDescription classDescription)
  {
    // Constructing a factory fills the static descriptions that every
    // PaymentConfigurationApplicationAssignmentPO instance shares. A later factory overwrites them
    // for all instances.
    super(engine, classDescription);
    PaymentConfigurationApplicationAssignmentPO.paymentConfigurationIDAttribute = classDescription.getAttributeDescription("paymentConfigurationID");
    PaymentConfigurationApplicationAssignmentPO.applicationIDAttribute = classDescription.getAttributeDescription("applicationID");
    PaymentConfigurationApplicationAssignmentPO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
    PaymentConfigurationApplicationAssignmentPO.ocaAttribute = classDescription.getAttributeDescription("oca");
    PaymentConfigurationApplicationAssignmentPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
    PaymentConfigurationApplicationAssignmentPO.paymentConfigurationPORelation = classDescription.getRelationDescription("paymentConfigurationPO");
  }

  /**
   * Creates an instance of {@link com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationApplicationAssignmentPO}
   */
  public PaymentConfigurationApplicationAssignmentPO create(String applicationID, String domainID, PaymentConfigurationPO paymentConfigurationPO)
  {
    // The key is the triple (configuration UUID, applicationID, domainID), so the object has no
    // separate identity of its own.
    String paymentConfigurationID = paymentConfigurationPO.getUUID();
    PaymentConfigurationApplicationAssignmentPOKey key = new PaymentConfigurationApplicationAssignmentPOKey(paymentConfigurationID, applicationID, domainID);
    PaymentConfigurationApplicationAssignmentPO instance = ((PaymentConfigurationApplicationAssignmentPO)getEngine().getPersistenceManager().createObject(key, getClassDescription()));
    // The relation is set after creation and points to the same configuration whose UUID is the
    // first part of the key.
    instance.setRelatedObject(PaymentConfigurationApplicationAssignmentPO.paymentConfigurationPORelation, paymentConfigurationPO);
    return instance;
  }

  /**
   *
   * Removes a PaymentConfigurationApplicationAssignmentPO.
   * @param key the key of the PaymentConfigurationApplicationAssignmentPO to remove.
   */
  public void remove(PaymentConfigurationApplicationAssignmentPOKey key)
  {
    // Removing a key that does not exist does nothing and raises no error.
    PaymentConfigurationApplicationAssignmentPO object = getObjectByPrimaryKey(key);
    if (object != null)
    {
      object.remove();
    }
  }

  /**
   * Finds a PaymentConfigurationApplicationAssignmentPO.
   * @param key the key of the PaymentConfigurationApplicationAssignmentPO to find.
   * @return the found PaymentConfigurationApplicationAssignmentPO.
   * @throws FinderException if no PaymentConfigurationApplicationAssignmentPO are found.
   */
  public PaymentConfigurationApplicationAssignmentPO findByPrimaryKey(PaymentConfigurationApplicationAssignmentPOKey key) throws FinderException
  {
    // A missing object is reported with FinderException. remove instead uses getObjectByPrimaryKey
    // and checks the result for null.
    return (PaymentConfigurationApplicationAssignmentPO)super.findByPrimaryKeyObject(key);
  }

  /**
   * Finds a PaymentConfigurationApplicationAssignmentPO.
   * @param key the key of the PaymentConfigurationApplicationAssignmentPO to find.
   * @return the found PaymentConfigurationApplicationAssignmentPO.
   */
  public PaymentConfigurationApplicationAssignmentPO getObjectByPrimaryKey(PaymentConfigurationApplicationAssignmentPOKey key)
  {
    // This is the lookup that remove checks for null.
    return (PaymentConfigurationApplicationAssignmentPO)super.getObjectByPrimaryKeyObject(key);
  }

  /**
   * Finds a PaymentConfigurationApplicationAssignmentPO.
   * @param key the key of the PaymentConfigurationApplicationAssignmentPO to find.
   * @param findMode The find modus.
   * @return the found PaymentConfigurationApplicationAssignmentPO.
   * @throws FinderException if no PaymentConfigurationApplicationAssignmentPO are found.
   */
  public PaymentConfigurationApplicationAssignmentPO findByPrimaryKey(PaymentConfigurationApplicationAssignmentPOKey key, FindMode findMode) throws FinderException
  {
    return (PaymentConfigurationApplicationAssignmentPO)super.findByPrimaryKeyObject(key, findMode);
  }

  /**
   * Finds a PaymentConfigurationApplicationAssignmentPO.
   * @param key the key of the PaymentConfigurationApplicationAssignmentPO to find.
   * @param findMode The find modus.
   * @return the found PaymentConfigurationApplicationAssignmentPO.
   */
  public PaymentConfigurationApplicationAssignmentPO getObjectByPrimaryKey(PaymentConfigurationApplicationAssignmentPOKey key, FindMode findMode)
  {
    return (PaymentConfigurationApplicationAssignmentPO)super.getObjectByPrimaryKeyObject(key, findMode);
  }
}
