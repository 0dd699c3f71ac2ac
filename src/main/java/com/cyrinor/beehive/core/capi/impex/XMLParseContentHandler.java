package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.capi.impex.binding.ConversionUtils;
import com.cyrinor.beehive.core.capi.impex.util.ContentHandlerUtil;
import com.cyrinor.beehive.core.capi.jdbc.DatabaseDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Basic handler logic used during XML SAX parsing of content. 
 */
public abstract class XMLParseContentHandler extends DefaultHandler
{
    protected Controller controller;
    protected ImpexLogger logger;
    protected int defaultImportMode;
    /** default locale ID used when no language is given */
    private String defaultLocaleID;
    /** buffer for collecting the character information */
    private char characterBuffer[];
    /** number of characters currently held in the buffer */
    private int characterBufferSize;
    /** current capacity of the buffer */
    private int characterBufferLength;

    /** is this a UUID import ? */
    private boolean uuidImport = false;

    /** date format pattern used to parse GMT dates */
    private String dateFormatPattern; 
    
    /** stack of attributes associated with this element being parsed */
    private Deque<Attributes> attributesStack;
    
    /**
     * Called while initialization, after instantiation of this handler. 
     * 
     * @return true => successful initialization
     */
    public boolean prepare(Controller controller)
    {
        if (controller == null)
        {
            return false;
        }
        this.controller = controller;

        // use the specific 'ContentHandler.LogFacility', if not defined
        // use the global 'LogFacility'.
        String logFacility = controller.retrieveConfigurationStringValue(
                "ContentHandler.LogFacility", controller.getPipeletID());

        if (logFacility == null)
        {
            logFacility = controller.retrieveConfigurationStringValue(
                    "LogFacility", controller.getPipeletID());
        }
        logger = controller.getLogger(logFacility);
        if (logger == null)
        {
            return false;
        }

        String importMode = controller.retrieveConfigurationStringValue("DefaultImportMode", controller.getPipeletID(), "OMIT");
        defaultImportMode = ImportMode.parseMode(importMode);
        if (defaultImportMode == -1)
        {
            ImpexLogger logger = controller.getLogger();
            logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.IllegalImportMode", new Object[] { importMode });
            defaultImportMode = ImportMode.OMIT;
        }

        // Determine if import should handle localized values as session localized or as "real" localized.        
        boolean sessionLocalized = controller.retrieveConfigurationBoolValue("SessionLocalized", controller.getPipeletID(), false);
        if (sessionLocalized)
        {
            defaultLocaleID = controller.getSessionLocaleID();            
        }
        else
        {
            // The default language is the language of the lead-locale.
            defaultLocaleID = controller.getLeadLocaleID();            
        }
        
        uuidImport = controller.retrieveConfigurationBoolValue("UUIDImport", controller.getPipeletID(), false);
        
        characterBufferLength = 4096;
        characterBuffer = new char[characterBufferLength];
        characterBufferSize = 0;
        
        attributesStack = new LinkedList<Attributes>();

        this.dateFormatPattern = controller.getPreferences().getPreferenceAsString("InputFormat.Date", "dd/MM/yyyy HH:mm:ss");
        
        return true;
    }
    
    /**
     * Called after processing all of the available input. 
     * 
     * @return true => successful processing
     */
    public boolean finish()
    {
        return true;
    }

    /**
     * Reset the length of the data (character) buffer.
     *
     * @param nameSpaceURI  Namespace URI
     * @param localName     Name of the element without a namespace prefix
     * @param qName     Name of the element with a namespace prefix
     * @param attributes    List of the attributes for this element
     */
    public void startElement(String nameSpaceURI, String localName, String qName, Attributes attributes) throws SAXException
    {
        // cleanup character buffer for next characters() call
        characterBufferSize = 0;
        attributesStack.addFirst(new AttributesImpl(attributes));
    }
    
    /**
     * Returns the attributes of the element currently being parsed.
     */
    protected Attributes getAttributes()
    {
        return attributesStack.peekFirst();
    }

    /**
     * Automatically called at the end of element: 
     *   <element localName="x">value</element> 
     */
    public void endElement(String localName, ElementBusinessObject element)
    {
        endElement();
        // if "UUID" is imported, we have to set the uuid here
        if (uuidImport && (element.getImportMode() == ImportMode.INITIAL) && localName.equals("uuid")) 
        {
            element.setUUID(getElementValue());
        }
    }
    
    public void endElement()
    {
        attributesStack.removeFirst();
    }

    /**
     * Called every time when the parser receives any characters. These will be appended until
     * the end of the element.
     * 
     * @param buffer        Buffer with characters as next subelement
     * @param start         Position (within <code>buffer</code>) where first character can be found
     * @param length        Length of all characters
     */
    public void characters(char[] buffer, int start, int length) throws SAXException
    {
        // verify capacity of buffer
        if (characterBufferLength - characterBufferSize < length)
        {
            expandBufferCapacity(length - (characterBufferLength - characterBufferSize));
        }

        // copy characters from input to buffer
        System.arraycopy(buffer, start, characterBuffer, characterBufferSize, length);
        characterBufferSize += length;
    }
    
    /**
     * Extends the capacity of the internal buffer to store the XML tag characters. 
     * This method is called if the parser detects that the next 
     * characters (subelements) are larger than the current buffer capacity.
     * 
     * @param length        Number of positions to extend
     */
    private void expandBufferCapacity(int length)
    {
        // increase capacity of buffer array 
        characterBufferLength += length;
        char[] newBuffer = new char[characterBufferLength];

        // copy old array content to new array
        System.arraycopy(characterBuffer, 0, newBuffer, 0, characterBufferSize);
        characterBuffer = newBuffer;
    }
    
    /**
     * Returns the string value of a tag. The function returns the character 
     * string between the begin and the end element tag.
     * 
     * @return value of element tag
     */
    public String getElementValue()
    {
        return new String(characterBuffer, 0, characterBufferSize);
    }
    
    /**
     * A function to parse the characters of the current context as Java date.
     * 
     * @return Date parsed from the current character buffer.
     * @throws SAXException if date could not be parsed.
     */
    public Date getElementValueAsDate() throws SAXException
    {
        try
        {
        	return ConversionUtils.parseImpexDateTimePattern(getElementValue());
        }
        catch (IllegalArgumentException iae)
        {
            throw new SAXException("Illegal date input: " + iae.getMessage(), iae);
        }
    }

    /**
     * Parse the characters of the current context (element) as GMT date 
     * (i.e. assume the date is a GMT date), using the date input format 
     * from the preferences.
     * 
     * @return the parsed date converted to a database date
     * @throws SAXException if the date could not be parsed
     */
    public Date getElementValueAsGMTDate() throws SAXException
    {
        try
        {
            SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);
            Date date = dateFormat.parse(getElementValue());
            return DatabaseDate.convertLastModifiedDate2DBDate(date);
        }
        catch (ParseException e)
        {
            throw new SAXException("Illegal date input: " + e.getMessage());
        }
    }
    
    /**
     * Returns the default language for this import.
     * @return default language
     */
    protected String getDefaultLocaleID()
    {
        return defaultLocaleID;
    }

    /* @see #getAttribute(Attributes, String); returns defValue if there is no such attribute */
    protected String getAttribute(Attributes attributes, String attrName, String defValue)
    {
        if (attributes != null)
        {
            int iLength = attributes.getLength();
            for (int iCount = 0; iCount < iLength; iCount++)
            {
                if (attributes.getLocalName(iCount).equals(attrName))
                {
                    return attributes.getValue(iCount);
                }
            }
        }

        return defValue;
    }

    /**
     * Returns the value of the specified attribute,
     * ignoring the namespace prefix. If there is no such attribute, return null.
     *
     * @param attrName      Name of the attribute without namespace prefix
     * @return value of attribute
     */
    protected String getAttribute(Attributes attributes, String attrName)
    {
        if (attributes != null)
        {
            int iLength = attributes.getLength();
            for (int iCount = 0; iCount < iLength; iCount++)
            {
                if (attributes.getLocalName(iCount).equals(attrName))
                {
                    return attributes.getValue(iCount);
                }
            }
        }

        return null;
    }

    /**
     * Returns the value of the specified attribute,
     * using the fully qualified name (with namespace prefix).
     * If there is no such attribute, return null.
     *
     * @param qName Fully qualified name (namespace prefix + attribute name)
     * @return the value of the attribute
     */
    protected String getAttributeByQualifiedName(Attributes attributes, String qName)
    {
        if (attributes != null)
        {
            int iLength = attributes.getLength();
            for (int iCount = 0; iCount < iLength; iCount++)
            {
                if (attributes.getQName(iCount).equals(qName))
                {
                    return attributes.getValue(iCount);
                }
            }
        }

        return null;
    }

    /**
     * A helper method for storing string attributes in localized object.
     * 
     * @param localizedElement to modifiy.
     * @param attrName the AttributeName to be used in dependent context.a
     * @param lang the language of the string to store.
     * @param value the value of the string.
     */
    protected void saveLocalizedStringAttribute(XMLLocalizedElement localizedElement, 
                                                String attrName, 
                                                String lang, 
                                                String value)
    {
    	saveLocalizedStringAttribute(localizedElement, attrName, lang, 16, value);
    }
    
    /**
     * A helper method for storing string attributes in localized object.
     * 
     * @param localizedElement to modifiy.
     * @param attrName the AttributeName to be used in dependent context.a
     * @param lang the language of the string to store.
     * @param attributeImportMode the attributeImportMode for storing the value
     * @param value the value of the string.
     */
    protected void saveLocalizedStringAttribute(XMLLocalizedElement localizedElement, 
    											String attrName, 
    											String lang, 
    											int attributeImportMode, 
    											String value)                                      
    {
        lang = ContentHandlerUtil.decodeLanguage(lang, getDefaultLocaleID());
        localizedElement.put(attrName, value, lang, true, 3, attributeImportMode);
    }

    /**
     * A helper method for storing custom attributes in localized object.
     * 
     * @param element to store custom attribute
     * @param attrName the AttributeName to be used in dependent context.a
     * @param lang the language of the string to store.
     * @param dt the type definition of the attribute
     * @param value the value of the string.
     */
    protected boolean setCustomAttribute(Element element, String attrName, String lang, String dt, String value)
    {
    	return setCustomAttribute(element, attrName, lang, dt, 16, value);
    }

    
    /**
     * A helper method for storing custom attributes in localized object.
     * 
     * @param element to store custom attribute
     * @param attrName the AttributeName to be used in dependent context.a
     * @param lang the language of the string to store.
     * @param dt the type definition of the attribute
     * @param attributeImportMode the attributeImportMode for storing the value
     * @param value the value of the string.
     */
    protected boolean setCustomAttribute(Element element, String attrName, String lang, String dt, 
    									 int attributeImportMode, String value) throws NumberFormatException
    {
        boolean isLocalized = false;

        if (lang != null)
        {
            isLocalized = true;
        }

        lang = ContentHandlerUtil.decodeLanguage(lang, getDefaultLocaleID());

        element.setCustomAttribute(attrName, lang, isLocalized, XMLElement.resolveSingleType(dt), 
        		attributeImportMode, value);
        
        return true;
    }
    
    /**
     * A helper function. Takes an AttributeValueList (holding a collection of values)
     * and writes all list values in a multiple custom attribute.
     * 
     * @param element the element to store the attribute
     * @param attrName the AttributeName to be used in dependent context.a
     * @param lang the language of the string to store.
     * @param dt the type definition of the attribute
     * @param values the list of values to be single values of the multiplecustom attribute.
     */
    protected boolean setCustomAttribute(Element element, String attrName, String lang, String dt, AttributeValueList values)
    {
        Vector<XMLElementCustomAttributeValue> attributeValues = new Vector<XMLElementCustomAttributeValue>(100);
        
        for(Iterator<String> i = values.values().iterator(); i.hasNext();)
        {
            String value = i.next();
            XMLElementCustomAttributeValue xmlValue = new XMLElementCustomAttributeValue(value, XMLElement.convertTypeToSingle(XMLElement.resolveMultipleType(dt)), -1);
            attributeValues.add(xmlValue);
        }
        
        return setMultipleCustomAttribute(element, attrName, lang, dt, 16, attributeValues.iterator());
    }
    
    /**
     * A helper method for storing custom attributes in localized object.
     * 
     * @param element to store custom attribute
     * @param attrName the AttributeName to be used in dependent context.a
     * @param lang the language of the string to store.
     * @param dt the type definition of the attribute
     * @param attributeImportMode the attributeImportMode for storing the value
     * @param values a list of XMLElementCustomAttributeValues to be saved as 
     * single values of the mulitpe custom attribute.
     */
    protected boolean setMultipleCustomAttribute(Element element, String attrName, String lang, String dt, 
    									 int attributeImportMode, Iterator<XMLElementCustomAttributeValue> values)
    {
        boolean isLocalized = false;

        if (lang != null)
        {
            isLocalized = true;
        }

        lang = ContentHandlerUtil.decodeLanguage(lang, getDefaultLocaleID());

        try {
            
            element.setCustomAttribute(attrName, lang, isLocalized, XMLElement.resolveMultipleType(dt), 
                    attributeImportMode, values);
            
        } catch (NumberFormatException nfe) {
            logger.logMessage(ImpexLogger.LOG_WARN, nfe, false);
            return false;
        }
        
        
        return true;
    }

    
    protected String decodeLanguage(String lang)
    {
        String language = lang;
        
        if (language != null)
        {
            language = language.replace('-', '_');
        }
        else
        {
            language = defaultLocaleID;
        }
        
        return language;
    }

}
