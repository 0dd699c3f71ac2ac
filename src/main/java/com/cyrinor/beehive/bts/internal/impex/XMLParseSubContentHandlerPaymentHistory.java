/*
 * Fills an ElementPaymentHistory from the events of a payment-history element, reading its refid,
 * event-id and event-date attributes. Custom attributes are handed to a helper that prepare
 * creates, so prepare must run first. wPaymentHistory and wCustomAttributes carry the parse
 * position between start and end calls, and each step also writes a debug log entry. Apart from
 * what the custom-attribute helper takes, only attributes of the start tag are stored; no element
 * text is copied into the history.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.XMLParseContentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseElementHandlerCustomAttributes;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;

/**
 * A usual sub-content-Hanlder for the payment-history
 *
 */
public class XMLParseSubContentHandlerPaymentHistory extends XMLParseContentHandler
        implements DTDPaymentHistory
{
    private XMLParseDocumentHandler documentHandler;
    
    /**
     * Created in prepare and given the same document handler; it receives all events inside
     * custom-attributes.
     */
    protected XMLParseElementHandlerCustomAttributes xmlParserCustomAtts;
    /**
     * Consulted only while wPaymentHistory is set.
     */
    protected boolean wCustomAttributes = false;
    protected boolean wPaymentHistory = false;

    /**
     * The constructor.
     * 
     * @param aParseDocumentHandler the parse document handler
     */
    public XMLParseSubContentHandlerPaymentHistory(XMLParseDocumentHandler aParseDocumentHandler)
    {
        this.documentHandler = aParseDocumentHandler;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.impex.XMLParseContentHandler#prepare(com.cyrinor.beehive.core.capi.impex.Controller)
     */
    public boolean prepare(Controller aImportController)
    {
        // call super
        if (!super.prepare(aImportController))
        {
            return false;
        }

        this.xmlParserCustomAtts = new XMLParseElementHandlerCustomAttributes(this.documentHandler);
        this.xmlParserCustomAtts.prepare(aImportController);

        return true;
    }

    /**
     * Performs the parsing to an ElementPaymentHistory.
     */
    public void startElement(
            String aSTag,
            Attributes aSAttributes,
            ElementPaymentHistory aEl)
    {
        Logger.log(LogScope.DEBUG, "bts", this,
                "core.StdInfo1", "parse PH: start " + aSTag);                                                 //$NON-NLS-1$ //$NON-NLS-2$
        // Inside the history, only custom-attributes content is handled; other child start tags
        // are logged and otherwise ignored.
        if (this.wPaymentHistory)
        {
            Logger.log(LogScope.DEBUG, "bts", this,
                    "core.StdInfo1", "parse PH: in history");                                                 //$NON-NLS-1$ //$NON-NLS-2$
            if (this.wCustomAttributes)
            {
                Logger.log(LogScope.DEBUG, "bts", this,
                        "core.StdInfo1", "parse PH: in CA");                                                 //$NON-NLS-1$ //$NON-NLS-2$
                this.xmlParserCustomAtts.startCustomAttribute(aSTag, aSAttributes);
            }
            else if (aSTag.equals("custom-attributes"))
            {
                this.wCustomAttributes = true;
            }
        }
        else if (aSTag.equals("payment-history")) //$NON-NLS-1$
        {
            Logger.log(LogScope.DEBUG, "bts", this,
                    "core.StdInfo1", "starting PH");                                                 //$NON-NLS-1$ //$NON-NLS-2$
            this.wPaymentHistory = true;
            int l = aSAttributes.getLength();
            for (int i = 0; i < l; i++)
            {
                Logger.log(LogScope.DEBUG, "bts", this,
                        "core.StdInfo1", "parse PH: attribute " + aSAttributes.getLocalName(i) + "=" + aSAttributes.getValue(i));                                                 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                // These tests are independent ifs, not an else chain, so each attribute is checked
                // against all three names.
                if ("refid".equals(aSAttributes.getLocalName(i)))
                {
                    aEl.setUUID(aSAttributes.getValue(i));
                }
                if ("event-id".equals(aSAttributes.getLocalName(i))) //$NON-NLS-1$
                {
                    Logger.log(LogScope.DEBUG, "bts", this,
                            "core.StdInfo1", "parse PH: event id= " + aSAttributes.getValue(i)); //$NON-NLS-1$ //$NON-NLS-2$
                    aEl.setEventID(aSAttributes.getValue(i));
                }
                if ("event-date".equals(aSAttributes.getLocalName(i))) //$NON-NLS-1$
                {
                    Logger.log(LogScope.DEBUG, "bts", this,
                            "core.StdInfo1", "parse PH: event date= " + aSAttributes.getValue(i)); //$NON-NLS-1$ //$NON-NLS-2$
                    
                    String eventTime = aSAttributes.getValue(i);
                    // The pattern expects day, month and two-digit year separated by slashes, a
                    // space, then 24-hour hours, minutes and seconds, read in the default time
                    // zone and locale; SimpleDateFormat is lenient by default.
                    DateFormat f = new SimpleDateFormat("dd/MM/yy HH:mm:ss"); //$NON-NLS-1$
                    try
                    {
                        Date d = f.parse(eventTime);
                        aEl.setEventTime(d);
                    }
                    catch (ParseException e)
                    {
                        // A value that does not parse leaves the event time unset; the error is
                        // logged and the remaining attributes are still read.
                        this.logger.logMessage(ImpexLogger.LOG_ERROR, e, false);
                    }
                }
            }
        }
    }

    /**
     * Performs the parsing to an ElementPaymentHistory.
     */
    public void endElement(String aETag, ElementPaymentHistory aEP)
    {
        Logger.log(LogScope.DEBUG, "bts", this,
                "core.StdInfo1", "parse PH: ending " + aETag);                                                 //$NON-NLS-1$ //$NON-NLS-2$
        // The closing payment-history tag is matched before the flag is checked, so it clears the
        // flag even if no start tag was seen; it does not reset wCustomAttributes.
        if (aETag.equals("payment-history")) //$NON-NLS-1$
        {
            Logger.log(LogScope.DEBUG, "bts", this,
                    "core.StdInfo1", "parse PH: ending history");                                                 //$NON-NLS-1$ //$NON-NLS-2$
            this.wPaymentHistory = false;
        }
        else if (this.wPaymentHistory)
        {
            if (this.wCustomAttributes)
            {
                if (aETag.equals("custom-attributes"))
                {
                    Logger.log(LogScope.DEBUG, "bts", this,
                            "core.StdInfo1", "parse PH: ending CA");                                                 //$NON-NLS-1$ //$NON-NLS-2$
                    this.wCustomAttributes = false;
                }
                else
                {
                    Logger.log(LogScope.DEBUG, "bts", this,
                            "core.StdInfo1", "parse PH: send end to CA");                                                 //$NON-NLS-1$ //$NON-NLS-2$
                    // End tags inside custom-attributes go to the helper with the history as
                    // target; other end tags inside the history are ignored.
                    this.xmlParserCustomAtts.endCustomAttribute(aETag, aEP);
                }
            }
        }
    }

    /**
     * Delegates to the shared document handler, so the text is whatever that handler holds at the
     * time of the call.
     */
    public String getElementValue()
    {
        return this.documentHandler.getElementValue();
    }
}
