/*
 * Rebuilds a DPipeletDesc from SAX events. The first element opened is the root: dbo.null="1"
 * there makes the codec ignore the rest and report null, otherwise a new instance takes the root's
 * id and localeId attributes. Each group, description and displayName child is collected by its
 * own StringSAXCodec delegate, which receives every event until that element closes. The resulting
 * string is stored through the matching setter.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DPipeletDescSAXCodec extends SAXCodec {

    private DPipeletDesc _instance = null;
    private SAXCodec      _delegate = null;
    private boolean       _isNull   = false;
    /**
     * Counts elements opened under the active delegate, including its own start; a child's closing
     * tag brings it back to 0, which is when the result is collected.
     */
    private int           _elementLevel = 0;
    private boolean _inRoot;
    private boolean inGroup;
    private boolean inDescription;
    private boolean inDisplayName;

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
                _instance = new DPipeletDesc();
                // SAX Attributes.getValue returns null for an attribute the root lacks, so a
                // missing id or localeId is stored as null.
                String id = attributes.getValue("id");
                _instance.setId(id);
                String localeId = attributes.getValue("localeId");
                _instance.setLocaleId(localeId);
            }
        }
        else if ("group".equals(localName)) {
            // Each string child gets a new delegate; the flag records which setter receives its
            // result when it closes.
            inGroup = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }
        else if ("description".equals(localName)) {
            inDescription = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }
        else if ("displayName".equals(localName)) {
            inDisplayName = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }
    }
    
    /**
     * Only text inside a group, description or displayName element is kept; other character data
     * is dropped.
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
        // The decrement comes before the name checks: start description (level 1), end description
        // (level 0), so the closing tag matches the description branch instead of being forwarded.
        if (_delegate != null) 
            _elementLevel--;
        if ("DPipeletDesc".equals(localName)) {
            _inRoot = false;
        }
        else if (inGroup && "group".equals(localName) && _elementLevel == 0) {
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setGroup(result); 
            inGroup = false;
            _delegate = null;
        }
        else if (inDescription && "description".equals(localName) && _elementLevel == 0) {
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setDescription(result); 
            inDescription = false;
            _delegate = null;
        }
        else if (inDisplayName && "displayName".equals(localName) && _elementLevel == 0) {
            // A repeated child of the same name overwrites the earlier value, since each close
            // calls the setter again.
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setDisplayName(result); 
            inDisplayName = false;
            _delegate = null;
        }
        else if (_delegate != null) {
            // Closing events for elements nested inside a string child go straight to that child's
            // delegate.
            _delegate.endElement(uri, localName, qName);
        }
    }
}
