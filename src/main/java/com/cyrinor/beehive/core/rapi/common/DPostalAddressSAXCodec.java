/*
 * Builds a DPostalAddress incrementally from SAX events. The first start tag is taken as the root,
 * whatever its name. It either creates the instance or, when it carries dbo.null="1", makes the
 * handlers ignore everything after it, so the result stays null. Each recognised child starts a
 * fresh StringSAXCodec delegate that gets the events until its matching end tag. That delegate's
 * string then goes into the matching setter and the delegate is dropped. At most one delegate is
 * active at a time.
 */
package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DPostalAddressSAXCodec extends SAXCodec {

    /**
     * Null until a non-null root is seen; getResult returns it as is, so a call mid-parse yields a
     * partly filled address.
     */
    private DPostalAddress _instance = null;
    /**
     * Non-null only while a field is being read; start tags and character data then go to it
     * instead of being interpreted here.
     */
    private SAXCodec _delegate = null;
    private boolean _isNull = false;
    /**
     * Depth inside the active delegate: 1 when a field starts, plus one per nested start tag,
     * minus one per end tag; the field finishes when an end tag brings it back to 0.
     */
    private int _elementLevel = 0;

    // fields
    private boolean _inRoot; 
    /**
     * Marks which field the active delegate belongs to, so the end handler picks the right setter.
     * At most one flag is true, because a field can start only while no delegate is active.
     */
    private boolean inPerson; 
    private boolean inStreet; 
    private boolean inStreet2; 
    private boolean inCity; 
    private boolean inState; 
    private boolean inPostalCode; 
    private boolean inCountry; 
    private boolean inCountryCode; 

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
        // Checked before _isNull and the root test so that nested markup inside a field, such as
        // <street><b/></street>, goes to the StringSAXCodec and only deepens _elementLevel.
        if (_delegate != null)
        {
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
            return;
        }
        if (_isNull) return;

        if (_inRoot == false) {
            _inRoot = true;
            String _nil = atts.getValue ("dbo.null");
            if ("1".equals(_nil)) {
                _isNull = true;
                return;
            }
            _instance = new DPostalAddress ();
            
        } else if ("person".equals(localName)) {
            inPerson = true;
            // The delegate receives the opening event itself, so it sees a complete element;
            // _elementLevel becomes 1.
            _delegate = new StringSAXCodec();
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
            
        } else if ("street".equals(localName)) {
            inStreet = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
            
        } else if ("street2".equals(localName)) {
            inStreet2 = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
            
        } else if ("city".equals(localName)) {
            inCity = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
            
        } else if ("state".equals(localName)) {
            inState = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
            
        } else if ("postal-code".equals(localName)) {
            inPostalCode = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
            
        } else if ("country".equals(localName)) {
            inCountry = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
            
        } else if ("country-code".equals(localName)) {
            inCountryCode = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(namespaceURI, localName, qName, atts);
            // Start tags with other names outside a field match no branch and are skipped, and
            // their text is dropped because no delegate is active.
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
        
        // Text outside a field, such as whitespace between children, is discarded because only an
        // active delegate collects characters.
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
        
        // Decrementing first lets a field's own end tag be recognised. For <city>Paris</city> the
        // level goes from 1 to 0 and the city branch fires; for a nested end tag it only drops
        // from 2 to 1.
        if (_delegate != null) _elementLevel--;
        
        if ("DPostalAddress".equals(localName)) {
            _inRoot = false;
            
        } else if (inPerson && "person".equals(localName) 
           && (_elementLevel == 0)) {

            // The delegate must see its own end tag before getResult. Clearing the flag and the
            // delegate afterwards lets the next field start.
            _delegate.endElement(namespaceURI, localName, qName);
            String _person = (String)_delegate.getResult();
            _instance.setPerson(_person);
                        inPerson = false;
            _delegate = null;
            
        } else if (inStreet && "street".equals(localName) 
           && (_elementLevel == 0)) {

            _delegate.endElement(namespaceURI, localName, qName);
            String _street = (String)_delegate.getResult();
            _instance.setStreet(_street);
                        inStreet = false;
            _delegate = null;
            
        } else if (inStreet2 && "street2".equals(localName) 
           && (_elementLevel == 0)) {

            _delegate.endElement(namespaceURI, localName, qName);
            String _street2 = (String)_delegate.getResult();
            _instance.setStreet2(_street2);
                        inStreet2 = false;
            _delegate = null;
            
        } else if (inCity && "city".equals(localName) 
           && (_elementLevel == 0)) {

            _delegate.endElement(namespaceURI, localName, qName);
            String _city = (String)_delegate.getResult();
            _instance.setCity(_city);
                        inCity = false;
            _delegate = null;
            
        } else if (inState && "state".equals(localName) 
           && (_elementLevel == 0)) {

            _delegate.endElement(namespaceURI, localName, qName);
            String _state = (String)_delegate.getResult();
            _instance.setState(_state);
                        inState = false;
            _delegate = null;
            
        } else if (inPostalCode && "postal-code".equals(localName) 
           && (_elementLevel == 0)) {

            _delegate.endElement(namespaceURI, localName, qName);
            String _postalCode = (String)_delegate.getResult();
            _instance.setPostalCode(_postalCode);
                        inPostalCode = false;
            _delegate = null;
            
        } else if (inCountry && "country".equals(localName) 
           && (_elementLevel == 0)) {

            _delegate.endElement(namespaceURI, localName, qName);
            String _country = (String)_delegate.getResult();
            _instance.setCountry(_country);
                        inCountry = false;
            _delegate = null;
            
        } else if (inCountryCode && "country-code".equals(localName) 
           && (_elementLevel == 0)) {

            _delegate.endElement(namespaceURI, localName, qName);
            String _countryCode = (String)_delegate.getResult();
            _instance.setCountryCode(_countryCode);
                        inCountryCode = false;
            _delegate = null;
            
        } else if (_delegate != null) {
            // Nested end tags inside a field, which match no field branch at level 0, are
            // forwarded so the delegate's own nesting stays balanced.
            _delegate.endElement(namespaceURI, localName, qName);
        }
    }
}
