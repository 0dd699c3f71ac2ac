/*
 * Turns the SAX events of one payment-transaction element into an ElementPaymentTransaction: start
 * tags supply attribute values, and end tags supply element text read through the shared document
 * handler. Four boolean flags track the nesting, and nothing is recorded until the
 * payment-transaction start tag sets wPaymentTransaction. Each payment-history gets a fresh
 * ElementPaymentHistory that is filled by the nested history handler and added to the transaction
 * when it closes. Children of custom-attributes go to the custom-attribute handler. prepare must
 * run before any events arrive, and the caller must pass the same transaction object to matching
 * start and end calls.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.XMLParseContentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseElementHandlerCustomAttributes;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;

import org.xml.sax.Attributes;

/**
<strong>UML State Machine</strong>
<i>PaymentTransaction Parse State Machine</i>
<table border='1'>
<tr><td>1</td><td>non wPaymentTransaction: tagStart = "payment-transaction"</td><td>wPaymentTransaction: read PaymentTransaction from Attributes</td></tr>
<tr><td>2</td><td>non wPaymentHistories: tagStart = "payment-histories"</td><td>wPaymentHistories: wait for payment histories</td></tr>
<tr><td>3</td><td>non wPaymentHistory: tagStart = "payment-history"</td><td>wPaymentHistory: forward to xmlParserPaymentHistory, create new PaymentHistory</td></tr>
<tr><td>4</td><td>non wCustomAttributes: tagStart = "custom-attributes"</td><td>wCustomAttributes: forward to xmlParserCustomAtts</td></tr>
</table>
*/
public class XMLParseSubContentHandlerPaymentTransaction extends XMLParseContentHandler implements DTDPaymentTransaction
{
    /**
     * <p>The document handler supplying the element values.</p>
     * @aggregation composite
     */
    private XMLParseDocumentHandler documentHandler;
    /**
     * <p>Handle the custom attributes.</p>
     * @aggregation composite
     * @directed true
     */
    protected XMLParseElementHandlerCustomAttributes xmlParserCustomAtts;
    /**
     * <p>Handle the Payment Histories in the Payment Transaction.</p>
     * @aggregation composite
     * @directed true
     */
    protected XMLParseSubContentHandlerPaymentHistory xmlParserPaymentHistory;

    /** Flag: control flow within &lt;custom-attributes&gt; sequence. */
    protected boolean wCustomAttributes = false;
    /** Flag: control flow in a PaymentTransaction sequence. */
    protected boolean wPaymentTransaction = false;
    /** Flag: control flow in a PaymentTransaction history sequence. */
    protected boolean wPaymentHistories = false;
    /**
     * Set while inside a single payment-history, so that every event, including nested tags, goes
     * to the history handler.
     */
    protected boolean wPaymentHistory = false;

    /** Current PaymentHistory read from XML file. */
    private ElementPaymentHistory paymentHistory;

    /**
     * <p>Create a XMLParseSubContentHandlerPaymentTransaction.</p>
     * @param docHandler a DocumentHandler instance.
     */
    public XMLParseSubContentHandlerPaymentTransaction(XMLParseDocumentHandler docHandler)
    {
        // The same document handler is later passed to both nested handlers, so every
        // getElementValue call reads the current element's text.
        documentHandler=docHandler;
    }

    /**
     * Builds the nested handlers here rather than in the constructor, so they are created only
     * after the superclass has been prepared.
     */
    @Override
    public boolean prepare(Controller impexController)
    {
        // When the superclass cannot be prepared, this returns before the nested handlers exist,
        // and the parse methods must not be called.
        if (!super.prepare(impexController))
            return false;
        xmlParserCustomAtts=new XMLParseElementHandlerCustomAttributes(documentHandler);
        xmlParserCustomAtts.prepare(impexController);
        xmlParserPaymentHistory=new XMLParseSubContentHandlerPaymentHistory(documentHandler);
        xmlParserPaymentHistory.prepare(impexController);
        return true;
    }

    /**
     * The flags are checked from the outermost level inward, so the deepest active level decides
     * where a tag goes.
     */
    public void startElement(String tagStart,Attributes attributes,ElementPaymentTransaction elementPaymentTransaction)
    {
        Logger.log(LogScope.DEBUG,"bts",this,"core.StdInfo1","parse PT: "+tagStart);

        // Until payment-transaction has been opened, every other start tag is ignored.
        if (wPaymentTransaction) {
            //within /payment-transaction
            if (wPaymentHistories) {
                if (wPaymentHistory) {
                    //within /payment-history
                    Logger.log(LogScope.DEBUG,"bts",this,"core.StdInfo1","parse PT: sending to history: "+tagStart);
                    // Passes history tags on unchanged; this handler keeps no state for them
                    // beyond the flag.
                    xmlParserPaymentHistory.startElement(tagStart,attributes,paymentHistory);
                } else {
                    //start new payment history
                    if (tagStart.equals("payment-history")) {
                        Logger.log(LogScope.DEBUG,"bts",this,"core.StdInfo1","parse PT: now in history: "+tagStart);
                        wPaymentHistory=true;
                        paymentHistory=new ElementPaymentHistory();
                        // The history handler also receives the opening tag itself, so it can read
                        // that tag's attributes and set its own state.
                        xmlParserPaymentHistory.startElement(tagStart,attributes,paymentHistory);
                    }
                }
            } else {
                //start of /payment-histories
                if (tagStart.equals("payment-histories")) {
                    Logger.log(LogScope.DEBUG,"bts",this,"core.StdInfo1","parse PT: now in histories");
                    // Once inside payment-histories, only payment-history start tags are acted on,
                    // and anything else at that level is dropped.
                    wPaymentHistories=true;
                }
                //parsing custom attributes
                else if (tagStart.equals("custom-attributes")) {
                    wCustomAttributes=true;
                }
                //within custom attributes
                else if (wCustomAttributes) {
                    // This branch is tested before the amount, payer and other branches, so inside
                    // custom-attributes those tag names go to the custom-attribute handler.
                    xmlParserCustomAtts.startCustomAttribute(tagStart,attributes);
                }
                //parsing /payment-transaction(i)
                else if (tagStart.equals("amount")) {
                    // Only the currency attribute is read here; the amount value itself arrives
                    // with the end tag.
                    elementPaymentTransaction.setAmountCurrency(getAttribute(attributes,"currency"));
                } else if (tagStart.equals("amount-captured")) {
                    elementPaymentTransaction.setAmountCapturedCurrency(getAttribute(attributes,"currency"));
                } else if (tagStart.equals("payer")) {
                    // The payer attributes are written into the reference object the transaction
                    // already holds, not into a new one.
                    ElementUserReference.saveReferences(elementPaymentTransaction.getPayingUser(), attributes);
                } else if (tagStart.equals("payee")) {
                    elementPaymentTransaction.setPaymentPayeeDomainName(getAttribute(attributes,"domain"));
                } else if (tagStart.equals("service-transaction")) {
                    // Takes the id attribute first; a non-empty text body at the end tag replaces
                    // it.
                    elementPaymentTransaction.setServiceTransactionID(getAttribute(attributes,"id"));
                }
            }
        } else {
           //start new payment transaction
            if (tagStart.equals("payment-transaction")) {
                wPaymentTransaction=true;
                // Parse attributes
                int l=attributes.getLength();
                // Only refid is taken from the opening tag, and any other attribute is ignored.
                for(int i=0; i<l; i++) {
                    if ("refid".equals(attributes.getLocalName(i))) {
                        elementPaymentTransaction.setUUID(attributes.getValue(i));
                    }
                }
            }
        }
    }

    /**
     * Mirrors startElement's nesting so each end tag reaches the same level that handled its
     * start.
     */
    public void endElement(String tagEnd,ElementPaymentTransaction elementPaymentTransaction)
    {
        if (wPaymentTransaction) {
            if (wPaymentHistories) {
                if (wPaymentHistory) {
                    if (tagEnd.equals("payment-history")) {
                        Logger.log(LogScope.DEBUG, "bts", this, "core.StdInfo1", "parse PT: ending history");
                        wPaymentHistory = false;
                        // The history handler sees its own closing tag before the history is
                        // attached, so its state is reset for the next history.
                        xmlParserPaymentHistory.endElement(tagEnd, paymentHistory);
                        elementPaymentTransaction.addPaymentHistory(paymentHistory);
                    } else {
                        xmlParserPaymentHistory.endElement(tagEnd, paymentHistory);
                    }
                } else {
                    // Leaving payment-histories returns control to the transaction's own child
                    // elements.
                    if (tagEnd.equals("payment-histories")) {
                        wPaymentHistories = false;
                    }
                }
            } else {
                if (tagEnd.equals("service-transaction")) {
                    String id=getElementValue();
                    // Blank text keeps the attribute value; for example, <service-transaction
                    // id="T1"/> yields empty text, so T1 stays.
                    if (id!=null && id.length()>0) {
                        elementPaymentTransaction.setServiceTransactionID(id);
                    }
                } else if (tagEnd.equals("amount")) {
                    elementPaymentTransaction.setAmount(getElementValue());
                } else if (tagEnd.equals("amount-captured")) {
                    elementPaymentTransaction.setAmountCaptured(getElementValue());
                } else if (tagEnd.equals("status")) {
                    String stat=getElementValue();
                    try {
                        // For example, text "3" sets status 3. Non-numeric or missing text makes
                        // parseInt throw, which is logged and leaves the status unset.
                        int status=Integer.parseInt(stat);
                        elementPaymentTransaction.setStatus(status);
                    }
                    catch (NumberFormatException nfe) {
                        logger.logMessage(ImpexLogger.LOG_ERROR,"bts.impex.order.IllegalPaymentTransactionStatus",new Object[]{stat});
                    }
                } else if (tagEnd.equals("description")) {
                    elementPaymentTransaction.setDescription(getElementValue());
                } else if (tagEnd.equals("payment-transaction")) {
                    // After this, start tags are ignored until the next payment-transaction start,
                    // so the handler can be reused for following transactions.
                    wPaymentTransaction = false;
                } else if (wCustomAttributes) {
                    // The custom-attributes closing tag only clears the flag; every other end tag
                    // inside it is passed on with the transaction as the target.
                    if (tagEnd.equals("custom-attributes")) {
                        wCustomAttributes = false;
                    } else {
                        xmlParserCustomAtts.endCustomAttribute(tagEnd, elementPaymentTransaction);
                    }
                }
            }
        }
    }

    /**
     * <p>Get the string value of the current element's contents.</p>
     * @return A string with the element value.
     * @see XMLParseDocumentHandler#getElementValue
     */
    public String getElementValue()
    {
        // Returns the text that the document handler has collected for the element that just
        // ended.
        return documentHandler.getElementValue();
    }
}
