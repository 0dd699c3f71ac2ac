/*
 * Rebuilds a DPipeletContainer from SAX events. The first element opened is the root: dbo.null="1"
 * there makes every later event be ignored and getResult return null, otherwise an empty container
 * is created. A DPipelet element inside the pipelet wrapper is handed to a delegate codec chosen
 * from its dbo.type attribute. When that element closes, the delegate's result becomes the
 * container's pipelet.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DPipeletContainerSAXCodec extends SAXCodec {

    private DPipeletContainer _instance = null;
    private SAXCodec      _delegate = null;
    private boolean       _isNull   = false;
    /**
     * Counts open elements inside the active delegate, including its own start; the DPipelet close
     * is recognized only when this is back at 0.
     */
    private int           _elementLevel = 0;
    private boolean _inRoot;
    private boolean inPipelet;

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
            _inRoot = true;
            String nil = attributes.getValue("dbo.null");
            if ("1".equals(nil)) {
                _isNull = true;
                return;                                
            }
            else {
                _instance = new DPipeletContainer();
            }
        }
        else if ("pipelet".equals(localName)) {
           inPipelet = true;
        }
        else if (inPipelet && "DPipelet".equals(localName)) {
            String type = attributes.getValue("dbo.type");
            if (type != null && type.length() > 0) {
                try {
                    // The delegate class name is the dbo.type value with SAXCodec appended,
                    // created through its no-argument constructor; any failure surfaces as a
                    // SAXException, and without dbo.type the default DPipeletSAXCodec is used.
                    Class c = Class.forName(type+"SAXCodec");
                    _delegate = (SAXCodec)c.newInstance();
                } catch (Exception cex) {
                      throw new SAXException(cex);
                }
            }
            else {
                _delegate = new DPipeletSAXCodec();
            }
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }
    }
    
    public void characters(char[] ch, int start, int length) 
            throws SAXException {
        // Character data is forwarded only while a delegate is active; text directly in the
        // container or the wrapper is ignored.
        if (_isNull) 
            return;
        else if (_delegate != null)
            _delegate.characters(ch, start, length);
    }
    
    public void endElement(String uri, String localName, String qName) 
            throws SAXException {
        if (_isNull) 
            return;
        // Decrementing first means the DPipelet closing tag arrives here at level 0 and is
        // collected rather than forwarded.
        if (_delegate != null) 
            _elementLevel--;
        if ("DPipeletContainer".equals(localName)) {
            _inRoot = false;
        }
        else if ("pipelet".equals(localName) && _elementLevel == 0) {
            inPipelet = false;
        }
        else if (inPipelet && "DPipelet".equals(localName) && _elementLevel == 0) {
            // The delegate receives its closing event before getResult, so its object is complete;
            // a second DPipelet element would replace the first.
            _delegate.endElement(uri, localName, qName);
            DPipelet result = (DPipelet)_delegate.getResult();
            _instance.setPipelet(result); 
            _delegate = null;
        }
        else if (_delegate != null) {
            _delegate.endElement(uri, localName, qName);
        }
    }
}
