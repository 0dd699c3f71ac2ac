/*
 * Converts a DStartNode to and from a DOM-style XML element through the XMLCodec contract.
 * Encoding writes the element with a dbo.type marker and an id attribute. It then writes wrapper
 * elements for the descriptions, the display and the start parameters, with the scalar fields as
 * child elements. A null object becomes a self-closing element marked dbo.null="1", but only when
 * writeNull is set. Decoding reverses this: it treats that marker as null, reads the id and scalar
 * fields by tag name, and walks direct children to find each wrapper, handing the nested objects
 * to the XMLReader.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DStartNodeXMLCodec implements XMLCodec {

	/**
	 * Uses DStartNode as the element name; the other overload takes the name as a parameter, so a
	 * caller can embed the node under any tag.
	 */
	public void encodeAsElement(Object object, XMLWriter xw, boolean writeNull) throws EncodeException {
		encodeAsElement("DStartNode", object, xw, writeNull);
	}

	public void encodeAsElement(String elementName, Object object, XMLWriter xw, boolean writeNull)
			throws EncodeException {

		if (object != null) {

			// Nothing checks the type first, so any object that is not a DStartNode fails here
			// with a ClassCastException.
			DStartNode instance = (DStartNode) object;

			xw.print('<');
			xw.print(elementName);
			// The class name is written as a fixed string. The SAX codecs in this package, for
			// example, load a codec whose name is the dbo.type value followed by SAXCodec.
			xw.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DStartNode\"");
			String id = instance.getId();
			xw.printAsAttribute("id",id);
			xw.println('>');

			java.util.Enumeration descriptions = instance.getDescriptions();
			// The wrapper is written only when at least one description exists, so an empty
			// collection produces no descriptions element and decoding leaves the list empty.
			if (descriptions.hasMoreElements()) {
				xw.println("<descriptions>");

				while (descriptions.hasMoreElements()) {
					xw.printAsElement("DDescription", descriptions.nextElement(), false);
				}
				xw.println("</descriptions>");
			}

			DNodeDisplay display = instance.getDisplay();
			if (display != null) {
				xw.println("<display>");
				// The display sits inside a display wrapper, one level below the scalar fields,
				// which is why decoding looks for DNodeDisplay inside display rather than
				// searching by tag name.
				xw.printAsElement("DNodeDisplay", display, false);
				xw.println("</display>");
			}

			String name = instance.getName();
			// The field order here differs from the decoding order, but decoding finds each field
			// by name, so reordering these writes does not affect reading.
			xw.printAsElement("name", name, false);

			String sessionMode = instance.getSessionMode();
			xw.printAsElement("sessionMode", sessionMode, false);

			String callMode = instance.getCallMode();
			xw.printAsElement("callMode", callMode, false);

			xw.printAsElement("strict", instance.isStrict(), false);

			xw.printAsElement("secure", instance.isSecure(), false);

			String visibility = instance.getVisibility();
			xw.printAsElement("visibility", visibility, false);

			java.util.Enumeration startParameters = instance.getStartParameters();
			if (startParameters.hasMoreElements()) {
				xw.println("<startParameters>");

				while (startParameters.hasMoreElements()) {
					xw.printAsElement("DStartParameter", startParameters.nextElement(), false);
				}
				xw.println("</startParameters>");
			}

			xw.print('<');
			xw.print('/');
			xw.print(elementName);
			xw.println('>');
		} else if (writeNull) {
			// Uses print rather than println, unlike the non-null branch, so no line break follows
			// the null marker.
			xw.print("<" + elementName + " dbo.null=\"1\"/>");
		}
	}

	public Object decodeAsElement(org.w3c.dom.Element element, XMLReader xr) throws DecodeException {

		DStartNode instance = null;

		String attribute = null;

		Element descElement = null;
		Node node = null;

		if (element != null) {
			// DOM getAttribute returns an empty string when the attribute is absent, so only an
			// explicit dbo.null="1" yields null, and no null check is needed.
			attribute = element.getAttribute("dbo.null");
			if (attribute.equals("1")) {
				return null;
			}

			instance = new DStartNode();

			String id = xr.readStringAsAttribute(element, "id");
			instance.setId(id);

			// getElementsByTagName searches all descendants in document order, so item(0) is the
			// first name element at any depth. An empty list gives a null item, and the field is
			// left unset.
			org.w3c.dom.NodeList ename = element.getElementsByTagName("name");
			if (ename != null) {
				descElement = (Element) ename.item(0);
				if (descElement != null) {
					String name = xr.readStringAsElement(descElement);
					instance.setName(name);
				}
				descElement = null;
			}
			org.w3c.dom.NodeList esessionMode = element.getElementsByTagName("sessionMode");
			if (esessionMode != null) {
				descElement = (Element) esessionMode.item(0);
				if (descElement != null) {
					String sessionMode = xr.readStringAsElement(descElement);
					instance.setSessionMode(sessionMode);
				}
				descElement = null;
			}
			org.w3c.dom.NodeList ecallMode = element.getElementsByTagName("callMode");
			if (ecallMode != null) {
				descElement = (Element) ecallMode.item(0);
				if (descElement != null) {
					String callMode = xr.readStringAsElement(descElement);
					instance.setCallMode(callMode);
				}
				descElement = null;
			}
			org.w3c.dom.NodeList estrict = element.getElementsByTagName("strict");
			if (estrict != null) {
				descElement = (Element) estrict.item(0);
				if (descElement != null) {
					// When the strict or secure element is missing, the boolean keeps whatever the
					// new DStartNode holds instead of being set to false.
					boolean strict = xr.readPrimitiveBooleanAsElement(descElement);
					instance.setStrict(strict);
				}
				descElement = null;
			}
			org.w3c.dom.NodeList esecure = element.getElementsByTagName("secure");
			if (esecure != null) {
				descElement = (Element) esecure.item(0);
				if (descElement != null) {
					boolean secure = xr.readPrimitiveBooleanAsElement(descElement);
					instance.setSecure(secure);
				}
				descElement = null;
			}
			org.w3c.dom.NodeList evisibility = element.getElementsByTagName("visibility");
			if (evisibility != null) {
				descElement = (Element) evisibility.item(0);
				if (descElement != null) {
					String visibility = xr.readStringAsElement(descElement);
					instance.setVisibility(visibility);
				}
				descElement = null;
			}

			// Each collection search restarts from the first child and compares sibling node
			// names, passing over whitespace text nodes named #text. If no wrapper exists, node
			// ends up null and the collection stays empty.
			node = element.getFirstChild();
			if (node != null) {
				while (!"descriptions".equals(node.getNodeName())) {
					node = node.getNextSibling();
					if (node == null) {
						break;
					}
				}
			}
			if (node != null) {
				node = node.getFirstChild();
				while (node != null) {
					// Only DDescription children are decoded, and text between them is skipped;
					// each one is read by XMLReader.readObjectAsElement and cast to DDescription.
					if (node.getNodeName().equals("DDescription")) {
						instance.addToDescriptions((DDescription) xr.readObjectAsElement((Element) node));
					}
					node = node.getNextSibling();
				}
			}

			node = element.getFirstChild();
			if (node != null) {
				while (!"display".equals(node.getNodeName())) {
					node = node.getNextSibling();
					if (node == null) {
						break;
					}
				}
			}
			if (node != null) {
				node = node.getFirstChild();
				// Only the first DNodeDisplay inside the display wrapper is used; a wrapper
				// without one leaves node null, and the display stays unset.
				while (node != null && !"DNodeDisplay".equals(node.getNodeName())) {
					node = node.getNextSibling();
				}
			}
			if (node != null) {
				instance.setDisplay((DNodeDisplay) xr.readObjectAsElement((Element) node));
			}

			node = element.getFirstChild();
			if (node != null) {
				while (!"startParameters".equals(node.getNodeName())) {
					node = node.getNextSibling();
					if (node == null) {
						break;
					}
				}
			}
			if (node != null) {
				node = node.getFirstChild();
				while (node != null) {
					if (node.getNodeName().equals("DStartParameter")) {
						instance.addToStartParameters((DStartParameter) xr.readObjectAsElement((Element) node));
					}
					node = node.getNextSibling();
				}
				// This return and the final one hand back the same instance, so a node without a
				// startParameters wrapper is still returned with its other fields filled.
				return instance;
			}
		}

		else {
			// A null element is treated as an error rather than a null result; null comes back
			// only for the dbo.null marker.
			throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DStartNodeXMLCodec");
		}

		return instance;
	}
}
