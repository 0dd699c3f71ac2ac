/*
 * Builds the order in which an order's payment transactions are authorized. Only transactions
 * whose payment service supports authorization are kept, and open-tender transactions are moved
 * ahead of the rest.
 */
package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.bts.capi.payment.PaymentAuthorizationStrategy;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.core.capi.common.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class PaymentAuthorizationStrategyImpl implements Provider, PaymentAuthorizationStrategy
{

	@Override
	public List<PaymentTransaction> determineAuthorizationSequence(Order order)
	{
		Iterator<PaymentTransaction> ptIterator = order.createPaymentTransactionIterator();
		List<PaymentTransaction> ptList = new ArrayList<PaymentTransaction>();

		while (ptIterator.hasNext())
		{
			PaymentTransaction pt = ptIterator.next();
			// Transactions whose service cannot authorize are dropped and never reach the sort.
			if (pt.getPaymentService().getCapabilities().isAuthorizationSupported())
			{
				ptList.add(pt);
			}
		}
		// Collections.sort is stable, so transactions the comparator ranks as equal keep the
		// iterator's order. For example, [A normal, B open tender, C normal] becomes [B, A, C].
		Collections.sort(ptList, new PaymentTransactionComparator());
		return ptList;
	}

	private static class PaymentTransactionComparator implements Comparator<PaymentTransaction>
	{
		@Override
		public int compare(PaymentTransaction pt1, PaymentTransaction pt2)
		{
			// An open-tender first argument always sorts first. Two non-open-tender transactions
			// compare as equal.
			if (pt1.getPaymentService().getCapabilities().isOpenTender())
			{
				return -1;
			}
			else if (pt2.getPaymentService().getCapabilities().isOpenTender())
			{
				return 1;
			}
			else
			{
				return 0;
			}
		}
	}
}
