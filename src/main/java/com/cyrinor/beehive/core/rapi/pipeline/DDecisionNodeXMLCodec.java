/*
 * Turns a DDecisionNode into XML and back using a DOM element. Encoding writes a root tag carrying
 * the type name and the id attribute, then optional descriptions and display wrappers, then the
 * four condition strings, each as a child element. Decoding reverses this: the id comes from the
 * attribute, the condition strings are found by tag name anywhere below the root, and descriptions
 * and display are found only among the root's direct children and decoded through the reader's
 * object lookup. A dbo.null="1" attribute marks a null node in both directions.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import java.util.Enumeration;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * DDecisionNodeXMLCodec implements a XMLCodec for the object DDecisionNode
 *
 */
public class DDecisionNodeXMLCodec implements XMLCodec {

	/**
	 * Class constructor
	 */
	public DDecisionNodeXMLCodec() {
	}

	/**
	 * encodeAsElement calls the overloaded encodeAsElement with
	 * the class name "DDecisionNode" as tag name.
	 */
	@Override
    public void encodeAsElement (Object obj, XMLWriter xmlWriter, boolean nullTag) throws EncodeException {
		// The tag name "DDecisionNode" is also the root name the SAX codec checks in its
		// endElement, so output from here can be read by either decoder.
		encodeAsElement ("DDecisionNode", obj, xmlWriter, nullTag);
	}

	/**
	 * this is the method which is called by encodeAsElement. It creates the XML representation of the
	 * DDecisionNode parameter in the xmlWriter.
	 */
	@Override
    public void encodeAsElement (String name, Object obj, XMLWriter xmlWriter, boolean nullTag) throws EncodeException {
		// A null object writes a self-closing tag with dbo.null="1" only when nullTag is set;
		// otherwise nothing at all is written.
		if (obj != null)	{
			DDecisionNode object = (DDecisionNode)obj;
			xmlWriter.print('<');
			xmlWriter.print(name);
			xmlWriter.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DDecisionNode\"");
			String id_ = object.getId();
			xmlWriter.printAsAttribute("id", id_);
			xmlWriter.println('>');

			Enumeration descriptions = object.getDescriptions();
			// The descriptions wrapper is written only when at least one description exists, so an
			// empty list leaves no descriptions element and decoding adds none.
			if (descriptions.hasMoreElements())	{
				xmlWriter.println("<descriptions>");
				while (descriptions.hasMoreElements())	{
					xmlWriter.printAsElement ("DDescription", descriptions.nextElement(), false);
				}
				xmlWriter.println("</descriptions>");
			}

			DNodeDisplay display = object.getDisplay();
			if (display != null)	{
				xmlWriter.println("<display>");
				xmlWriter.printAsElement ("DNodeDisplay", display, false);
				xmlWriter.println("</display>");
			}

			// The condition strings are read back by tag name, so writing them after descriptions
			// and display does not affect decoding.
			String conditionKey = object.getConditionKey();
            xmlWriter.printAsElement("conditionKey", conditionKey, false);

            String conditionValue = object.getConditionValue();
            xmlWriter.printAsElement("conditionValue", conditionValue, false);

            String conditionOperator = object.getConditionOperator();
            xmlWriter.printAsElement("conditionOperator", conditionOperator, false);

            String conditionItem = object.getConditionItem();
            xmlWriter.printAsElement("conditionItem", conditionItem, false);

			xmlWriter.print('<');
			xmlWriter.print('/');
			xmlWriter.print(name);
			xmlWriter.println('>');
		} else if (nullTag)	{
			xmlWriter.print("<" + name + " dbo.null=\"1\"/>");
		}
	}

	/**
	 * This method creates an object from the given XML element.
	 * It reads the necessary elements with readStringAsElement and readObjectAsElement
	 * and sets all values on the new instance.
	 */
	@Override
    public Object decodeAsElement (Element element, XMLReader xmlReader) throws DecodeException {
		DDecisionNode 	instance = null;
		String 			nullAttr = null;

		if (element != null)	{
			nullAttr = element.getAttribute("dbo.null");
			// DOM getAttribute returns an empty string when the attribute is missing, so nullAttr
			// is not null here and only the literal "1" means a null node.
			if (nullAttr.equals("1")) return null;

			instance = new DDecisionNode();

			String 		id_       = null;
			String 		name_     = null;
			NodeList 	nodes     = null;
			Element 	elem      = null;
			Object 		result    = null;

			id_ = (xmlReader.readStringAsAttribute(element, "id"));
			instance.setId(id_);

            // getElementsByTagName searches all descendants, not just direct children, and item(0)
            // returns null for an empty list, so a missing conditionKey leaves the field unset.
            nodes = element.getElementsByTagName("conditionKey");
            if (nodes != null)      {
                elem = (Element)nodes.item(0);
                if (elem != null)   {
                    name_ = xmlReader.readStringAsElement(elem);
                    instance.setConditionKey(name_);
                }
            }
			
            nodes = element.getElementsByTagName("conditionValue");
            if (nodes != null)      {
                elem = (Element)nodes.item(0);
                if (elem != null)   {
                    name_ = xmlReader.readStringAsElement(elem);
                    instance.setConditionValue(name_);
                }
            }
            
            nodes = element.getElementsByTagName("conditionOperator");
            if (nodes != null)      {
                elem = (Element)nodes.item(0);
                if (elem != null)   {
                    name_ = xmlReader.readStringAsElement(elem);
                    instance.setConditionOperator(name_);
                }
            }
            
            nodes = element.getElementsByTagName("conditionItem");
            if (nodes != null)      {
                elem = (Element)nodes.item(0);
                if (elem != null)   {
                    name_ = xmlReader.readStringAsElement(elem);
                    instance.setConditionItem(name_);
                }
            }

			Node descriptionsElement = element.getFirstChild();
			if (descriptionsElement != null)	{
				// Walks the root's direct children until one is named "descriptions"; running past
				// the last child leaves the node null and skips the description decoding.
				while (!"descriptions".equals(descriptionsElement.getNodeName()))	{
					descriptionsElement = descriptionsElement.getNextSibling();
					if (descriptionsElement == null) {
						break;
					}
				}
				if (descriptionsElement != null)	{
					for (Node descriptionsElementChildElement = descriptionsElement.getFirstChild(); descriptionsElementChildElement != null; descriptionsElementChildElement = descriptionsElementChildElement.getNextSibling())	{
						// Matching on the node name skips the whitespace text nodes between
						// elements before the cast to Element.
						if (descriptionsElementChildElement.getNodeName().equals("DDescription"))	{
							result = (DDescription)xmlReader.readObjectAsElement((Element)descriptionsElementChildElement);
							instance.addToDescriptions((DDescription)result);
						}
					}
				}
			}

			Node displayElement = element.getFirstChild();
			if (displayElement != null)	{
				while (!"display".equals(displayElement.getNodeName()))	{
					displayElement = displayElement.getNextSibling();
					if (displayElement == null) {
						break;
					}
				}
				if (displayElement != null)	{
					for (Node displayElementChildElement = displayElement.getFirstChild(); displayElementChildElement != null; displayElementChildElement = displayElementChildElement.getNextSibling())	{
						if (displayElementChildElement.getNodeName().equals("DNodeDisplay"))	{
							result = (DNodeDisplay)xmlReader.readObjectAsElement((Element)displayElementChildElement);
							instance.setDisplay((DNodeDisplay)result);
							// Only the first DNodeDisplay is kept, which matches the single one
							// that encode writes.
							break;
						}
					}
				}
			}

		} else {
			// A null element cannot be decoded, so this codec's class name is passed to the
			// exception.
			DecodeException ex = new DecodeException ("com.cyrinor.beehive.core.rapi.pipeline.DDecisionNodeXMLCodec");
			throw ex;
		}
		return instance;
	}
}
