/*
 * Converts a DPipelineNodeConnector to and from XML text through the framework's XMLWriter and
 * XMLReader. encodeAsElement writes a root element with dbo.type and id attributes, then the
 * descriptions container, display wrapper, name element, keyBindings container and parameters
 * container, in that order. Each item inside them is handed back to the writer's printAsElement.
 * decodeAsElement works on a parsed DOM Element: it reads id and the direct-child name, then
 * searches the root's children for each container and passes every matching item element to the
 * reader's readObjectAsElement.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.capi.util.XMLHelper;
import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import java.util.Enumeration;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DPipelineNodeConnector XML codec.
 */
public class DPipelineNodeConnectorXMLCodec implements XMLCodec
{

	/**
	 * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#encodeAsElement(java.lang.Object, com.cyrinor.beehive.foundation.xmlutil.XMLWriter, boolean)
	 */
	public void encodeAsElement(Object obj, XMLWriter out, boolean useCData) throws EncodeException
	{
		// The one-argument form always tags the root "DPipelineNodeConnector", the same item name
		// the pipeline node codecs use inside their connector containers.
		encodeAsElement("DPipelineNodeConnector", obj, out, useCData);
	}

	/**
	 * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#encodeAsElement(java.lang.String, java.lang.Object, com.cyrinor.beehive.foundation.xmlutil.XMLWriter, boolean)
	 */
	public void encodeAsElement(String tagname, Object obj, XMLWriter out, boolean useCData) throws EncodeException
	{
		// A null connector produces the self-closing dbo.null="1" marker only when useCData is
		// true; otherwise nothing at all is written.
		if ( obj == null )
		{
			if ( useCData )
			{
				out.print("<" + tagname + " dbo.null=\"1\"/>");
			}
		}
		else
		{
		    // A non-connector object fails here with a ClassCastException before anything is
		    // printed.
		    DPipelineNodeConnector object = (DPipelineNodeConnector) obj;
		    out.print('<');
		    out.print(tagname);
			out.print(' ');
			// The SAX decoders look up their item codec by appending "SAXCodec" to this fully
			// qualified name.
			out.print("dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnector\"");
			String id = object.getId();
			out.printAsAttribute("id", id);
			out.println('>');
		    
			Enumeration descriptions = object.getDescriptions();
			// A container is written only when it has at least one element, so an empty collection
			// is left out entirely and decodes back to an empty collection.
			if (descriptions.hasMoreElements())
			{
        out.println("<descriptions>");
    		while (descriptions.hasMoreElements())
    		{
        		out.printAsElement("DDescription", descriptions.nextElement(), false);
    		}
        out.println("</descriptions>");
			}
			
			DNodeDisplay display = object.getDisplay();
			if ( display != null )
			{
        out.println("<display>");
			out.printAsElement("DNodeDisplay", display, false);
			out.println("</display>");
			}
			
			// name is always written, between display and keyBindings; decode finds it as a direct
			// child, so its position does not matter there.
			String name = object.getName();
			out.printAsElement("name", name, false);
			
			Enumeration keyBindings = object.getKeyBindings();
			if (keyBindings.hasMoreElements())
			{
        out.println("<keyBindings>");
    		while (keyBindings.hasMoreElements())
    		{
        		out.printAsElement("DDictionaryKeyBinding", keyBindings.nextElement(), false);
    		}
        out.println("</keyBindings>");
			}
			
			Enumeration parameters = object.getParameters();
			if (parameters.hasMoreElements())
			{
        out.println("<parameters>");
    		while (parameters.hasMoreElements())
    		{
        		out.printAsElement("DPipelineNodeConnectorParameter", parameters.nextElement(), false);
    		}
        out.println("</parameters>");
			}
            // The closing tag reuses tagname so it matches whichever tag opened the element.
            out.print('<');
            out.print('/');
			out.print(tagname);
			out.println('>');
		}
	}

	/**
	 * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#decodeAsElement(org.w3c.dom.Element, com.cyrinor.beehive.foundation.xmlutil.XMLReader)
	 */
	public Object decodeAsElement(Element elem, XMLReader in) throws DecodeException
	{
		DPipelineNodeConnector object = null;
		String nullAttr = null;

		// A null element is an error rather than a null result; only the dbo.null marker decodes
		// to null.
		if (elem != null)
		{
			// DOM getAttribute returns an empty string for a missing attribute, so equals is safe
			// when dbo.null is absent.
			nullAttr = elem.getAttribute("dbo.null");
			if ( nullAttr.equals("1") )
			{
				return null;
			}
			object = new DPipelineNodeConnector();

			String id = in.readStringAsAttribute(elem, "id");
			object.setId(id);
			
			// Only a direct child "name" is the connector's own; a nested one belongs to a parameter.
			// nameElem stays null when there is none.
			Element nameElem = (Element) XMLHelper.getDirectChildByTagName(elem, "name", true);
			if (nameElem != null)
			{
    			String name = in.readStringAsElement(nameElem);
    			object.setName(name);
			}
			
			// locate the container element among the root's children, then read its items
			Node descriptions = elem.getFirstChild();
			if (descriptions != null)
			{
    			// Text and whitespace nodes have names like "#text", so they never match and are
    			// skipped. The break leaves descriptions null when no container exists.
    			while (!"descriptions".equals(descriptions.getNodeName()))
    			{
        			descriptions = descriptions.getNextSibling();
        			if (descriptions == null)
        			{
        			    break;
        			}
    			}
    			if (descriptions != null)
    			{
    			    for (Node descriptionElem = descriptions.getFirstChild(); descriptionElem != null; descriptionElem = descriptionElem.getNextSibling())
    			    {
    			        // Only DDescription children are read; whitespace text between them is
    			        // filtered out by the name check.
    			        if (descriptionElem.getNodeName().equals("DDescription"))
    			        {
    			            object.addToDescriptions((DDescription) in.readObjectAsElement((Element) descriptionElem));
    			        }
    			    }
    			}
			}

			// Each container search restarts at the first child, so containers are found whatever
			// order they appear in.
			Node display = elem.getFirstChild();
			if (display != null)
			{
    			while (!"display".equals(display.getNodeName()))
    			{
        			display = display.getNextSibling();
        			if (display == null)
        			{
        			    break;
        			}
    			}
    			if (display != null)
    			{
    			    Node displayElem = display.getFirstChild();
        			// Only the first DNodeDisplay inside the wrapper is read; any later ones are
        			// ignored.
        			while (displayElem != null && !"DNodeDisplay".equals(displayElem.getNodeName()))
        			{
        				displayElem = displayElem.getNextSibling();
        			}
        			if (displayElem != null)
        			{
        			    object.setDisplay((DNodeDisplay) in.readObjectAsElement((Element) displayElem));
        			}
    			}
			}

			Node keyBindings = elem.getFirstChild();
			if (keyBindings != null)
			{
    			while (!"keyBindings".equals(keyBindings.getNodeName()))
    			{
        			keyBindings = keyBindings.getNextSibling();
        			if (keyBindings == null)
        			{
        			    break;
        			}
    			}
    			if (keyBindings != null)
    			{
    			    for (Node keyBindingElem = keyBindings.getFirstChild(); keyBindingElem != null; keyBindingElem = keyBindingElem.getNextSibling())
    			    {
    			        if (keyBindingElem.getNodeName().equals("DDictionaryKeyBinding"))
    			        {
    			            object.addToKeyBindings((DDictionaryKeyBinding) in.readObjectAsElement((Element) keyBindingElem));
    			        }
    			    }
    			}
			}

			Node parameters = elem.getFirstChild();
			if (parameters != null)
			{
    			while (!"parameters".equals(parameters.getNodeName()))
    			{
        			parameters = parameters.getNextSibling();
        			if (parameters == null)
        			{
        			    break;
        			}
    			}
    			if (parameters != null)
    			{
    			    for (Node parameterElem = parameters.getFirstChild(); parameterElem != null; parameterElem = parameterElem.getNextSibling())
    			    {
    			        if (parameterElem.getNodeName().equals("DPipelineNodeConnectorParameter"))
    			        {
    			            object.addToParameters((DPipelineNodeConnectorParameter) in.readObjectAsElement((Element) parameterElem));
    			        }
    			    }
    			}
			}

		}
		else
		{
			throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnectorXMLCodec");
		}

		// For a non-null element without the null marker, this is always a new connector; lists
		// whose containers were absent stay empty.
		return object;
	}

}
