package com.cyrinor.beehive.bts.pipelet.orderprocess.order;

import com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderCheckPO;
import com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderCheckPOFactory;
import com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderCheckUtils;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.license.LicenseMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Date;
import java.util.Enumeration;

import javax.inject.Inject;

/**
 * Records the order count and order sum since the last check, if transaction based pricing is enabled by the
 * license. The period starts at the end date of the latest order check (or at epoch if there is none) and ends now.
 */
@Deprecated
public class OrderCheck
    extends Pipelet
{
    /**
     * if true transaction based pricing is activated 
     */    
    private boolean transactionBasedPricing;

    @Inject
    private LicenseMgr licenseMgr;
    
    @Inject
    private OrderCheckPOFactory factory;

    /**
     * Initialize the pipelet. Reads the transaction based pricing setting from the license.
     */
    @Override
    public void init()
    {
        // Only the exact value "enabled" turns this on. A missing or different value makes execute
        // return 1 without recording anything.
        transactionBasedPricing = "enabled".equals(licenseMgr.getLicenseValue("transaction-based-pricing"));
    }

    /**
     * Executes the pipelet. Creates a new order check for the current domain.
     * 
     * @return 1 for normal behavior.
     * @exception SystemException
     * @exception PipeletExecutionException
     */
    public int execute(PipelineDictionary dict)
                    throws PipeletExecutionException, SystemException
    {
        if (!transactionBasedPricing)
        {
            return 1;
        }

        Connection conn = null;

        try
        {
            Domain domain = (Domain) dict.get("CurrentDomain");

            conn = JDBCUtils.getConnection();

            Date start = null;

            // The newest check by end date comes first, and only that one is read. Its end becomes
            // the new start, so consecutive periods join without gap or overlap. The lookup is not
            // limited to the current domain.
            Enumeration en = factory.findBySQLWhere("1=1 ORDER BY ENDDATE DESC");

            if (en.hasMoreElements())
            {
                OrderCheckPO last = (OrderCheckPO) en.nextElement();

                start = last.getEndDate();
            }
            else
            {
                // With no earlier check, the period starts at epoch, so the first check counts
                // every order up to now.
                start = new Date(0);
            }

            // Milliseconds are dropped, e.g. 12345 ms becomes 12000 ms. The stored end is exactly
            // the value the next check reads back as its start.
            Date end = new Date();

            // truncate to full seconds
            end.setTime(end.getTime() / 1000 * 1000);

            int orderCount = OrderCheckUtils.getOrderCount(start, end, conn);
            BigDecimal orderSum = OrderCheckUtils.getOrderSum(start, end, conn);

            OrderCheckPO ejb = factory.create(domain);

            ejb.setStartDate(start);
            ejb.setEndDate(end);
            ejb.setOrderCount(orderCount);
            ejb.setOrderSum(orderSum);

            // The checksum must be computed after all four values are set. Changing any of them
            // afterwards would leave it stale.
            ejb.setChecksum(OrderCheckUtils.getChecksum(ejb));

            return 1;
        }
        catch (Exception e)
        {
            // Any failure is wrapped and rethrown. The connection is closed in finally either way.
            throw new PipeletExecutionException(e.getMessage(), e);
        }
        finally
        {
            JDBCUtils.close(conn);
        }
    }
}
