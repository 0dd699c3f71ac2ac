/*
 * Rebuilds a DNode from SAX events. The first element opened is taken as the root: dbo.null="1"
 * there makes every later event be ignored and getResult return null, otherwise a DNode is created
 * with the root's id attribute. Each DDescription under descriptions and each DNodeDisplay under
 * display is handed to a delegate codec, which receives all events until its element closes. The
 * delegate's result is then added to the node.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DNodeSAXCodec extends SAXCodec {

    private DNode         _instance = null;
    private SAXCodec      _delegate = null;
    private boolean       _isNull   = false;
    /**
     * Counts elements opened since the current delegate took over, including its own start
     * element; zero means the next closing tag belongs to this codec again.
     */
    private int           _elementLevel = 0;
    private boolean _inRoot;
    private boolean inDescriptions;
    private boolean inDisplay;

    public Object getResult() {
        return _instance;
    }
    
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes) throws SAXException  {
        // An active delegate gets every start event first, even for names this codec also handles,
        // so nested elements stay with it.
        if (_delegate != null) {
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
            return;
        } 
        else if (_isNull) {
            return;
        }
        else if (!_inRoot) {
            _inRoot = true;
            String nil = attributes.getValue("dbo.null");
            if ("1".equals(nil)) {
                _isNull = true;
                return;                                
            }
            else {
                _instance = new DNode();
                String id = attributes.getValue("id");
                _instance.setId(id);
            }
        }
        else if ("descriptions".equals(localName)) {
           inDescriptions = true;
        }
        else if (inDescriptions && "DDescription".equals(localName)) {
            String type = attributes.getValue("dbo.type");
            if (type != null && type.length() > 0) {
                try {
                    // The codec class name is the dbo.type value with SAXCodec appended, e.g.
                    // com.example.Foo loads com.example.FooSAXCodec; it must have a no-argument
                    // constructor, and any failure is rethrown inside a SAXException.
                    Class c = Class.forName(type+"SAXCodec");
                    _delegate = (SAXCodec)c.newInstance();
                } catch (Exception cex) {
                      throw new SAXException(cex);
                }
            }
            else {
                _delegate = new DDescriptionSAXCodec();
            }
            // Forwarding the start event lets the delegate read the element's own attributes; the
            // level becomes 1 here.
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }
        else if ("display".equals(localName)) {
           inDisplay = true;
        }
        else if (inDisplay && "DNodeDisplay".equals(localName)) {
            String type = attributes.getValue("dbo.type");
            if (type != null && type.length() > 0) {
                try {
                    Class c = Class.forName(type+"SAXCodec");
                    _delegate = (SAXCodec)c.newInstance();
                } catch (Exception cex) {
                      throw new SAXException(cex);
                }
            }
            else {
                _delegate = new DNodeDisplaySAXCodec();
            }
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }
    }
    
    /**
     * Text reaches only an active delegate; character data directly under the root or a wrapper
     * element is dropped.
     */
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
        // Decrementing before the name checks lets the delegate's own closing tag be seen at level
        // 0: start DDescription (1), start child (2), end child (1, forwarded), end DDescription
        // (0, collected).
        if (_delegate != null) 
            _elementLevel--;
        if ("DNode".equals(localName)) {
            _inRoot = false;
        }
        else if ("descriptions".equals(localName) && _elementLevel == 0) {
            inDescriptions = false;
        }
        else if (inDescriptions && "DDescription".equals(localName) && _elementLevel == 0) {
            _delegate.endElement(uri, localName, qName);
            // The delegate gets its closing event before getResult, so its object is complete when
            // added.
            DDescription result = (DDescription)_delegate.getResult();
            _instance.addToDescriptions(result); 
            _delegate = null;
        }
        else if ("display".equals(localName) && _elementLevel == 0) {
            inDisplay = false;
        }
        else if (inDisplay && "DNodeDisplay".equals(localName) && _elementLevel == 0) {
            _delegate.endElement(uri, localName, qName);
            DNodeDisplay result = (DNodeDisplay)_delegate.getResult();
            _instance.setDisplay(result); 
            _delegate = null;
        }
        else if (_delegate != null) {
            _delegate.endElement(uri, localName, qName);
        }
    }
}
