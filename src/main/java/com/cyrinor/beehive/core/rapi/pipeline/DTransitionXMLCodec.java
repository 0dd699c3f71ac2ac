/*
 * Writes a DTransition as XML through XMLWriter and reads it back from a DOM element through
 * XMLReader. Encoding produces a root element with a fixed dbo.type and an id attribute, an
 * optional descriptions wrapper, five string children and an optional display wrapper. A null
 * value becomes an element carrying dbo.null="1". Decoding finds the string children by tag name
 * anywhere under the root and the wrappers among the root's direct children, so the order of
 * children does not matter when reading.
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

public class DTransitionXMLCodec implements XMLCodec
{

    public void encodeAsElement(Object value, XMLWriter out, boolean writeNull)
       throws EncodeException
    {
        // "DTransition" is also the name DTransitionSAXCodec compares against when the root
        // element closes.
        encodeAsElement("DTransition", value, out, writeNull);
    }


    public void encodeAsElement(String tag, Object value, XMLWriter out, boolean writeNull)
        throws EncodeException
    {
        if (value == null)
        {
            // With writeNull false, a null value writes nothing at all; with true and tag
            // "DTransition", the output is <DTransition dbo.null="1"/>, which both decoders turn
            // back into null.
            if (writeNull)
            {
                // write for NULL object an empty element with dbo.null attribute...
                out.print("<" + tag + " dbo.null=\"1\"/>");
            }
            return ;
        }

        final DTransition object = (DTransition)value;

        // open the root element tag for the DTransition 
        out.print('<');
        out.print(tag);

        // write the class register name as a attribute of the root element
        out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DTransition\"");

        // print all attributes
        String id = object.getId();
        out.printAsAttribute("id", id);

        // close the root element tag
        out.println('>');

        // The wrapper is written only when there is at least one description, so an empty list
        // leaves no descriptions element, and decoding then adds nothing.
        Enumeration descriptions = object.getDescriptions();
        if (descriptions.hasMoreElements())
        {
            out.println("<descriptions>");
            while (descriptions.hasMoreElements())
            {
                // Each entry is written as a DDescription element, the name that both decoders
                // look for inside the wrapper.
                out.printAsElement("DDescription", descriptions.nextElement(), false);
            }
            out.println("</descriptions>");
        }

        String fromId = object.getFromId();
        // The five string fields follow the descriptions; both decoders locate them by name, so
        // their position does not matter.
        out.printAsElement("fromId", fromId, false);

        String fromConnector = object.getFromConnector();
        out.printAsElement("fromConnector", fromConnector, false);

        String toId = object.getToId();
        out.printAsElement("toId", toId, false);

        String toConnector = object.getToConnector();
        out.printAsElement("toConnector", toConnector, false);

        String transactionControl = object.getTransactionControl();
        out.printAsElement("transactionControl", transactionControl, false);

        DTransitionDisplay display = object.getDisplay();
        // As with descriptions, the display wrapper appears only when a display is set.
        if (display != null)
        {
            out.println("<display>");
            out.printAsElement("DTransitionDisplay", display, false);
            out.println("</display>");
        }

        // write the closing tag for the DTransition root element
        out.print('<');
        out.print('/');
        out.print(tag);
        out.println('>');
    }


    public Object decodeAsElement(Element root, XMLReader reader)
        throws DecodeException
    {
        // init to a "NULL"-instance
        DTransition instance = null;

        String rootAttribute = null;
        // A null root is not read as a null value: it ends in the DecodeException at the bottom,
        // whose message is this codec's class name.
        if (root != null)
        {
            // check for NULL attribute
            rootAttribute = root.getAttribute("dbo.null");
            // Under DOM, getAttribute returns an empty string for a missing attribute, so only the
            // exact value "1" means null.
            if (rootAttribute.equals("1"))
            {
                return null;
            }

            // create an real instance
            instance = new DTransition();

            String id = reader.readStringAsAttribute(root, "id");
            instance.setId(id);
            
            // search for the special element "fromId" ...
            NodeList fromIdList = root.getElementsByTagName("fromId");
            if (fromIdList != null)
            {
                Element fromIdElement = (Element)fromIdList.item(0);
                if (fromIdElement != null)
                {
                    String result = reader.readStringAsElement(fromIdElement);
                    instance.setFromId(result);
                }
            }

            // search for the special element "fromConnector" ...
            NodeList fromConnectorList  = root.getElementsByTagName("fromConnector");
            if (fromConnectorList != null)
            {
                Element fromConnectorElement = (Element)fromConnectorList.item(0);
                if (fromConnectorElement != null)
                {
                    String result = reader.readStringAsElement(fromConnectorElement);
                    instance.setFromConnector(result);
                }
            }

            // search for the special element "toId" ...
            NodeList toIdList = root.getElementsByTagName("toId");
            if (toIdList != null)
            {
                Element toIdElement = (Element)toIdList.item(0);
                if (toIdElement != null)
                {
                    String result = reader.readStringAsElement(toIdElement);
                    instance.setToId(result);
                }
            }

            // search for the special element "toConnector" ...
            NodeList toConnectorList = root.getElementsByTagName("toConnector");
            if (toConnectorList != null)
            {
                Element toConnectorElement = (Element)toConnectorList.item(0);
                if (toConnectorElement != null)
                {
                    String result = reader.readStringAsElement(toConnectorElement);
                    instance.setToConnector(result);
                }
            }

            // search for the special element "transactionControl" ...
            NodeList transactionControlList = root.getElementsByTagName("transactionControl");
            if (transactionControlList != null)
            {
                Element transactionControlElement = (Element)transactionControlList.item(0);
                if (transactionControlElement != null)
                {
                    String result = reader.readStringAsElement(transactionControlElement);
                    instance.setTransactionControl(result);
                }
            }

            // parse elements ...

            Node descriptions = root.getFirstChild();
            if (descriptions != null)
            {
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
                    Node descriptionsElement = descriptions.getFirstChild();
                    while (descriptionsElement != null)
                    {
                        // Only children named DDescription are decoded, each appended in document
                        // order; whitespace text and other nodes are passed over.
                        if (descriptionsElement.getNodeName().equals("DDescription"))
                        {
                            instance.addToDescriptions((DDescription)reader.readObjectAsElement((Element)descriptionsElement));
                        }
                        descriptionsElement = descriptionsElement.getNextSibling();
                    }
                }
            }

            // A separate scan from the root's first child finds the display wrapper, independent
            // of where descriptions was found.
            Node display = root.getFirstChild();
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
                    Node displayElement = display.getFirstChild();
                    // Only the first DTransitionDisplay inside the wrapper is decoded; any later
                    // ones are ignored.
                    while (displayElement != null && !"DTransitionDisplay".equals(displayElement.getNodeName()))
                    {
                        displayElement = displayElement.getNextSibling();
                    }
                    if (displayElement != null)
                    {
                        instance.setDisplay((DTransitionDisplay)reader.readObjectAsElement((Element)displayElement));
                    }
                }
            }
        }

        else
        {
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DTransitionXMLCodec");
        }

        return instance;
    }

}
