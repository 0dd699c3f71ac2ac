/*
 * Writes a DCallNode as DBO-style XML and reads it back from a DOM element. The encoder emits a
 * root tag carrying the class name in dbo.type and the id attribute, then the fields as child
 * elements in a fixed order. Lists are wrapped in descriptions, keyBindings, startParameters or
 * returnBindings, the display is wrapped in display, and each wrapper is written only when it has
 * content. Nested values go through XMLWriter.printAsElement and come back through XMLReader. The
 * decoder finds scalar fields by searching for their tag names and finds lists by walking the
 * root's direct children, so it does not depend on the order the encoder writes.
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
 * This is the XML codec class for com.cyrinor.beehive.core.rapi.pipeline.DCallNode
 * It contains methods for encoding/decoding a DCallNode object in Database Object
 * Model (DBO) XML format.
 *
 */
public class DCallNodeXMLCodec implements XMLCodec
{
    /**
     * Encode a DCallNode object as an XML element and write the XML to an
     * XMLWriter.
     */
    public void encodeAsElement(Object obj, XMLWriter out, boolean forceWrite)
        throws EncodeException
    {
        // Uses DCallNode as the default tag; the tagged overload lets a parent write the same
        // content under its own field name.
        encodeAsElement("DCallNode", obj, out, forceWrite);
    }


    /**
     * Encode a DCallNode object as an XML element and write the XML to an
     * XMLWriter.
     */
    public void encodeAsElement(String tag, Object obj, XMLWriter out, boolean forceWrite)
        throws EncodeException
    {
        // A null object produces output only when forceWrite is set. In that case a self-closing
        // element with dbo.null="1" is written, which both decoders turn back into null.
        if (obj != null)
        {
            DCallNode object = (DCallNode)obj;

            out.print('<');
            out.print(tag);
            // dbo.type carries the fully qualified class name; the SAX decoder appends SAXCodec to
            // such a value to pick a codec for list items.
            out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DCallNode\"");

            String _id = object.getId();
            // id is the only attribute; every other field is written as a child element.
            out.printAsAttribute("id", _id);

            out.println('>');

            // The wrapper is skipped entirely for an empty list, so an absent descriptions element
            // decodes as no descriptions.
            Enumeration descriptions = object.getDescriptions();
            if (descriptions.hasMoreElements())
            {
                out.println("<descriptions>");
                while (descriptions.hasMoreElements())
                {
                    // Items are written under the element name that both decoders look for inside
                    // the wrapper, with forceWrite false.
                    out.printAsElement("DDescription", descriptions.nextElement(), false);
                }
                out.println("</descriptions>");
            }

            // The display is wrapped like a one-item list and is left out when null.
            DNodeDisplay display = object.getDisplay();
            if (display != null)
            {
                out.println("<display>");
                out.printAsElement("DNodeDisplay", display, false);
                out.println("</display>");
            }

            String callModePermission = object.getCallModePermission();
            // Scalars are passed with forceWrite false; what is written for a null value is left
            // to XMLWriter.
            out.printAsElement("callModePermission", callModePermission, false);


            String startNameRef = object.getStartNameRef();
            out.printAsElement("startNameRef", startNameRef, false);


            String startNameKey = object.getStartNameKey();
            out.printAsElement("startNameKey", startNameKey, false);


            // strict is a primitive, so it always has a value to write.
            boolean strict = object.isStrict();
            out.printAsElement("strict", strict, false);


            Enumeration keyBindings = object.getKeyBindings();
            if (keyBindings.hasMoreElements())
            {
                out.println("<keyBindings>");
                while (keyBindings.hasMoreElements())
                {
                    // keyBindings and returnBindings both hold DDictionaryKeyBinding items; on
                    // decode, only the wrapper name tells them apart.
                    out.printAsElement("DDictionaryKeyBinding", keyBindings.nextElement(), false);
                }
                out.println("</keyBindings>");
            }

            Enumeration startParameters = object.getStartParameters();
            if (startParameters.hasMoreElements())
            {
                out.println("<startParameters>");
                while (startParameters.hasMoreElements())
                {
                    out.printAsElement("DStartParameter", startParameters.nextElement(), false);
                }
                out.println("</startParameters>");
            }

            // The local variable named name holds the extension point id.
            String name = object.getExtensionPointID();
            out.printAsElement("extensionPointID", name, false);


            Enumeration returnBindings = object.getReturnBindings();
            if (returnBindings.hasMoreElements())
            {
                out.println("<returnBindings>");
                while (returnBindings.hasMoreElements())
                {
                    out.printAsElement("DDictionaryKeyBinding", returnBindings.nextElement(), false);
                }
                out.println("</returnBindings>");
            }


            // The closing tag uses the same tag argument as the opening tag, so a caller-supplied
            // field name stays matched.
            out.print('<');
            out.print('/');
            out.print(tag);
            out.println('>');
        }

        else if (forceWrite)
        {
            out.print("<" + tag + " dbo.null=\"1\"/>");
        }
    }


    /**
     * Decode an XML element and create a DCallNode object.
     */
    public Object decodeAsElement(Element root, XMLReader reader)
        throws DecodeException
    {
        DCallNode instance = null;
        String nil = null;

        if (root != null)
        {
            // Check if we need to decode. If the nil attribute is "1", then
            // the object is null
            nil = root.getAttribute("dbo.null");
            if (nil.equals("1"))
            {
                return null;
            }

            instance = new DCallNode();



            // id comes from the root attribute that the encoder writes.
            String id = reader.readStringAsAttribute(root, "id");
            instance.setId(id);

            // getElementsByTagName searches all descendants in document order, not only direct
            // children, and item(0) is the first match. When there is no match, item(0) is null
            // and the setter is not called.
            NodeList callModePermissionList = root.getElementsByTagName("callModePermission");
            if (callModePermissionList != null)
            {
                Element fieldElem = (Element)callModePermissionList.item(0);
                if (fieldElem != null)
                {
                    String callModePermission = reader.readStringAsElement(fieldElem);
                    instance.setCallModePermission(callModePermission);
                }
            }

            NodeList startNameRefList = root.getElementsByTagName("startNameRef");
            if (startNameRefList != null)
            {
                Element fieldElem = (Element)startNameRefList.item(0);
                if (fieldElem != null)
                {
                    String startNameRef = reader.readStringAsElement(fieldElem);
                    instance.setStartNameRef(startNameRef);
                }
            }

            NodeList startNameKeyList = root.getElementsByTagName("startNameKey");
            if (startNameKeyList != null)
            {
                Element fieldElem = (Element)startNameKeyList.item(0);
                if (fieldElem != null)
                {
                    String startNameKey = reader.readStringAsElement(fieldElem);
                    instance.setStartNameKey(startNameKey);
                }
            }

            NodeList strictList = root.getElementsByTagName("strict");
            if (strictList != null)
            {
                Element fieldElem = (Element)strictList.item(0);
                if (fieldElem != null)
                {
                    // strict is read as a primitive boolean and set only when its element is
                    // present.
                    boolean strict = reader.readPrimitiveBooleanAsElement(fieldElem);
                    instance.setStrict(strict);
                }
            }

            NodeList extensionPointIDList = root.getElementsByTagName("extensionPointID");
            if (extensionPointIDList != null)
            {
                Element fieldElem = (Element)extensionPointIDList.item(0);
                if (fieldElem != null)
                {
                    String extensionPointID = reader.readStringAsElement(fieldElem);
                    instance.setExtensionPointID(extensionPointID);
                }
            }

            // Finds the first direct child of root named descriptions; reaching the end of the
            // siblings leaves the node null and skips the list. Each search restarts from the
            // first child, so the order of the wrappers in the XML does not matter.
            Node descriptionsElem = root.getFirstChild();
            if (descriptionsElem != null)
            {
                while (!"descriptions".equals(descriptionsElem.getNodeName()))
                {
                    descriptionsElem = descriptionsElem.getNextSibling();
                    if (descriptionsElem == null)
                        break;
                }

                if (descriptionsElem != null)
                {
                    Node descriptions = descriptionsElem.getFirstChild();
                    while (descriptions != null)
                    {
                        // Only DDescription children are decoded, so whitespace text nodes and
                        // other nodes between them are skipped. Each item is decoded by the reader
                        // and cast to DDescription.
                        if (descriptions.getNodeName().equals("DDescription"))
                        {
                            instance.addToDescriptions((DDescription)reader.readObjectAsElement((Element)descriptions));
                        }

                        descriptions = descriptions.getNextSibling();
                    }
                }
            }

            Node displayElem = root.getFirstChild();
            if (displayElem != null)
            {
                while (!"display".equals(displayElem.getNodeName()))
                {
                    displayElem = displayElem.getNextSibling();
                    if (displayElem == null)
                        break;
                }

                if (displayElem != null)
                {
                    // Inside the display wrapper only the first DNodeDisplay child is read; any
                    // others are ignored.
                    displayElem = displayElem.getFirstChild();
                    while (displayElem != null && !"DNodeDisplay".equals(displayElem.getNodeName()))
                    {
                        displayElem = displayElem.getNextSibling();
                    }

                    if (displayElem != null)
                    {
                        instance.setDisplay((DNodeDisplay)reader.readObjectAsElement((Element)displayElem));
                    }
                }
            }

            Node keyBindingsElem = root.getFirstChild();
            if (keyBindingsElem != null)
            {
                while (!"keyBindings".equals(keyBindingsElem.getNodeName()))
                {
                    keyBindingsElem = keyBindingsElem.getNextSibling();
                    if (keyBindingsElem == null)
                        break;
                }

                if (keyBindingsElem != null)
                {
                    Node keyBindings = keyBindingsElem.getFirstChild();
                    while (keyBindings != null)
                    {
                        // Same pattern as descriptions; the items keep their document order.
                        if (keyBindings.getNodeName().equals("DDictionaryKeyBinding"))
                        {
                            instance.addToKeyBindings((DDictionaryKeyBinding)reader.readObjectAsElement((Element)keyBindings));
                        }

                        keyBindings = keyBindings.getNextSibling();
                    }
                }
            }

            Node startParametersElem = root.getFirstChild();
            if (startParametersElem != null)
            {
                while (!"startParameters".equals(startParametersElem.getNodeName()))
                {
                    startParametersElem = startParametersElem.getNextSibling();
                    if (startParametersElem == null)
                        break;
                }

                if (startParametersElem != null)
                {
                    Node startParameters = startParametersElem.getFirstChild();
                    while (startParameters != null)
                    {
                        if (startParameters.getNodeName().equals("DStartParameter"))
                        {
                            instance.addToStartParameters((DStartParameter)reader.readObjectAsElement((Element)startParameters));
                        }

                        startParameters = startParameters.getNextSibling();
                    }
                }
            }

            // returnBindings reuses the DDictionaryKeyBinding item name, so searching for this
            // wrapper by name keeps its items separate from keyBindings.
            Node returnBindingsElem = root.getFirstChild();
            if (returnBindingsElem != null)
            {
                while (!"returnBindings".equals(returnBindingsElem.getNodeName()))
                {
                    returnBindingsElem = returnBindingsElem.getNextSibling();
                    if (returnBindingsElem == null)
                        break;
                }

                if (returnBindingsElem != null)
                {
                    Node returnBindings = returnBindingsElem.getFirstChild();
                    while (returnBindings != null)
                    {
                        if (returnBindings.getNodeName().equals("DDictionaryKeyBinding"))
                        {
                            instance.addToReturnBindings((DDictionaryKeyBinding)reader.readObjectAsElement((Element)returnBindings));
                        }

                        returnBindings = returnBindings.getNextSibling();
                    }
                }
            }

        }

        else
        {
            // A null root cannot be decoded, and the exception carries this codec's class name.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DCallNodeXMLCodec");
        }

        // A new instance is returned for every non-null root not marked null; fields with no
        // element keep whatever value DCallNode starts with.
        return instance;
    }
}
