/*
 * Rebuilds a DLoopNode from SAX events. getResult returns the node built so far, or null when the
 * root element carried dbo.null="1". The root start tag creates the node and sets its id. Each
 * member element is then handed to a child codec in _delegate, which stays active until that
 * member's own closing tag. The in* flags record which wrapper or member is open. _elementLevel
 * counts depth inside the delegate, so closing tags of nested content are forwarded instead of
 * ending the member early. Apart from _inRoot, none of this state is reset after the root closes.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX coder/decoder for <CODE>DLoopNode</CODE> objects.
 */
public class DLoopNodeSAXCodec extends SAXCodec
{
    /**
     * <CODE>DLoopNode</CODE> value being reconstructed.
     */
    private DLoopNode _instance = null;

    /**
     * Delegate SAX codec.
     */
    private SAXCodec _delegate = null;

    /**
     * flag for NULL value
     */
    private boolean _isNull = false;

    /**
     * Element level.
     */
    private int _elementLevel = 0;

    /**
     * @see SAXCodec
     */
    public Object getResult()
    {
        // Null until the root start tag arrives, and stays null if that root was marked
        // dbo.null="1"; members are set on it as each member element closes.
        return _instance;
    }

    /**
     * @see SAXCodec
     */
    public void startElement(String uri, String localName, String qName, Attributes attrs)
        throws SAXException
    {
        // handle with delegate
        if (_delegate != null)
        {
            // While a member is being decoded, every start tag belongs to the delegate, even one
            // named like a member of this class; raising the level lets the member's own close be
            // recognised later.
            _delegate.startElement(uri, localName, qName, attrs);
            _elementLevel++;
            return;
        }
        if (_isNull) return;

        // element is DLoopNode
        if (!_inRoot)
        {
            // The first start tag is taken as the root whatever its name; a dbo.null value of
            // exactly "1" turns the whole value null and stops all further handling.
            _inRoot = true;
            String nil = attrs.getValue("dbo.null");
            if ("1".equals(nil))
            {
                _isNull = true;
                return;
            }
            _instance = new DLoopNode();
            
            // id comes from a root attribute rather than a child element; an absent attribute
            // gives null from getValue, which is passed to setId as is.
            String value = attrs.getValue("id");
            _instance.setId(value);
        }
        // element is iteratorKey
        else if ("iteratorKey".equals(localName))
        {
            // String members get a fresh StringSAXCodec that also sees this start tag, so the
            // level is 1 here and returns to 0 exactly when </iteratorKey> arrives.
            inIteratorKey = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attrs);
            _elementLevel++;
        }
        // element is elementKey
        else if ("elementKey".equals(localName))
        {
            inElementKey = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attrs);
            _elementLevel++;
        }
        // element is DDescription
        else if ("descriptions".equals(localName))
        {
            // The wrapper itself needs no delegate; the flag only limits DDescription handling to
            // elements inside descriptions.
            inDescriptions = true;
        }
        else if (inDescriptions && "DDescription".equals(localName))
        {
            // A dbo.type value picks the codec by appending "SAXCodec" to it, e.g.
            // com.cyrinor.beehive.core.rapi.common.DDescription gives
            // com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec; a missing or empty value
            // falls back to DDescriptionSAXCodec, and any load or instantiation failure is
            // rethrown inside a SAXException.
            String type = attrs.getValue("dbo.type");
            if (type != null && type.length() > 0)
            {
                try
                {
                    Class sut = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec)sut.newInstance();
                }
                catch (Exception cex)
                {
                    throw new SAXException(cex);
                }
            }
            else
            {
                _delegate = new DDescriptionSAXCodec();
            }
            // The chosen codec receives the DDescription start tag itself so it can read that
            // element's attributes.
            _delegate.startElement(uri, localName, qName, attrs);
            _elementLevel++;
        }
        // element is DNodeDisplay
        else if ("display".equals(localName))
        {
            // As with descriptions, only the wrapper flag is set; the DNodeDisplay element inside
            // gets its own codec.
            inDisplay = true;
        }
        else if (inDisplay && "DNodeDisplay".equals(localName))
        {
            // Same class lookup as for DDescription, defaulting to DNodeDisplaySAXCodec when
            // dbo.type is missing or empty.
            String type = attrs.getValue("dbo.type");
            if (type != null && type.length() > 0)
            {
                try
                {
                    Class sut = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec)sut.newInstance();
                }
                catch (Exception cex)
                {
                    throw new SAXException(cex);
                }
            }
            else
            {
                _delegate = new DNodeDisplaySAXCodec();
            }
            _delegate.startElement(uri, localName, qName, attrs);
            _elementLevel++;
        }
    }

    /**
     * @see SAXCodec
     */
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        if (_isNull) return;

        // handle with delegate
        if (_delegate != null)
        {
            // Text seen while no member is open, such as whitespace between tags, has no delegate
            // and is dropped.
            _delegate.characters(ch, start, length);
        }
    }

    /**
     * @see SAXCodec
     */
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        if (_isNull) return;

        // if we have delegate decrement level
        if (_delegate != null)
        {
            // Decrementing before the name checks makes a level of 0 below mean the closing tag of
            // the member that created the delegate. Example: <DDescription><x/></DDescription>
            // counts 1, then 2 at x, back to 1 on </x> (forwarded), then 0 on </DDescription>,
            // which finishes the member.
            _elementLevel--;
        }

        // element is DLoopNode
        if ("DLoopNode".equals(localName))
        {
            // Matched by local name only; no delegate or member state is touched here.
            _inRoot = false;
        }
        // element is iteratorKey
        else if (inIteratorKey && "iteratorKey".equals(localName) && _elementLevel == 0)
        {
            // The delegate gets the closing tag before its result is read, so it can complete its
            // value first.
            _delegate.endElement(uri, localName, qName);
            String myValue = (String)_delegate.getResult();
            _instance.setIteratorKey(myValue);
            inIteratorKey = false;
            _delegate = null;
        }
        // element is elementKey
        else if (inElementKey && "elementKey".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            String myValue = (String)_delegate.getResult();
            _instance.setElementKey(myValue);
            inElementKey = false;
            _delegate = null;
        }
        // element is DDescription
        else if ("descriptions".equals(localName) && _elementLevel == 0)
        {
            inDescriptions = false;
        }
        else if (inDescriptions && "DDescription".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            DDescription obj = (DDescription)_delegate.getResult();
            // Descriptions are added, not set, so every DDescription inside the wrapper is kept in
            // document order.
            _instance.addToDescriptions(obj);
            _delegate = null;
        }
        // element is DNodeDisplay
        else if ("display".equals(localName) && _elementLevel == 0)
        {
            inDisplay = false;
        }
        else if (inDisplay && "DNodeDisplay".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            DNodeDisplay obj = (DNodeDisplay)_delegate.getResult();
            // Unlike descriptions, the display is set once per closing DNodeDisplay rather than
            // collected.
            _instance.setDisplay(obj);
            _delegate = null;
        }
        // element is child or descendant of a member
        else if (_delegate != null)
        {
            // Closing tags nested inside a member go to the delegate unchanged.
            _delegate.endElement(uri, localName, qName);
        }
    }

    /**
     * Stream position indicator.
     */
    private boolean _inRoot;

    /**
     * Each flag is set at a member's start tag and cleared at its matching close, so endElement
     * only finishes a member whose start it has seen.
     */
    private boolean inIteratorKey;
    private boolean inElementKey;
    private boolean inDescriptions;
    private boolean inDisplay;
}
