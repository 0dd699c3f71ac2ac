package com.cyrinor.beehive.xcs.internal.impex.product;

/**
  * SAX element handler content handler for parsing 'offer-relation' export files. The
  * SAX handler will handle startElement, characters and endElement SAX
  * events and dispatch them to accordingly elements to build ElementProductRelation
  * objects containing all information needed to create/update ProductRelations
  * in Cyrinor database.
  *
  * <pre>
  *     &lt;!ELEMENT offer-relation (related-offers*)>
  *         
  *     &lt;!ELEMENT offer (related-offers*)>
  *
  *     &lt;!ATTLIST offer
  *             refid CDATA #REQUIRED
  *             domain CDATA #IMPLIED
  *     >
  *     
  *     &lt;!ELEMENT related-offers (related-offer*)>
  *
  *     &lt;!ELEMENT related-offer EMPTY>
  *     
  *     &lt;!ATTLIST related-offer 
  *             refid CDATA #REQUIRED
  *             domain CDATA #IMPLIED
  *     >
  * </pre>
  *
  * @see XMLParseContentHandler, Element
  */
public class XMLParseContentHandlerOfferRelation extends AbstractXMLParseContentHandlerProductRelation
{
    protected boolean isProductElement(String tagName)
    {
        // Only "offer" tags are the product element for the relation handler, matching the DTD
        // above. The match is case-sensitive, and a null tag name yields false.
        return "offer".equals(tagName);
    }
}
