package com.cyrinor.beehive.xcs.capi.impex.product.extension;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.xcs.internal.impex.product.ElementProductRelation;

import org.xml.sax.Attributes;

/**
 * The XMLParseContentHandler is an XML handler interface. It offers an interface to handle xml parser events according
 * to the listener design pattern.
 */
public interface XMLParseContentHandlerProductRelationExtension
{
    /**
     * Prepares the content handler.
     * 
     * @param controller the controller
     * @param documentHandler the default parser
     * @return true if all parameters of the ObjectContext were valid
     */
    boolean prepareExtension(Controller controller, XMLParseDocumentHandler documentHandler);

    /**
     * Method to handle the the startElement method of {@link DefaultHandler}.
     * 
     * @param tag the xml tag
     * @param attrList the Xml attributes
     */
    void startElementExtension(String tag, Attributes attrList);

    /**
     * sequence checks.
     * 
     * @param tag the tag
     * @return true if the sequence was ok
     */
    boolean checkElementExtension(String tag);

    /**
     * Method to handle the the endElement method of {@link DefaultHandler}.
     * 
     * @param tag the xml tag
     * @param element the {@link ElementProductRelation}
     * @return true if the end of the element could be confirmed
     */
    boolean endElementExtension(String tag, ElementProductRelation element);

    /**
     * The matching <code>finish</code>-method to the <code>prepare</code>-method.
     * 
     * @return true, if the handling of the elements was successful
     */
    boolean finishExtension();
}
