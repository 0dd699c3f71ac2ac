/*
 * Fills one product-type attribute element from the tags that XMLParseContentHandlerProductType
 * forwards to it, together with the element being built. A flag marks whether a
 * product-type-attribute is open, and another routes tags inside custom-attributes to a custom
 * attribute handler. The xml:lang and default values read at a start tag are used at the matching
 * end tag. Element text comes from the parent handler. prepare must run before startElement and
 * finish, because it creates the custom attribute handler.
 */
package com.cyrinor.beehive.xcs.internal.impex.producttype;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.XMLParseContentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseElementHandlerCustomAttributes;
import com.cyrinor.beehive.core.capi.impex.util.ContentHandlerUtil;

import org.xml.sax.Attributes;

/**
 *  Content Handler to parse product type attributes from an XML import file
 * 
 */
public class XMLParseSubContentHandlerProductTypeAttribute extends XMLParseContentHandler
                                                           implements DTDProductTypeAttribute
{

	/**
	 * SubContent Handler
	 */
	protected XMLParseElementHandlerCustomAttributes xmlPSCHCA = null;
	
	/**
	 * Variables to store the state
	 */          
	protected boolean wProductTypeAttribute			 = false;
	
	/**
	 * While true, tags not matched earlier in the chain go to xmlPSCHCA; display-name and unit are
	 * checked before this flag.
	 */
	protected boolean wCustomAttributes = false;
	  
	/**
	 * Set at a start tag, read at the matching end tag, and reset by clearAttributes.
	 */
	private String attrLang    = null;
	private String attrDefault = null;
	
	/**
	 * Parent handler, used both to build xmlPSCHCA and as the source of element text.
	 */
	private XMLParseContentHandlerProductType productTypeContentHandler = null;
	  
	/**
	 * Creates a new XMLParseSubContentHandlerProductTypeAttribute
	 */         	
	public XMLParseSubContentHandlerProductTypeAttribute(XMLParseContentHandlerProductType productTypeContentHandler)
	{
		super();
		
		this.productTypeContentHandler = productTypeContentHandler;
	}
  
	/**
	 * Prepares the content handler. The preparation consists of setting all necessary parameters.
	 *
	 * @param controller Controller controlling the whole import process.
	 *
	 * @return true if initialization was successful and false otherwise.
	 */
	public boolean prepare(Controller controller)
	{
		if(!super.prepare(controller))
			return false;
	
		// Built on the parent handler rather than this one; finish later calls its finish method.
		xmlPSCHCA = new XMLParseElementHandlerCustomAttributes(productTypeContentHandler);  
		xmlPSCHCA.prepare(controller);
		
		return true;
	}	    

	public void startElement(String tagName, Attributes attributes, ElementProductTypeAttribute elementProductTypeAttribute)
	{
		if(tagName.equals("product-type-attribute"))
		{
			wProductTypeAttribute = true;
			clearAttributes();

			// Plain attributes are looked up with the empty namespace URI.
			elementProductTypeAttribute.setName(attributes.getValue("", "name"));
			String multipleType = attributes.getValue("", "multiple");
			
			// The dt type attribute is read in its own namespace and passed to setValueType with
			// the multiple flag.
			elementProductTypeAttribute.setValueType(attributes.getValue("http://www.cyrinor.com/xml/ns/enfinity/6.5/core/impex-dt", "dt"), multipleType);
		}
		else if (wProductTypeAttribute)
		{
			// A value tag inside custom-attributes is not an attribute value and falls through to
			// the custom attribute branch.
			if (tagName.equals("value") && !wCustomAttributes)
			{
				clearAttributes();

				// get attribute values
				int l = attributes.getLength();
				for (int i=0; i<l; i++)
				{
					// xml:lang is matched by qualified name because of its xml prefix; default is
					// matched by local name.
					if("xml:lang".equals(attributes.getQName(i)))
						attrLang = attributes.getValue(i);
					else if("default".equals(attributes.getLocalName(i)))
						attrDefault = attributes.getValue(i);
				}
			}                        
  			else if (tagName.equals("display-name"))
  			{
  				clearAttributes();
 				attrLang = getAttributeByQualifiedName(attributes, "xml:lang");                
  			}                                                
            else if (tagName.equals("unit"))
            {
            	clearAttributes();
 				attrLang = getAttributeByQualifiedName(attributes, "xml:lang");                
            }                						
			else if (wCustomAttributes)
			{
				xmlPSCHCA.startCustomAttribute(tagName, attributes);
			}
			else if(tagName.equals("custom-attributes"))
			{
				wCustomAttributes = true;
			}
		}
	}

	public void endElement(String tagName, ElementProductTypeAttribute elementProductTypeAttribute)
	{
		if (wProductTypeAttribute)
		{
			if (tagName.equals("value") && !wCustomAttributes)
			{
				// Hands the captured xml:lang and the default locale ID to
				// ContentHandlerUtil.decodeLanguage, then stores the text with the captured
				// default flag.
				elementProductTypeAttribute.setValue(ContentHandlerUtil.decodeLanguage(attrLang, getDefaultLocaleID()),
													 getElementValue(),
													 attrDefault);
			}
			else if(tagName.equals("product-type-attribute"))
			{
				// After this, forwarded tags are ignored until the next product-type-attribute
				// start tag.
				wProductTypeAttribute = false;
			}                        
			else if (tagName.equals("display-name"))
			{
				saveLocalizedStringAttribute(elementProductTypeAttribute.getDisplayName(), "displayName", attrLang, getElementValue());       
			}                            
			else if (tagName.equals("localizable"))
			{
				elementProductTypeAttribute.setLocalizable(getElementValue());                
			}                                                        
			else if (tagName.equals("order-required"))
			{
				elementProductTypeAttribute.setOrderRequired(getElementValue());                    
			}
            else if (tagName.equals("unit"))
            {
				saveLocalizedStringAttribute(elementProductTypeAttribute.getUnit(), "unit", attrLang, getElementValue());
            }                                        
			else if (wCustomAttributes)
			{
				if(tagName.equals("custom-attributes"))
				{
					wCustomAttributes = false;
				}
				else
				{
					xmlPSCHCA.endCustomAttribute(tagName, elementProductTypeAttribute);
				}
			}
		}
	}
	

	/**
	 * Reads the text the parent handler collected, since tags reach this class only through its
	 * forwarding.
	 */
	public String getElementValue()
	{
		return productTypeContentHandler.getElementValue();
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

		xmlPSCHCA.finish();
		return true;
	}
	
	protected void clearAttributes()
	{
		// Keeps values from carrying over: a value without xml:lang after one with "de" gets null,
		// not "de".
		attrLang = null;
		attrDefault = null;
	}
}
