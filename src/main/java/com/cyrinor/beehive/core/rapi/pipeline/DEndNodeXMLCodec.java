package com.cyrinor.beehive.core.rapi.pipeline;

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
 * This class was created to add the ability to serialize and deserialize
 * objects of the class DEndNode to/from XML files
 *
 * @see com.cyrinor.beehive.core.rapi.pipeline.DEndNode
 * @see com.cyrinor.beehive.core.rapi.pipeline.DEndNodeSAXCodec
 *
 */
public class DEndNodeXMLCodec implements XMLCodec
{
   /**
    * Encodes an object of the class DEndNode as an XML element with the tag name DEndNode.
    * The attributes of the object will be set as sub-elements or as attributes of the element,
    * depending on the kind of dbo property.
    *
    * @param obj  		The object to be encoded as XML.
    * @param out  		The writer that will be used to write to the XML file.
    * @param printTagIfNull Whether the tag will be printed if the object is null.
    *
    * @see com.cyrinor.beehive.core.rapi.pipeline.DEndNode
    * @see com.cyrinor.beehive.core.rapi.pipeline.DEndNodeSAXCodec
    *
    */
    public void encodeAsElement(Object obj, XMLWriter out, boolean printTagIfNull)
		throws EncodeException
    {
		// "DEndNode" is the tag the SAX decoder matches to close the root.
		encodeAsElement("DEndNode", obj, out, printTagIfNull);
    }


   /**
    * Encodes an object of the class DEndNode as an XML 
    * element with the specified tag name. 
    * The attributes of the object will be set as subelements or 
    * as attributes of the element, depending on the kind of dbo property.
    *
    * @param obj  		The object to be encoded as XML.
    * @param out  		The writer that will be used to write the XML file.
    * @param printTagIfNull Whether the tag will be printed if the object is null.
    *
    * @see com.cyrinor.beehive.core.rapi.pipeline.DEndNode
    * @see com.cyrinor.beehive.core.rapi.pipeline.DEndNodeSAXCodec
    *
    */
    public void encodeAsElement(String tag, Object obj, XMLWriter out, boolean printTagIfNull)
		throws EncodeException
    {
	// Check that the object is not null 
	if (obj != null)
	{
	    // cast the generic object to the real DEndNode object
	    DEndNode object = (DEndNode) obj;

	    out.print('<');
	    out.print(tag);

	    // The full class name is written so the reading side can pick the matching codec.
	    out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DEndNode\"");

	    // Attribute id
	    String id = object.getId();
	    // id is the only property written as an attribute; all others become child elements.
	    out.printAsAttribute("id", id);

	    out.println('>');

	    Enumeration descriptions = object.getDescriptions();
	    // The wrapper is written only when there is at least one description. Both decoders treat
	    // a missing wrapper as an empty list.
	    if (descriptions.hasMoreElements())
	    {
			out.println("<descriptions>");
		
			while (descriptions.hasMoreElements())
			{
				out.printAsElement("DDescription", descriptions.nextElement(), false);
			}
		
			out.println("</descriptions>");
	    }
	    com.cyrinor.beehive.core.rapi.pipeline.DNodeDisplay display = object.getDisplay();
	    // No display element at all is written when display is null.
	    if (display != null)
	    {
			out.println("<display>");
			out.printAsElement("DNodeDisplay", display, false);
			out.println("</display>");
	    }
	    String name = object.getName();
	    out.printAsElement("name", name, false);
	    // strict is always written, whatever its value.
	    out.printAsElement("strict", object.isStrict(), false);
	    Enumeration returnValues = object.getReturnValues();
	    if (returnValues.hasMoreElements())
	    {
			out.println("<returnValues>");
		
			while (returnValues.hasMoreElements())
			{
				out.printAsElement("DReturnValue", returnValues.nextElement(), false);
			}
		
			out.println("</returnValues>");
	    }

	    out.print('<'); out.print('/'); out.print(tag); out.println('>');
	}
	else if (printTagIfNull)
	{
	    // A null object becomes one self-closing tag with dbo.null="1", which both decoders turn
	    // back into null. With printTagIfNull false nothing is written. No newline follows, unlike
	    // the closing tag of a non-null object.
	    out.print("<" + tag + " dbo.null=\"1\"/>");
	}
    }

    /**
    * Decodes the given XML element.
    * @param root DOM element
    * @param reader XMLReader instance
    * @return A DEndNode object that has the fields of
    * the XML element "element" as attributes.
    *
    * @see com.cyrinor.beehive.core.rapi.pipeline.DEndNode
    * @see com.cyrinor.beehive.core.rapi.pipeline.DEndNodeSAXCodec  
    *
    */
    public Object decodeAsElement(Element root, XMLReader reader) throws DecodeException
    {
		DEndNode instance = null;
		String rootAttribute = null;
	
		if (root != null)
		{
		    // DOM getAttribute returns an empty string, not null, when the attribute is missing,
		    // so this equals call works on an absent attribute.
		    rootAttribute = root.getAttribute("dbo.null");
		    if (rootAttribute.equals("1"))
			return null;  // The object was null and was not written
	
		   	instance = new DEndNode();

		    // Simple attribute id
		    String id = reader.readStringAsAttribute(root, "id");
		    instance.setId(id);
		    NodeList nameList;
		    Element nameElement;
		    // Simple element name
		    nameList = root.getElementsByTagName("name");
		    if (nameList != null)
		    {
				nameElement = (Element) nameList.item(0);
				if (nameElement != null)
				{
				    String result = reader.readStringAsElement(nameElement);
				    instance.setName(result);
				}
		    }
		    NodeList strictList;
		    Element strictElement;
		    // Simple element strict
		    strictList = root.getElementsByTagName("strict");
		    if (strictList != null)
		    {
				strictElement = (Element) strictList.item(0);
				// If the element is absent, setStrict is not called and the instance keeps its
				// default.
				if (strictElement != null)
				{
				    boolean result = reader.readPrimitiveBooleanAsElement(strictElement);
				    instance.setStrict(result);
				}
		    }
		    Node descriptionsElement;
		    // Each wrapper is searched again from the root's first direct child, so the order of
		    // wrappers in the document does not matter. Only the first direct child with that name
		    // is used.
		    Node descriptions = root.getFirstChild();
		    if (descriptions != null)
		    {
				while (!"descriptions".equals(descriptions.getNodeName()) )
				{
		            descriptions = descriptions.getNextSibling();
					if (descriptions == null)
					{
					break;
					}
				}
				if (descriptions != null)
				{
					for (descriptionsElement = descriptions.getFirstChild(); descriptionsElement != null; descriptionsElement = descriptionsElement.getNextSibling())
					{
					    // Text nodes and other children of the wrapper are skipped by this name
					    // check.
					    if (descriptionsElement.getNodeName().equals("DDescription"))
					    {
			           		instance.addToDescriptions( (com.cyrinor.beehive.core.rapi.common.DDescription) reader.readObjectAsElement((Element) descriptionsElement) ); 
					    }
					} 
				}
		    }
		    Node displayElement;
		    Node display = root.getFirstChild();
		    if (display != null)
		    {
				while (!"display".equals(display.getNodeName()) )
				{
		            display = display.getNextSibling();
					if (display == null)
					{
					break;
					}
				}
				if (display != null)
				{
				    // skip text and other nodes up to the DNodeDisplay element
				    displayElement = display.getFirstChild(); 
				    // Only the first DNodeDisplay in the wrapper is read; later ones are ignored.
				    while (displayElement != null && !"DNodeDisplay".equals(displayElement.getNodeName()) )
				    {
					displayElement = displayElement.getNextSibling();
				    }
					if (displayElement != null)
					{
			    			instance.setDisplay( (com.cyrinor.beehive.core.rapi.pipeline.DNodeDisplay) reader.readObjectAsElement((Element) displayElement) );
					}
				}
		    }
		    Node returnValuesElement;
		    Node returnValues = root.getFirstChild();
		    if (returnValues != null)
		    {
				while (!"returnValues".equals(returnValues.getNodeName()) )
				{
		            returnValues = returnValues.getNextSibling();
					if (returnValues == null)
					{
					break;
					}
				}
				if (returnValues != null)
				{
					for (returnValuesElement = returnValues.getFirstChild(); returnValuesElement != null; returnValuesElement = returnValuesElement.getNextSibling())
					{
					    if (returnValuesElement.getNodeName().equals("DReturnValue"))
					    {
			           		instance.addToReturnValues( (com.cyrinor.beehive.core.rapi.pipeline.DReturnValue) reader.readObjectAsElement((Element) returnValuesElement) ); 
					    }
					} 
				}
		    }
		}
		else
		{
		    // A null root is an error, unlike a root marked dbo.null, which yields null.
		    throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DEndNodeXMLCodec");
		}
	
		return instance;
    }

}
