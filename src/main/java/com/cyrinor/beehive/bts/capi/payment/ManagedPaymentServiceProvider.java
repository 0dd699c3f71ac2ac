package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Iterator;

/**
 * Interface defining the methods for the managed payment service provider
 * 
 * @see PaymentServiceMgr
 */
public interface ManagedPaymentServiceProvider
{
    /**
     * Returns the list of all managed payment services.
     * 
     * @return An {@link Iterator} returning elements of type {@link PaymentService}.
     **/
    public Iterator<PaymentService> getAllPaymentServices();


    /**
     * Returns the list of the managed payment services assigned to a given <code>Domain</code>.
     * 
     * @param domain The given domain.
     * @return An {@link Iterator} returning elements of type {@link PaymentService}.
     **/
    public Iterator<PaymentService> getAssignedPaymentServices(Domain domain);


    /**
     * Returns the payment service with the given ID.
     * 
     * @param id the given ID of the payment service.
     * @param domain If the payment service is managed it must be associated with this domain Otherwise the method will return <code>null</code>.
     * @param domainToTraverse If called on a domain other than the given one, the manager will traverse up the domain tree to this domain.
     * @return A {@link PaymentService} instance.
     **/
    public PaymentService getPaymentServiceByID(String id, Domain domain, String domainToTraverse);

    /**
     * Returns the payment service with the given ID.
     * 
     * @param id the given ID of the payment service.
     * @param domain If the payment service is managed it must be associated with this domain Otherwise the method will return <code>null</code>.
     * @return A {@link PaymentService} instance.
     **/
    public PaymentService getPaymentServiceByID(String id, String domain);
    
    
    /**
     * Returns payment service with the given ID - the domain boundaries are not taken into account.
     * 
     * @param id the given ID of the payment service.
     * @return A {@link PaymentService} instance.
     **/
    public PaymentService getPaymentServiceByID(String id);

    
    /**
     * Returns <code>true</code>, if a payment service with the given ID is
     * in the list of available services.
     * 
     * @param paymentServiceID ID of the given payment service.
     * @return <code>true</code>, if a payment service with the given ID is
     *          in the list of available services; otherwise <code>false</code>.
     **/
    public Boolean isActive(String paymentServiceID);
    
    
    /**
     * Returns the list of <code>PaymentService</code> configurations extant
     * in the system.
     * 
     * @param domain the domain for which the payment service configuration must be assigned.
     * @return A {@link Iterator} of {@link PaymentConfiguration} elements.
     **/
    public Iterator<PaymentConfiguration> getPaymentConfigurations(Domain domain);
    
}
