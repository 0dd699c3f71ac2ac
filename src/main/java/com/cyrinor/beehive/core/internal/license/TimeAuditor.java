/*
 * Appends a creation-time element holding the current moment to the given audit element. The two
 * date parameters are not read, so the value is the time of the call.
 */
package com.cyrinor.beehive.core.internal.license;

import com.cyrinor.beehive.core.capi.license.AbstractAuditorImpl;
import com.cyrinor.beehive.core.capi.license.AuditException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Creates the current date for the audit information.
 */
class TimeAuditor extends AbstractAuditorImpl
{
    public void append(org.w3c.dom.Element domElement, Date startInc, Date endExc)
                    throws AuditException
    {
        // Nodes must be created by the document that owns the target element before they can be
        // appended to it.
        org.w3c.dom.Document domDoc = domElement.getOwnerDocument();

        // create creation-time element
        org.w3c.dom.Element timeNode = domDoc.createElement("creation-time");
        domElement.appendChild(timeNode);

        TimeZone      tz        = TimeZone.getTimeZone("GMT");
        // A new formatter on each call avoids sharing a SimpleDateFormat between threads. The
        // pattern gives month/day/year, 24-hour time and the zone name.
        SimpleDateFormat formatter = new SimpleDateFormat( "MM/dd/yyyy HH:mm:ss z" );
        formatter.setTimeZone(tz);
        String        tstamp    = formatter.format(new Date());

        timeNode.appendChild(domDoc.createTextNode(tstamp));
    }
}
