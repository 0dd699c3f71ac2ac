package com.cyrinor.beehive.core.internal.query.definition.xml.loader;

import com.cyrinor.beehive.core.internal.query.QueryLoadInterceptor;
import com.cyrinor.beehive.core.internal.query.definition.xml.DescribableObject;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles one XML element of a query file. The handler of an element creates the handlers of its
 * child elements (see {@link #startSubElement(String, String, String, Attributes)}); a handler
 * puts itself on the handler stack of the main handler when its element starts, and the main
 * handler takes it off when the element ends.
 * <p>
 * This plain handler accepts an element without child elements. A <code>description</code>
 * attribute is stored into the element's definition object if that can carry one.
 *
 */
public class XMLHandler
{
    /**
     * The handler of the whole file.
     */
    private QueryFileHandler mainHandler;

    /**
     * The definition object that receives the data of the element, may be null.
     */
    private XMLQueryObject definition;

    /**
     * The local name of the handled element.
     */
    private String elementName;

    /**
     * Constructor of the handler.
     *
     * @param mainHandler The reference to the main handler.
     * @param definition The definition object that receives the data of the element, may be null.
     * @param elementName The local name of the handled element.
     */
    public XMLHandler(QueryFileHandler mainHandler, XMLQueryObject definition, String elementName)
    {
        this.mainHandler = mainHandler;
        this.definition = definition;
        this.elementName = elementName;

        QueryLoadInterceptor interceptor = mainHandler.getInterceptor();
        if (interceptor != null)
        {
            interceptor.tagCreated(this);
        }
    }

    /**
     * @return The reference to the main handler.
     */
    public QueryFileHandler getMainHandler()
    {
        return this.mainHandler;
    }

    /**
     * Hands a newly created sub-handler to the interceptor, which may replace it.
     *
     * @param handler The new sub-handler.
     * @return The handler that handles the sub-element.
     */
    protected <T extends XMLHandler> T interceptSubHandler(T handler)
    {
        QueryLoadInterceptor interceptor = this.mainHandler.getInterceptor();
        return (interceptor == null) ? handler : interceptor.aboutToBeParsed(handler);
    }

    /**
     * Starts the handled element: the handler becomes the current handler of the main handler, and
     * the description attribute is read.
     *
     * @param uri
     * @param localName
     * @param qName
     * @param attributes
     * @throws SAXException
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        this.mainHandler.addHandler(this);

        String description = attributes.getValue("description");
        if (description != null && this.definition instanceof DescribableObject)
        {
            ((DescribableObject) this.definition).setDescription(description);
        }

        QueryLoadInterceptor interceptor = this.mainHandler.getInterceptor();
        if (interceptor != null)
        {
            interceptor.startElement(this);
        }
    }

    /**
     * Starts a child element. This handler allows none and throws an exception.
     *
     * @param uri
     * @param localName
     * @param qName
     * @param attributes
     * @throws SAXException
     */
    public void startSubElement(String uri, String localName, String qName, Attributes attributes)
                    throws SAXException
    {
        throw new SAXException("Unexpected element: " + localName);
    }

    /**
     * Receives the text of the element. Text (usually white space) is ignored here.
     *
     * @param ch
     * @param start
     * @param length
     * @throws SAXException
     */
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // no text content
    }

    /**
     * Ends the handled element.
     *
     * @param uri
     * @param localName
     * @param qName
     * @throws SAXException if the element is not the handled one
     */
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (this.elementName != null && !this.elementName.equals(localName))
        {
            throw new SAXException("Unexpected end of element: " + localName + ", expected: " + this.elementName);
        }
    }
}
