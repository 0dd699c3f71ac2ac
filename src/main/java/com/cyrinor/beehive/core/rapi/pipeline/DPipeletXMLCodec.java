/*
 * Converts a DPipelet to XML text and back from a DOM element. Encoding writes the pipelet's id as
 * an attribute, then its descriptions, four scalar fields and a list of properties; encodeProperty
 * and encodeDescriptions write the nested parts, and each property can carry one editor with its
 * own parameter list. Decoding mirrors that tree with decodeProperty, decodeEditor and
 * decodeDescriptions. Each of these walks only the direct child elements of its node through
 * firstChild and nextSibling, so the order of child elements does not matter and unknown names are
 * skipped. The descriptions, properties and parameters wrappers are written only for non-empty
 * lists, and a missing wrapper decodes as nothing added.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescribableObject;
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
 * DOM codec for DPipelet. It writes and reads the format that DPipeletSAXCodec decodes: the
 * pipelet fields as child elements, and its properties with their editors and editor parameters
 * nested inside, each with its descriptions.
 *
 * @see com.cyrinor.beehive.core.rapi.pipeline.DPipeletSAXCodec
 */
public class DPipeletXMLCodec implements XMLCodec
{
    public void encodeAsElement(Object obj, XMLWriter out, boolean printTagIfNull) throws EncodeException
    {
        // The short form always uses DPipelet as the tag name.
        encodeAsElement("DPipelet", obj, out, printTagIfNull);
    }

    public void encodeAsElement(String tag, Object obj, XMLWriter out, boolean printTagIfNull) throws EncodeException
    {
        // For null, the empty element marked dbo.null="1" is written with print, not println, so
        // no line break follows it; without printTagIfNull nothing is written at all.
        if (obj == null)
        {
            if (printTagIfNull)
            {
                out.print("<" + tag + " dbo.null=\"1\"/>");
            }
            return;
        }
        DPipelet pipelet = (DPipelet)obj;
        out.print('<');
        out.print(tag);
        // The recorded type is fixed to DPipelet whatever the runtime class of obj, and
        // decodeAsElement never reads it back.
        out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DPipelet\"");
        out.printAsAttribute("id", pipelet.getId());
        out.println('>');
        // Descriptions come first, but the decoder accepts these children in any order, so this
        // order only shapes the output.
        encodeDescriptions(pipelet, out);
        out.printAsElement("pipeletName", pipelet.getPipeletName(), false);
        out.printAsElement("pipeletClass", pipelet.getPipeletClass(), false);
        out.printAsElement("errorConnector", pipelet.isErrorConnector(), false);
        out.printAsElement("transactionMode", pipelet.getTransactionMode(), false);

        Enumeration properties = pipelet.getProperties();
        // The properties wrapper is left out for an empty enumeration, and decoding such a pipelet
        // adds no properties.
        if (properties.hasMoreElements())
        {
            out.println("<properties>");
            while (properties.hasMoreElements())
            {
                // Each element is cast to DPipeletProperty, so an element of any other type in the
                // collection fails here with a ClassCastException.
                encodeProperty((DPipeletProperty)properties.nextElement(), out);
            }
            out.println("</properties>");
        }
        out.print("</");
        out.print(tag);
        out.println('>');
    }

    private void encodeProperty(DPipeletProperty property, XMLWriter out) throws EncodeException
    {
        out.print("<DPipeletProperty");
        out.printAsAttribute("id", property.getId());
        out.println('>');
        encodeDescriptions(property, out);
        out.printAsElement("name", property.getName(), false);
        out.printAsElement("type", property.getType(), false);
        DPropertyEditor editor = property.getPropertyEditor();
        // A property without an editor writes no propertyEditor element, and decodeProperty then
        // leaves the editor unset.
        if (editor != null)
        {
            out.println("<propertyEditor>");
            // The editor sits two levels deep, a propertyEditor wrapper holding a DPropertyEditor
            // element, which is the shape decodeProperty checks for.
            out.println("<DPropertyEditor>");
            out.printAsElement("editorClass", editor.getEditorClass(), false);
            Enumeration parameters = editor.getParameters();
            if (parameters.hasMoreElements())
            {
                out.println("<parameters>");
                while (parameters.hasMoreElements())
                {
                    DPropertyEditorParameter parameter = (DPropertyEditorParameter)parameters.nextElement();
                    out.print("<DPropertyEditorParameter");
                    out.printAsAttribute("id", parameter.getId());
                    out.println('>');
                    // Parameters are written inline rather than by a separate method; each gets
                    // its id attribute, its descriptions, then name and value.
                    encodeDescriptions(parameter, out);
                    out.printAsElement("name", parameter.getName(), false);
                    out.printAsElement("value", parameter.getValue(), false);
                    out.println("</DPropertyEditorParameter>");
                }
                out.println("</parameters>");
            }
            out.println("</DPropertyEditor>");
            out.println("</propertyEditor>");
        }
        out.println("</DPipeletProperty>");
    }

    private void encodeDescriptions(DDescribableObject object, XMLWriter out) throws EncodeException
    {
        Enumeration descriptions = object.getDescriptions();
        // The wrapper is written only when there is at least one description.
        if (descriptions.hasMoreElements())
        {
            out.println("<descriptions>");
            while (descriptions.hasMoreElements())
            {
                // Each description goes through the writer's generic element form under the tag
                // DDescription, the name decodeDescriptions matches.
                out.printAsElement("DDescription", descriptions.nextElement(), false);
            }
            out.println("</descriptions>");
        }
    }

    public Object decodeAsElement(Element root, XMLReader reader) throws DecodeException
    {
        // A missing element is an error rather than a null result; only the dbo.null marker yields
        // null.
        if (root == null)
        {
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DPipeletXMLCodec");
        }
        if ("1".equals(root.getAttribute("dbo.null")))
        {
            return null;
        }
        // The dbo.type attribute is not consulted here, so the result is always a plain DPipelet.
        DPipelet pipelet = new DPipelet();
        pipelet.setId(reader.readStringAsAttribute(root, "id"));
        // Children are dispatched by node name; if a scalar field appears twice, the later element
        // overwrites the earlier value.
        for (Element child = firstChild(root); child != null; child = nextSibling(child))
        {
            String name = child.getNodeName();
            if ("descriptions".equals(name))
            {
                decodeDescriptions(child, pipelet, reader);
            }
            else if ("pipeletName".equals(name))
            {
                pipelet.setPipeletName(reader.readStringAsElement(child));
            }
            else if ("pipeletClass".equals(name))
            {
                pipelet.setPipeletClass(reader.readStringAsElement(child));
            }
            else if ("errorConnector".equals(name))
            {
                pipelet.setErrorConnector(reader.readPrimitiveBooleanAsElement(child));
            }
            else if ("transactionMode".equals(name))
            {
                pipelet.setTransactionMode(reader.readStringAsElement(child));
            }
            else if ("properties".equals(name))
            {
                // Only DPipeletProperty children are decoded, in document order, and anything else
                // inside the wrapper is ignored.
                for (Element p = firstChild(child); p != null; p = nextSibling(p))
                {
                    if ("DPipeletProperty".equals(p.getNodeName()))
                    {
                        pipelet.addToProperties(decodeProperty(p, reader));
                    }
                }
            }
        }
        return pipelet;
    }

    private DPipeletProperty decodeProperty(Element element, XMLReader reader) throws DecodeException
    {
        DPipeletProperty property = new DPipeletProperty();
        property.setId(reader.readStringAsAttribute(element, "id"));
        for (Element child = firstChild(element); child != null; child = nextSibling(child))
        {
            String name = child.getNodeName();
            if ("descriptions".equals(name))
            {
                decodeDescriptions(child, property, reader);
            }
            else if ("name".equals(name))
            {
                property.setName(reader.readStringAsElement(child));
            }
            else if ("type".equals(name))
            {
                property.setType(reader.readStringAsElement(child));
            }
            else if ("propertyEditor".equals(name))
            {
                // Only the first child element is checked; if it is not DPropertyEditor, the
                // property keeps no editor even when a DPropertyEditor follows later.
                Element editorElement = firstChild(child);
                if (editorElement != null && "DPropertyEditor".equals(editorElement.getNodeName()))
                {
                    property.setPropertyEditor(decodeEditor(editorElement, reader));
                }
            }
        }
        return property;
    }

    private DPropertyEditor decodeEditor(Element element, XMLReader reader) throws DecodeException
    {
        DPropertyEditor editor = new DPropertyEditor();
        for (Element child = firstChild(element); child != null; child = nextSibling(child))
        {
            if ("editorClass".equals(child.getNodeName()))
            {
                editor.setEditorClass(reader.readStringAsElement(child));
            }
            else if ("parameters".equals(child.getNodeName()))
            {
                for (Element p = firstChild(child); p != null; p = nextSibling(p))
                {
                    // Non-parameter elements inside the wrapper are skipped without error.
                    if (!"DPropertyEditorParameter".equals(p.getNodeName()))
                    {
                        continue;
                    }
                    DPropertyEditorParameter parameter = new DPropertyEditorParameter();
                    parameter.setId(reader.readStringAsAttribute(p, "id"));
                    for (Element field = firstChild(p); field != null; field = nextSibling(field))
                    {
                        if ("descriptions".equals(field.getNodeName()))
                        {
                            decodeDescriptions(field, parameter, reader);
                        }
                        else if ("name".equals(field.getNodeName()))
                        {
                            parameter.setName(reader.readStringAsElement(field));
                        }
                        else if ("value".equals(field.getNodeName()))
                        {
                            parameter.setValue(reader.readStringAsElement(field));
                        }
                    }
                    // A parameter is added even when it has no child fields, carrying only its id.
                    editor.addToParameters(parameter);
                }
            }
        }
        return editor;
    }

    private void decodeDescriptions(Element wrapper, DDescribableObject object, XMLReader reader) throws DecodeException
    {
        for (Element d = firstChild(wrapper); d != null; d = nextSibling(d))
        {
            if ("DDescription".equals(d.getNodeName()))
            {
                // The reader chooses how to decode the element, and the result is cast to
                // DDescription, so a returned object of another type fails here.
                object.addToDescriptions((DDescription)reader.readObjectAsElement(d));
            }
        }
    }

    /**
     * @return the first child element, skipping text and other nodes
     */
    private static Element firstChild(Node node)
    {
        Node child = node.getFirstChild();
        // Skips the whitespace text that println leaves between elements, along with comments, so
        // callers see only elements; with no element child the result is null, which ends the
        // calling loops.
        while (child != null && child.getNodeType() != Node.ELEMENT_NODE)
        {
            child = child.getNextSibling();
        }
        return (Element)child;
    }

    /**
     * @return the next sibling element, skipping text and other nodes
     */
    private static Element nextSibling(Node node)
    {
        // Same skipping as firstChild, so a loop over siblings ends with null after the last
        // element.
        Node sibling = node.getNextSibling();
        while (sibling != null && sibling.getNodeType() != Node.ELEMENT_NODE)
        {
            sibling = sibling.getNextSibling();
        }
        return (Element)sibling;
    }
}
