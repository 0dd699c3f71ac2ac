package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A streaming decoder for DErrorState. The first element is the root and its attributes fill
 * version, area and code. The value and description children are each handed to a StringSAXCodec
 * delegate until their own end tag.
 */
public class DErrorStateSAXCodec extends SAXCodec {

    private DErrorState _instance = null;
    private SAXCodec _delegate = null;
    private boolean _isNull = false;
    /**
     * This counts open elements under the active delegate. It reaches 0 only on the end tag of the
     * field that started the delegate. So a nested element with the same name cannot end the field
     * early.
     */
    private int _elementLevel = 0;

    // fields
    private boolean _inRoot; 
    private boolean inValue; 
    private boolean inDescription; 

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
        // This check runs before the null and root checks so that every element inside a field
        // goes to the delegate, whatever its name.
        if (_delegate != null)
        {
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
            return;
        }
        if (_isNull) return;

        // The first element seen is taken as the root, whatever its name.
        if (_inRoot == false) {
            _inRoot = true;
            String _nil = atts.getValue ("dbo.null");
            // With dbo.null="1" the result stays null and every later event is ignored.
            if ("1".equals(_nil)) {
                _isNull = true;
                return;
            }
            // The version comes from the xmlns attribute, matching what DErrorStateXMLCodec
            // writes.
            _instance = new DErrorState ();

            // version
            String value = atts.getValue ("xmlns");
            _instance.setVersion(value);
            
                  // area
            String _area = atts.getValue ("area");
            _instance.setArea(_area);
            
                  // code
            String _code = atts.getValue ("code");
            _instance.setCode(_code);
            
        } else if ("value".equals(localName)) {
            // If value appears more than once, each one starts a fresh delegate, so the last one
            // replaces earlier values. Children with other names are ignored.
            inValue = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
            
        } else if ("description".equals(localName)) {
            inDescription = true;
            _delegate = new StringSAXCodec();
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
        
        // Text outside value or description, such as whitespace between elements, is dropped.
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
        
        // The level is decremented before the checks so it is already 0 on the field's own end
        // tag.
        if (_delegate != null) _elementLevel--;
        
        if ("DErrorState".equals(localName)) {
            _inRoot = false;
            
        } else if (inValue && "value".equals(localName) 
           && (_elementLevel == 0)) {

            // The delegate must see its end tag before getResult returns the collected text.
            _delegate.endElement(namespaceURI, localName, qName);
            String _value = (String)_delegate.getResult();
            _instance.setValue(_value);
                        inValue = false;
            // Clearing the delegate hands the following sibling elements back to this codec.
            _delegate = null;
            
        } else if (inDescription && "description".equals(localName) 
           && (_elementLevel == 0)) {

            _delegate.endElement(namespaceURI, localName, qName);
            String _description = (String)_delegate.getResult();
            _instance.setDescription(_description);
                        inDescription = false;
            _delegate = null;
            
        } else if (_delegate != null) {
            // End tags nested inside a field belong to the delegate.
            _delegate.endElement(namespaceURI, localName, qName);
        }
    }
}
