/*
 * Builds a DStartParameterDesc from SAX events. The first start event is taken as the root:
 * dbo.null="1" makes all later events be ignored and the result null, and otherwise the instance
 * is created from its id and localeId attributes. A description child is handed to a
 * StringSAXCodec delegate that receives every event until the matching end tag; its string is then
 * stored and the delegate dropped.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DStartParameterDescSAXCodec extends SAXCodec {

	private DStartParameterDesc _instance = null;
	private SAXCodec _delegate = null;
	private boolean _isNull = false;
	/**
	 * Counts elements opened since the delegate began; the delegate is finished only when a
	 * description end tag brings this back to 0. Example: <description>x</description> goes 1,
	 * then 0, and stores "x".
	 */
	private int _elementLevel = 0;
	private boolean _inRoot;
	private boolean inDescription;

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
			_instance = new DStartParameterDesc();
			String id = attrs.getValue("id");
			_instance.setId(id);
			String localeId = attrs.getValue("localeId");
			_instance.setLocaleId(localeId);
		} else if ("description".equals(localName)) {
			inDescription = true;
			_delegate = new StringSAXCodec();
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

		if ("DStartParameterDesc".equals(localName)) {
			_inRoot = false;
		}

		else if (inDescription && "description".equals(localName) && _elementLevel == 0) {
			_delegate.endElement(uri, localName, qName);
			String description = (String) _delegate.getResult();
			_instance.setDescription(description);
			inDescription = false;
			_delegate = null;

		} else if (_delegate != null) { // pass end element to our delegate
			_delegate.endElement(uri, localName, qName);
		}
	}
}
