/*
 * Rebuilds a DTransition from SAX parse events, one codec instance per root element. The first
 * start tag opens the object, or marks it null through dbo.null="1". Each known child element then
 * hands its events to a child codec held in _delegate, and that codec's result is copied into the
 * DTransition when the child element closes. _elementLevel counts how deeply the delegate's
 * elements are nested, so only the delegate's own closing tag finishes it. getResult is meaningful
 * only after the root element has ended.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DTransitionSAXCodec extends SAXCodec
{
    /**
     * Object under construction; it stays null when the root carries dbo.null="1", so getResult
     * then returns null.
     */
    private DTransition _instance = null;
    /**
     * Child codec currently receiving events; while it is non-null, start tags and character data
     * go to it first.
     */
    private SAXCodec _delegate = null;
    private boolean _isNull         = false;

    /**
     * Number of open elements owned by the delegate: 1 right after a child such as fromId starts,
     * 2 once an element nested inside a DDescription starts, and back to 0 when the child's own
     * end tag arrives.
     */
    private int _elementLevel = 0;

    /**
     * Set by the very first start tag, whatever its name; that is what makes that element the
     * root.
     */
    private boolean _inRoot;
    /**
     * Records which string child is open, so endElement knows which setter receives the delegate's
     * result.
     */
    private boolean inFromId;
    private boolean inFromConnector;
    private boolean inToId;
    private boolean inToConnector;
    private boolean inTransactionControl;
    /**
     * Set only by the descriptions and display wrappers, which get no delegate; the flags only let
     * DDescription and DTransitionDisplay be recognised inside them.
     */
    private boolean inDescriptions;
    private boolean inDisplay;


    public Object getResult()
    {
        return _instance;
    }


    public void startElement(String uri,
                             String localName,
                             String qName,
                             Attributes attributes)
        throws SAXException
    {
        // Checked before anything else so that elements nested inside a child, such as markup
        // within a description, are never taken for this codec's own children. The level increment
        // is what later lets endElement tell the delegate's inner end tags from its final one.
        if (_delegate != null)
        {
            // The delegate element does it`s work ...
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
            return;
        }

        // After a null root, all remaining events are ignored.
        if (_isNull)
        {
            return;
        }

        if (!_inRoot)
        {
            _inRoot = true;

            // Any value other than "1", including a missing attribute, yields a real instance.
            String nil = attributes.getValue("dbo.null");
            if ("1".equals(nil))
            {
                _isNull = true;
                return;
            }

            // create instance...
            _instance = new DTransition();

            String id = attributes.getValue("id");
            _instance.setId(id);
        }

        else if ("fromId".equals(localName))
        {
            inFromId = true;
            // Each string child gets a fresh StringSAXCodec, which also receives the start tag, so
            // it sees the element's attributes as well as its text.
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        else if ("fromConnector".equals(localName))
        {
            inFromConnector = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        else if ("toId".equals(localName))
        {
            inToId = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        else if ("toConnector".equals(localName))
        {
            inToConnector = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        else if ("transactionControl".equals(localName))
        {
            inTransactionControl = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        else if ("descriptions".equals(localName))
        {
            inDescriptions = true;
        }

        else if (inDescriptions && "DDescription".equals(localName))
        {
            // The codec class name is the dbo.type value with "SAXCodec" appended, so dbo.type
            // "a.b.X" loads a.b.XSAXCodec. That class must extend SAXCodec and be instantiable
            // without arguments; any lookup, instantiation or cast failure is rethrown as a
            // SAXException.
            String type = attributes.getValue("dbo.type");
            if (type != null && type.length() > 0)
            {
                try
                {
                    Class c = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec)c.newInstance();
                }
                catch (Exception cex)
                {
                    throw new SAXException(cex);
                }
            }
            else
            {
                // Without a dbo.type attribute, the plain DDescription codec is used.
                _delegate = new DDescriptionSAXCodec();
            }

            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        else if ("display".equals(localName))
        {
            inDisplay = true;
        }

        else if (inDisplay && "DTransitionDisplay".equals(localName))
        {
            // Same type lookup as for descriptions, falling back to DTransitionDisplaySAXCodec.
            String type = attributes.getValue("dbo.type");
            if (type != null && type.length() > 0)
            {
                try
                {
                    Class c = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec)c.newInstance();
                }
                catch (Exception cex)
                {
                    throw new SAXException(cex);
                }
            }
            else
            {
                _delegate = new DTransitionDisplaySAXCodec();
            }

            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

   }


    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        if (_isNull)
        {
            return;
        }

        // Text outside any delegate, such as whitespace between children, is dropped.
        if (_delegate != null)
        {
            _delegate.characters(ch, start, length);
        }
    }


    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        if (_isNull)
        {
            return;
        }

        // The decrement comes first, so the _elementLevel == 0 tests below show whether this end
        // tag closes the delegate's own element.
        if (_delegate != null)
        {
            _elementLevel--;
        }

        // The root end tag only clears _inRoot; the built object is kept for getResult.
        if ("DTransition".equals(localName))
        {
            _inRoot = false;
        }

        else if (inFromId && "fromId".equals(localName) && _elementLevel == 0)
        {
            // The delegate receives its closing tag before its result is read. It is then dropped,
            // so later events reach this codec again.
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setFromId(result);
            inFromId = false;
            _delegate = null;
        }

        else if (inFromConnector && "fromConnector".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setFromConnector(result);
            inFromConnector = false;
            _delegate = null;
        }

        else if (inToId && "toId".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setToId(result);
            inToId = false;
            _delegate = null;
        }

        else if (inToConnector && "toConnector".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setToConnector(result);
            inToConnector = false;
            _delegate = null;
        }

        else if (inTransactionControl && "transactionControl".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setTransactionControl(result);
            inTransactionControl = false;
            _delegate = null;
        }

        else if ("descriptions".equals(localName) && _elementLevel == 0)
        {
            // Leaving the wrapper stops a later DDescription from being treated as a description.
            inDescriptions = false;
        }

        else if (inDescriptions && "DDescription".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            DDescription result = (DDescription)_delegate.getResult();
            // Descriptions accumulate in document order, whereas a second DTransitionDisplay would
            // replace the first through setDisplay.
            _instance.addToDescriptions(result);
            _delegate = null;
        }

        else if ("display".equals(localName) && _elementLevel == 0)
        {
            inDisplay = false;
        }

        else if (inDisplay && "DTransitionDisplay".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            DTransitionDisplay result = (DTransitionDisplay)_delegate.getResult();
            _instance.setDisplay(result);
            _delegate = null;
        }

        else if (_delegate != null)
        {
            // the delegate still work
            // its does not belong to me so give the notification to the delegate
            _delegate.endElement(uri, localName, qName);
        }
    }
}
