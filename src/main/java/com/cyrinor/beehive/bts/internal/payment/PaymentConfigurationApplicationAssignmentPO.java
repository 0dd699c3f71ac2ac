package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Date;

/**
 * assignment between payment configurations and applications.
 */
public class PaymentConfigurationApplicationAssignmentPO extends ORMObject
{
  /**
   * the attribute description of paymentConfigurationID
   */
  public static AttributeDescription paymentConfigurationIDAttribute = null;
  /**
   * the attribute description of applicationID
   */
  public static AttributeDescription applicationIDAttribute = null;
  /**
   * the attribute description of domainID
   */
  public static AttributeDescription domainIDAttribute = null;
  /**
   * the attribute description of lastModified
   */
  public static AttributeDescription lastModifiedAttribute = null;
  /**
   * the attribute description of oca
   */
  public static AttributeDescription ocaAttribute = null;
  /**
   * the relation description of paymentConfigurationPO
   */
  public static RelationDescription paymentConfigurationPORelation = null;
  /**
   * Creates a  Object
   * @param factory The factory
   * @param key the corresponding object key.
   */
  public PaymentConfigurationApplicationAssignmentPO(ORMObjectFactory factory, PaymentConfigurationApplicationAssignmentPOKey key)
  {
    // The key carries the configuration, application and domain IDs, and this class has no setters
    // for them. All accessors use the static descriptions, which stay null until a
    // PaymentConfigurationApplicationAssignmentPOFactory has been constructed.
    super(factory, key);
  }

  /**
   *
   * @return the factory name
   */
  public String getFactoryName()
  {
    // This must match PaymentConfigurationApplicationAssignmentPOFactory.FACTORY_NAME, which is
    // this class's fully qualified name.
    return this.getClass().getName();
  }

  /**
   * load the object
   */
  public void load()
  {
    // Loading is done by refreshing the attribute values from persistence.
    refresh();
  }

  /**
   * Called on a change event
   */
  public void onChange()
  {
    /* onChange is a callback method. We do not need this feature at the moment. */
  }

  /**
   * Retrieves the value of the paymentConfigurationID attribute.
   * (ID of the payment configuration)
   * @return the value of the paymentConfigurationID attribute.
   */
  public String getPaymentConfigurationID()
  {
    // The ID getters return an empty string instead of null when the attribute is unset.
    String value = (String)getAttributeValue(paymentConfigurationIDAttribute);
    return value != null ? value : "";
  }

  /**
   * Retrieves the value of the applicationID attribute.
   * (ID of the application, typically is seen as repository ID or site ID.)
   * @return the value of the applicationID attribute.
   */
  public String getApplicationID()
  {
    String value = (String)getAttributeValue(applicationIDAttribute);
    return value != null ? value : "";
  }

  /**
   * Retrieves the value of the domainID attribute.
   * (ID of the domain.)
   * @return the value of the domainID attribute.
   */
  public String getDomainID()
  {
    String value = (String)getAttributeValue(domainIDAttribute);
    return value != null ? value : "";
  }

  /**
   * Retrieves the value of the lastModified attribute.
   * (Last modification date for this object. This field will be refreshed automatically after every database update.)
   * @return the value of the lastModified attribute.
   */
  public Date getLastModified()
  {
    // Unlike the ID getters, this returns null when no date is set.
    return (Date)getAttributeValue(lastModifiedAttribute);
  }

  /**
   * Sets the value of the lastModified attribute.
   * (Last modification date for this object. This field will be refreshed automatically after every database update.)
   * @param aValue The new value.
   */
  public void setLastModified(Date aValue)
  {
    // onChange runs only when setAttributeValue returns true.
    if (setAttributeValue(lastModifiedAttribute, aValue))
    {
      onChange();
    }
  }

  /**
   * Retrieves whether the value of the lastModified attribute is set to null.
   * (Last modification date for this object. This field will be refreshed automatically after every database update.)
   * @return whether the value of the lastModified attribute is set to null.
   */
  public boolean getLastModifiedNull()
  {
    // This checks the raw attribute value, so it can detect an unset value that the getters would
    // mask.
    return getAttributeValue(lastModifiedAttribute) == null;
  }

  /**
   * Sets whether the value of the lastModified attribute is set to null.
   * (Last modification date for this object. This field will be refreshed automatically after every database update.)
   * @param aFlag If true clears the value.
   */
  public void setLastModifiedNull(boolean aFlag)
  {
    if (aFlag && setAttributeValue(lastModifiedAttribute, null))
    {
      onChange();
    }
  }

  /**
   * Retrieves the value of the oca attribute.
   * (Object consistent attribute. This number will be incremented after every database update.)
   * @return the value of the oca attribute.
   */
  public int getOca()
  {
    // An unset oca reads as 0, the same as a stored 0; use getOcaNull to tell the two apart.
    Integer value = (Integer)getAttributeValue(ocaAttribute);
    return value != null ? value.intValue() : 0;
  }

  /**
   * Sets the value of the oca attribute.
   * (Object consistent attribute. This number will be incremented after every database update.)
   * @param aValue The new value.
   */
  public void setOca(int aValue)
  {
  }

  /**
   * Retrieves whether the value of the oca attribute is set to null.
   * (Object consistent attribute. This number will be incremented after every database update.)
   * @return whether the value of the oca attribute is set to null.
   */
  public boolean getOcaNull()
  {
    return getAttributeValue(ocaAttribute) == null;
  }

  /**
   * Sets whether the value of the oca attribute is set to null.
   * (Object consistent attribute. This number will be incremented after every database update.)
   * @param aFlag If true clears the value.
   */
  public void setOcaNull(boolean aFlag)
  {
  }

  /**
   * Retrieves the related object of the paymentConfigurationPO relation.
   *
   * @return The related object of the paymentConfigurationPO relation.
   */
  public PaymentConfigurationPO getPaymentConfigurationPO()
  {
    return (PaymentConfigurationPO)getRelatedObject(paymentConfigurationPORelation);
  }
}
