/*
 * Builds a DTemplateInfo from SAX events. The first startElement opens the root and creates the
 * instance. name, size, lastModified and readOnly each get a String, Long or Boolean delegate
 * codec, and a DTemplateIdentifier inside the templateIdentifier wrapper gets its own codec. While
 * a delegate is set it receives every event, and _elementLevel counts the open tags handed to it;
 * the field's own end tag brings the count back to 0, and endElement then unwraps the delegate's
 * result into the matching setter and clears _delegate. The directory codec uses this class for
 * entries of its templateInfos list.
 */
package com.cyrinor.beehive.core.rapi.template;

import com.cyrinor.beehive.foundation.xmlutil.BooleanSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.LongSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Class DTemplateInfoSAXCodec.
 */
public class DTemplateInfoSAXCodec extends SAXCodec
{
    // private instance of the result object
    private DTemplateInfo _instance = null;
    /**
     * Codec handling the currently open field; it is null at this object's own level.
     */
    private SAXCodec _delegate = null;
    /**
     * Set when the root has dbo.null="1"; all later events are ignored and getResult returns null.
     */
    private boolean _isNull = false;
    /**
     * Example: <size>42</size> sets it to 1 at the start tag and back to 0 at the end tag, where
     * the Long 42 is stored; tags inside a nested identifier move it higher.
     */
    private int _elementLevel = 0;


    // attributes
    // all attributes has a flag to identify an open tag
    private boolean _inRoot;
    private boolean inName;
    private boolean inSize;
    private boolean inLastModified;
    private boolean inReadOnly;
    /**
     * True between the templateIdentifier start and end tags, so only a DTemplateIdentifier there
     * starts a nested delegate.
     */
    private boolean inTemplateIdentifier;

    /**
     * Allows to fetch the results.
     *
     * @return the instance of the result-dialog
     */
    public Object getResult()
    {
        // Null until the root start tag arrives without dbo.null="1".
        return _instance;
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes attrList)
         throws SAXException
    {
        // Forwarding comes first, so tags inside a nested identifier, such as its own name, are
        // never matched by the field tests below.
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
            // The first element seen opens the root; when this codec is a delegate, that element
            // is the DTemplateInfo tag forwarded by the directory codec.
            _inRoot = true;
            String nil = attrList.getValue("dbo.null");
            if ( "1".equals( nil ) )
            {
                _isNull = true;
                return;
            }
            _instance = new DTemplateInfo();
        }

        // check whether we are in some subtags
        else if ("name".equals(localName))
        {
            inName = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement( namespaceURI, localName, qName, attrList );
            _elementLevel++;
        }
        else if ("size".equals(localName))
        {
            inSize = true;
            // size and lastModified use separate LongSAXCodec instances, since each delegate holds
            // one value.
            _delegate = new LongSAXCodec();
            _delegate.startElement( namespaceURI, localName, qName, attrList );
            _elementLevel++;
        }
        else if ("lastModified".equals(localName))
        {
            inLastModified = true;
            _delegate = new LongSAXCodec();
            _delegate.startElement( namespaceURI, localName, qName, attrList );
            _elementLevel++;
        }
        else if ("readOnly".equals(localName))
        {
            inReadOnly = true;
            // The Boolean result is unwrapped into the primitive readOnly field at the end tag.
            _delegate = new BooleanSAXCodec();
            _delegate.startElement( namespaceURI, localName, qName, attrList );
            _elementLevel++;
        }
        
        else if ("templateIdentifier".equals(localName))
        {
            inTemplateIdentifier = true;
        }
        
        else if (inTemplateIdentifier && "DTemplateIdentifier".equals(localName))
        {                
            // dbo.type names the concrete class, and appending SAXCodec chooses its codec; the
            // default identifier codec is used when the attribute is missing or empty.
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
                    // Failures to load, create or cast the codec are wrapped in a SAXException.
                    throw new SAXException( cex );
                 }
            }
            else
            {
                _delegate = new DTemplateIdentifierSAXCodec();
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
            // Text outside a delegate, such as whitespace, is ignored.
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
            // Lowered before the tests below so that a field's own end tag is compared at level 0.
            _elementLevel--;
        }

        // first process the values
        // if we are not in some level below the level of the attribute call in the attribute delegate

        // check if we are on root level too
        if ("DTemplateInfo".equals(localName))
        {
            // Closing the root resets _inRoot, while _instance stays available for getResult.
            _inRoot = false;
        }

        else if (inName && "name".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(namespaceURI, localName, qName);
            String value = (String) _delegate.getResult();
            _instance.setName(value);
            inName = false;
            _delegate = null;
        }
        else if (inSize && "size".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(namespaceURI, localName, qName);
            // The delegate's Long result is unboxed into the primitive size field; lastModified
            // below works the same way.
            Long value = (Long) _delegate.getResult();
            _instance.setSize(value.longValue());
            inSize = false;
            _delegate = null;
        }
        else if (inLastModified && "lastModified".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(namespaceURI, localName, qName);
            Long value = (Long) _delegate.getResult();
            _instance.setLastModified(value.longValue());
            inLastModified = false;
            _delegate = null;
        }
        else if (inReadOnly && "readOnly".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(namespaceURI, localName, qName);
            Boolean value = (Boolean) _delegate.getResult();
            _instance.setReadOnly(value.booleanValue());
            inReadOnly = false;
            _delegate = null;
        }
        
        else if ("templateIdentifier".equals(localName) && _elementLevel == 0)
        {                
            // The level check keeps a nested end tag with this name from clearing the flag while a
            // delegate is active.
            inTemplateIdentifier = false;
        }
        
        else if (inTemplateIdentifier && "DTemplateIdentifier".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(namespaceURI, localName, qName);
            DTemplateIdentifier value = (DTemplateIdentifier) _delegate.getResult();
            // A second identifier inside the wrapper would replace the first.
            _instance.setTemplateIdentifier(value);
            _delegate = null;
        }

        // end the tag, in this case delegate end tag to delegate
        else
        {
            if (_delegate != null)
            {
                // End tags deeper inside the delegate are passed on so it can close its own inner
                // elements.
                _delegate.endElement( namespaceURI, localName, qName );
            }
        }
    }
}
