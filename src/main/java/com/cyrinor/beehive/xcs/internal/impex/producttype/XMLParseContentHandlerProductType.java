package com.cyrinor.beehive.xcs.internal.impex.producttype;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementQueue;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.XMLParseAbortException;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseElementHandlerCustomAttributes;
import com.cyrinor.beehive.core.capi.impex.XMLParseInvalidVersionException;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Content Handler to parse product types from an XML import file
 * 
 */
public class XMLParseContentHandlerProductType extends XMLParseDocumentHandler implements DTDProductType
{
        
	
	/**
	 * Handled element
	 */         	
	protected ElementProductType elementProductType = null;
	
	/**
	 * Handled element
	 */         
	protected ElementProductTypeAttribute elementProductTypeAttribute = null;
        
	
    private String attrLang;
	
	/**
	 * SubContent Handler
	 */
	protected XMLParseSubContentHandlerProductTypeAttribute xmlPSCHPTA = null;	
	
	protected XMLParseElementHandlerCustomAttributes xmlPSCHCA = null;
	  
	/**
	 * Variables to store the state
	 */         	      
	protected boolean wProductType                   =false;

	protected boolean wProductTypeAttributes                   =false;

	protected boolean wProductTypeAttribute			 = false;


	protected boolean wCustomAttributes              =false;
	  
	/**
	 * TagDepth
	 */         	      
	protected int tagDepth                           =0;

        
        
	/**
	 * Creates a new XMLParseContentHandlerProductType
	 */         	
	public XMLParseContentHandlerProductType()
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
	public boolean prepare(Controller controller, XMLStatistics statistics,
                               ElementQueue elementSource, ElementQueue elementDrain)
	{
		if(!super.prepare(controller, statistics, elementSource, elementDrain))
			return false;
	
		xmlPSCHPTA = new XMLParseSubContentHandlerProductTypeAttribute(this);      
		xmlPSCHCA = new XMLParseElementHandlerCustomAttributes(this);
			 
		xmlPSCHPTA.prepare(controller);
		xmlPSCHCA.prepare(controller);
				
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
          
		// Incremented after the superclass call; depth 2 is a direct child of the document root,
		// so nested product-type tags are not taken as new elements.
		tagDepth++;
          
		// document-level start tag
		if (tagDepth == 2 && localName.equals("product-type"))
		{
			wProductType = true;
            
			// get an element container from the source of elements
			elementProductType = (ElementProductType)getElementSource().pop();
            
			elementProductType.clear();

 			/* initialize the ElementProductType with default values */
 			elementProductType.setImportMode(defaultImportMode);

			// get attribute values
			int l = attributes.getLength();
			for (int i=0; i<l; i++)
			{
				if("refid".equals(attributes.getLocalName(i)))
				{
					elementProductType.setRefID(attributes.getValue(i));
				}
				else if("name".equals(attributes.getLocalName(i)))
				{
					elementProductType.setRefName(attributes.getValue(i));
				}
				else if("import-mode".equals(attributes.getLocalName(i)))
				{
					int mode = ImportMode.parseMode(attributes.getValue(i));
					if(mode != -1)
					{
						elementProductType.setImportMode(mode);
					}
					else
					{
						logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.IllegalImportMode",
											new Object[] { attributes.getValue(i) });
					}
				}
			}
		}
		else if (wProductType)
		{	
			// Check order matters. Inside a product-type-attribute, every tag goes to the sub
			// handler, so a nested display-name or custom-attributes tag is not taken as the
			// product type's own.
			if(wProductTypeAttribute)
			{
				xmlPSCHPTA.startElement(localName, attributes, elementProductTypeAttribute);
			}			
			else if(wProductTypeAttributes && localName.equals("product-type-attribute"))
			{
				wProductTypeAttribute = true;
				// Each product-type-attribute gets a fresh element; these are not taken from the
				// queue.
				elementProductTypeAttribute = new	ElementProductTypeAttribute(logger);
				xmlPSCHPTA.startElement(localName, attributes, elementProductTypeAttribute);
			}
			else if(localName.equals("product-type-attributes"))
			{
				wProductTypeAttributes = true;
			}
 			else if(localName.equals("display-name"))
 			{
 				// Resetting first stops a display-name without xml:lang from inheriting the
 				// previous language.
 				clearAttributes();
 				attrLang = getAttributeByQualifiedName(attributes, "xml:lang");                
 			}
			else if (wCustomAttributes)
			{
				xmlPSCHCA.startCustomAttribute(localName, attributes);
			}
			else if(localName.equals("custom-attributes"))
			{
				wCustomAttributes = true;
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
		super.endElement(nameSpaceURI, localName, qName);
          
		tagDepth--;

		if (wProductType)
		{
			// Inside product-type-attributes, all end tags go to the sub handler except the two
			// closing tags handled here.
			if(wProductTypeAttributes)
			{				
				if(localName.equals("product-type-attribute"))
				{
					wProductTypeAttribute = false;
					
					// The sub handler finishes the attribute before it is added to the product
					// type.
					xmlPSCHPTA.endElement(localName, elementProductTypeAttribute);
					elementProductType.addAttribute(elementProductTypeAttribute);
				}
				else if(localName.equals("product-type-attributes"))
				{
					wProductTypeAttributes = false;
				}
				else
				{
					xmlPSCHPTA.endElement(localName, elementProductTypeAttribute);	
				}
			}
  			else if (localName.equals("display-name"))
  			{
				saveLocalizedStringAttribute(elementProductType.getDisplayName(), "displayName", attrLang, getElementValue());                   
  			}			
			else if (localName.equals("name"))
			{
				elementProductType.setName(getElementValue());
			}
			else if (localName.equals("default"))
			{
				elementProductType.setDefault(getElementValue());
			}
			else if (wCustomAttributes)
			{
				if(localName.equals("custom-attributes"))
				{
					wCustomAttributes = false;
				}
				else
				{
					xmlPSCHCA.endCustomAttribute(localName, elementProductType);
				}
			}			
			// document-level end tag
			else if (tagDepth == 1 && localName.equals("product-type"))
			{
				wProductType = false;

				// store element
				getElementDrain().push(elementProductType);
				statistics.incrementProgressCounter("product-type");

				// check if import should be aborted
				if (controller.isStateRequest() && controller.getRequestedState() == 1)
					throw new XMLParseAbortException();
			}
		}
	}

	/**
	 * Creates an element containing a product-type.
	 *
	 * @return Instance of the element that should be prepared for product-type import.
	 */    
	public Element createElement()
	{
          return new ElementProductType();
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

		elementProductType = null;
		elementProductTypeAttribute = null;
 
		// The sub handlers are only finished when the superclass finish succeeds.
		xmlPSCHPTA.finish();
		xmlPSCHCA.finish();

		return true;
	}             
	
	
	/**
	 * Resets the captured language so it does not carry over to the next localized tag.
	 */
	protected void clearAttributes()
	{
		attrLang = null;
	}
}
