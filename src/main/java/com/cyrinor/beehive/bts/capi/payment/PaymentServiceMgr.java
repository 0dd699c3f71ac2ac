package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.foundation.quantity.Money;

import java.util.Iterator;

/**
 * This interface provides methods for working with payments.
 *
 * @see PaymentService
 * @see PaymentConfiguration
 */
@Deprecated
public interface PaymentServiceMgr extends Manager
{
    /**
     * The Name Of The Registry for access via Naming
     */
    String REGISTRY_NAME = "com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr";

    /**
     * This method is used by a logic module to register a payment service.
     *
     * @param impl the class of the payment service to register
     */
    void registerPaymentService(Class<? extends PaymentService> impl);

    /**
     * List all available {@link PaymentService payment services}.
     * @return an iterator with all payment services
     */
    Iterator<PaymentService> getAllPaymentServices();

    /**
     * List the payment services assigned to the given domain.
     * @param domain the domain to look within
     * @return iterator of assigned {@link PaymentService} elements
     */
    Iterator<PaymentService> getAssignedPaymentServices(Domain domain);

    /**
     * List all {@link PaymentConfiguration payment configurations} defined in the given domain.
     * @param _domain the domain which holds the payment configurations
     * @return an iterator with the payment configurations
     */
    Iterator<PaymentConfiguration> getPaymentConfigurations(Domain _domain);

    /**
     * List all {@link PaymentConfiguration payment configurations} defined for a given user.
     * @param _user the related user for which the payment configurations should be returned
     * @return an iterator with the payment configurations
     */
    Iterator<PaymentConfiguration> getPaymentConfigurations(User _user);

    /**
     * List all {@link PaymentConfiguration payment configurations} defined for a given usergroup.
     * @param _userGrp the related usergroup for which the payment configurations should be returned
     * @return an iterator with the payment configurations
     */
    Iterator<PaymentConfiguration> getPaymentConfigurations(UserGroup _userGrp);

    /**
     * Craves the desired {@link PaymentService} by its Id and domain in which the payment service configuration lies.
     * 
     * @param paymentServiceID the desired payment service
     * @param configurationDomain the domain of the payment service configuration
     * @param configurationID the ID of the payment service configuration that will be used
     * @return the {@link PaymentService} with the id; <code>null</code> if there is no such id
     */
    PaymentService getPaymentServiceByID(String paymentServiceID, Domain configurationDomain, String configurationID);

    /**
     * Craves the desired {@link PaymentService} by its Id.
     *
     * @param _paymentServiceID the desired payment service
     * @param configurationUUID the UUID of the payment service configuration that will be used
     * @return the {@link PaymentService} with the id; <code>null</code> if there is no such id
     */
    PaymentService getPaymentServiceByID(String _paymentServiceID, String configurationUUID);

    /**
     * Craves the desired {@link PaymentService} by its Id.
     *
     * @param _paymentServiceID the desired payment service
     * @return the {@link PaymentService} with the id; <code>null</code> if there is no such id
     */
    PaymentService getPaymentServiceByID(String _paymentServiceID);

    /**
     * This methods calculates the monetary value of the payment costs for the given container and the given payment costs.
     *
     * @param lineItemCtnr the lineItemContainer to calculate the payment costs for
     * @param productLineItems the product line items whose discounted subtotal the payment costs depend on
     * @param paymentConfig the payment configuration for the calculation
     * @return a money object which represents the money value of the payment costs for the given lineItemCtnr
     */
    Money calculatePaymentCost(LineItemCtnr lineItemCtnr, Iterator productLineItems, PaymentConfiguration paymentConfig);

    /**
     * Determines the tax class code to calculate payment costs for.
     * @param paymentInfo Payment Info
     * @param paymentConfig Payment Configuration
     * @return Returns the tax class to calculate payment costs for.
     */
    String determineTaxClassCode(PaymentInstrumentInfo paymentInfo, PaymentConfiguration paymentConfig);

    /**
     * Gets the default {@link PaymentService payment service} for the given domain.
     * @param dmn the domain which is relevant for the default payment service.
     * @return the default payment service.
     */
    PaymentService getDefaultPaymentService(Domain dmn);
}
