/*
 * Rebuilds a DPipeletConfigProperty from SAX events. The first element opened is the root:
 * dbo.null="1" there makes the whole element decode to null, otherwise an empty instance is
 * created. Each key or value child starts a StringSAXCodec delegate that receives every event
 * until that child closes. Its string result is then stored through setKey or setValue.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DPipeletConfigPropertySAXCodec extends SAXCodec {

    private DPipeletConfigProperty _instance = null;
    private SAXCodec      _delegate = null;
    private boolean       _isNull   = false;
    /**
     * Counts elements opened while a delegate is active, including the delegate's own; it returns
     * to 0 exactly when the key or value element closes.
     */
    private int           _elementLevel = 0;
    private boolean _inRoot;
    private boolean inKey;
    private boolean inValue;

    public Object getResult() {
        return _instance;
    }
    
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes) throws SAXException  {
        if (_delegate != null) {
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
            return;
        } 
        else if (_isNull) {
            return;
        }
        else if (!_inRoot) {
            // Any element name is accepted as the root, matching the encoder, which lets callers
            // choose the tag.
            _inRoot = true;
            String nil = attributes.getValue("dbo.null");
            if ("1".equals(nil)) {
                _isNull = true;
                return;                                
            }
            else {
                _instance = new DPipeletConfigProperty();
            }
        }
        else if ("key".equals(localName)) {
            inKey = true;
            // A fresh StringSAXCodec per child keeps the key text and the value text apart.
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }
        else if ("value".equals(localName)) {
            inValue = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }
    }
    
    public void characters(char[] ch, int start, int length) 
            throws SAXException {
        if (_isNull) 
            return;
        else if (_delegate != null)
            _delegate.characters(ch, start, length);
    }
    
    public void endElement(String uri, String localName, String qName) 
            throws SAXException {
        if (_isNull) 
            return;
        if (_delegate != null) 
            _elementLevel--;
        if ("DPipeletConfigProperty".equals(localName)) {
            _inRoot = false;
        }
        else if (inKey && "key".equals(localName) && _elementLevel == 0) {
            _delegate.endElement(uri, localName, qName);
            // A key or value child that never appears leaves the matching field unset.
            String result = (String)_delegate.getResult();
            _instance.setKey(result); 
            // Clearing the flag and the delegate gives control back to this codec, so the next
            // child starts a new delegate; a repeated key child overwrites the earlier key.
            inKey = false;
            _delegate = null;
        }
        else if (inValue && "value".equals(localName) && _elementLevel == 0) {
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setValue(result); 
            inValue = false;
            _delegate = null;
        }
        else if (_delegate != null) {
            _delegate.endElement(uri, localName, qName);
        }
    }
}
