/*
 * Writes a DPipelineNodeConnectorParameter to XML through an XMLWriter and rebuilds one from a DOM
 * element through an XMLReader. The encoder emits the element with dbo.type and id attributes,
 * optional descriptions and display wrappers, and then name, type and optional elements. The
 * decoder reads the same tags back, so the tag names in both methods must stay in step. The
 * dbo.type written here is the fully qualified class name, to which the connector's SAX codec
 * appends SAXCodec to choose the parameter codec.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DPipelineNodeConnectorParameterXMLCodec implements XMLCodec {

  @Override
  public void encodeAsElement(Object obj, XMLWriter out, boolean includeNulls) throws EncodeException {
    String name = "DPipelineNodeConnectorParameter";
    encodeAsElement(name, obj, out, includeNulls);
  }

  @Override
  public void encodeAsElement(String name, Object obj, XMLWriter out, boolean includeNulls) throws EncodeException {
    // A null object writes nothing unless includeNulls is set, and then only a self-closing tag
    // with dbo.null="1", which decodeAsElement turns back into null.
    if (obj != null) 
    {
      com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnectorParameter object = 
        (com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnectorParameter)obj;
      out.print('<');
      out.print(name);
      out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnectorParameter\"");
      java.lang.String writeObjId = object.getId();
      out.printAsAttribute("id", writeObjId);
      out.println('>');
      java.util.Enumeration e = null;
      e = object.getDescriptions();
      // Descriptions get a wrapper only when at least one exists, and each one is written as a
      // DDescription element for the writer to encode.
      if (e.hasMoreElements()) {
        out.println("<descriptions>");
        while (e.hasMoreElements()) {
          Object tmp = e.nextElement();
          out.printAsElement("DDescription", tmp, false);
        }
        out.println("</descriptions>");
      }
      com.cyrinor.beehive.core.rapi.pipeline.DNodeDisplay writeObj = object.getDisplay();
      if (writeObj != null) {
        out.println("<display>");
        out.printAsElement("DNodeDisplay", writeObj, false);
        out.println("</display>");
      }
      java.lang.String _name = object.getName();
      out.printAsElement("name", _name, false);
      java.lang.String _type = object.getType();
      out.printAsElement("type", _type, false);
      // optional is a primitive boolean, so it is always written, and the decoder reads it back
      // with readPrimitiveBooleanAsElement.
      boolean _optional = object.isOptional();
      out.printAsElement("optional", _optional, false);
      out.print('<');
      out.print('/');
      out.print(name);
      out.println('>');
    } else if (includeNulls) {
      out.print("<" + name + " dbo.null=\"1\"/>");
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public Object decodeAsElement(Element elem, XMLReader in) throws DecodeException {
    com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnectorParameter instance = null;
    String isNull = null;
    if (elem != null) 
    {
      isNull = elem.getAttribute("dbo.null");
      // getAttribute returns an empty string when dbo.null is absent, so equals never sees null,
      // and only the value 1 yields a null result.
      if (isNull.equals("1")) {
        return null;
      }
      instance = new com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnectorParameter();
      java.lang.String id = in.readStringAsAttribute(elem, "id");    
      instance.setId(id);
      // Each scalar comes from the first descendant with its tag in document order, because
      // getElementsByTagName searches the whole subtree. A missing tag leaves its setter uncalled.
      NodeList l_name = elem.getElementsByTagName("name");
      if (l_name != null) {
        Element x_name = (Element)l_name.item(0);
        if (x_name != null) {
          String _name = in.readStringAsElement(x_name);
          instance.setName(_name);
        }
      }
      NodeList l_type = elem.getElementsByTagName("type");
      if (l_type != null) {
        Element x_type = (Element)l_type.item(0);
        if (x_type != null) {
          String _type = in.readStringAsElement(x_type);
          instance.setType(_type);
        }
      }
      NodeList l_optional = elem.getElementsByTagName("optional");
      if (l_optional != null) {
        Element x_optional = (Element)l_optional.item(0);
        if (x_optional != null) {
          boolean _optional = in.readPrimitiveBooleanAsElement(x_optional);
          instance.setOptional(_optional);
        }
      }
      Node node;
      node = elem.getFirstChild();
      if (node != null) {
        // Only direct children of elem are scanned for the first descriptions wrapper; with no
        // such child, node ends null and nothing is added.
        while (!"descriptions".equals(node.getNodeName())) {
          node = node.getNextSibling();
          if (node == null) {
            break;
          }
        }
        if (node != null) {
          for (Node cur = node.getFirstChild(); (cur != null) ; cur = cur.getNextSibling())
            if (cur.getNodeName().equals("DDescription"))
            {
              instance.addToDescriptions( (com.cyrinor.beehive.core.rapi.common.DDescription )in.readObjectAsElement( (Element) cur ) );
            }
        }
      }
      Node node_display;
      node_display = elem.getFirstChild();
      if (node_display != null) {
        while (!"display".equals(node_display.getNodeName())) {
          node_display = node_display.getNextSibling();
          if (node_display == null) {
            break;
          }
        }
        if (node_display != null) {
          node_display = node_display.getFirstChild();
          // Only the first DNodeDisplay child of the display wrapper is decoded.
          while (node_display != null && !"DNodeDisplay".equals(node_display.getNodeName())) {
            node_display = node_display.getNextSibling();
          }
          if (node_display != null) {
            instance.setDisplay((com.cyrinor.beehive.core.rapi.pipeline.DNodeDisplay)in.readObjectAsElement((org.w3c.dom.Element)node_display));
          }
        }
      }
    } else {
      // A null element is an error here, unlike an element marked dbo.null, which decodes to null.
      throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnectorParameterXMLCodec");
    }
    return instance;
  }
}
