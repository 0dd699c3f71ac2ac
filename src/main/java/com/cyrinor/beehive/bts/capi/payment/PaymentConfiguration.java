package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.component.service.capi.service.ServiceConfiguration;

import java.util.Iterator;
import java.util.Set;

/**
 * Represents a payment configuration. A payment configuration is an assignment
 * of a payment service to a given validity area (organization) and user segment (target groups)
 * together with specific information relevant for the area and user segment like supported currencies
 * for instance.
 *
 * @see PaymentService
 */
public interface PaymentConfiguration extends ExtensibleObject {

    /**
     * Gets the related payment service configuration for this payment service configuration.
     * @return related service configuration.
     */
    PaymentServiceConfiguration getServiceConfiguration();

    /**
     * Returns a iterator for the payment costs.
     * @return an iterator for the payment costs.
     */
    Iterator getPaymentCosts();

    /**
     * Gets the assigned payment service.
     * @return the assigned payment service.
     */
    PaymentService getPaymentService();

    /**
     * Returns an iterator for the user groups assigned to this configuration.
     * @return an iterator for the target user groups.
     */
    Iterator getAssignedUserGroups();

    /**
     * Returns the collection currencies which can be used with this configuration.
     * @return the supported currencies for this configuration.
     */
    Set getAssignedCurrencies();

    /**
     * Returns an iterator for the application IDs of this configuration.
     * @return an iterator for the application IDs of this configuration.
     */
    Iterator<String> createApplicationIDsIterator();

    /**
     * @return the managed service configuration
     */

    ServiceConfiguration getManagedServiceConfiguration();

    /**
     * Answers wether or not this is the default configuration for the service.
     * @return 'true' if and only if this is the default configuration for the payment service, 'false' otherwise.
     */
    boolean isDefault();

    /**
     * Sets the 'default' business attribute.
     * @param _default if 'true' declares this payment configuration as default configuration for the payment service, if 'false' - not.
     */
    void setDefault(boolean _default);
    /**
     * Gets the value for the attribute {@code ID}.
     *
     * @return value for the attribute {@code ID}
     */
    String getID();

    /**
     * Sets the value for the attribute {@code ID}.
     *
     * @param setValue new value for the attribute {@code ID} to be set
     */
    void setID(String setValue);

    /**
     * Returns true if the payment service provider allows PII saving
     * @return true or false
     */
    public boolean isPiiSaveAllowed();

    /**
     * Sets true if the payment service provider allows PII saving
     * @param isAllowed true or false
     */
    public void setPiiSaveAllowed(boolean isAllowed);

    /**
     * Gets the internal position of this payment configuration, which is used for ordering in some storefront
     * display situations.
     * @return the position
     */
    public int getPosition();

    /**
     * Sets the internal position of this payment configuration.
     * @param position the new position
     *
     * @see #getPosition()
     */
    public void setPosition(int position);

    /**
     * Gets true if the position is intentionally empty.
     * @return true if and only if the position is intentionally empty
     *
     * @see #getPosition()
     */
    public boolean getPositionNull();

    /**
     * Sets if the position is intentionally empty.
     * @param positionNull the new value for the indicator
     *
     * @see #getPosition()
     */
    public void setPositionNull(boolean positionNull);


}
