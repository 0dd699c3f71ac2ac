package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;

import java.util.Iterator;

/**
 * 
 * This is the key interface for all modules needing transaction based payments.
 * 
 * 
 * Connected to: Basket - PaymentInstrumentInfo - PaymentInstrument 
 * PaymentTransactions still belonging to a ShoppingBasket are connected to the carts
 * paymentInstrumentInfos. If the order is computed this paymentTransactions are now
 * connected to the orders paymentInstrumentInfo. In both cases this 
 * paymentInstrumentInfo is connected to one paymentInstrument.
 * 
 *
 */
public interface PaymentTransaction extends ExtensibleObject {
 	public User getPaymentPayer( );
	public void setPaymentPayer(User newlyPaymentPayer);
 	/**
 	 * The payee domain has no setter here; it is linked through setPaymentPayeeID.
 	 */
 	public Domain getPaymentPayee( );
 	
	/**
	 *
	 * Returns the amount which has not been captured yet (amount minus amountCaptured).
	 *
	 * @throws com.cyrinor.beehive.foundation.quantity.CurrencyException if the amounts cannot be handled in a common currency
	 *
	 */
	public Money getAmountNotCaptured() throws CurrencyException;
 
	/**
	 * Returns the localized status as a string
	 */
	public String getStatusString();
	
	/**
	 * Returns the name of the status
	 */
	public String getStatusStateName();
	
	/**
	 * Debug description computed via string composition
	 */
	public String getDebugDescription();

	/**
	 * Returns the profile of the paying user.
	 */
 	public Profile getPayingUserProfile();
 	
	/**
	 * Get the value of the amountCapturedNull attribute.
	 *
	 * @return     the value of the amountCapturedNull attribute.
	 */
	public boolean getAmountCapturedNull();
 	
	/**
	 * Set the value of the amountCapturedNull attribute.
	 *
	 * @param      amountCapturedNull the new value.
	 */
	public void setAmountCapturedNull(boolean amountCapturedNull);
 	
	/**
	 * Get the value of the amountAuthorizedNull attribute.
	 *
	 * @return     the value of the amountAuthorizedNull attribute.
	 */
	public boolean getAmountAuthorizedNull();
 	
	/**
	 * Set the value of the amountAuthorizedNull attribute.
	 *
	 * @param      amountAuthorizedNull the new value.
	 */
	public void setAmountAuthorizedNull(boolean amountAuthorizedNull);
 	
	/**
	 * Get the value of the amountNull attribute.
	 *
	 * @return     the value of the amountNull attribute.
	 */
	public boolean getAmountNull();
 	
	/**
	 * Set the value of the amountNull attribute.
	 *
	 * @param      amountNull the new value.
	 */
	public void setAmountNull(boolean amountNull);
 	
	/**
	 * Get the value of the descriptionNull attribute.
	 *
	 * @return     the value of the descriptionNull attribute.
	 */
	public boolean getDescriptionNull();
 	
	/**
	 * Set the value of the descriptionNull attribute.
	 *
	 * @param      descriptionNull the new value.
	 */
	public void setDescriptionNull(boolean descriptionNull);
 	
	/**
	 * Get the value of the orderIDNull attribute.
	 *
	 * @return     the value of the orderIDNull attribute.
	 */
	public boolean getOrderIDNull();
 	
	/**
	 * Set the value of the orderIDNull attribute.
	 *
	 * @param      orderIDNull the new value.
	 */
	public void setOrderIDNull(boolean orderIDNull);
 	
	/**
	 * Get the value of the payingUserNull attribute.
	 *
	 * @return     the value of the payingUserNull attribute.
	 */
	public boolean getPayingUserNull();
 	
	/**
	 * Set the value of the payingUserNull attribute.
	 *
	 * @param      payingUserNull the new value.
	 */
	public void setPayingUserNull(boolean payingUserNull);
 	
	/**
	 * Get the value of the paymentInstrumentInfoIDNull attribute.
	 *
	 * @return     the value of the paymentInstrumentInfoIDNull attribute.
	 */
	public boolean getPaymentInstrumentInfoIDNull();
 	
	/**
	 * Get the value of the paymentPayeeIDNull attribute.
	 *
	 * @return     the value of the paymentPayeeIDNull attribute.
	 */
	public boolean getPaymentPayeeIDNull();
 	
	/**
	 * Set the value of the paymentPayeeIDNull attribute.
	 *
	 * @param      paymentPayeeIDNull the new value.
	 */
	public void setPaymentPayeeIDNull(boolean paymentPayeeIDNull);
 	
	/**
	 * Get the value of the serviceTransactionIDNull attribute.
	 *
	 * @return     the value of the serviceTransactionIDNull attribute.
	 */
	public boolean getServiceTransactionIDNull();
 	
	/**
	 * Set the value of the statusNull attribute.
	 *
	 * @param      statusNull the new value.
	 */
	public void setStatusNull(boolean statusNull);
 	
	/**
	 * Get the value of the statusNull attribute.
	 *
	 * @return     the value of the statusNull attribute.
	 */
	public boolean getStatusNull();
 	
	/**
	 * Set the value of the serviceTransactionIDNull attribute.
	 *
	 * @param      serviceTransactionIDNull the new value.
	 */
	public void setServiceTransactionIDNull(boolean serviceTransactionIDNull);
 	
	/**
	 * Returns a new payment history with appropriate attribute set.
	 */
	public PaymentHistory addToPaymentHistory( String text );
 	
	/**
	 * Creates a sorted iterator over the payment history.
	 */
	public java.util.Iterator createSortedPaymentHistoryIterator();
	
	/** 
	 * Returns true if payment can still be captured
	 */
  	public boolean canBeCaptured();
  	
  	/** 
  	 * Returns true if payment can still be authorized
  	 */
  	public boolean canBeAuthorized();
   	
   	/** 
   	 * Returns true if payment can still be cancelled.
   	 */
   	public boolean canBeCancelled();
   	
   	/** 
   	 * Returns true if payment can still be refunded.
   	 */
   	public boolean canBeRefunded();
   	
  	/**
  	 * Returns true if the payment service implementation knows that the money is secured
  	 * for a payment.
  	 */
   	public boolean hasBeenAuthorized();
	
  	/**
  	 * Returns true if the payment service implementation knows that the money has been allocated
  	 * for the payment.
  	 */
   	public boolean hasBeenCaptured();

  	/**
  	 * Returns true, if the payment service implementation knows that the money has been paid.
  	 */
   	public boolean hasBeenPaid();
   	
   	/**
   	 * Returns true if the payment can still be reduced.
   	 */
    public boolean canBeReduced();
   	
    /**
     * Returns the payment service, this transaction is connected to.
     */
    public PaymentService getPaymentService();
    
    /**
     * Are we using a redirect before authorization?
     * 
     * @return true if and only if we are using a redirect before authorization
     */
    public boolean requiresRedirectForAuthorization();

 	/**
 	 * Raw numeric status; getStatusString and getStatusStateName give its localized text and its
 	 * name.
 	 */
 	public int getStatus();
 	public void setStatus(int status);
 	/**
 	 * Pending has its own accessors, separate from the numeric status.
 	 */
 	public boolean isStatusPending();
 	public void setStatusPending(boolean statusPending);
 	/**
 	 * May be null; the proxy then leaves the transaction ID of the API result unset.
 	 */
 	public String getServiceTransactionID();
 	public void setServiceTransactionID(String serviceTransactionID);
 	/**
 	 * Callers treat the amount as optional: it may be null or a not-available Money, and both
 	 * cases are checked before arithmetic or copying.
 	 */
 	public Money getAmount();
 	public void setAmount(Money amount);
 	public Money getAmountAuthorized();
 	public void setAmountAuthorized(Money amountAuthorized);
 	public Money getAmountCaptured();
 	public void setAmountCaptured(Money amountCaptured);
 	public Money getAmountRefunded();
 	public void setAmountRefunded(Money amountRefunded);
 	public String getDescription();
 	public void setDescription(String description);
 	public String getOrderID();
 	public void setOrderID(String orderID);
 	public String getPaymentPayeeID();
 	public void setPaymentPayeeID(String paymentPayeeID);
 	/**
 	 * Getter only: unlike order, payer and payee ID, the link to the payment instrument info
 	 * cannot be changed through this interface.
 	 */
 	public String getPaymentInstrumentInfoID();
   	public User getPayingUser();
 	public void setPayingUser(User newlyPayingUser);
  	/**
  	 * Unlike amountRefunded, amountPaid has a null-flag pair declared here.
  	 */
  	public Money getAmountPaid();
 	public void setAmountPaid(Money amountPaid);
 	public boolean getAmountPaidNull();
 	public void setAmountPaidNull(boolean amountPaidNull);
 	
	/**
	 * addToPaymentHistory(String) creates and returns a new entry, while the PaymentHistory
	 * overload adds an existing entry.
	 */
	public boolean isInPaymentHistory(PaymentHistory historyEntry);
	public int getPaymentHistoryCount();
   	/**
   	 * Typed iterator over the history; createSortedPaymentHistoryIterator returns a raw iterator.
   	 */
   	public java.util.Iterator<PaymentHistory> createPaymentHistoryIterator();
	public void addToPaymentHistory(PaymentHistory historyEntry);
	public void removeFromPaymentHistory(PaymentHistory historyEntry);
 	/**
 	 * Per the type comment, a transaction moves from the basket's payment instrument info to the
 	 * order's once the order is computed.
 	 */
 	public Order getOrder() ; 
 	public void setOrder(Order newlyOrder) ;
 	public PaymentInstrumentInfo getPaymentInstrumentInfo() ; 
}
