/*
 * Rebuilds a DJoinNode from SAX events using the same delegate scheme as DInteractionNodeSAXCodec,
 * but it recognizes only descriptions and display. The first element read becomes the root and
 * supplies dbo.null and id. Each DDescription or DNodeDisplay inside its wrapper is parsed by a
 * child SAXCodec, chosen through dbo.type or the default codec, until its closing tag brings
 * _elementLevel back to zero. Other elements seen outside a delegate are ignored.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DJoinNodeSAXCodec extends SAXCodec {
    private DJoinNode _instance = null;
    private SAXCodec _delegate = null;
    private boolean _isNull = false;
    /**
     * Tracks depth while a delegate is active. A DDescription with one nested element moves it 1,
     * 2, 1, 0, and the delegate is finished only at 0.
     */
    private int _elementLevel = 0;
    private boolean _inRoot;
    private boolean inDescriptions;
    private boolean inDisplay;

    @Override
    public Object getResult() {
        return _instance;
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName,
                            Attributes atts) throws SAXException {
        // An active delegate must receive every start tag, so this branch comes first.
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
            _instance = new DJoinNode();
            String id = atts.getValue("id");
            _instance.setId(id);
        } else if ("descriptions".equals(localName)) {
            inDescriptions = true;
        } else if (inDescriptions && "DDescription".equals(localName)) {
            // A non-empty dbo.type picks the codec class name plus SAXCodec, for example a.b.Foo
            // loads a.b.FooSAXCodec. Load or construction failures become SAXException.
            String type = atts.getValue("dbo.type");
            if (type != null && type.length() > 0) {
                try {
                    Class c = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec) c.newInstance();
                } catch (Exception cex) {
                    throw new SAXException(cex);
                }
            } else {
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
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
                            throws SAXException {
        // Text that arrives with no delegate active, such as whitespace, is discarded.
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
            // Decrementing first lets the delegated element's own end tag be recognized at level
            // 0.
            _elementLevel--;
        }
        if ("DJoinNode".equals(localName)) {
            _inRoot = false;
            return;
        } else if ("descriptions".equals(localName) && _elementLevel == 0) {
            inDescriptions = false;
        } else if (inDescriptions && "DDescription".equals(localName) && _elementLevel == 0) {
            // The child codec sees its closing tag before its result is read and appended in
            // document order.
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
        } else if (_delegate != null) {
            _delegate.endElement(namespaceURI, localName, qName);
        }
    }
}
