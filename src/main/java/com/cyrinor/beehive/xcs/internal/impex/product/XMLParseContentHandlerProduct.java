package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.Element;

/**
  * SAX element handler content handler for parsing 'product' export files. The
  * SAX handler will handle startElement, characters and endElement SAX
  * events and dispatch them to accordingly elements to build Element
  * objects containing all information needed to create/update Product
  * object in Cyrinor database.
  *
  * <pre>
  *     &lt;!ELEMENT product (name, display-name?, description?, photo-keywords?, 
  *                         external-reference?, person-key?, price-key?, availability?, 
  *                         categories, images?, html-reference, intangible?, 
  *                         product-container?, product-type?, page-template?, tax-group, 
  *                         (offered-product | offered-product-bundle | offered-product-option
  *     					    | offered-product-set | offer-text), custom-attributes?>
  *
  *     &lt;!ATTLIST product
  *         refid CDATA #IMPLIED
  *         domain CDATA #IMPLIED
  *         parse-unparsed CDATA #IMPLIED
  *         conditional (false|true) "false"
  *     >
  *
  *     &lt;!ELEMENT external-reference (#PCDATA)>
  *
  *     &lt;!ATTLIST external-reference
  *         type CDATA #IMPLIED
  *         subtype CDATA #IMPLIED
  *         count CDATA #IMPLIED
  *     >
  *
  *     &lt;!ELEMENT person-key (person-ref, product-ref?)>
  *
  *     &lt;!ATTLIST person-key
  *         type CDATA #IMPLIED
  *         sub-type CDATA #IMPLIED
  *         key CDATA #REQUIRED
  *         domain CDATA #IMPLIED
  *         scope CDATA #IMPLIED
  *         group-ref CDATA #IMPLIED
  *         group-domain CDATA #IMPLIED
  *     >
  *
  *     &lt;!ELEMENT person-ref EMPTY>
  *
  *     &lt;!ATTLIST person-ref
  *         refid CDATA #REQUIRED
  *         domain CDATA #IMPLIED
  *     >
  *
  *     &lt;!ELEMENT product-ref EMPTY>
  *
  *     &lt;!ATTLIST product-ref
  *         refid CDATA #REQUIRED
  *         domain CDATA #IMPLIED
  *     >
  *
  *     &lt;!ELEMENT price-key (#PCDATA)>
  *
  *     &lt;!ATTLIST price-key
  *         type CDATA #IMPLIED
  *         sub-type CDATA #IMPLIED
  *         currency CDATA #IMPLIED
  *         order-quantity CDATA #IMPLIED
  *     >
  *
  *     &lt;!ELEMENT availability (amount, date?, threshold?)>
  *
  *     &lt;!ATTLIST availability
  *         type CDATA #IMPLIED
  *         sub-type CDATA #IMPLIED
  *     >
  *
  *     &lt;!ELEMENT categories (category-assignment)*>
  *         
  *     &lt;!ELEMENT category-assignment (category-ref, role?, primary-flag?)>
  *
  *     &lt;!ATTLIST category-assignment
  *             type CDATA #IMPLIED
  *             subtype CDATA #IMPLIED
  *     >
  *     
  *     &lt;!ELEMENT category-ref EMPTY>
  *     
  *     &lt;!ATTLIST category-ref
  *             refid CDATA #REQUIRED
  *             domain CDATA #IMPLIED
  *     >   
  *     
  *     &lt;!ELEMENT images (primary-view?,image-ref*)>
  *     
  *     &lt;!ELEMENT primary-view EMPTY>
  *     
  *     &lt;!ATTLIST primary-view
  *             image-view CDATA #IMPLIED
  *     >
  *     
  *     &lt;!ELEMENT image-ref EMPTY>
  *     
  *     &lt;!ATTLIST image-ref
  *             image-view CDATA #IMPLIED
  *             image-base-name CDATA #IMPLIED
  *             domain CDATA #IMPLIED
  *             image-type CDATA #IMPLIED
  *             image-width CDATA #IMPLIED
  *             image-height CDATA #IMPLIED
  *     >
  *     
  *     &lt;!ELEMENT html-reference (page-ref?, page-variation-ref?)>
  *     
  *     &lt;!ATTLIST html-reference 
  *             short-description CDATA #IMPLIED
  *     >
  *     
  *     &lt;!ELEMENT page-ref EMPTY>
  *     
  *     &lt;!ATTLIST page-ref
  *             file-ref CDATA #IMPLIED
  *             domain CDATA #IMPLIED
  *     >
  *     
  *     &lt;!ELEMENT page-variation-ref (search-key+>
  *     
  *     &lt;!ATTLIST page-variation-ref
  *             name CDATA #REQUIRED
  *             domain CDATA #IMPLIED
  *     >
  *     
  *     &lt;!ELEMENT search-key (#PCDATA)>
  *     
  *     &lt;!ATTLIST search-key
  *             type CDATA #IMPLIED
  *             sub-type CDATA #IMPLIED
  *     >
  *     
  *     &lt;!ELEMENT loading-profile (execution-time?, capacity-consumption?, distance?, distance-weight?)>
  *     
  *     &lt;!ELEMENT execution-time (#PCDATA)>
  *     
  *     &lt;!ATTLIST execution-time
  *             unit CDATA #IMPLIED
  *     >
  *     
  *     &lt;!ELEMENT capacity-consumption EMPTY>
  *     
  *     &lt;!ATTLIST capacity-consumption
  *             capacity-name (manpower | material | machine) #REQUIRED
  *             consumption CDATA #IMPLIED
  *     >
  *     
  *     &lt;!ELEMENT distance (#PCDATA)>
  *     
  *     &lt;!ATTLIST distance
  *             unit CDATA #IMPLIED
  *     >
  *     
  *     &lt;!ELEMENT distance-weight (#PCDATA)>
  * </pre>
  *
  * @see XMLParseContentHandler, Element
  */
public class XMLParseContentHandlerProduct extends AbstractXMLParseContentHandlerProduct
{
    protected boolean isProductElement(String tagName)
    {
        // Only "product" tags open a product element here, while the offer handler uses "offer".
        // The match is case-sensitive, and a null tag name yields false.
        return "product".equals(tagName);
    }
    
    /**
     * Creates an instance of the ElementProduct object.
     *
     * @return               The ElementProduct object
     */
    public Element createElement()
    {
        // Each call returns a new ElementProduct, so no state is shared between products in one
        // file. Images handled by XMLParseElementHandlerImages are attached through
        // endImages(String, ElementProduct).
        return new ElementProduct();
    }

    /**
     * The result is exactly that of the base class. A false from the base finishing step is passed
     * on unchanged, and no product-specific work is added.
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
