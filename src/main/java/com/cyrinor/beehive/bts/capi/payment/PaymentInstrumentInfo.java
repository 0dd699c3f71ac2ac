package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Money;

import java.util.Iterator;

/**
 * Represents a payment instrument info. A payment instrument info is associated with a {@link User}
 * and a {@link PaymentService} and holds data necessary to finalize the process.
 * The data contained in a payment instrument info is essential to identify a payment service and
 * can be shared between multiple transactions.
 *
 *
 * @see PaymentTransaction
 */
public interface PaymentInstrumentInfo extends ExtensibleObject {

    /**
     * Answers whether or not the business object attribute {@code 'user'} is currently set to null or not.
     * @return <code>true</code> if and only if the business object attribute {@code 'user'} is considered to be NULL, <code>false</code> otherwise.
     */
    boolean getUserNull();

    /**
     * Sets the fact, whether or not the attribute {@code 'user'}
     * should be treated as if it has a NULL value.
     * @param isNull the new setting
     */
    void setUserNull(boolean isNull);

    /**
     * Clones the {@code PaymentInstrumentInfo}.
     *
     * @return a clone of this {@code PaymentInstrumentInfo} without owner.
     * The new objects {@code 'Default'} property will be set to false.
     */
    PaymentInstrumentInfo clonePaymentInstrumentInfo();

    /**
     * Copies data from the given {@code PaymentInstrumentInfo}.
     * From retrieved information {@code 'Default'} property will be set to false.
     * @param piiInfo {@code PaymentInstrumentInfo} to be copied
     */
    void copyFromPaymentInstrumentInfo(PaymentInstrumentInfo piiInfo);

    /**
     * Gets the {@code PaymentService} object related to this {@code piiInfo}.
     *
     * @return the {@code PaymentService} object related to this {@code piiInfo}
     */
    PaymentService getPaymentService();

    /**
     * Gets the ID of the payment service related to this {@code piiInfo}.
     *
     * @return the ID of the payment service related to this {@code piiInfo}
     */
    String getPaymentServiceID();

    /**
     * Sets the {@code PaymentService} object related to this {@code piiInfo}.
     *
     * @param paymentService the {@code PaymentService} object related to this {@code piiInfo}
     */
    void setPaymentService(PaymentService paymentService);

    /**
     * Gets the {@code ID} of the {@code Domain} from which a payment configuration was selected.
     * @return the {@code ID} of the {@code Domain} from which a payment configuration was selected.
     */
    String getServiceConfigurationDomain();

    /**
     * Gets the reference on the ID of a payment configuration.
     *
     * @return the reference on the ID of a payment configuration.
     */

    String getServiceConfigurationID();

    /**
     * Gets the remaining tender balance.
     *
     * @return the remaining tender balance.
     */
    Money getTenderBalance();

    /**
     * Sets the remaining tender balance.
     * @param balance the balance of the tender
     */
    void setTenderBalance(Money balance);

    /**
     * Gets the amount for payment.
     *
     * @return the amount for payment.
     */
    Money getAmountForPayment();

    /**
     * Sets the amount for payment.
     * @param amount for payment
     */
    void setAmountForPayment(Money amount);

    /**
     * Gets the calculated amount for payment.
     *
     * @return the calculated amount for payment.
     */
    Money getCalculatedPaymentAmount();

    /**
     * Sets the calculated amount for payment.
     * @param calculatedPaymentAmount the calculated amount for payment
     */
    void setCalculatedPaymentAmount(Money calculatedPaymentAmount);

    /**
     * Gets the {@code User} related to this {@code PaymentInstrumentInfo}.
     *
     * @return the {@code User} related to this {@code PaymentInstrumentInfo}.
     */
    User getUser();

    /**
     * Sets the {@code User} related to this {@code PaymentInstrumentInfo}.
     *
     * @param user the {@code User} related to this {@code PaymentInstrumentInfo}
     */
    void setUser(User user);

    /**
     * Answers wether or not this is the default payment instrument info for the payment service.
     * @return 'true' if and only if this is the default payment instrument info, 'false' otherwise.
     */
    boolean isDefault();

    /**
     * Sets the 'default' business attribute.
     * @param _default if 'true' declares this PaymentInstrumentInfo  as default payment instrument info, if 'false' - not.
     */
    void setDefault(boolean _default);

    /**
     * Gets the {@code Domain} related to this {@code PaymentInstrumentInfo}.
     * @return the {@code Domain} related to this {@code PaymentInstrumentInfo}.
     */
    Domain getOrganizationDomain();

    /**
     * Sets the {@code Domain} related to this {@code PaymentInstrumentInfo}.
     * @param organizationDomain the {@code Domain} related to this {@code PaymentInstrumentInfo}
     */
    void setOrganizationDomain(Domain organizationDomain);

    /**
     * Answers whether or not the business object attribute {@code 'organizationDomain'} is currently set to null or not.
     * @return <code>true</code> if and only if the business object attribute {@code 'organizationDomain'} is considered to be NULL, <code>false</code> otherwise.
     */
    boolean getOrganizationDomainNull();

    /**
     * Sets the fact, whether or not the attribute {@code 'organizationDomain'}
     * should be treated as if it has a NULL value.
     * @param isNull the new setting
     */
    void setOrganizationDomainNull(boolean isNull);

    /**
     * Gets origin UUID.
     *
     * @return origin UUID.
     */
    String getOriginUUID();

    /**
     * Sets origin UUID.
     * @param originUUID origin UUID
     */
    void setOriginUUID(String originUUID);

    /**
     * Answers whether or not the business object attribute {@code 'originUUID'} is currently set to null or not.
     * @return <code>true</code> if and only if the business object attribute {@code 'originUUID'} is considered to be NULL, <code>false</code> otherwise.
     */
    boolean getOriginUUIDNull();

    /**
     * Sets the fact, whether or not the attribute {@code 'originUUID'}
     * should be treated as if it has a NULL value.
     * @param isNull the new setting
     */
    void setOriginUUIDNull(boolean isNull);

    /**
     * Gets the current line item container.
     *
     * @return the current line item container
     */
    LineItemCtnr getLineItemCtnr();

    /**
     * Sets the current line item container.
     * @param lineItemCtnr the current line item container
     */
    void setLineItemCtnr(LineItemCtnr lineItemCtnr);

    /**
     * Gets the information, if the payment instrument info is in the given payment transaction.
     * @param paymentTransaction the PaymentTransaction to be checked if the payment instrument info belongs
     * @return {@code true}, if the payment instrument info is in the payment transaction, otherwise {@code false}
     */
    boolean isInPaymentTransaction(PaymentTransaction paymentTransaction);

    /**
     * Gets the number of payment transactions.
     *
     * @return the number of payment transactions.
     */
    int getPaymentTransactionCount();

    /**
     * Returns an iterator for the payment transactions.
     * @return an iterator for the payment transactions.
     */
    Iterator<PaymentTransaction> createPaymentTransactionIterator();
}
