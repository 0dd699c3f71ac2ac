/*
 * Builds a DPipeletNode from SAX events, keeping parse state in fields across startElement,
 * characters and endElement calls. The first element opens the node, and a dbo.null value of "1"
 * turns all later events into no-ops with a null result. pipeletName text goes to a
 * StringSAXCodec. The wrapper elements descriptions, display, configProperties, keyBindings and
 * pipeletSetIdentifier only set a flag. Each typed child inside a flagged wrapper gets a fresh
 * delegate codec that receives every event until the child closes, and its result is then stored
 * on the node.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This is a SAXCodec implementation for the class DPipeletNode.
 */
public class DPipeletNodeSAXCodec extends SAXCodec
{

    /**
     * Instance of the peer object class to preload on load of the root element.
     */
    private DPipeletNode _instance = null;

    /**
     * Delegate tag handler instance used to delegate the handling of a
     * sub-object tag to the tag handler for the object.
     */
    private SAXCodec _delegate = null;

    /**
     * Indicates whether the current DBObject was set to null.
     */
    private boolean _isNull = false;

    /**
     * Element level used for delegates.
     */
    private int _elementLevel = 0;

    /**
     * Set by whichever element arrives first, and cleared only when an element named DPipeletNode
     * ends.
     */
    private boolean _inRoot;
    private boolean inPipeletName;
    /**
     * Each wrapper flag stays true from the wrapper's start tag to its end tag at level 0, so any
     * number of child objects inside one wrapper are decoded in turn.
     */
    private boolean inDescriptions;
    private boolean inDisplay;
    private boolean inConfigProperties;
    private boolean inKeyBindings;
    private boolean inPipeletSetIdentifier;

    public Object getResult()
    {
        return _instance;
    }

    public void startElement( String namespace_uri, String local_name,
        String q_name, Attributes attr ) throws SAXException
    {
        // Forwarding every start tag to an active delegate and counting depth keeps tags nested in
        // a child object, including ones that share a name with this node's fields, from being
        // handled here.
        if (_delegate != null)
        {
            _delegate.startElement( namespace_uri, local_name, q_name, attr );
            _elementLevel++;
            return;
        }
        else if (_isNull)
        {
            return;
        }

        if (!_inRoot)
        {
            this._inRoot = true;
            String value = attr.getValue("dbo.null");
            if ( "1".equals(value) )
            {
                _isNull = true;
                return;
            }

            // Only the id attribute is read from the root; a missing one arrives as null from
            // Attributes.getValue.
            _instance = new DPipeletNode();
            String id = attr.getValue("id");
            _instance.setId(id);

        }
        else if ("pipeletName".equals(local_name))
        {
            inPipeletName = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(namespace_uri, local_name, q_name, attr);
            _elementLevel++;
        }
        else if ("descriptions".equals(local_name))
        {
            // A wrapper start tag creates no delegate, so _elementLevel stays 0 and the wrapper's
            // end tag is matched directly in endElement.
            inDescriptions = true;
        }
        else if ((inDescriptions) && ("DDescription".equals(local_name)))
        {
            // A non-empty dbo.type selects the codec class by appending SAXCodec to its value; an
            // absent or empty value falls back to DDescriptionSAXCodec.
            String dboType = attr.getValue("dbo.type");
            if ((dboType != null) && (dboType.length() > 0))
            {
                try
                {
                    Class cls = Class.forName(dboType + "SAXCodec");
                    // The class is created through its no-argument constructor and must be a
                    // SAXCodec; a lookup, instantiation or cast failure is rethrown wrapped in a
                    // SAXException, which ends the parse.
                    _delegate = (SAXCodec)cls.newInstance();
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
            // The delegate also receives the child's own start tag so it can read that element's
            // attributes, and level 1 marks that it now owns the open child.
            _delegate.startElement(namespace_uri, local_name, q_name, attr);
            _elementLevel++;
        }
        else if ("display".equals(local_name))
        {
            inDisplay = true;
        }
        else if ((inDisplay) && ("DNodeDisplay".equals(local_name)))
        {
            String dboType = attr.getValue("dbo.type");
            if ((dboType != null) && (dboType.length() > 0))
            {
                try
                {
                    Class cls = Class.forName(dboType + "SAXCodec");
                    _delegate = (SAXCodec)cls.newInstance();
                }
                catch (Exception cex)
                {
                    throw new SAXException(cex);
                }
            }
            else
            {
                // Chosen the same way as for descriptions, with DNodeDisplaySAXCodec as the
                // default when dbo.type is absent or empty.
                _delegate = new DNodeDisplaySAXCodec();
            }
            _delegate.startElement(namespace_uri, local_name, q_name, attr);
            _elementLevel++;
        }
        else if ("configProperties".equals(local_name))
        {
            inConfigProperties = true;
        }
        else if ((inConfigProperties) && ("DPipeletConfigProperty".equals(local_name)))
        {
            // For example, dbo.type
            // "com.cyrinor.beehive.core.rapi.pipeline.DPipeletConfigProperty" loads
            // DPipeletConfigPropertySAXCodec, the same codec as the default branch.
            String dboType = attr.getValue("dbo.type");
            if ((dboType != null) && (dboType.length() > 0))
            {
                try
                {
                    Class cls = Class.forName(dboType + "SAXCodec");
                    _delegate = (SAXCodec)cls.newInstance();
                }
                catch (Exception cex)
                {
                    throw new SAXException(cex);
                }
            }
            else
            {
                _delegate = new DPipeletConfigPropertySAXCodec();
            }
            _delegate.startElement(namespace_uri, local_name, q_name, attr);
            _elementLevel++;
        }
        else if ("keyBindings".equals(local_name))
        {
            inKeyBindings = true;
        }
        else if ((inKeyBindings) && ("DDictionaryKeyBinding".equals(local_name)))
        {
            String dboType = attr.getValue("dbo.type");
            if ((dboType != null) && (dboType.length() > 0))
            {
                try
                {
                    Class cls = Class.forName(dboType + "SAXCodec");
                    _delegate = (SAXCodec)cls.newInstance();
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
            _delegate.startElement(namespace_uri, local_name, q_name, attr);
            _elementLevel++;
        }
        else if ("pipeletSetIdentifier".equals(local_name))
        {
            inPipeletSetIdentifier = true;
        }
        else if ((inPipeletSetIdentifier) && ("DPipeletSetIdentifier".equals(local_name)))
        {
            String dboType = attr.getValue("dbo.type");
            if ((dboType != null) && (dboType.length() > 0))
            {
                try
                {
                    Class cls = Class.forName(dboType + "SAXCodec");
                    _delegate = (SAXCodec)cls.newInstance();
                }
                catch (Exception cex)
                {
                    throw new SAXException(cex);
                }
            }
            else
            {
                _delegate = new DPipeletSetIdentifierSAXCodec();
            }
            _delegate.startElement(namespace_uri, local_name, q_name, attr);
            _elementLevel++;
        }
    }

    /**
     * Text outside any delegated child, such as whitespace between wrapper tags, is dropped
     * because no delegate is set.
     */
    public void characters (char[] ch, int start, int end) throws SAXException
    {
        if (_isNull)
        {
            return;
        }
        else if (_delegate != null)
        {
            _delegate.characters(ch, start, end);
        }
    }

    public void endElement (String namespace_uri, String local_name,
        String q_name) throws SAXException
    {
        if (_isNull)
        {
            return;
        }
        else if (_delegate != null)
        {
            // Decrementing first means the delegated child's own closing tag reaches level 0 and
            // is finished by its matching branch below: the DDescription start tag makes 1, a
            // nested start 2, the nested end 1, and the DDescription end 0.
            _elementLevel--;
        }

        if ("DPipeletNode".equals(local_name))
        {
            this._inRoot = false;
        }
        else if ((inPipeletName) && ("pipeletName".equals(local_name)) && (_elementLevel == 0))
        {
            _delegate.endElement(namespace_uri, local_name, q_name);
            String result = (String)_delegate.getResult();
            _instance.setPipeletName(result);
            _delegate = null;
            inPipeletName = false;
        }
        else if (("descriptions".equals(local_name)) && (_elementLevel == 0))
        {
            // Checked only at level 0, so a descriptions tag nested inside a delegated child does
            // not clear the flag.
            inDescriptions = false;
        }
        else if ((inDescriptions) && ("DDescription".equals(local_name)) && (_elementLevel == 0))
        {
            _delegate.endElement(namespace_uri, local_name, q_name);
            DDescription  result = (DDescription)_delegate.getResult();
            // Each finished DDescription is appended, so repeated children accumulate in document
            // order instead of replacing one another.
            _instance.addToDescriptions(result);
            // Clearing the delegate hands later events back to this codec, letting the next
            // sibling child get its own codec.
            _delegate = null;
        }
        else if (("display".equals(local_name)) && (_elementLevel == 0))
        {
            inDisplay = false;
        }
        else if ((inDisplay) && ("DNodeDisplay".equals(local_name)) && (_elementLevel == 0))
        {
            _delegate.endElement(namespace_uri, local_name, q_name);
            DNodeDisplay  result = (DNodeDisplay)_delegate.getResult();
            // display holds a single value, so a second DNodeDisplay in the same wrapper replaces
            // the first through the setter.
            _instance.setDisplay(result);
            _delegate = null;
        }
        else if (("configProperties".equals(local_name)) && (_elementLevel == 0))
        {
            inConfigProperties = false;
        }
        else if ((inConfigProperties) && ("DPipeletConfigProperty".equals(local_name)) && (_elementLevel == 0))
        {
            _delegate.endElement(namespace_uri, local_name, q_name);
            DPipeletConfigProperty  result = (DPipeletConfigProperty)_delegate.getResult();
            // addToConfigProperties creates a new list if the field is null, so decoding still
            // works after the vector has been set to null.
            _instance.addToConfigProperties(result);
            _delegate = null;
        }
        else if (("keyBindings".equals(local_name)) && (_elementLevel == 0))
        {
            inKeyBindings = false;
        }
        else if ((inKeyBindings) && ("DDictionaryKeyBinding".equals(local_name)) && (_elementLevel == 0))
        {
            _delegate.endElement(namespace_uri, local_name, q_name);
            DDictionaryKeyBinding  result = (DDictionaryKeyBinding)_delegate.getResult();
            _instance.addToKeyBindings(result);
            _delegate = null;
        }
        else if (("pipeletSetIdentifier".equals(local_name)) && (_elementLevel == 0))
        {
            inPipeletSetIdentifier = false;
        }
        else if ((inPipeletSetIdentifier) && ("DPipeletSetIdentifier".equals(local_name)) && (_elementLevel == 0))
        {
            _delegate.endElement(namespace_uri, local_name, q_name);
            DPipeletSetIdentifier result = (DPipeletSetIdentifier)_delegate.getResult();
            // As with display, a later DPipeletSetIdentifier replaces an earlier one.
            _instance.setPipeletSetIdentifier(result);
            _delegate = null;
        }
        else if (_delegate != null)
        {
            // End tags nested inside a child object, above level 0, are passed on to its delegate.
            _delegate.endElement(namespace_uri, local_name, q_name);
        }
    }
}
