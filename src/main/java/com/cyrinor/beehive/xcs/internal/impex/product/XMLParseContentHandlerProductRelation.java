package com.cyrinor.beehive.xcs.internal.impex.product;

/**
  * SAX element handler content handler for parsing 'product-relations' export files. The
  * SAX handler will handle startElement, characters and endElement SAX
  * events and dispatch them to accordingly elements to build ElementProductRelation
  * objects containing all information needed to create/update ProductRelations
  * in Cyrinor database.
  *
  * <pre>
  *     &lt;!ELEMENT product-relation (related-products | related-sets)*>
  *         
  *     &lt;!ELEMENT product (related-products*)>
  *     
  *     &lt;!ATTLIST product 
  *             refid CDATA #IMPLIED
  *             domain CDATA #IMPLIED
  *     >   
  *     
  *     &lt;!ELEMENT related-products (related-product)*>
  *         
  *     &lt;!ELEMENT related-product (#PCDATA)>
  *     
  *     &lt;!ATTLIST related-product
  *         type CDATA #REQUIRED
  *         sub-type CDATA #IMPLIED
  *     >    
  *     
  *     &lt;!ELEMENT related-sets (related-set)*>
  *         
  *     &lt;!ELEMENT related-set EMPTY>
  *     
  *     &lt;!ATTLIST related-set 
  *             refid CDATA #REQUIRED
  *             domain CDATA #IMPLIED 
  *             type CDATA #REQUIRED
  *             sub-type CDATA #IMPLIED 
  *     >   
  * </pre>
  *
  * @see XMLParseContentHandler, Element
  */
public class XMLParseContentHandlerProductRelation extends AbstractXMLParseContentHandlerProductRelation
{
    protected boolean isProductElement(String tagName)
    {
        // Only "product" tags are the product element for the relation handler. The match is
        // case-sensitive, and a null tag name yields false.
        return "product".equals(tagName);
    }
}
