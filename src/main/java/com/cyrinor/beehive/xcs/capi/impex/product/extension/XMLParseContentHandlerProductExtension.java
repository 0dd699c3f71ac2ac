package com.cyrinor.beehive.xcs.capi.impex.product.extension;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.xcs.internal.impex.product.ElementProduct;

import org.xml.sax.Attributes;

/**
 * The XMLParseContentHandler is an XML handler interface. It offers an interface to handle xml parser events according
 * to the listener design pattern. It has to be implemented of all specific xml handling that may be done e.g. bulking
 * <ul>
 * <li>DTD validation</li>
 * <li>Schema validation</li>
 * <li>Search for specific tags to build an index</li>
 * <li>Collect tags to create new ones</li>
 * <li>Building statistics etc.</li>
 * </ul>
 */
public interface XMLParseContentHandlerProductExtension
{
    /**
     * Prepares the content handler. An implementation should check for all parameters to be given.
     * 
     * @return true if all parameters of the ObjectContext were valid and the object was able to been initialized.
     */
    boolean prepare(Controller controller, XMLParseDocumentHandler documentHandler);

    /**
     * Method to handle the the startElement method of {@link DefaultHandler}.
     * 
     * @param tag the xml tag
     * @param attrList the Xml attributes
     * @see DefaultHandler
     */
    void startElement(String tag, Attributes attrList);

    /**
     * Method to handle the the endElement method of {@link DefaultHandler}.
     * 
     * @param tag the xml tag
     * @param element the ElementProduct
     * @see DefaultHandler
     */
    void endElement(String tag, ElementProduct element);

    /**
     * The matching <code>finish</code>-method to the <code>prepare</code>-method has to check, if the import has been
     * success and is responsible for the transaction handling and the output of statistics. Concrete implementations
     * offer additional information.
     * 
     * @return true if the parsing was successful.
     */
    boolean finish();
}
