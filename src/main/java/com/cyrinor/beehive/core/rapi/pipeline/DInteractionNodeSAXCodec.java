/*
 * Rebuilds a DInteractionNode from SAX events as a small state machine. The first element becomes
 * the root: its dbo.null and id attributes are read and the instance is created. The descriptions,
 * display and template wrappers only set flags. A scalar element, or an item inside a wrapper,
 * gets a fresh child SAXCodec as _delegate, which receives every event until its closing tag at
 * depth zero. At that point its result is stored on the instance and the delegate is dropped.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.BooleanSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DInteractionNodeSAXCodec extends SAXCodec {
    /**
     * This stays null until the root start tag arrives, and remains null when the root carries
     * dbo.null="1".
     */
    private DInteractionNode _instance = null;
    private SAXCodec _delegate = null;
    private boolean _isNull = false;
    /**
     * Counts start tags minus end tags while a delegate is active, so nested tags inside a
     * delegated value are not mistaken for this codec's own. A DDescription holding one child
     * element moves it 1, 2, 1, 0, and the delegate is finished only at 0.
     */
    private int _elementLevel = 0;
    /**
     * Any first element sets this, whatever its name. Only a closing tag named DInteractionNode
     * clears it.
     */
    private boolean _inRoot;
    private boolean inTransactionRequired;
    private boolean inInteractionProcessor;
    private boolean inDescriptions;
    private boolean inDisplay;
    private boolean inTemplate;

    @Override
    public Object getResult() {
        return _instance;
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName,
                            Attributes atts) throws SAXException {
        // An active delegate must receive every start tag, nested ones included, so this check has
        // to come before all the others.
        if (_delegate != null) {
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
        } else if (_isNull) {
            return;
        } else if (!_inRoot) {
            _inRoot = true;
            String nil = atts.getValue("dbo.null");
            if ("1".equals(nil)) {
                _isNull = true;
                return;
            }
            _instance = new DInteractionNode();
            String id = atts.getValue("id");
            _instance.setId(id);
        } else if ("transactionRequired".equals(localName)) {
            inTransactionRequired = true;
            _delegate = new BooleanSAXCodec();
            // The child codec is also given the element's own start tag, so it sees the complete
            // element.
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
        } else if ("interactionProcessor".equals(localName)) {
            inInteractionProcessor = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
        } else if ("descriptions".equals(localName)) {
            inDescriptions = true;
        } else if (inDescriptions && "DDescription".equals(localName)) {
            // A non-empty dbo.type names the concrete class, and its codec is that name with
            // SAXCodec appended. For example, a.b.Foo loads a.b.FooSAXCodec through its
            // no-argument constructor. Any failure to load or construct it is rethrown as
            // SAXException.
            String type = atts.getValue("dbo.type");
            if (type != null && type.length() > 0) {
                try {
                    Class c = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec) c.newInstance();
                } catch (Exception cex) {
                    throw new SAXException(cex);
                }
            } else {
                // Without dbo.type, the codec for the declared type is used.
                _delegate = new DDescriptionSAXCodec();
            }
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
        } else if ("display".equals(localName)) {
            inDisplay = true;
        } else if (inDisplay && "DNodeDisplay".equals(localName)) {
            String type = atts.getValue("dbo.type");
            if (type != null && type.length() > 0) {
                try {
                    Class c = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec) c.newInstance();
                } catch (Exception cex) {
                    throw new SAXException(cex);
                }
            } else {
                _delegate = new DNodeDisplaySAXCodec();
            }
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
        } else if ("template".equals(localName)) {
            inTemplate = true;
        } else if (inTemplate && "DTemplate".equals(localName)) {
            String type = atts.getValue("dbo.type");
            if (type != null && type.length() > 0) {
                try {
                    Class c = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec) c.newInstance();
                } catch (Exception cex) {
                    throw new SAXException(cex);
                }
            } else {
                _delegate = new DTemplateSAXCodec();
            }
            _delegate.startElement(namespaceURI, localName, qName, atts);
            _elementLevel++;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
                            throws SAXException {
        // Text outside a delegate, such as whitespace between elements, is dropped.
        if (_isNull) {
            return;
        } else if (_delegate != null) {
            _delegate.characters(ch, start, length);
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName)
                            throws SAXException {
        if (_isNull) {
            return;
        } else if (_delegate != null) {
            // The level is decremented before the name checks, so the delegated element's own
            // closing tag is seen at level 0.
            _elementLevel--;
        }
        // The root close is matched by name before any level check.
        if ("DInteractionNode".equals(localName)) {
            _inRoot = false;
            return;
        } else if (inTransactionRequired && "transactionRequired".equals(localName) && _elementLevel == 0) {
            _delegate.endElement(namespaceURI, localName, qName);
            Boolean result = (Boolean) _delegate.getResult();
            // The Boolean produced by the child codec is unboxed into the primitive setter.
            _instance.setTransactionRequired(result.booleanValue());
            inTransactionRequired = false;
            _delegate = null;
        } else if (inInteractionProcessor && "interactionProcessor".equals(localName) && _elementLevel == 0) {
            _delegate.endElement(namespaceURI, localName, qName);
            String result = (String) _delegate.getResult();
            _instance.setInteractionProcessor(result);
            inInteractionProcessor = false;
            _delegate = null;
        } else if ("descriptions".equals(localName) && _elementLevel == 0) {
            inDescriptions = false;
        } else if (inDescriptions && "DDescription".equals(localName) && _elementLevel == 0) {
            // The child codec receives its own closing tag before its result is read.
            _delegate.endElement(namespaceURI, localName, qName);
            DDescription result = (DDescription) _delegate.getResult();
            _instance.addToDescriptions(result);
            _delegate = null;
        } else if ("display".equals(localName) && _elementLevel == 0) {
            inDisplay = false;
        } else if (inDisplay && "DNodeDisplay".equals(localName) && _elementLevel == 0) {
            _delegate.endElement(namespaceURI, localName, qName);
            DNodeDisplay result = (DNodeDisplay) _delegate.getResult();
            _instance.setDisplay(result);
            _delegate = null;
        } else if ("template".equals(localName) && _elementLevel == 0) {
            inTemplate = false;
        } else if (inTemplate && "DTemplate".equals(localName) && _elementLevel == 0) {
            _delegate.endElement(namespaceURI, localName, qName);
            DTemplate result = (DTemplate) _delegate.getResult();
            _instance.setTemplate(result);
            _delegate = null;
        } else if (_delegate != null) {
            _delegate.endElement(namespaceURI, localName, qName);
        }
    }
}
