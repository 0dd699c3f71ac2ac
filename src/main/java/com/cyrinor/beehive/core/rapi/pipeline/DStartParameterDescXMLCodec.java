/*
 * Encodes and decodes a DStartParameterDesc as a DOM element: id and localeId become attributes,
 * and the description text becomes a child element. A null object is written as a self-closing
 * element with dbo.null="1", but only when writeNull is set, and decoding turns that marker back
 * into null.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;

public class DStartParameterDescXMLCodec implements XMLCodec {

	public void encodeAsElement(Object object, XMLWriter xw, boolean writeNull) throws EncodeException {
		// DStartParameterDesc, the default element name, is also the end tag that
		// DStartParameterDescSAXCodec recognises as closing the root.
		encodeAsElement("DStartParameterDesc", object, xw, writeNull);
	}

	public void encodeAsElement(String elementName, Object object, XMLWriter xw, boolean writeNull)
			throws EncodeException {

		if (object != null) {

			DStartParameterDesc instance = (DStartParameterDesc) object;

			xw.print('<');
			xw.print(elementName);
			xw.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DStartParameterDesc\"");
			String id = instance.getId();
			xw.printAsAttribute("id",id);
			String localeId = instance.getLocaleId();
			xw.printAsAttribute("localeId",localeId);
			xw.println('>');

			String description = instance.getDescription();
			xw.printAsElement("description", description, false);

			xw.print('<');
			xw.print('/');
			xw.print(elementName);
			xw.println('>');
		} else if (writeNull) {
			xw.print("<" + elementName + " dbo.null=\"1\"/>");
		}
	}

	public Object decodeAsElement(org.w3c.dom.Element element, XMLReader xr) throws DecodeException {

		DStartParameterDesc instance = null;

		String attribute = null;

		Element descElement = null;

		if (element != null) {
			attribute = element.getAttribute("dbo.null");
			// An absent dbo.null attribute reads as an empty string under DOM rules, so an
			// instance is built unless the marker is exactly "1".
			if (attribute.equals("1")) {
				return null;
			}

			instance = new DStartParameterDesc();

			String id = xr.readStringAsAttribute(element, "id");
			instance.setId(id);
			String localeId = xr.readStringAsAttribute(element, "localeId");
			instance.setLocaleId(localeId);

			// The lookup covers all descendants, so the first description element at any depth is
			// read; when there is none, the description stays unset.
			org.w3c.dom.NodeList edescription = element.getElementsByTagName("description");
			if (edescription != null) {
				descElement = (Element) edescription.item(0);
				if (descElement != null) {
					String description = xr.readStringAsElement(descElement);
					instance.setDescription(description);
				}
				descElement = null;
			}
		}

		else {
			// A null element throws instead of returning null; only the dbo.null marker produces a
			// null result.
			throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DStartParameterDescXMLCodec");
		}

		return instance;
	}
}
