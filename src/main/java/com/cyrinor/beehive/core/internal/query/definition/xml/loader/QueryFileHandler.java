package com.cyrinor.beehive.core.internal.query.definition.xml.loader;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.internal.query.QueryLoadInterceptor;
import com.cyrinor.beehive.core.internal.query.definition.xml.QueryFileTags;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryDefinition;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handles the query file XML elements.
 */
public class QueryFileHandler extends DefaultHandler implements QueryFileTags
{
    /**
     * Handlers of the open elements, innermost on top. The stack is empty outside the root
     * element.
     */
    Stack<XMLHandler> currentHandlers = new Stack<XMLHandler>();
    XMLQueryDefinition queryDefinition = new XMLQueryDefinition();
    /**
     * Optional injection, so the interceptor may be null. Every use checks for that.
     */
    @Inject(optional = true)
    QueryLoadInterceptor interceptor;

    /**
     * @return The current parsed query parameter definition incl. all parsed elements.
     */
    public XMLQueryDefinition getQueryDefinition()
    {
        return this.queryDefinition;
    }
    
    
    /**
     * Returns current content handler of the XML parser.
     *
     * @return The reference to the content handler of the XML parser.
     */
    public XMLHandler getCurrentHandler()
    {
        // An empty stack means no element is open, and startElement treats that as the document
        // root.
        if(this.currentHandlers.isEmpty())
        {
            return null;
        }

        return this.currentHandlers.peek();
    }

    /**
     * Sets the Query Load Interceptor.
     * @param interceptor the interceptor
     * @return this handler
     */
    public QueryFileHandler setInterceptor(QueryLoadInterceptor interceptor)
    {
        // Returns this for chaining. It must be set before parsing, since the parser hands over
        // the locator before any element.
        this.interceptor = interceptor;
        return this;
    }
    
    public QueryLoadInterceptor getInterceptor()
    {
        return this.interceptor;
    }
    
    /**
     * Adds a XMLHandler to the stack of handlers currently in progress.
     */
    public void addHandler(XMLHandler handler)
    {
    	// The interceptor is told before the push, so getCurrentHandler still returns the parent
    	// at that moment.
    	if (getInterceptor() != null)
    	{
            getInterceptor().tagAboutToBeHandled(handler);

    	}
        this.currentHandlers.push(handler);
    }
    
    //
    // SAX Parser callback methods here
    //
    
    /**
     * Sets the locator and informs the Interceptor if present.
     */
    @Override
    public void setDocumentLocator(Locator locator)
    {
        super.setDocumentLocator(locator);
        if(getInterceptor() != null)
        {
            getInterceptor().setLocator(locator);
        }
    }
        
    /**
     * Starts the parsing of a query XML element in the query file.
     *
     * @param uri
     * @param localName
     * @param qName
     * @param attributes
     * @throws SAXException
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        XMLHandler currentHandler =  getCurrentHandler();
        if (currentHandler != null)
        {
        	// Nested elements go to the open handler's startSubElement, which decides which
        	// sub-handler takes the element or whether to reject it.
        	currentHandler.startSubElement(uri, localName, qName, attributes);
        	if(getInterceptor() != null)
        	{
        	    getInterceptor().tagHandled(currentHandler);
        	}
        }
        else
        {
            // The root must be 'query'. Names are compared by localName, which SAX fills in only
            // when the parser is namespace-aware.
            if(!"query".equals(localName))
            {
                throw new SAXException("Unexpected element: " + localName);
            }

            QueryHandler queryHandler = new QueryHandler(this, this.queryDefinition);
            // The interceptor may replace the root handler. Whichever handler it returns gets the
            // start event.
            currentHandler = (getInterceptor() == null) ? 
                    (queryHandler) : 
                    (getInterceptor().aboutToBeParsed(queryHandler));
            currentHandler.startElement(uri, localName, qName, attributes);
            if(getInterceptor() != null)
            {
                getInterceptor().tagHandled(currentHandler);
            }
        }
    }

    /**
     * Delegates the characters to the sub-handlers.
     *
     * @param ch
     * @param start
     * @param length
     * @throws SAXException
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        XMLHandler currentHandler =  getCurrentHandler();

        // Text outside any open handler, such as whitespace around the root, is dropped.
        if(currentHandler != null)
        {
            currentHandler.characters(ch, start, length);
        }
    }

    /**
     * Ends the currently parsed query XML element in the query file.
     *
     * @param uri
     * @param localName
     * @param qName
     * @throws SAXException
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        XMLHandler currentHandler =  getCurrentHandler();
        if(currentHandler != null)
        {
            // The handler receives its end event while still on top of the stack. It is popped
            // afterwards and then passed to tagEnded.
            currentHandler.endElement(uri, localName, qName);
            // remove the last handler from stack, a sub sub element is ended.
            this.currentHandlers.pop();
            if(getInterceptor() != null)
            {
                getInterceptor().tagEnded(currentHandler);    
            }
        }
        else
        {
            // An end tag with no open handler aborts the parse.
            throw new SAXException("Unexpected element: " + localName);
        }
        
    }

}
