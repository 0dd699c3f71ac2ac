package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds one DCustomAttribute from SAX events. The first start tag is taken as the root and
 * supplies the name attribute.
 */
public class DCustomAttributeSAXCodec extends SAXCodec
{

    /**
     * The instance currently being assembled
     */
    private DCustomAttribute _instance = null;

    /**
     * The codec used for unmarshalling an embedded object
     */
    private SAXCodec _delegate = null;

    /**
     * Flag indicating that the root element represents a NULL value
     */
    private boolean _isNull = false;

    /**
     * Number of recursively nested elements
     */
    private int _elementLevel = 0;

    /**
     * Flag indicating that the root element has been entered
     */
    private boolean _inRoot;

    @Override
    public Object getResult()
    {
        return _instance;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        // While a delegate is active, every start tag goes to it and raises the nesting depth.
        // This lets the delegate's own closing tag be recognised at depth zero.
        if (_delegate != null) {
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
            return;
        } else {
            if (_isNull) {
                return;
            }
        }
        // Only the first start tag is treated as the root. If it carries dbo.null="1", all later
        // events are ignored and getResult returns null.
        if (!_inRoot) {
            _inRoot = true;
            String s = attributes.getValue("dbo.null");
            if ("1".equals(s)) {
                _isNull = true;
                return;
            }
            _instance = new DCustomAttribute();
            /***AutoCodeStart***/

            {
                String attr = attributes.getValue("name");

                String name = attr;
                _instance.setName(name);
            }
            /***AutoCodeEnd***/
        }

    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        if (_isNull) {
            return;
        }
        if (_delegate != null) {
            _delegate.characters(ch, start, length);
        }
        else if (_inRoot) {
            // The value is the root's text, which may come in pieces; it is trimmed at the end tag.
            String value = _instance.getValue();
            _instance.setValue((value == null ? "" : value) + new String(ch, start, length));
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        if (_isNull) {
            return;
        }
        if (_delegate != null) {
            _elementLevel--;
        }
        /***AutoCodeStart***/

        if  ("DCustomAttribute".equals(localName)){
            // Clearing the flag means a further start tag would begin a new instance.
            _inRoot = false;
            // Trimmed as DCustomAttributeXMLCodec reads the same text.
            if (_instance.getValue() != null) {
                _instance.setValue(_instance.getValue().trim());
            }
        }
        else if (_delegate != null) {
            _delegate.endElement(uri, localName, qName);
        }
        /***AutoCodeEnd***/

    }
}
