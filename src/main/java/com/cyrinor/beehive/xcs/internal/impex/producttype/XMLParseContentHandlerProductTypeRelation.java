package com.cyrinor.beehive.xcs.internal.impex.producttype;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementQueue;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.XMLParseAbortException;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseInvalidVersionException;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Content Handler to parse product types relation from an XML import file
 * 
 */
public class XMLParseContentHandlerProductTypeRelation extends XMLParseDocumentHandler implements DTDProductType
{
        
	
	/**
	 * Handled element
	 */         	
	protected ElementProductTypeRelation elementProductTypeRelation = null;
        	
        	
	/**
	 * Variables to store the state
	 */         	      
	protected boolean wProductType                   =false;
  
	/**
	 * TagDepth
	 */         	      
	protected int tagDepth                           =0;

        
        
	/**
	 * Creates a new XMLParseContentHandlerProductTypeRelation
	 */         	
	public XMLParseContentHandlerProductTypeRelation()
	{
		super();
	}
  
	/**
	 * Prepares the content handler. The preparation consists of calling the prepare-method of the
	 * superclass.
	 *
	 * @param controller     Controller controlling the whole import process
	 * @param statistic      Statistic information
	 * @param elementSource  Element source for elements to be processed
	 * @param elementDrain   Element drain for elements to be processed
	 *
	 * @return boolean       Returns true if preparation successful; false otherwise.
	 */
	public boolean prepare(Controller controller, XMLStatistics statistics, ElementQueue elementSource, ElementQueue elementDrain)
	{
		if(!super.prepare(controller, statistics, elementSource, elementDrain))
			return false;
	
		return true;
	}	  
        
        
	/**
	 * Receive notification of the start of an element. Overwrites the startElement method defined
	 * in the XMLParseDocumentHandler class.
	 * 
	 * @param nameSpaceURI String containing the Namespace URI, or the empty String
	 * if no Namespace processing is being performed.
	 * @param localName String containing the local name, or the empty String
	 * if no Namespace processing is being done.
	 * @param qName String containing the qualified name, or the empty String
	 * if qualified names are not available.
	 * @param attributes Attributes object containing the attributes attached
	 * to the element. If there are no attributes, it is an empty
	 * Attributes object.
	 */
	public void startElement(String nameSpaceURI, String localName, String qName, Attributes attributes) throws SAXException, XMLParseInvalidVersionException
	{
		super.startElement(nameSpaceURI, localName, qName, attributes);
          
		// Depth 2 is a direct child of the document root. Depth 3 is a direct child of
		// product-type.
		tagDepth++;
          
		// document-level start tag
		if (tagDepth == 2 && localName.equals("product-type"))
		{
			wProductType = true;
            
			// get an element container from the source of elements
			elementProductTypeRelation = (ElementProductTypeRelation)getElementSource().pop();
            
			elementProductTypeRelation.clear();

 			/* initialize the ElementProductTypeRelation with default values */
 			elementProductTypeRelation.setImportMode(defaultImportMode);

			// get attribute values
			int l = attributes.getLength();
			for (int i=0; i<l; i++)
			{
				if("refid".equals(attributes.getLocalName(i)))
				{
					elementProductTypeRelation.setRefID(attributes.getValue(i));
				}
				else if("name".equals(attributes.getLocalName(i)))
				{
					elementProductTypeRelation.setRefName(attributes.getValue(i));
				}
				else if("import-mode".equals(attributes.getLocalName(i)))
				{
					int mode = ImportMode.parseMode(attributes.getValue(i));
					if(mode != -1)
					{
						elementProductTypeRelation.setImportMode(mode);
					}
					else
					{
						logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.IllegalImportMode",
											new Object[] { attributes.getValue(i) });
					}
				}
			}
		}
		else if (wProductType && tagDepth == 3)
		{	
        	if (localName.equals("parent"))
        	{
 				// get attribute values
				int l = attributes.getLength();
				for (int i=0; i<l; i++)
				{
					if("refid".equals(attributes.getLocalName(i)))
					{
						elementProductTypeRelation.setParentID(attributes.getValue(i));
					}
					else if("name".equals(attributes.getLocalName(i)))
					{
						elementProductTypeRelation.setParentName(attributes.getValue(i));
					}
					else if("domain".equals(attributes.getLocalName(i)))
					{
						elementProductTypeRelation.setParentDomainName(attributes.getValue(i));
					}                                        
				}
        	}                
		}
	}
  
	/**
	 * Receive notification of the end of an element. Overwrites the endElement method defined
	 * in the XMLParseDocumentHandler class.
	 *
	 * @param nameSpaceURI String containing the Namespace URI, or the empty String
	 * if no Namespace processing is being performed.
	 * @param localName String containing the local name, or the empty String
	 * if no Namespace processing is being done.
	 * @param qName String containing the qualified name, or the empty String
	 * if qualified names are not available.
	 */    
	public void endElement(String nameSpaceURI, String localName, String qName) throws SAXException
	{
		// The depth is decremented before the checks. The superclass is only notified at the end,
		// after the name text has been read.
		tagDepth--;

		if (wProductType)
		{
			// A closing name tag that is a direct child of product-type sets the name. The validator
			// then uses it as the lookup key.
			if (tagDepth == 2 && localName.equals("name"))
			{
				elementProductTypeRelation.setName(getElementValue());
			}
			// document-level end tag
			else if (tagDepth == 1 && localName.equals("product-type"))
			{
				wProductType = false;

				// store element
				getElementDrain().push(elementProductTypeRelation);
				// The same progress counter key is used as in the product-type handler.
				statistics.incrementProgressCounter("product-type");

				// check if import should be aborted
				if (controller.isStateRequest() && controller.getRequestedState() == 1)
					throw new XMLParseAbortException();
			}
		}
		super.endElement();
	}

	/**
	 * Creates an element containing a product-type.
	 *
	 * @return Instance of the element that should be prepared for product-type import.
	 */    
	public Element createElement()
	{
          return new ElementProductTypeRelation();
	}
        
        
        
	/**
	 * Called to let the content handler clean up instances within local member variables.
	 *
	 * @return    <CODE>true</CODE> if no errors occurred; <CODE>false</CODE> otherwise
	 */
	public boolean finish()
	{
		if(!super.finish())
			return false;

		elementProductTypeRelation = null;
 
		return true;
	}             
}
