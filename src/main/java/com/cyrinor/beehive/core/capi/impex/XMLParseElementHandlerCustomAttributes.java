package com.cyrinor.beehive.core.capi.impex;

import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * The class 'XMLParseElementHandlerCustomAttributes' implements a container for parsing custom attributes
 * of ImExable Business Objects.
 *
 */
public class XMLParseElementHandlerCustomAttributes extends XMLParseContentHandler
{
    
    private String  attrName;
    private String  attrLang;
    private String  attrType;
    private int     attributeImportMode = ImportMode.REPLACE;
    private String  valueUpdateMode;
    
    private Vector<XMLElementCustomAttributeValue> attributeValues = new Vector<XMLElementCustomAttributeValue>(100);
    
    private boolean inCustomAttribute = false;
    private boolean isMultipleAttribute = false;
    
    private XMLParseDocumentHandler documentHandler;

    public XMLParseElementHandlerCustomAttributes(XMLParseDocumentHandler documentHandler)
    {
        this.documentHandler = documentHandler;
    }
    
    /**
     * Parse custom-attribute tag start event using this handler.
     * 
     * @param localName
     * @param attributes
     */
    public void startCustomAttribute(String localName, Attributes attributes)
    {
        if (localName.equals("custom-attribute"))
        {
            attributeValues.clear();
            
            inCustomAttribute = true;
            
            // read attribute values
            attrName = attributes.getValue("", "name");
            attrLang = attributes.getValue("http://www.w3.org/XML/1998/namespace", "lang");
            attrType = attributes.getValue("http://www.cyrinor.com/xml/ns/enfinity/6.5/core/impex-dt", "dt");
            
            // get the attribute import mode. If the mode attribute is not specified in the
            // custom-attribute element, assume the default mode for attributes
            attributeImportMode = ImportMode.parseMode(attributes.getValue("import-mode"));
            attributeImportMode = (attributeImportMode == -1) ? ImportMode.REPLACE : attributeImportMode;
        }
        else if (inCustomAttribute && localName.equals("value"))
        {
            isMultipleAttribute = true;
            valueUpdateMode = attributes.getValue("update-mode");
            // Check, whether update mode is specified for the multi-value custom attribute.
            if (UpdateMode.parseMode(valueUpdateMode) == UpdateMode.NONE)
            {
            	valueUpdateMode = null;
            }
        }
    }
    
    /**
     * Parse custom-attribute tag end event using this handler.
     * 
     * @param localName
     * @param element the element to store the attribute
     */
    public void endCustomAttribute(String localName, Element element) throws NumberFormatException
    {
        if (inCustomAttribute && localName.equals("custom-attribute"))
        {
            inCustomAttribute = false;

            if (isMultipleAttribute)
            {
                isMultipleAttribute = false;
                
                // handle multiple attribute!
                setMultipleCustomAttribute(element, attrName, attrLang, attrType, attributeImportMode, attributeValues.iterator());
            }
            else
            {
                // set custom attribute value, even if the data type is not 
                // supported, save value as string
                setCustomAttribute(element, attrName, attrLang, attrType, attributeImportMode, documentHandler.getElementValue());
            }
            // reset the attribute import mode to the default value
            attributeImportMode = ImportMode.REPLACE;
        }
        else if(inCustomAttribute && localName.equals("value"))
        {
        	XMLElementCustomAttributeValue newValue = new XMLElementCustomAttributeValue(documentHandler.getElementValue(), XMLElement.convertTypeToSingle(XMLElement.resolveMultipleType(attrType)), UpdateMode.parseMode(valueUpdateMode));
            attributeValues.addElement(newValue);
            valueUpdateMode = null;
        }
    }

}
