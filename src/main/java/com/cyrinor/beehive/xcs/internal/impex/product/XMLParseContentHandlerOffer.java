package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.XMLParseInvalidVersionException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
  * SAX element handler content handler for parsing 'offer' export files. The
  * SAX handler will handle startElement, characters and endElement SAX
  * events and dispatch them to accordingly elements to build Element
  * objects containing all information needed to create/update Offer
  * object in Cyrinor database..
  *
  * <pre>
  *     &lt;!ELEMENT offer (name, (offered-product | offered-product-bundle | offered-product-option
  *     					| offered-product-set | offer-text))>
  *
  *     &lt;!ATTLIST offer
  *         refid CDATA #REQUIRED
  *         sku CDATA #IMPLIED
  *         domain CDATA #IMPLIED
  *         calendar-profile CDATA #IMPLIED
  *     >
  *
  *     &lt;!ELEMENT offered-product EMPTY>
  *
  *     &lt;!ATTLIST offered-product
  *         refid ID #REQUIRED
  *         sku CDATA #IMPLIED
  *         domain CDATA #IMPLIED
  *     >
  * </pre>
  *
  * @see XMLParseContentHandler, Element
  */
public class XMLParseContentHandlerOffer extends AbstractXMLParseContentHandlerProduct implements DTDProduct
{
    public void startElement(String nameSpaceURI, String localName, String qName, Attributes attributes)
        throws SAXException,XMLParseInvalidVersionException
    {
        // The base handler sees every start tag first; the offered-product handling below only
        // runs while a product element is being parsed.
        super.startElement(nameSpaceURI, localName, qName,attributes);
        if (isParsingProduct())
        {
            if (localName.equals("offered-product"))
            {
                ElementOfferedProduct offeredProduct = new ElementOfferedProduct();
                // The cast assumes the current product element is an ElementOffer, the type
                // createElement builds for this handler.
                ElementOffer offer = (ElementOffer)getProductElement();
                // The offered product is attached before its attributes are read, so the offer
                // holds it even when none of the expected attributes are present.
                offer.setOfferedProduct(offeredProduct);

                // Attributes are matched by local name. Names other than refid, sku and domain are
                // ignored, and a repeated name keeps its last value.
                int l = attributes.getLength();
                for (int i = 0 ; i < l ; i++ )
                {
                    if ("refid".equals(attributes.getLocalName(i)))
                    {
                        offeredProduct.setID(attributes.getValue(i));
                    }
                    else if ("sku".equals(attributes.getLocalName(i)))
                    {
                        offeredProduct.setRefSku(attributes.getValue(i));
                    }
                    else if ("domain".equals(attributes.getLocalName(i)))
                    {
                        offeredProduct.setRefDomainName(attributes.getValue(i));
                    }
                }
            }
        }
    }

    /**
     * Only "offer" tags open a product element in this handler. The match is case-sensitive, and a
     * null tag name yields false.
     */
    protected boolean isProductElement(String tagName)
    {
        return "offer".equals(tagName);
    }
    /**
     * Creates an instance of the ElementOffer object.
     *
     * @return               The ElementOffer object
     */
    public Element createElement()
    {
        return new ElementOffer();
    }


    /**
     * The result is exactly that of the base class; nothing offer-specific is finished here.
     */
    public boolean finish()
    {
        if (!super.finish())
        {
            return false;
        } 
        return true;
    }
}
