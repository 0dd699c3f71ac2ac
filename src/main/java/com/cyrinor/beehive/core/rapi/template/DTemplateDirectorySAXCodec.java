/*
 * Builds a DTemplateDirectory from SAX events, using one codec instance per element. The first
 * startElement opens the root. Each scalar or nested child is handed to a freshly created delegate
 * codec, which receives every later event until its own end tag. _elementLevel counts how deep
 * inside the delegate the parser is, so only the end tag that closes the delegate's element (level
 * back to 0) moves its result into _instance and clears _delegate. Nested template infos and
 * subdirectories are decoded recursively by further codec instances, and getResult is complete
 * only after the root's end tag.
 */
package com.cyrinor.beehive.core.rapi.template;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Class DTemplateDirectorySAXCodec.
 */
public class DTemplateDirectorySAXCodec extends SAXCodec
{
    // private instance of the result object
    private DTemplateDirectory _instance = null;
    /**
     * Codec currently receiving all events for an open child element; it is null while the parser
     * is at this directory's own level.
     */
    private SAXCodec _delegate = null;
    /**
     * Set when the root carries dbo.null="1"; from then on every event is ignored and getResult
     * stays null.
     */
    private boolean _isNull = false;
    /**
     * Number of open elements handed to _delegate: it becomes 1 when a child such as name starts,
     * rises for tags inside that child, and is back to 0 at the child's own end tag.
     */
    private int _elementLevel = 0;


    // attributes
    // all attributes has a flag to identify an open tag
    private boolean _inRoot;
    private boolean inName;
    /**
     * True between the templateInfos start and end tags, so that only DTemplateInfo elements
     * inside that wrapper start an info delegate.
     */
    private boolean inTemplateInfos;
    private boolean inSubdirectories;

    /**
     * Allows to fetch the results.
     *
     * @return the instance of the result-dialog
     */
    public Object getResult()
    {
        // Null until the root start tag has been seen without dbo.null="1".
        return _instance;
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes attrList)
         throws SAXException
    {
        // Forwarding comes before every other check, so child tags of a nested object never reach
        // the name tests below.
        if (_delegate != null)
        {
            _delegate.startElement(namespaceURI, localName, qName, attrList);
            _elementLevel++;
            return;
        }
        if (_isNull)
        {
            return;
        }

        // first check whether we are in the root tag or not
        if ( !_inRoot )
        {
            // Whatever element arrives first is taken as the root, whatever its name.
            _inRoot = true;
            String nil = attrList.getValue("dbo.null");
            if ( "1".equals( nil ) )
            {
                _isNull = true;
                return;
            }
            _instance = new DTemplateDirectory();
        }

        // check whether we are in some subtags
        else if ("name".equals(localName))
        {
            inName = true;
            // Example: for <name>abc</name> the String delegate gets the start tag here and the
            // level becomes 1. The text then arrives through characters, and the end tag brings
            // the level back to 0, so the name branch in endElement stores "abc".
            _delegate = new StringSAXCodec();
            _delegate.startElement( namespaceURI, localName, qName, attrList );
            _elementLevel++;
        }
        else if ("templateInfos".equals(localName))
        {
            inTemplateInfos = true;
        }
        
        else if (inTemplateInfos && "DTemplateInfo".equals(localName))
        {                
            // The dbo.type attribute written by the XML encoder names the concrete class, and
            // appending SAXCodec picks its codec; e.g. a type of
            // com.cyrinor.beehive.core.rapi.template.DTemplateInfo loads DTemplateInfoSAXCodec.
            String type = attrList.getValue("dbo.type");
            if ( type != null && type.length() > 0 )
            {
                try
                {               
                    Class     c = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec) c.newInstance();
                 }
                catch (Exception cex)
                {
                    // Class lookup, instantiation and cast failures all surface as a SAXException
                    // wrapping the cause.
                    throw new SAXException( cex );
                 }
            }
            else
            {
                _delegate = new DTemplateInfoSAXCodec();
            }
            // The new delegate must see its own root start tag so that it creates its instance.
            _delegate.startElement( namespaceURI, localName, qName, attrList );
            _elementLevel++;
        }
        
        else if ("subdirectories".equals(localName))
        {
            inSubdirectories = true;
        }
        
        else if (inSubdirectories && "DTemplateDirectory".equals(localName))
        {                
            String type = attrList.getValue("dbo.type");
            if ( type != null && type.length() > 0 )
            {
                try
                {               
                    Class     c = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec) c.newInstance();
                 }
                catch (Exception cex)
                {
                    throw new SAXException( cex );
                 }
            }
            else
            {
                // A subdirectory is decoded by a new instance of this same codec, so the tree can
                // nest to any depth.
                _delegate = new DTemplateDirectorySAXCodec();
            }
            _delegate.startElement( namespaceURI, localName, qName, attrList );
            _elementLevel++;
        }
    }


    public void characters(char[] buffer, int start, int len)
        throws SAXException
    {
        if (_isNull)
        {
            return;
        }
        if (_delegate != null)
        {
            // Text outside any delegate, such as whitespace between child elements, is dropped.
            _delegate.characters( buffer, start, len );
        }
    }

    public void endElement(String namespaceURI, String localName, String qName)
        throws SAXException
    {
        if (_isNull)
        {
            return;
        }
        if (_delegate != null)
        {
            // The decrement happens before the tests below, so a child's own end tag is seen at
            // level 0 and tags deeper inside are seen above 0.
            _elementLevel--;
        }

        // first process the values
        // if we are not in some level below the level of the attribute call in the attribute delegate

        // check if we are on root level too (a nested directory is handled by its delegate)
        if ("DTemplateDirectory".equals(localName) && _delegate == null)
        {
            // The _delegate null test keeps a nested directory's closing tag, which arrives while
            // its delegate is active, from being taken as this root's end.
            _inRoot = false;
        }

        else if (inName && "name".equals(localName) && _elementLevel == 0)
        {
            // The delegate gets its end tag before getResult so that it can finish its value.
            _delegate.endElement(namespaceURI, localName, qName);
            String value = (String) _delegate.getResult();
            _instance.setName(value);
            inName = false;
            _delegate = null;
        }
        
        else if ("templateInfos".equals(localName) && _elementLevel == 0)
        {                
            // The level check keeps a templateInfos end tag that belongs to a nested subdirectory
            // from clearing this flag.
            inTemplateInfos = false;
        }
        
        else if (inTemplateInfos && "DTemplateInfo".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(namespaceURI, localName, qName);
            DTemplateInfo value = (DTemplateInfo) _delegate.getResult();
            _instance.addToTemplateInfos(value);
            _delegate = null;
        }
        
        else if ("subdirectories".equals(localName) && _elementLevel == 0)
        {                
            inSubdirectories = false;
        }
        
        else if (inSubdirectories && "DTemplateDirectory".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(namespaceURI, localName, qName);
            DTemplateDirectory value = (DTemplateDirectory) _delegate.getResult();
            _instance.addToSubdirectories(value);
            _delegate = null;
        }

        // end the tag, in this case delegate end tag to delegate
        else
        {
            if (_delegate != null)
            {
                // End tags deeper inside a delegate, e.g. a nested info's name, are forwarded
                // unchanged.
                _delegate.endElement( namespaceURI, localName, qName );
            }
        }
    }
}
