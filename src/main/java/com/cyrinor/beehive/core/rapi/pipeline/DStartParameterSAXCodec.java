/*
 * Builds a DStartParameter from SAX events. The first start event is the root: dbo.null="1" makes
 * all later events be ignored and the result null, and otherwise the instance is created with its
 * id. The key and type children are read through StringSAXCodec delegates and required through a
 * BooleanSAXCodec. Each DDescription inside a descriptions wrapper is read by a codec chosen from
 * its dbo.type. While a delegate is set, it receives every event until the field's own end tag
 * closes at depth 0; its result is then stored and the delegate cleared.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DDescriptionSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.BooleanSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DStartParameterSAXCodec extends SAXCodec {

	private DStartParameter _instance = null;
	private SAXCodec _delegate = null;
	private boolean _isNull = false;
	/**
	 * Counts elements opened since the current delegate began. startElement raises it after
	 * forwarding, and endElement lowers it first, so a field's end tag is recognised only at 0.
	 * Example: <key>a</key> goes 1, then 0, and stores "a".
	 */
	private int _elementLevel = 0;
	private boolean _inRoot;
	private boolean inKey;
	private boolean inRequired;
	private boolean inType;
	private boolean inDescriptions;

	public Object getResult() {
		return _instance;
	}

	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {

		if (_delegate != null) { // pass this to our delegate
			_delegate.startElement(uri, localName, qName, attrs);
			_elementLevel++;
			return;
		}

		if (_isNull) {
			return;
		}

		if (!_inRoot) {
			_inRoot = true;

			String nil = attrs.getValue("dbo.null");
			if ("1".equals(nil)) {
				_isNull = true;
				return;
			}
			_instance = new DStartParameter();
			String id = attrs.getValue("id");
			_instance.setId(id);
		} else if ("key".equals(localName)) {
			inKey = true;
			_delegate = new StringSAXCodec();
			_delegate.startElement(uri, localName, qName, attrs);
			_elementLevel++;
		} else if ("required".equals(localName)) {
			inRequired = true;
			_delegate = new BooleanSAXCodec();
			_delegate.startElement(uri, localName, qName, attrs);
			_elementLevel++;
		} else if ("type".equals(localName)) {
			inType = true;
			_delegate = new StringSAXCodec();
			_delegate.startElement(uri, localName, qName, attrs);
			_elementLevel++;
		} else if ("descriptions".equals(localName)) {
			// The descriptions wrapper gets no delegate of its own; it only marks the DDescription
			// elements that follow as collection items.
			inDescriptions = true;
		} else if (inDescriptions && "DDescription".equals(localName)) {
			String type = attrs.getValue("dbo.type");
			if ((type == null) || (type.length() <= 0)) {
				_delegate = new DDescriptionSAXCodec();
			} else {
				try {
					// A typed description is decoded by the class named by the dbo.type value
					// followed by SAXCodec, created by reflection; any failure to find or create
					// it is rethrown as a SAXException.
					Class c = Class.forName(type + "SAXCodec");
					_delegate = (SAXCodec) c.newInstance();
				} catch (Exception cex) {
					throw new SAXException(cex);
				}
			}
			_delegate.startElement(uri, localName, qName, attrs);
			_elementLevel++;
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		if (_isNull) {
			return;
		}
		if (_delegate != null) {
			_delegate.characters(ch, start, length);
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {

		if (_isNull) {
			return;
		}
		if (_delegate != null)
			_elementLevel--;

		if ("DStartParameter".equals(localName)) {
			_inRoot = false;
		}

		else if (inKey && "key".equals(localName) && _elementLevel == 0) {
			_delegate.endElement(uri, localName, qName);
			String key = (String) _delegate.getResult();
			_instance.setKey(key);
			inKey = false;
			_delegate = null;

		} else if (inRequired && "required".equals(localName) && _elementLevel == 0) {
			_delegate.endElement(uri, localName, qName);
			Boolean required = (Boolean) _delegate.getResult();
			_instance.setRequired(required.booleanValue());
			inRequired = false;
			_delegate = null;

		} else if (inType && "type".equals(localName) && _elementLevel == 0) {
			_delegate.endElement(uri, localName, qName);
			String type = (String) _delegate.getResult();
			_instance.setType(type);
			inType = false;
			_delegate = null;

		} else if ("descriptions".equals(localName) && _elementLevel == 0) {
			inDescriptions = false;
		}

		else if (inDescriptions && "DDescription".equals(localName) && _elementLevel == 0) {
			_delegate.endElement(uri, localName, qName);
			DDescription descriptions = (DDescription) _delegate.getResult();
			_instance.addToDescriptions(descriptions);
			_delegate = null;

		} else if (_delegate != null) { // pass end element to our delegate
			_delegate.endElement(uri, localName, qName);
		}
	}
}
