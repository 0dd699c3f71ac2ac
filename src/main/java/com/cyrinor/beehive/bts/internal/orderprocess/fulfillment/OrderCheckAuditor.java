/*
 * Adds an order-check report to a license audit XML element, but only when transaction-based
 * pricing is enabled. append opens a JDBC connection and hands it to appendOrderCheck. That method
 * loads the stored order-check records that overlap the audit period, ordered by end date, and
 * checks each one three ways: its recomputed checksum, whether it starts exactly where the
 * previous record ended, and whether its stored order count and sum still match the orders counted
 * over the same interval through that connection. Findings become children of one order-check
 * node, followed by the number of entries and, when there were any, the number of checksum
 * mismatches.
 */
package com.cyrinor.beehive.bts.internal.orderprocess.fulfillment;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.license.AbstractAuditorImpl;
import com.cyrinor.beehive.core.capi.license.AuditException;
import com.cyrinor.beehive.core.capi.license.LicenseMgr;
import com.cyrinor.beehive.core.capi.util.DateHelper;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

import javax.inject.Inject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *  Auditor for order checks
 */

public class OrderCheckAuditor extends AbstractAuditorImpl 
{

    /** license manager */
    @Inject
    private LicenseMgr licenseMgr;
    /** order check factory */
    @Inject
    private OrderCheckPOFactory factory;

    /**
     * @see com.cyrinor.beehive.core.capi.license.AbstractAuditorImpl#append(org.w3c.dom.Element, java.util.Date, java.util.Date)
     */
    public void append(Element parent, Date startDate, Date endDate) throws AuditException
    {
        // Any value other than exactly "enabled", including null, skips the audit and leaves
        // parent unchanged.
        String prop = licenseMgr.getLicenseValue("transaction-based-pricing");
        if (!"enabled".equals(prop))
        {
            return;
        }
        
        try {
            // try-with-resources closes the connection after appendOrderCheck returns or throws.
            // The outer catches then turn each kind of failure into an AuditException that carries
            // only the message text.
            try (Connection conn = JDBCUtils.getConnection()) {
                appendOrderCheck(parent, startDate, endDate, conn);
            }
        } catch (SQLException sq) {
            throw new AuditException(sq.getMessage());
        } catch (SystemException rex) {
            throw new AuditException(rex.getMessage());
        } catch (FinderException fex) {
            throw new AuditException(fex.getMessage());
        }
    }

    /**
     * Appends the order checks for this order check auditor.
     * 
     * @param parent The parent document
     * @param startDate The start date
     * @param endDate The end date
     * @param conn The connection to check the real orders
     */
    private void appendOrderCheck(Element parent, Date startDate, Date endDate, Connection conn)
                    throws SystemException, SQLException, FinderException 
    {
        // The from/to attributes of the order-check node use the short pattern in the JVM default
        // time zone. Gap and diff intervals use the long pattern in GMT.
        SimpleDateFormat shortFormatter = new SimpleDateFormat("MM/dd/yyyy");
        TimeZone tz = TimeZone.getTimeZone("GMT");
        SimpleDateFormat longFormatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss z");
        longFormatter.setTimeZone(tz);
        Document document = parent.getOwnerDocument();

        Element orderCheckNode = document.createElement("order-check");
        orderCheckNode.setAttribute("from", shortFormatter.format(startDate));
        orderCheckNode.setAttribute("to", shortFormatter.format(endDate));
        parent.appendChild(orderCheckNode);
        // Increment end date by one day to ensure full range
        Date sqlEndDate = new Date(endDate.getTime() + 86400000L);

        // Selects the records that overlap the period: those ending on or after startDate and
        // starting before the day after endDate, with both bounds converted to UTC timestamps. If
        // endDate is 03/31 00:00, sqlEndDate is 04/01 00:00, so a record starting 03/31 22:00 is
        // included and one starting 04/01 00:00 is not. The gap check relies on the ascending
        // ENDDATE order.
        Collection<OrderCheckPO> entries = factory.getObjectsBySQLWhere("ENDDATE >= ? and STARTDATE < ? order by ENDDATE ASC",
                        new Object[] { DateHelper.convertToUtcTimestamp(startDate), DateHelper.convertToUtcTimestamp(sqlEndDate) });
        int count = 0;
        int crc = 0;
        // Holds the end of the previous record. It stays null until the first record is processed,
        // which is how the gap check recognises the first record.
        Date lastEjbEnd = null;
        if (entries != null && entries.size() > 0)
        {
            for (OrderCheckPO ejb : entries)
            {
                ejb.refresh();
                ++count;
                Date ejbStart = ejb.getStartDate();
                Date ejbEnd = ejb.getEndDate();
                int ejbCount = ejb.getOrderCount();
                BigDecimal ejbSum = ejb.getOrderSum();

                // A checksum mismatch only raises the crc counter. The record is still checked for
                // gaps and for count or sum differences.
                String checksum = OrderCheckUtils.getChecksum(ejb);
                if (!checksum.equals(ejb.getChecksum()))
                {
                    ++crc;
                }
                // Report a gap, if the start date does not match the previous end date
                if (lastEjbEnd != null && lastEjbEnd.getTime() != ejbStart.getTime() 
                                || lastEjbEnd == null && startDate.getTime() < ejbStart.getTime())
                {
                    // gaps at the beginning
                    if (lastEjbEnd == null)
                    {
                        // For the first record the gap runs from the audit startDate. With
                        // startDate 00:00 and a first record starting 06:00, a gap from 00:00 to
                        // 06:00 is reported. Later, a record starting 12:05 after one ending 12:00
                        // gives a gap from 12:00 to 12:05, because start and end must match to the
                        // millisecond.
                        lastEjbEnd = startDate;
                    }
                    Element gapNode = document.createElement("order-check-gap");
                    gapNode.setAttribute("from", longFormatter.format(lastEjbEnd));
                    gapNode.setAttribute("to", longFormatter.format(ejbStart));
                    orderCheckNode.appendChild(gapNode);
                }
                // Updated after the gap check, so the next record is compared against this
                // record's end.
                lastEjbEnd = ejbEnd;
                // The live count and sum are taken over exactly this record's interval, through
                // the connection opened in append.
                int orderCount = OrderCheckUtils.getOrderCount(ejbStart, ejbEnd, conn);
                BigDecimal orderSum = OrderCheckUtils.getOrderSum(ejbStart, ejbEnd, conn);
                Element diffNode = null;
                // BigDecimal.equals also compares scale, so stored and live sums of 10.0 and 10.00
                // are reported as a difference.
                if (orderCount != ejbCount || !orderSum.equals(ejbSum))
                {
                    diffNode = document.createElement("order-check-diff");
                    diffNode.setAttribute("from", longFormatter.format(ejbStart));
                    diffNode.setAttribute("to", longFormatter.format(ejbEnd));
                    orderCheckNode.appendChild(diffNode);
                }
                // Count and sum mismatches go into the same order-check-diff node, each written as
                // a pair: the live value first, then the stored value.
                if (orderCount != ejbCount) 
                {
                    Element countNode = document.createElement("order-count");
                    countNode.appendChild(document.createTextNode(String.valueOf(orderCount)));
                    diffNode.appendChild(countNode);
                    Element checkCountNode = document.createElement("order-check-count");
                    checkCountNode.appendChild(document.createTextNode(String.valueOf(ejbCount)));
                    diffNode.appendChild(checkCountNode);
                }
                if (!orderSum.equals(ejbSum)) 
                {
                    Element sumNode = document.createElement("order-sum");
                    sumNode.appendChild(document.createTextNode(orderSum.toString()));
                    diffNode.appendChild(sumNode);
                    Element checkSumNode = document.createElement("order-check-sum");
                    checkSumNode.appendChild(document.createTextNode(ejbSum.toString()));
                    diffNode.appendChild(checkSumNode);
                }
            }
        }
        // order-check-entries is always added and is 0 when no record overlaps the period.
        // order-check-crc appears only when at least one checksum did not match.
        Element entryNode = document.createElement("order-check-entries");
        entryNode.appendChild(document.createTextNode(String.valueOf(count)));
        orderCheckNode.appendChild(entryNode);
        if (crc > 0)
        {
            Element crcNode = document.createElement("order-check-crc");
            crcNode.appendChild(document.createTextNode(String.valueOf(crc)));
            orderCheckNode.appendChild(crcNode);
        }
    }
}
