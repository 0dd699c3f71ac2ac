/*
 * Builds a DPipeletNodeDesc from SAX events, keeping parse state in fields across startElement,
 * characters and endElement calls. The first element opens the object, and a dbo.null value of "1"
 * turns every later event into a no-op with a null result. Text of the description and customName
 * children is collected by a StringSAXCodec delegate that receives all events until its element
 * closes, with _elementLevel tracking depth inside it.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This is a SAXCodec implementation for the class DPipeletNodeDesc.
 */
public class DPipeletNodeDescSAXCodec extends SAXCodec
{

    /**
     * Instance of the peer object class to preload on load of the root element.
     */
    private DPipeletNodeDesc _instance = null;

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
     * Set by the first element, whatever its tag name, and cleared only when an element named
     * DPipeletNodeDesc ends.
     */
    private boolean _inRoot;
    private boolean inDescription;
    private boolean inCustomName;

    public Object getResult()
    {
        return _instance;
    }

    public void startElement( String namespace_uri, String local_name,
        String q_name, Attributes attr ) throws SAXException
    {
        // While a field is delegated, every start tag goes to the delegate and deepens
        // _elementLevel, so nested tags are not handled as this object's fields.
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

            // Only id and localeId are read from the root's attributes; a missing one arrives as
            // null from Attributes.getValue.
            _instance = new DPipeletNodeDesc();
            String id = attr.getValue("id");
            _instance.setId(id);

            String localeId = attr.getValue("localeId");
            _instance.setLocaleId(localeId);

        }
        else if ("description".equals(local_name))
        {
            inDescription = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(namespace_uri, local_name, q_name, attr);
            _elementLevel++;
        }
        else if ("customName".equals(local_name))
        {
            inCustomName = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(namespace_uri, local_name, q_name, attr);
            _elementLevel++;
        }
    }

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
            // Decrementing before the name checks lets the delegated field's own closing tag see
            // level 0 and be finished below: the description start tag makes 1, and its end tag
            // makes 0.
            _elementLevel--;
        }

        if ("DPipeletNodeDesc".equals(local_name))
        {
            this._inRoot = false;
        }
        else if ((inDescription) && ("description".equals(local_name)) && (_elementLevel == 0))
        {
            _delegate.endElement(namespace_uri, local_name, q_name);
            String result = (String)_delegate.getResult();
            _instance.setDescription(result);
            // Clearing the delegate hands later events back to this codec, so the next field can
            // start its own delegate.
            _delegate = null;
            inDescription = false;
        }
        else if ((inCustomName) && ("customName".equals(local_name)) && (_elementLevel == 0))
        {
            _delegate.endElement(namespace_uri, local_name, q_name);
            String result = (String)_delegate.getResult();
            _instance.setCustomName(result);
            _delegate = null;
            inCustomName = false;
        }
        else if (_delegate != null)
        {
            // Closing tags nested inside a delegated field, above level 0, go on to the delegate.
            _delegate.endElement(namespace_uri, local_name, q_name);
        }
    }
}
