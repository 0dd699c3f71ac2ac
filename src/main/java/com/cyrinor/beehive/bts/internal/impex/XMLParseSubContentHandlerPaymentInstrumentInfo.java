package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.XMLParseContentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseElementHandlerCustomAttributes;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;

import org.xml.sax.Attributes;

/**
<h3>UML State Machine</h3>
<i>PaymentInstrumentInfo Parse State Machine</i>
<table border="1">
<tr><td>1</td><td>non wPaymentInstrumentInfo: tagStart = "payment-instrument-info"</td><td>wPaymentInstrumentInfo: read PaymentInstrumentInfo from Attributes</td></tr>
<tr><td>2</td><td>non wPaymentTransactions: tagStart = "payment-transactions"</td><td>wPaymentTransactions: forward payment transactions to xmlParserPaymentTransaction</td></tr>
<tr><td>3</td><td>non wCustomAttributes: tagStart = "custom-attributes"</td><td>wCustomAttributes: forward to xmlParserCustomAtts</td></tr>
</table>
*/
public class XMLParseSubContentHandlerPaymentInstrumentInfo extends XMLParseContentHandler implements DTDPaymentInstrumentInfo {
    /** Attribute holding the service configuration id. */
    private static final String ATTRIBUTE_SERVICECONFIGURATIONID = "service-configuration-id";
    /** Attribute holding the service configuration domain. */
    private static final String ATTRIBUTE_SERVICECONFIGURATIONDOMAIN = "service-configuration-domain";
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
    /** Flag: control flow within &lt;custom-attributes&gt; sequence. */
    protected boolean wCustomAttributes = false;
    /** Flag: control flow within &lt;payment-instrument-info&gt; sequence. */
    protected boolean wPaymentInstrumentInfo = false;
    /** Flag: control flow within &lt;payment-transaction&gt; sequence. */
    protected boolean wPaymentTransaction = false;
    /** Flag: control flow within &lt;payment-transactions&gt; sequence. */
    protected boolean wPaymentTransactions = false;
    /**
	 * <p>The PaymentTransaction parser is used to handle the data
	 * of the &lt;payment-transaction&gt; elements stored in
	 * &lt;payment-transactions&gt;.</p>
	 * @aggregation composite
	 * @directed true
	 */
    private XMLParseSubContentHandlerPaymentTransaction xmlParserPaymentTransaction;

    /** Current PaymentTransaction read from XML file. */
    private ElementPaymentTransaction paymentTransaction;

    /**
    * <p>Create a XMLParseSubContentHandlerPaymentInstrumentInfo.</p>
    * @param docHandler a DocumentHandler instance.
    */
    public XMLParseSubContentHandlerPaymentInstrumentInfo(XMLParseDocumentHandler docHandler) {
        // The same document handler is passed to both sub-handlers in prepare, so every handler
        // reads element text from one shared source.
        documentHandler=docHandler;
    }

    /**
     * The sub-handlers are created here rather than in the constructor. They exist only after a
     * successful prepare; if the superclass refuses, they stay null and parsing must not start.
     */
    @Override
    public boolean prepare(Controller impexController) {
        if (!super.prepare(impexController))
            return false;
        xmlParserCustomAtts=new XMLParseElementHandlerCustomAttributes(documentHandler);
        xmlParserCustomAtts.prepare(impexController);
        xmlParserPaymentTransaction=new XMLParseSubContentHandlerPaymentTransaction(documentHandler);
        xmlParserPaymentTransaction.prepare(impexController);
        return true;
    }

    /**
     * Routes one start tag according to the open-element flags. Outside payment-instrument-info,
     * only that start tag is recognised. Inside an open payment-transaction, every tag goes to the
     * transaction parser, whose own flags track the deeper nesting.
     */
    public void startElement(String tagStart, Attributes attributes,ElementPaymentInstrumentInfo elementPaymentInstrumentInfo) {
        Logger.log(LogScope.DEBUG,"bts",this,"core.StdInfo1","parse PII: start "+tagStart);

        if (wPaymentInstrumentInfo) {
            //inside /payment-instrument-info
            if (wPaymentTransactions) {
                //inside /payment-transactions
                if (wPaymentTransaction) {
                    //inside /payment-transactions/payment-transaction
                    Logger.log(LogScope.DEBUG,"bts",this,"core.StdInfo1","parse PII - sending to transaction: "+tagStart);
                    xmlParserPaymentTransaction.startElement(tagStart,attributes,paymentTransaction);
                    return;
                }
                else if (tagStart.equals("payment-transaction")) {
                    //start new payment transaction
                    Logger.log(LogScope.DEBUG,"bts",this,"core.StdInfo1","parse PII - found transaction start");
                    wPaymentTransaction=true;
                    paymentTransaction=new ElementPaymentTransaction();
                    // The start tag itself is forwarded too, so the transaction parser sets its
                    // own flag and reads the refid attribute into the new element.
                    xmlParserPaymentTransaction.startElement(tagStart,attributes,paymentTransaction);
                }
            }
                //start of /payment-transactions
            else if (tagStart.equals("payment-transactions")) {
                wPaymentTransactions=true;
            }

            //custom attributes
            else if (tagStart.equals("custom-attributes")) {
                wCustomAttributes=true;
            }
            else if (wCustomAttributes) {
                xmlParserCustomAtts.startCustomAttribute(tagStart,attributes);
            }
        }

        else if (tagStart.equals("payment-instrument-info")) {
            wPaymentInstrumentInfo=true;
            // Parse attributes
            int l=attributes.getLength();
            // Attributes are matched by local name, and any attribute not listed here is ignored.
            for(int i=0; i<l; i++) {
                if ("refid".equals(attributes.getLocalName(i))) {
                    elementPaymentInstrumentInfo.setUUID(attributes.getValue(i));
                } else if ("default-flag".equals(attributes.getLocalName(i))) {
                    elementPaymentInstrumentInfo.setDefaultFlag(attributes.getValue(i));
                }else if ("payment-service-id".equals(attributes.getLocalName(i))) {
                    elementPaymentInstrumentInfo.setPaymentService(attributes.getValue(i));
                } else if (ATTRIBUTE_SERVICECONFIGURATIONID.equals(attributes.getLocalName(i))) {
                    elementPaymentInstrumentInfo.setServiceConfigurationID(attributes.getValue(i));
                } else if (ATTRIBUTE_SERVICECONFIGURATIONDOMAIN.equals(attributes.getLocalName(i))) {
                    elementPaymentInstrumentInfo.setServiceConfigurationDomain(attributes.getValue(i));
                }
            }
        }

    }

    /**
     * Mirrors startElement. Open custom attributes are checked first, so their end tags never
     * reach the payment transaction branch.
     */
    public void endElement(String tagEnd,ElementPaymentInstrumentInfo elementPaymentInstrumentInfo) {
        Logger.log(LogScope.DEBUG,"bts",this,"core.StdInfo1","parse PII: end "+tagEnd);

        if (wPaymentInstrumentInfo) {
            if (wCustomAttributes) {
                if (tagEnd.equals("custom-attributes")) {
                    wCustomAttributes = false;
                } else {
                    xmlParserCustomAtts.endCustomAttribute(tagEnd, elementPaymentInstrumentInfo);
                }
            } else {
                if (wPaymentTransactions) {
                    if (wPaymentTransaction) {
                        if (tagEnd.equals("payment-transaction")) {
                            Logger.log(LogScope.DEBUG, "bts", this, "core.StdInfo1", "parse PII - end transaction");
                            wPaymentTransaction = false;
                            // The closing tag is forwarded first so the transaction parser clears
                            // its own flag. The same parser instance can then take the next
                            // payment-transaction.
                            xmlParserPaymentTransaction.endElement(tagEnd, paymentTransaction);
                            // Each closed payment-transaction adds exactly one element;
                            // paymentTransaction is replaced at the next payment-transaction
                            // start.
                            elementPaymentInstrumentInfo.addPaymentTransaction(paymentTransaction);
                        } else {
                            Logger.log(LogScope.DEBUG, "bts", this, "core.StdInfo1", "parse PII - sending end to transaction: " + tagEnd);
                            xmlParserPaymentTransaction.endElement(tagEnd, paymentTransaction);
                        }
                    } else if (tagEnd.equals("payment-transactions")) {
                        wPaymentTransactions = false;
                    }
                } else {
                    if (tagEnd.equals("payment-instrument-info")) {
                        // Every flag is back at its initial value here, so the same handler can
                        // parse another payment-instrument-info.
                        wPaymentInstrumentInfo = false;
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
    public String getElementValue() {
        return documentHandler.getElementValue();
    }
}
