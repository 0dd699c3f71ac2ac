/*
 * Rebuilds a DJumpNode from a stream of SAX events and hands it out through getResult. The first
 * start element is taken as the root: it either marks the whole value as null or creates the node
 * and sets its id. Each scalar or list item element gets its own child codec in _delegate, which
 * receives every event until its matching end tag; its result is then stored on the node and the
 * delegate is dropped. Boolean flags remember which wrapper or scalar element is open, so sections
 * may arrive in any order.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.BooleanSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DJumpNodeSAXCodec extends SAXCodec
{
    /**
     * The node being built; it stays null before the root start tag and when the root is marked
     * null.
     */
    private DJumpNode _instance = null;
    /**
     * Child codec for the field being read; while it is set it receives all nested events, so only
     * one field is decoded at a time.
     */
    private SAXCodec _delegate = null;
    private boolean  _isNull = false;
    /**
     * Depth inside the delegate's element: 1 right after the delegate starts, higher inside its
     * nested children, and back to 0 at the delegate's own end tag, which is the signal to collect
     * its result.
     */
    private int      _elementLevel = 0;

    /**
     * Set by the first start element so that later elements are treated as fields and not as a new
     * root.
     */
    private boolean _inRoot;
    private boolean inCallModePermission;
    private boolean inStartNameRef;
    private boolean inStartNameKey;
    private boolean inStrict;
    private boolean inDescriptions;
    private boolean inDisplay;
    private boolean inKeyBindings;
    private boolean inStartParameters;

    @Override
    public Object getResult()
    {
        return _instance;
    }

    @Override
    public void startElement(String namespace, String localName, String qname, Attributes attr) throws SAXException
    {
        // Elements nested inside a field go straight to the delegate, and the depth rises so their
        // end tags can be told apart from the field's own, e.g. a child inside a DDescription
        // takes the depth from 1 to 2.
        if (_delegate != null)
        {
            _delegate.startElement(namespace, localName, qname, attr);
            _elementLevel++;
            return;
        }
        // Once the root is marked null, every later element is ignored and getResult keeps
        // returning null.
        if (_isNull)
        {
            return;
        }

        if(!_inRoot)
        {
            // root element
            _inRoot = true;
            String nil = attr.getValue("dbo.null");
            if ("1".equals(nil))
            {
                _isNull = true;
                return;
            }
            _instance = new DJumpNode();
            String id = attr.getValue("id");
            _instance.setId(id);
        }
        else if ("callModePermission".equals(localName))
        {
            inCallModePermission = true;
            // Each scalar gets a fresh codec, and the start event is forwarded so the delegate
            // also sees its own opening tag; the depth becomes 1.
            _delegate = new StringSAXCodec();
            _delegate.startElement(namespace, localName, qname, attr);
            _elementLevel++;
        }
        else if ("startNameRef".equals(localName))
        {
            inStartNameRef = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(namespace, localName, qname, attr);
            _elementLevel++;
        }
        else if ("startNameKey".equals(localName))
        {
            inStartNameKey = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(namespace, localName, qname, attr);
            _elementLevel++;
        }
        else if ("strict".equals(localName))
        {
            inStrict = true;
            _delegate = new BooleanSAXCodec();
            _delegate.startElement(namespace, localName, qname, attr);
            _elementLevel++;
        }
        else if ("descriptions".equals(localName))
        {
            // Wrapper elements only set a flag; the items inside them are what get a delegate.
            inDescriptions = true;
        }
        else if (inDescriptions && "DDescription".equals(localName))
        {
            // With a dbo.type attribute, the codec class is found by appending SAXCodec to that
            // name, e.g. com.cyrinor.beehive.core.rapi.pipeline.DJumpNode becomes
            // com.cyrinor.beehive.core.rapi.pipeline.DJumpNodeSAXCodec; without one, the default
            // codec for the item is used.
            String type = attr.getValue("dbo.type");
            if(type != null && type.length() > 0)
            {
                try
                {
                    Class c;
                    c = Class.forName(type+"SAXCodec");
                    _delegate = (SAXCodec) c.newInstance();
                }
                catch (Exception cex)
                {
                    // Any failure to load, create or cast the codec class is wrapped so it
                    // surfaces as a SAX parse error.
                    throw new SAXException(cex);
                }
            }
            else
            {
                _delegate = new DDescriptionSAXCodec();
            }
            _delegate.startElement(namespace, localName, qname, attr);
            _elementLevel++;
        }
        else if ("display".equals(localName))
        {
            inDisplay = true;
        }
        else if (inDisplay && "DNodeDisplay".equals(localName))
        {
            String type = attr.getValue("dbo.type");
            if(type != null && type.length() > 0)
            {
                try
                {
                    Class c;
                    c = Class.forName(type+"SAXCodec");
                    _delegate = (SAXCodec) c.newInstance();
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
            _delegate.startElement(namespace, localName, qname, attr);
            _elementLevel++;
        }
        else if ("keyBindings".equals(localName))
        {
            inKeyBindings = true;
        }
        else if (inKeyBindings && "DDictionaryKeyBinding".equals(localName))
        {
            String type = attr.getValue("dbo.type");
            if(type != null && type.length() > 0)
            {
                try
                {
                    Class c;
                    c = Class.forName(type+"SAXCodec");
                    _delegate = (SAXCodec) c.newInstance();
                }
                catch (Exception cex)
                {
                    throw new SAXException(cex);
                }
            }
            else
            {
                _delegate = new DDictionaryKeyBindingSAXCodec();
            }
            _delegate.startElement(namespace, localName, qname, attr);
            _elementLevel++;
        }
        else if ("startParameters".equals(localName))
        {
            inStartParameters = true;
        }
        else if (inStartParameters && "DStartParameter".equals(localName))
        {
            String type = attr.getValue("dbo.type");
            if(type != null && type.length() > 0)
            {
                try
                {
                    Class c;
                    c = Class.forName(type+"SAXCodec");
                    _delegate = (SAXCodec) c.newInstance();
                }
                catch (Exception cex)
                {
                    throw new SAXException(cex);
                }
            }
            else
            {
                _delegate = new DStartParameterSAXCodec();
            }
            _delegate.startElement(namespace, localName, qname, attr);
            _elementLevel++;
        }
    }

    @Override
    public void characters(char[] chars, int start, int length) throws SAXException
    {
        // Text matters only inside a delegate; line breaks between field elements arrive with no
        // delegate set and are dropped.
        if (_isNull)
        {
            return;
        }
        if (_delegate != null)
        {
            _delegate.characters(chars, start, length);
        }
    }

    @Override
    public void endElement(String namespace, String localName, String qname) throws SAXException
    {
        if (_isNull)
        {
            return;
        }
        if (_delegate != null)
        {
            // Every end tag seen while a delegate is active lowers the depth, so the delegate's
            // own end tag brings it to 0 while ends of its nested children leave it above 0.
            _elementLevel--;
        }
        // The closing root tag only clears _inRoot; the finished node stays in _instance for
        // getResult.
        if ("DJumpNode".equals(localName))
        {
            _inRoot = false;
        }
        else if (inCallModePermission && "callModePermission".equals(localName) && _elementLevel == 0)
        {
            // The delegate receives its own end tag before its result is read, and clearing
            // _delegate afterwards lets the next field start fresh.
            _delegate.endElement(namespace, localName, qname);
            String result = (String)_delegate.getResult();
            _instance.setCallModePermission(result);
            inCallModePermission = false;
            _delegate = null;
        }
        else if (inStartNameRef && "startNameRef".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(namespace, localName, qname);
            String result = (String)_delegate.getResult();
            _instance.setStartNameRef(result);
            inStartNameRef = false;
            _delegate = null;
        }
        else if (inStartNameKey && "startNameKey".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(namespace, localName, qname);
            String result = (String)_delegate.getResult();
            _instance.setStartNameKey(result);
            inStartNameKey = false;
            _delegate = null;
        }
        else if (inStrict && "strict".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(namespace, localName, qname);
            // The Boolean result is unboxed into the primitive strict flag.
            Boolean result = (Boolean)_delegate.getResult();
            _instance.setStrict(result);
            inStrict = false;
            _delegate = null;
        }
        else if ("descriptions".equals(localName) && _elementLevel == 0)
        {
            // A wrapper end tag met at depth 0 closes the section, so item elements of that name
            // after it are no longer recognised.
            inDescriptions = false;
        }
        else if (inDescriptions && "DDescription".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(namespace, localName, qname);
            DDescription result = (DDescription)_delegate.getResult();
            // Items are appended as their end tags arrive, which keeps document order.
            _instance.addToDescriptions(result);
            _delegate = null;
        }
        else if ("display".equals(localName) && _elementLevel == 0)
        {
            inDisplay = false;
        }
        else if (inDisplay && "DNodeDisplay".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(namespace, localName, qname);
            DNodeDisplay result = (DNodeDisplay)_delegate.getResult();
            // Each DNodeDisplay replaces the one before it, so the last in the section is kept.
            _instance.setDisplay(result);
            _delegate = null;
        }
        else if ("keyBindings".equals(localName) && _elementLevel == 0)
        {
            inKeyBindings = false;
        }
        else if (inKeyBindings && "DDictionaryKeyBinding".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(namespace, localName, qname);
            DDictionaryKeyBinding result = (DDictionaryKeyBinding)_delegate.getResult();
            _instance.addToKeyBindings(result);
            _delegate = null;
        }
        else if ("startParameters".equals(localName) && _elementLevel == 0)
        {
            inStartParameters = false;
        }
        else if (inStartParameters && "DStartParameter".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(namespace, localName, qname);
            DStartParameter result = (DStartParameter)_delegate.getResult();
            _instance.addToStartParameters(result);
            _delegate = null;
        }
        else
        {
            // End tags nested inside an item, where the depth is still above 0, are forwarded so
            // the delegate can close its inner structures; with no delegate, unrecognised end tags
            // are ignored.
            if (_delegate != null)
            {
                _delegate.endElement(namespace, localName, qname);
            }
        }
    }
}
