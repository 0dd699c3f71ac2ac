package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.xmlutil.IntegerSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A streaming decoder for DPoint. The root carries only the optional dbo.null marker, and the x
 * and y children are parsed by IntegerSAXCodec delegates.
 */
public class DPointSAXCodec extends SAXCodec {

    private DPoint _instance = null;
    private SAXCodec _delegate = null;
    private boolean _isNull = false;
    /**
     * This is the open-element depth under the active delegate. A field is completed only when it
     * drops back to 0 on that field's end tag.
     */
    private int _elementLevel = 0;

    // fields
    private boolean _inRoot; 
    private boolean inX; 
    private boolean inY; 

    /**
      * Returns the decoded object.
      *  
      * @return transient Object Decoded instance.
      */
     @Override
     public Object getResult() {
         return _instance;
     }

    // Implementation of the ContentHandler interface.

    /**
         Receive notification of the start of an element.
         @param namespaceURI Namespace URI
         @param localName simple name (without namespace)
         @param qName Qualified name (with namespace prefix or default namespace).
         @param atts Specified or defaulted attributes.
      */
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
        throws SAXException
    {
        // Every element inside x or y goes to the delegate before any other check.
        if (_delegate != null)
        {
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
            return;
        }
        if (_isNull) return;

        // The first element is the root, whatever its name. A dbo.null="1" marker makes the result
        // null and silences all later events.
        if (_inRoot == false) {
            _inRoot = true;
            String _nil = atts.getValue ("dbo.null");
            if ("1".equals(_nil)) {
                _isNull = true;
                return;
            }
            _instance = new DPoint ();
            
        } else if ("x".equals(localName)) {
            // A repeated x or y starts a fresh delegate, and the last value wins. Other child
            // names are ignored.
            inX = true;
            _delegate = new IntegerSAXCodec();
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
            
        } else if ("y".equals(localName)) {
            inY = true;
            _delegate = new IntegerSAXCodec();
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
            
        }
    }
            
    /**
     * Receive notification of character data.
     * @param ch The characters from the XML document.
     * @param start The start position in the array.
     * @param length The number of characters to read from the array.
     */
    @Override
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        if (_isNull) return;
        
        if (_delegate != null) {
            _delegate.characters(ch, start, length);
        }
    }

    /**
         Receive notification of the end of an element.
         @param namespaceURI Namespace URI
         @param localName simple name (without namespace)
         @param qName Qualified name (with namespace prefix or default namespace).
      */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
        throws SAXException
    {
        if (_isNull) return;
        
        // The level is decremented before matching so that the field's own end tag sees 0.
        if (_delegate != null) _elementLevel--;
        
        if ("DPoint".equals(localName)) {
            _inRoot = false;
            
        } else if (inX && "x".equals(localName) 
           && (_elementLevel == 0)) {

            // The delegate needs its end tag before getResult yields the parsed Integer.
            _delegate.endElement(namespaceURI, localName, qName);
            Integer _x = (Integer)_delegate.getResult();
            _instance.setX(_x);
                        inX = false;
            // Clearing the delegate returns later siblings to this codec.
            _delegate = null;
            
        } else if (inY && "y".equals(localName) 
           && (_elementLevel == 0)) {

            _delegate.endElement(namespaceURI, localName, qName);
            Integer _y = (Integer)_delegate.getResult();
            _instance.setY(_y);
                        inY = false;
            _delegate = null;
            
        } else if (_delegate != null) {
            // End tags nested inside x or y go to the delegate.
            _delegate.endElement(namespaceURI, localName, qName);
        }
    }
}
