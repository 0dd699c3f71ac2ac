package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementQueue;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseInvalidVersionException;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This is a parse handler for updating/restoring <em>order relations</em>.
 * It only sets the parent order, the document number and the order type
 * of an order.
 */
public class XMLParseContentHandlerOrderRelations extends XMLParseDocumentHandler implements DTDOrder
{
    // members
    private ElementLineItemCtnr elementLineItemCtnr = null;
    
    // state flags
    private boolean wLineItemCtnr = false;
    /**
     * Counts open tags; the document root is depth 1 and the order tag must open at depth 2.
     */
    private int tagDepth = 0;
	
    /**
     * Prepare for parsing a XML file.
     * @param controller         information about the configured import
     * @param statistics         for progress and error counting
     * @param elementSource      source for elements from the adapter queue
     * @param elementDrain       drain to write finished elements to the adapter queue
     * @return true, if preparation was successful
     */
    public boolean prepare(Controller controller, XMLStatistics statistics, ElementQueue elementSource, ElementQueue elementDrain)
    {
        // Only the base preparation is needed; there are no sub handlers.
        if (!super.prepare(controller, statistics, elementSource, elementDrain))
            return false;

        return true;
    }

    /**
     * Returns the document-tag for the given context.
     * @return document tag, never <code>null</code> or empty String
     */
    public String getXMLElementRootTag()
    {
    	// Root tag compared with the depth-2 tag and with the closing tag that finishes the
    	// element.
    	return "order";
    }

    /**
     * Creates an ElementOrder instance
     */
    public Element createElement()
    {
    	return new ElementOrder();
    }

    /**
     * Process the start of a XML tag.
     * @param nameSpaceURI     namespace of the tag
     * @param localName        local name of the tag
     * @param tagName          name of the tag including a prefix
     * @param attributes       XML attributes of the tag
     */
    public void startElement(String nameSpaceURI, String localName, String tagName, Attributes attributes) 
        throws SAXException, XMLParseInvalidVersionException
    {
        // call super, handles access to nested documents
	    super.startElement(nameSpaceURI, localName, tagName, attributes);
		
	    // Counted before the depth check, so the document root counts as 1.
	    tagDepth++; // increase depth with every new nested tag
		
		// 1st nested tag must be LiC
		if (tagDepth==2 && tagName.equals(getXMLElementRootTag()))
		{
			wLineItemCtnr = true;
			// Popped from the source and cleared. Attributes on the root tag, such as import-mode,
			// are not read, so the default import mode always applies.
			elementLineItemCtnr = (ElementLineItemCtnr)getElementSource().pop();
			elementLineItemCtnr.clear();
			// set default import mode
			elementLineItemCtnr.setImportMode(defaultImportMode);
		}
		// child tags are only handled within a LiC
		else if (wLineItemCtnr)
		{
			// parent-order is the only tag read on opening; its attributes become the parent
			// reference.
			if (tagName.equals("parent-order"))
			{
				ElementOrderReference.saveReferences(elementLineItemCtnr.getParentOrder(), attributes);
			}
        }    
    } // startElement


    /**
     * Process the end of a XML tag.
     * @param nameSpaceURI     namespace of the tag
     * @param localName        local name of the tag
     * @param tagName          name of the tag including a prefix
     */
    public void endElement(String nameSpaceURI, String localName, String tagName)
        throws SAXException
    {
        // call endElement for all nested LiC
        super.endElement(nameSpaceURI, localName, tagName);

		// Decremented for every closing tag so that the depth matches the opening tags.
		tagDepth--;  // decrease depth for every closed tag
        // only handle tags for this LiC
        if (wLineItemCtnr)
        {
            // The finished element is pushed and counted once per order.
            if( tagName.equals(getXMLElementRootTag()) )
			{
				// end of line item tag?
				wLineItemCtnr = false; 
				// append finished line item ctnr to elements to persist list
				getElementDrain().push(elementLineItemCtnr);
				statistics.incrementProgressCounter(getXMLElementRootTag());
			}
			// check known elements of LiC
			else if (tagName.equals("document-no"))
			{
				// document-no and order-type are compared by qualified name and read at the
				// closing tag, once their text is complete.
				elementLineItemCtnr.setDocumentNo(getElementValue());
			}
			else if (tagName.equals("order-type"))
			{
				elementLineItemCtnr.setOrderTypeName(getElementValue());
			}			
            // Called for every closing tag inside the order, including the order tag after the
            // push.
            super.endElement(localName, elementLineItemCtnr);
        }
    } // endElement


    /**
     * No attributes to clear.
     */
    protected void clearAttributes()
    {
    }

	/**
	 * Finish parsing.
	 * @return true, when successful
	 */
	public boolean finish()
	{
		// Only passes on the result of the base finish.
		if (!super.finish())
		{
			return false;
		}
		return true;
	}
}
