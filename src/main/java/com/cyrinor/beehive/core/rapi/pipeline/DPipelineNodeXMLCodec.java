/*
 * Converts a DPipelineNode to and from XML text through the framework's XMLWriter and XMLReader.
 * encodeAsElement writes a root element with dbo.type and id attributes, followed by descriptions,
 * display, name, pipelineNodeName, pipelineNodeSetIdentifier and three containers: configuration
 * parameters, input connectors and output connectors. Each item is handed back to the writer's
 * printAsElement. decodeAsElement reads id and the direct-child name, then takes the first
 * matching descendant for the two identifier strings. Next it searches the root's children for
 * each container and passes its items to the reader's readObjectAsElement.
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
import org.w3c.dom.NodeList;

/**
 * DPipelineNode XML codec.
 */
public class DPipelineNodeXMLCodec implements XMLCodec
{

	/**
	 * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#encodeAsElement(java.lang.Object, com.cyrinor.beehive.foundation.xmlutil.XMLWriter, boolean)
	 */
	public void encodeAsElement(Object obj, XMLWriter out, boolean useCData) throws EncodeException
	{
		// The one-argument form always tags the root "DPipelineNode".
		encodeAsElement("DPipelineNode", obj, out, useCData);
	}

	/**
	 * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#encodeAsElement(java.lang.String, java.lang.Object, com.cyrinor.beehive.foundation.xmlutil.XMLWriter, boolean)
	 */
	public void encodeAsElement(String tagname, Object obj, XMLWriter out, boolean useCData) throws EncodeException
	{
		if ( obj == null )
		{
			// A null node produces the dbo.null="1" marker only when useCData is true; otherwise
			// nothing is written.
			if ( useCData )
			{
				out.print("<" + tagname + " dbo.null=\"1\"/>");
			}
		}
		else
		{
		    DPipelineNode object = (DPipelineNode) obj;
		    out.print('<');
		    out.print(tagname);
			out.print(' ');
			// This fully qualified name is what the SAX decoder turns into a codec class name by
			// appending "SAXCodec".
			out.print("dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DPipelineNode\"");
			String id = object.getId();
			out.printAsAttribute("id", id);
			out.println('>');
		    
			Enumeration descriptions = object.getDescriptions();
			// An empty collection writes no container, and decoding an absent container leaves the
			// collection empty.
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
			
			String name = object.getName();
			// The three string fields are always written, even when other parts are empty, and
			// they come before the connector containers.
			out.printAsElement("name", name, false);
			
			String pipelineNodeName = object.getPipelineNodeName();
			out.printAsElement("pipelineNodeName", pipelineNodeName, false);
			
			String pipelineNodeSetIdentifier = object.getPipelineNodeSetIdentifier();
			out.printAsElement("pipelineNodeSetIdentifier", pipelineNodeSetIdentifier, false);
			
			Enumeration configurationParameters = object.getConfigurationParameters();
			if (configurationParameters.hasMoreElements())
			{
        out.println("<configurationParameters>");
    		while (configurationParameters.hasMoreElements())
    		{
        		out.printAsElement("DPipelineNodeConfigurationParameter", configurationParameters.nextElement(), false);
    		}
        out.println("</configurationParameters>");
			}
			
			Enumeration inputConnectors = object.getInputConnectors();
			if (inputConnectors.hasMoreElements())
			{
        out.println("<inputConnectors>");
    		while (inputConnectors.hasMoreElements())
    		{
        		// Input and output connectors share the item tag DPipelineNodeConnector; only the
        		// enclosing wrapper tells them apart on decode.
        		out.printAsElement("DPipelineNodeConnector", inputConnectors.nextElement(), false);
    		}
        out.println("</inputConnectors>");
			}
			
			Enumeration outputConnectors = object.getOutputConnectors();
			if (outputConnectors.hasMoreElements())
			{
        out.println("<outputConnectors>");
    		while (outputConnectors.hasMoreElements())
    		{
        		out.printAsElement("DPipelineNodeConnector", outputConnectors.nextElement(), false);
    		}
        out.println("</outputConnectors>");
			}
            // The closing tag repeats tagname so it matches the opening tag written above.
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
		DPipelineNode object = null;
		String nullAttr = null;

		// A null element raises DecodeException; only the dbo.null marker decodes to null.
		if (elem != null)
		{
			nullAttr = elem.getAttribute("dbo.null");
			// DOM getAttribute gives an empty string for a missing attribute, so this comparison
			// does not fail when dbo.null is absent.
			if ( nullAttr.equals("1") )
			{
				return null;
			}
			object = new DPipelineNode();

			String id = in.readStringAsAttribute(elem, "id");
			object.setId(id);
			
			// Only a direct child "name" is the node's own; a nested one belongs to a connector or
			// its parameters. nameElem stays null when there is none.
			Element nameElem = (Element) XMLHelper.getDirectChildByTagName(elem, "name", true);
			if (nameElem != null)
			{
    			String name = in.readStringAsElement(nameElem);
    			object.setName(name);
			}
			
			// getElementsByTagName searches all descendants in document order, not just direct
			// children. The encoder writes the node's own pipelineNodeName before any connector
			// container, so the first match is normally the node's own.
			NodeList pipelineNodeNameElems = elem.getElementsByTagName("pipelineNodeName");
			if (pipelineNodeNameElems != null)
			{
    			Element pipelineNodeNameElem = (Element) pipelineNodeNameElems.item(0);
    			// DOM item(0) returns null for an empty list, so a missing element just leaves the
    			// field unset.
    			if (pipelineNodeNameElem != null)
    			{
        			String pipelineNodeName = in.readStringAsElement(pipelineNodeNameElem);
        			object.setPipelineNodeName(pipelineNodeName);
    			}
			}
			
			NodeList pipelineNodeSetIdentifierElems = elem.getElementsByTagName("pipelineNodeSetIdentifier");
			if (pipelineNodeSetIdentifierElems != null)
			{
    			Element pipelineNodeSetIdentifierElem = (Element) pipelineNodeSetIdentifierElems.item(0);
    			if (pipelineNodeSetIdentifierElem != null)
    			{
        			String pipelineNodeSetIdentifier = in.readStringAsElement(pipelineNodeSetIdentifierElem);
        			object.setPipelineNodeSetIdentifier(pipelineNodeSetIdentifier);
    			}
			}
			
			// locate the container element among the root's children, then read its items
			Node descriptions = elem.getFirstChild();
			if (descriptions != null)
			{
    			// Sibling names like "#text" never match, and the break leaves the variable null
    			// when the container is absent.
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
    			        if (descriptionElem.getNodeName().equals("DDescription"))
    			        {
    			            object.addToDescriptions((DDescription) in.readObjectAsElement((Element) descriptionElem));
    			        }
    			    }
    			}
			}

			// Each search starts again from the first child, so container order in the input does
			// not matter.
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
        			// Only the first DNodeDisplay inside the wrapper is read.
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

			Node configurationParameters = elem.getFirstChild();
			if (configurationParameters != null)
			{
    			while (!"configurationParameters".equals(configurationParameters.getNodeName()))
    			{
        			configurationParameters = configurationParameters.getNextSibling();
        			if (configurationParameters == null)
        			{
        			    break;
        			}
    			}
    			if (configurationParameters != null)
    			{
    			    for (Node parameterElem = configurationParameters.getFirstChild(); parameterElem != null; parameterElem = parameterElem.getNextSibling())
    			    {
    			        // Only items with the expected tag are decoded; whitespace and other nodes
    			        // inside the container are skipped.
    			        if (parameterElem.getNodeName().equals("DPipelineNodeConfigurationParameter"))
    			        {
    			            object.addToConfigurationParameters((DPipelineNodeConfigurationParameter) in.readObjectAsElement((Element) parameterElem));
    			        }
    			    }
    			}
			}

			Node inputConnectors = elem.getFirstChild();
			if (inputConnectors != null)
			{
    			while (!"inputConnectors".equals(inputConnectors.getNodeName()))
    			{
        			inputConnectors = inputConnectors.getNextSibling();
        			if (inputConnectors == null)
        			{
        			    break;
        			}
    			}
    			if (inputConnectors != null)
    			{
    			    for (Node connectorElem = inputConnectors.getFirstChild(); connectorElem != null; connectorElem = connectorElem.getNextSibling())
    			    {
    			        // Items are added in document order, so the connector order written by
    			        // encode is kept.
    			        if (connectorElem.getNodeName().equals("DPipelineNodeConnector"))
    			        {
    			            object.addToInputConnectors((DPipelineNodeConnector) in.readObjectAsElement((Element) connectorElem));
    			        }
    			    }
    			}
			}

			Node outputConnectors = elem.getFirstChild();
			if (outputConnectors != null)
			{
    			while (!"outputConnectors".equals(outputConnectors.getNodeName()))
    			{
        			outputConnectors = outputConnectors.getNextSibling();
        			if (outputConnectors == null)
        			{
        			    break;
        			}
    			}
    			if (outputConnectors != null)
    			{
    			    for (Node connectorElem = outputConnectors.getFirstChild(); connectorElem != null; connectorElem = connectorElem.getNextSibling())
    			    {
    			        if (connectorElem.getNodeName().equals("DPipelineNodeConnector"))
    			        {
    			            object.addToOutputConnectors((DPipelineNodeConnector) in.readObjectAsElement((Element) connectorElem));
    			        }
    			    }
    			}
			}

		}
		else
		{
			throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeXMLCodec");
		}

		// Returns a new node with whatever fields and lists were present; absent parts keep their
		// defaults.
		return object;
	}

}
