/*
 * Decodes a DCallNode from a stream of SAX events, one element at a time. The first start tag it
 * sees is taken as the root. That tag either marks the whole value as null through dbo.null="1",
 * or it creates the instance and reads its id attribute. Each scalar child or list item is handed
 * to a new child codec held in _delegate, which then receives every start, character and end event
 * until _elementLevel returns to zero at that child's own end tag; its result is then stored on
 * the instance and the delegate is dropped. Wrapper elements such as descriptions or keyBindings
 * only set an in-flag so that their items can be recognised, and getResult returns the instance
 * after parsing.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.BooleanSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This is the SAX codec class for com.cyrinor.beehive.core.rapi.pipeline.DCallNode.
 * The SAX parser will use this class to decode SAX event into a DCallNode object.
 *
 */
public class DCallNodeSAXCodec extends SAXCodec
{
    /**
     * Built when the root start tag arrives; it stays null when the root is marked null, so
     * getResult then returns null.
     */
    private DCallNode _instance = null;
    /**
     * Child codec currently receiving events; it is non-null from a handled child's start tag
     * until that child's matching end tag.
     */
    private SAXCodec _delegate = null;
    private boolean _isNull = false;
    /**
     * Depth of open elements inside the current delegate, counting the child's own tag. It is 1
     * right after the delegate is made and falls back to 0 at the child's closing tag, which is
     * how endElement tells that tag apart from nested tags of the same name.
     */
    private int _elementLevel = 0;
    /**
     * False until the first start tag; that first tag is treated as the root whatever its name is.
     */
    private boolean _inRoot;
    /**
     * In-flags for the fields. For scalar fields a flag records which setter receives the
     * delegate's result. For descriptions, display, keyBindings, startParameters and
     * returnBindings a flag marks that parsing is inside that wrapper, so a bare item tag is
     * routed to the right field.
     */
    private boolean inextensionpointid;
    private boolean inkeybindings;
    private boolean incallmodepermission;
    private boolean instartnameref;
    private boolean instartnamekey;
    private boolean indescriptions;
    private boolean indisplay;
    private boolean instartparameters;
    private boolean instrict;
    private boolean inreturnbindings;


    /**
     * Get the object instance decoded by a SAXCodec.
     * After SAXParser returning from parsing an XML document, the client will use getResult() to
     * get the decoded object instance.
     */
    public Object getResult()
    {
        return _instance;
    }


    /**
     * This method is called by the SAX parser when a start element is hit.
     */
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes) throws SAXException
    {
        // While a child is being decoded, every start tag belongs to it, so the tag is forwarded
        // and the depth raised without checking the name.
        if (_delegate != null)
        {
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
            return;
        }

        // A null root leaves nothing to decode, so all later events are dropped.
        if (_isNull) return;

        // Start tags of root children that match none of the branches below are ignored.
        if (!_inRoot)
        {
            _inRoot = true;
            // dbo.null="1" is the marker that DCallNodeXMLCodec writes for a forced null value.
            String nil = attributes.getValue("dbo.null");
            if ("1".equals(nil))
            {
                _isNull = true;
                return;
            }
            _instance = new DCallNode();
            String id = attributes.getValue("id");
            _instance.setId(id);
        }

        else if ("callModePermission".equals(localName))
        {
            // Scalar children get a string codec, which is started with this same tag so it sees
            // the whole element; the depth becomes 1.
            incallmodepermission = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        else if ("startNameRef".equals(localName))
        {
            instartnameref = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        else if ("startNameKey".equals(localName))
        {
            instartnamekey = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        else if ("strict".equals(localName))
        {
            instrict = true;
            // strict is decoded by a boolean codec, and endElement casts its result to Boolean.
            _delegate = new BooleanSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }
            else if ("extensionPointID".equals(localName))
            {
                inextensionpointid = true;
                _delegate = new StringSAXCodec();
                _delegate.startElement(uri, localName, qName, attributes);
                _elementLevel++;
            }
        else if ("descriptions".equals(localName))
        {
            // The wrapper itself gets no delegate; only the flag is set, so that its DDescription
            // children are accepted.
            indescriptions = true;
        }

        else if (indescriptions && "DDescription".equals(localName))
        {
            // A non-empty dbo.type names the concrete class. Its codec is loaded reflectively by
            // appending SAXCodec to that name, so type a.b.X gives a.b.XSAXCodec, and any failure
            // to load or instantiate it is rethrown as a SAXException. Without the attribute the
            // default DDescriptionSAXCodec is used.
            String type = attributes.getValue("dbo.type");
            if (type != null && type.length() > 0)
            {
                try
                {
                    Class c = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec)c.newInstance();
                }
                catch(Exception cex)
                {
                    throw new SAXException(cex);
                }
            }
            else
            {
                _delegate = new DDescriptionSAXCodec();
            }
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        else if ("display".equals(localName))
        {
            indisplay = true;
        }

        else if (indisplay && "DNodeDisplay".equals(localName))
        {
            // Same subtype lookup as for descriptions, falling back to DNodeDisplaySAXCodec.
            String type = attributes.getValue("dbo.type");
            if (type != null && type.length() > 0)
            {
                try
                {
                    Class c = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec)c.newInstance();
                }
                catch(Exception cex)
                {
                    throw new SAXException(cex);
                }
            }
            else
            {
                _delegate = new DNodeDisplaySAXCodec();
            }
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        else if ("keyBindings".equals(localName))
        {
            inkeybindings = true;
        }

        else if (inkeybindings && "DDictionaryKeyBinding".equals(localName))
        {
            // Items under keyBindings. returnBindings uses the same element name, so only the
            // wrapper flag decides which list the result goes to.
            String type = attributes.getValue("dbo.type");
            if (type != null && type.length() > 0)
            {
                try
                {
                    Class c = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec)c.newInstance();
                }
                catch(Exception cex)
                {
                    throw new SAXException(cex);
                }
            }
            else
            {
                _delegate = new DDictionaryKeyBindingSAXCodec();
            }
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

        else if ("startParameters".equals(localName))
        {
            instartparameters = true;
        }

        else if (instartparameters && "DStartParameter".equals(localName))
        {
            // Same subtype lookup, falling back to DStartParameterSAXCodec.
            String type = attributes.getValue("dbo.type");
            if (type != null && type.length() > 0)
            {
                try
                {
                    Class c = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec)c.newInstance();
                }
                catch(Exception cex)
                {
                    throw new SAXException(cex);
                }
            }
            else
            {
                _delegate = new DStartParameterSAXCodec();
            }
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }


        else if ("returnBindings".equals(localName))
        {
            inreturnbindings = true;
        }

        else if (inreturnbindings && "DDictionaryKeyBinding".equals(localName))
        {
            // Same subtype lookup as for keyBindings; endElement adds the decoded item to the
            // return bindings.
            String type = attributes.getValue("dbo.type");
            if (type != null && type.length() > 0)
            {
                try
                {
                    Class c = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec)c.newInstance();
                }
                catch(Exception cex)
                {
                    throw new SAXException(cex);
                }
            }
            else
            {
                _delegate = new DDictionaryKeyBindingSAXCodec();
            }
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

    }


    /**
     * This method is called by the SAX parser for a series of character sequences.
     */
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // Text only matters inside a delegate; text directly under the root or under a wrapper is
        // ignored.
        if (_isNull) return;

        if (_delegate != null)
        {
            _delegate.characters(ch, start, length);
        }
    }


    /**
     * This method is called by the SAX parser when an end element is hit.
     */
    public void endElement(String uri, String localName,
                           String qName) throws SAXException
    {
        if (_isNull) return;

        // Closing a tag inside a delegate lowers the depth first, so the tests below see 0 only at
        // the delegate's own closing tag. For example, <DDescription><x/></DDescription> raises
        // the depth to 2. The end of x brings it to 1 and is forwarded by the last branch, and the
        // end of DDescription brings it to 0 and completes the item.
        if (_delegate != null)
        {
            _elementLevel--;
        }

        // The end of the root resets _inRoot, while the instance stays available through
        // getResult.
        if ("DCallNode".equals(localName))
        {
            _inRoot = false;
        }

        else if (incallmodepermission && "callModePermission".equals(localName) && _elementLevel == 0)
        {
            // The delegate receives its own end tag before its result is read. The flag and the
            // delegate are then cleared so the next child starts fresh.
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setCallModePermission(result);
            incallmodepermission = false;
            _delegate = null;
        }

        else if (instartnameref && "startNameRef".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setStartNameRef(result);
            instartnameref = false;
            _delegate = null;
        }

        else if (instartnamekey && "startNameKey".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setStartNameKey(result);
            instartnamekey = false;
            _delegate = null;
        }

        else if (instrict && "strict".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            // The result of BooleanSAXCodec is cast to Boolean and passed to setStrict.
            Boolean result = (Boolean)_delegate.getResult();
            _instance.setStrict(result);
            instrict = false;
            _delegate = null;
        }
        else if (inextensionpointid && "extensionPointID".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setExtensionPointID(result);
            inextensionpointid = false;
            _delegate = null;
        }

        else if ("descriptions".equals(localName) && _elementLevel == 0)
        {
            indescriptions = false;
        }

        else if (indescriptions && "DDescription".equals(localName) && _elementLevel == 0)
        {
            // Each completed item is appended, so the list keeps the order of the XML. The wrapper
            // flag stays set for the next sibling item.
            _delegate.endElement(uri, localName, qName);
            DDescription result = (DDescription)_delegate.getResult();
            _instance.addToDescriptions(result);
            _delegate = null;
        }

        else if ("display".equals(localName) && _elementLevel == 0)
        {
            indisplay = false;
        }

        else if (indisplay && "DNodeDisplay".equals(localName) && _elementLevel == 0)
        {
            // The display is set rather than appended; a later DNodeDisplay in the same wrapper
            // would call setDisplay again.
            _delegate.endElement(uri, localName, qName);
            DNodeDisplay result = (DNodeDisplay)_delegate.getResult();
            _instance.setDisplay(result);
            _delegate = null;
        }

        else if ("keyBindings".equals(localName) && _elementLevel == 0)
        {
            inkeybindings = false;
        }

        else if (inkeybindings && "DDictionaryKeyBinding".equals(localName) && _elementLevel == 0)
        {
            // The result goes to the key bindings because inkeybindings is set; otherwise the
            // returnBindings branch below handles the same tag.
            _delegate.endElement(uri, localName, qName);
            DDictionaryKeyBinding result = (DDictionaryKeyBinding)_delegate.getResult();
            _instance.addToKeyBindings(result);
            _delegate = null;
        }

        else if ("startParameters".equals(localName) && _elementLevel == 0)
        {
            instartparameters = false;
        }

        else if (instartparameters && "DStartParameter".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            DStartParameter result = (DStartParameter)_delegate.getResult();
            _instance.addToStartParameters(result);
            _delegate = null;
        }

        else if ("returnBindings".equals(localName) && _elementLevel == 0)
        {
            inreturnbindings = false;
        }

        else if (inreturnbindings && "DDictionaryKeyBinding".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            DDictionaryKeyBinding result = (DDictionaryKeyBinding)_delegate.getResult();
            _instance.addToReturnBindings(result);
            _delegate = null;
        }

        else if (_delegate != null)
        {
            // Any other end tag inside a delegate belongs to a nested element of the child and is
            // forwarded. Outside a delegate, unmatched end tags are ignored.
            _delegate.endElement(uri, localName, qName);
        }
    }
}
