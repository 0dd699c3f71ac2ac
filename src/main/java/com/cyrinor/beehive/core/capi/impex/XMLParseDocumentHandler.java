package com.cyrinor.beehive.core.capi.impex;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An implementation of a basic level ContentHandler logic. This class handles the 
 * document version check required for each enfinity document.
 *
 */
public abstract class XMLParseDocumentHandler extends XMLParseContentHandler
{
    /** Is the current element a root element of the document ? */
    private boolean isDocumentRoot = true;
    /** Depth of tag position within document hierarchy */
    private int documentPosition = 0;
    /** Parse the custom sections if true, i.e. we reached <enfinity><document><custom-data> */
    private boolean parseCustomSection = false;
    /** Reporting statistics counter for incoming and processed elements */
    protected XMLStatistics statistics;
    /** Queue of elements to process */
    private ElementQueue elementSource;
    /** Queue of elements already processed */
    private ElementQueue elementDrain;

    /* (non-Javadoc)
     * @see XMLParseContentHandler#prepare(Controller)
     */
    public boolean prepare(Controller aController, XMLStatistics statistics, ElementQueue parseQueue, ElementQueue resultQueue)
    {
        if (super.prepare(aController) == false)
        {
            return false;
        }

        if (statistics == null || aController == null || parseQueue == null || resultQueue == null)
        {
            return false;
        }
        
        this.statistics = statistics;
        this.elementSource = parseQueue;
        this.elementDrain = resultQueue;
        
        // count down progress counter
        statistics.resetCurrentProgressCounter();
        
        return true;
    }
    
    /**
     * Start parsing an XML tag from the stream.
     * If the document root is parsed, the document version given in the
     * <enfinity> root tag is checked.
     *
     * @param nameSpaceURI  Namespace URI
     * @param localName     Name of the element without a namespace prefix
     * @param qName     Name of the element with a namespace prefix
     * @param attributes    List of the attributes for this element
     */
    public void startElement(String nameSpaceURI, String localName, String qName, Attributes attributes)
	throws SAXException, XMLParseInvalidVersionException
    {
        super.startElement(nameSpaceURI, localName, qName, attributes);

        documentPosition++;

        if (isDocumentRoot && "enfinity".equals(localName))
        {
            DocumentVersion version = getDocumentVersion();
            
            if (version != null && 
                !checkVersion(attributes, version.getMajorVersionNumber(), version.getMinorVersionNumber(), version.getFamily()))
            {
                // invalid version
                throw new XMLParseInvalidVersionException();
            }
            isDocumentRoot = false;
        }
        else if(documentPosition == 3 && localName.equals("custom-data"))
        {
            parseCustomSection = true;
        }
        else if(parseCustomSection)
        {
            startElementCustomData(nameSpaceURI, localName, qName, attributes);
        }
    }
    
    /**
     * Process all end elements (e.g. </element>).
     * Inside the custom-data section the end events are passed to
     * endElementCustomData.
     *
     * @param nameSpaceURI  Namespace URI
     * @param localName     Name of the element without a namespace prefix
     * @param qName     Name of the element with a namespace prefix
     */
    public void endElement(String nameSpaceURI, String localName, String qName) throws SAXException
    {
        if(documentPosition == 3 && localName.equals("custom-data"))
        {
            parseCustomSection = false;
        }
        else if(parseCustomSection)
        {
            endElementCustomData(nameSpaceURI, localName, qName);
        }
        documentPosition--;
    }
    
    /**
     * Called for start elements inside the custom-data section.
     */
    protected void startElementCustomData(String nameSpaceURI, String localName, String qName, Attributes attributes)
    {
        // dummy method, may be implemented in sub-class
    }
    
    /**
     * Called for end elements inside the custom-data section.
     */
    protected void endElementCustomData(String nameSpaceURI, String localName, String qName)
    {
        // dummy method, may be implemented in sub-class
    }

    /**
     * Retrieve the document version of the content to be parsed. 
     * 
     * @return the version number
     */
    protected DocumentVersion getDocumentVersion()
    {
        return new DocumentVersion(6, 1, "enfinity", "enterprise");
    }
    
	/**
	 * Factory method for <code>Element</code> objects.
	 * 
	 * @return the created Element
	 */
	public abstract Element createElement();
    
    public ElementQueue getElementSource()
    {
        return elementSource;
    }
    
    public ElementQueue getElementDrain()
    {
        return elementDrain;
    }

    /* (non-Javadoc)
     * @see XMLParseContentHandler#finish()
     */
    public boolean finish()
    {
        if (super.finish() == false)
        {
            return false;
        }

        return true;
    }


    /**
     * Check the version number of the document.
     *
     * @param attributes    The list of attributes of the <enfinity> tag
     */
    private boolean checkVersion(Attributes attributes, int allowedMajor, int allowedMinor, String allowedFamily)
    {
        if (controller.retrieveConfigurationBoolValue("IgnoreXMLVersion", controller.getPipeletID(), false))
        {
            return true;
        }
        
        try
        {
            int documentMajor = Integer.parseInt(attributes.getValue("major"));
            int documentMinor = Integer.parseInt(attributes.getValue("minor"));

            if (documentMajor != allowedMajor)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.ParseDocumentHandler_E_VERSION_MAJOR", new Object[] { attributes.getValue("major") });
                return false;
            }
            if (documentMinor < allowedMinor)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.ParseDocumentHandler_E_VERSION_MINOR", new Object[] { attributes.getValue("minor") });
                return false;
            }
        }
        catch (NumberFormatException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.ParseDocumentHandler_E_VERSION_PARSE");
            return false;
        }
        
        if (!allowedFamily.equalsIgnoreCase(attributes.getValue("family")))
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.ParseDocumentHandler_E_VERSION_FAMILY", new Object[] { attributes.getValue("family") });
            return false;
        }
        
        return true;
    }
}
