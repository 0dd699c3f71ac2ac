package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * The primary key class for the {@link com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationApplicationAssignmentPO}
 */
public class PaymentConfigurationApplicationAssignmentPOKey extends ORMObjectKey
{
  /**
   * The default serial version UID
   */
  private static final long serialVersionUID = 1L;

  /**
   * the ID of the payment configuration as String.
   */
  private String paymentConfigurationID;
  /**
   * the ID of the application, typically is seen as repository ID or site ID. as String.
   */
  private String applicationID;
  /**
   * the ID of the domain. as String.
   */
  private String domainID;

  /**
   * An empty constructor for the {@link PaymentConfigurationApplicationAssignmentPOKey}
   */
  public PaymentConfigurationApplicationAssignmentPOKey()
  {
  }

  /**
   * Creates the {@link PaymentConfigurationApplicationAssignmentPOKey}
   *
   * @param paymentConfigurationID the ID of the payment configuration.
   * @param applicationID the ID of the application, typically is seen as repository ID or site ID.
   * @param domainID the ID of the domain.
   */
  public PaymentConfigurationApplicationAssignmentPOKey(String paymentConfigurationID, String applicationID, String domainID)
  {
    // All three parts must be non-null before hashCode or equals is called, because both
    // dereference every field. The no-argument constructor leaves them null until the setters are
    // called.
    this.paymentConfigurationID = paymentConfigurationID;
    this.applicationID = applicationID;
    this.domainID = domainID;
  }

  /**
   * Gets the paymentConfigurationID value. 
   * @return the paymentConfigurationID attribute of the specific {@link PaymentConfigurationApplicationAssignmentPOKey}
   */
  public String getPaymentConfigurationID()
  {
    return paymentConfigurationID;
  }

  /**
   * Sets the paymentConfigurationID for this key. 
   * @param value to set for the paymentConfigurationID part of the key
   */
  public void setPaymentConfigurationID(java.lang.String value)
  {
    // The setters change the fields that hashCode uses. Changing a key that is already stored in a
    // hash-based collection makes it unfindable there.
    paymentConfigurationID = value;
  }

  /**
   * Gets the applicationID value. 
   * @return the applicationID attribute of the specific {@link PaymentConfigurationApplicationAssignmentPOKey}
   */
  public String getApplicationID()
  {
    return applicationID;
  }

  /**
   * Sets the applicationID for this key. 
   * @param value to set for the applicationID part of the key
   */
  public void setApplicationID(java.lang.String value)
  {
    applicationID = value;
  }

  /**
   * Gets the domainID value. 
   * @return the domainID attribute of the specific {@link PaymentConfigurationApplicationAssignmentPOKey}
   */
  public String getDomainID()
  {
    return domainID;
  }

  /**
   * Sets the domainID for this key. 
   * @param value to set for the domainID part of the key
   */
  public void setDomainID(java.lang.String value)
  {
    domainID = value;
  }

  /**
   * {@inheritDoc}
   *
   * @return the hashCode of this {@link PaymentConfigurationApplicationAssignmentPOKey}
   */
  @Override
  public int hashCode()
  {
    // XOR ignores the order of the parts. For example, ("a","b","c") and ("b","a","c") get the
    // same hash but are not equal.
    int hash = 0;
    hash ^= paymentConfigurationID.hashCode();
    hash ^= applicationID.hashCode();
    hash ^= domainID.hashCode();
    return hash;
  }

  /**
   * {@inheritDoc}
   *
   * @param anObject the object to compare with this {@link PaymentConfigurationApplicationAssignmentPOKey}
   * @return true, if the objects are equal, otherwise false
   */
  @Override
  public boolean equals(Object anObject)
  {
    if (this == anObject)
    {
      return true;
    }

    if (anObject != null && anObject instanceof PaymentConfigurationApplicationAssignmentPOKey)
    {
      PaymentConfigurationApplicationAssignmentPOKey that = (PaymentConfigurationApplicationAssignmentPOKey)anObject;

      // Each part is compared with case-sensitive String equality, and the first mismatch decides
      // the result.
      if (!this.paymentConfigurationID.equals(that.paymentConfigurationID))
      {
        return false;
      }
      if (!this.applicationID.equals(that.applicationID))
      {
        return false;
      }
      if (!this.domainID.equals(that.domainID))
      {
        return false;
      }
      return true;
    }

    return false;
  }

  /**
   * {@inheritDoc}
   *
   * @return the string representation of this {@link PaymentConfigurationApplicationAssignmentPOKey}
   */
  @Override
  public String toString()
  {
    // The output looks like ClassName[configID, applicationID, domainID]; a null part prints as
    // "null".
    StringBuilder buf = new StringBuilder(this.getClass().getName());

    buf.append("[");
    buf.append(this.paymentConfigurationID);
    buf.append(", ");
    buf.append(this.applicationID);
    buf.append(", ");
    buf.append(this.domainID);
    buf.append("]");
    return buf.toString();
  }
}
