/*
 * Prepares a stored payment transaction for each payment instrument info of one order, or else of
 * every order from an iterator. For each info it reuses the first existing transaction or creates
 * one through the factory. It then overwrites description, status, order link, amounts, payer and
 * payee. The amount is converted for the info's payment service by the inherited convertMoney.
 * Return code 2 means that no order source was found or that a conversion gave null; otherwise 1.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.order.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransactionConstants;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentTransactionPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentTransactionPOFactory;
import com.cyrinor.beehive.bts.pipelet.orderprocess.payment.ProcessPaymentBase;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.quantity.Money;

import java.util.Iterator;

/**
 * Creates or reuses a PaymentTransactionPO for each payment instrument info of the given order(s) and stores it.
 * If no order is available, PaymentStatus is set to "OrderNotAvailable".
 * <p>
 * Input Dictionary values in:
 * <dl>
 * <dt><code>Order</code> (optional) Order</dt>
 * <dt><code>Orders</code> (optional) All orders which require to create a payment transaction</dt>
 * </dl>
 */
@Deprecated
public class CreatePayment
    extends ProcessPaymentBase
{
    public int execute(PipelineDictionary dict)
                    throws SystemException, PipeletExecutionException
    {
        Iterator orders = null;

        // A single Order takes precedence; when it is present, Orders is never read.
        Order order = (Order) dict.get("Order");

        // If there is no one order in the dictionary, get all orders for the
        // payment processing
        if (order == null)
        {
            // Orders must hold an Iterator; if it is empty, order stays null, the loop below is
            // skipped and 1 is returned without creating anything.
            orders = (Iterator) dict.get("Orders");

            if (orders == null)
            {
                dict.put("PaymentStatus", "OrderNotAvailable");
                Logger.log(LogScope.ERROR, "bts", this, "bts.OrderNotAvailable");

                return 2;
            }

            // get first order
            if (orders.hasNext())
            {
                order = (Order) orders.next();
            }
        }

        PaymentTransactionPOFactory ptFactory = (PaymentTransactionPOFactory) NamingMgr.getInstance().lookupFactory(PaymentTransactionPO.class);

        // When a single Order was given, orders stays null, so the loop body runs exactly once.
        while (order != null)
        {
            Iterator it = order.createPaymentInstrumentInfoIterator();

            while (it.hasNext())
            {
                PaymentInstrumentInfoPO info = (PaymentInstrumentInfoPO) it.next();

                Iterator<PaymentTransaction> paymentTransactions = info.createPaymentTransactionIterator();
                
                PaymentTransaction pt = null;
                
                // Only the first existing transaction of an info is reused, and its previous
                // values, including its status, are replaced.
                if (paymentTransactions.hasNext())
                {
                    pt = paymentTransactions.next();
                }
                else
                {
                    pt = ptFactory.create(info.getDomain(), info);
                }
                
                pt.setDescription(order.getDocumentNo());
                pt.setStatus(PaymentTransactionConstants.PT_CREATED);
                pt.setOrder(order);

                Money amount = info.getCalculatedPaymentAmount();

                PaymentService ps = info.getPaymentService();
                amount = convertMoney(amount, ps);

                // A null conversion stops processing of all remaining infos and orders at once.
                if (null == amount)
                {
                    return 2;
                }

                pt.setAmount(amount);

                // Captured and paid are zeroed in the converted amount's currency, so all three
                // amounts share one currency.
                Money zero_amount = Money.getZeroMoney(amount.getCurrencyMnemonic());
                pt.setAmountCaptured(zero_amount);
                pt.setAmountPaid(zero_amount);
                pt.setPaymentPayer(order.getUser());
                pt.setPaymentPayeeID(order.getDomainID());
                
                ((PaymentTransactionPO)pt).store();
            }

            // Advancing here, after all infos of the current order, keeps the iterator and the
            // outer loop in step.
            if (orders != null && orders.hasNext())
            {
                order = (Order) orders.next();
            }
            else
            {
                order = null;
            }
        }
        return 1;
    }
}
