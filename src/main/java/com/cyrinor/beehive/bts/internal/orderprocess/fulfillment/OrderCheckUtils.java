package com.cyrinor.beehive.bts.internal.orderprocess.fulfillment;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.util.DateHelper;
import com.cyrinor.beehive.core.internal.runtime.SystemUtils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Helper class to calculate statistical data for given time frames.
 *
 */
public abstract class OrderCheckUtils
{
    /**
     * Returned by getOrderSum when the SUM has no value, so that method never returns null.
     */
    private static final BigDecimal ZERO = new BigDecimal("0");
    
    /**
     * Get total number of orders for a given order creation time frame.
     * @param startDate start of the time frame, included in the time frame
     * @param endDate end of the time frame, not included in the time frame, these are the same semantics used by the
     * JDBC Timestamp class for date comparation.
     * @param conn the database connection to fire the query to.
     * @return the total number of orders within the given time frame.
     * @throws SQLException in case of any problem with the database. 
     */
    public static int getOrderCount(Date startDate, Date endDate, Connection conn)
    throws SQLException
    {
        int orderCount = 0;

        // Half-open frame [startDate, endDate): adjacent frames such as 00:00–01:00 and
        // 01:00–02:00 never count an order created at 01:00 twice.
        try (PreparedStatement ps = conn.prepareStatement("SELECT COUNT(UUID) FROM ISORDER WHERE " +
                                                                                 "CREATIONDATE >= ? AND " +
                                                                                 "CREATIONDATE < ?")) {
            // Both bounds go through the same conversion, so the comparison uses one time basis
            // for start and end.
            ps.setTimestamp(1, DateHelper.convertToUtcTimestamp(startDate));
            ps.setTimestamp(2, DateHelper.convertToUtcTimestamp(endDate));
            try (ResultSet rs = ps.executeQuery()) {
                // COUNT yields exactly one row even when nothing matches, so this check leaves 0
                // only if no row comes back at all.
                if (rs.next())
                {
                    orderCount = rs.getInt(1);
                }
            }
        }

        return orderCount;
    }

    /**
     * Get total sum of all order total values (including shipping, taxes and discounts) for a given order creation
     * time frame.
     * @param startDate start of the time frame, included in the time frame
     * @param endDate end of the time frame, not included in the time frame, these are the same semantics used by the
     * JDBC Timestamp class for date comparation.
     * @param conn the database connection to fire the query to.
     * @return the sum of all order total values for the given order within the given time frame. 
     * @throws SQLException in case of any problem with the database. 
     */
    public static BigDecimal getOrderSum(Date startDate, Date endDate, Connection conn)
    throws SQLException
    {
        BigDecimal sum = null;

        // Same half-open frame as getOrderCount, so count and sum for one frame cover the same
        // orders.
        try (PreparedStatement ps = conn.prepareStatement("SELECT SUM(GRANDTOTALGROSSPRICEPTCVALUE) FROM ISORDER WHERE " +
                                                                                 "CREATIONDATE >= ? AND " +
                                                                                 "CREATIONDATE < ?")) {
            ps.setTimestamp(1, DateHelper.convertToUtcTimestamp(startDate));
            ps.setTimestamp(2, DateHelper.convertToUtcTimestamp(endDate));
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next())
                {
                    // SUM is SQL NULL when no row falls in the frame, and getBigDecimal returns
                    // null for SQL NULL.
                    sum = rs.getBigDecimal(1);
                }

                // No grand total if no order has been found
                if (sum == null)
                {
                    sum = ZERO;
                }
            }
        }

        return sum;
    }

    /**
     * Calculates a checksum of all relevant order check fields.
     * @param ejb The order check object whose checksum is to be calculated.
     * @return the checksum of all relevant order fields
     */
    public static String getChecksum(OrderCheckPO ejb)
    throws SystemException
    {
        StringBuffer buf = new StringBuffer();

        buf.append(ejb.getUUID());
        buf.append('@');
        // getStartDate and getEndDate must not return null, or getTime throws a
        // NullPointerException.
        buf.append(ejb.getStartDate().getTime());
        buf.append('@');
        buf.append(ejb.getEndDate().getTime());
        buf.append('@');
        buf.append(ejb.getOrderCount());
        buf.append('@');
        buf.append(ejb.getOrderSum());

        return SystemUtils.getChecksum(buf.toString());
    }
}
