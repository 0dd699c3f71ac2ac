/*
 * Writes a DPipelineNodeConfigurationParameter to XML through an XMLWriter and rebuilds one from a
 * DOM element through an XMLReader. The encoder emits the element with dbo.type and id attributes,
 * then an optional descriptions wrapper, an optional display wrapper, a name element and an
 * optional values wrapper. The decoder looks for the same tags by name, so the tag names in both
 * methods must stay in step. Nested descriptions, display and values are passed to the writer's
 * printAsElement and the reader's readObjectAsElement rather than encoded here.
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

public class DPipelineNodeConfigurationParameterXMLCodec implements XMLCodec {

  @Override
  public void encodeAsElement(Object obj, XMLWriter out, boolean includeNulls) throws EncodeException {
    // The class's simple name is used as the element tag, and the work is passed to the named
    // overload.
    String name = "DPipelineNodeConfigurationParameter";
    encodeAsElement(name, obj, out, includeNulls);
  }

  @Override
  public void encodeAsElement(String name, Object obj, XMLWriter out, boolean includeNulls) throws EncodeException {
    // A null object writes nothing unless includeNulls is set, and then only a self-closing tag
    // with dbo.null="1", which decodeAsElement turns back into null.
    if (obj != null) 
    {
      com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConfigurationParameter object = 
        (com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConfigurationParameter)obj;
      out.print('<');
      out.print(name);
      out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConfigurationParameter\"");
      java.lang.String writeObjId = object.getId();
      out.printAsAttribute("id", writeObjId);
      out.println('>');
      java.util.Enumeration e = null;
      e = object.getDescriptions();
      // The descriptions wrapper is written only when at least one description exists, so an empty
      // list leaves no tag at all.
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
      java.util.Enumeration _values = null;
      _values = object.getValues();
      // As with descriptions, values get a wrapper only when the enumeration has elements, and
      // each one is written under the tag DConfigurationValue.
      if (_values.hasMoreElements()) {
        out.println("<values>");
        while (_values.hasMoreElements()) {
          Object tmp = _values.nextElement();
          out.printAsElement("DConfigurationValue", tmp, false);
        }
        out.println("</values>");
      }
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
    com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConfigurationParameter instance = null;
    String isNull = null;
    if (elem != null) 
    {
      isNull = elem.getAttribute("dbo.null");
      // getAttribute returns an empty string for a missing attribute, so equals never sees null,
      // and only an explicit value of 1 yields a null result.
      if (isNull.equals("1")) {
        return null;
      }
      instance = new com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConfigurationParameter();
      java.lang.String id = in.readStringAsAttribute(elem, "id");    
      instance.setId(id);
      // getElementsByTagName searches the whole subtree in document order, so the first element
      // named name anywhere under elem supplies the name; with no match setName is not called.
      NodeList l_name = elem.getElementsByTagName("name");
      if (l_name != null) {
        Element x_name = (Element)l_name.item(0);
        if (x_name != null) {
          String _name = in.readStringAsElement(x_name);
          instance.setName(_name);
        }
      }
      Node node;
      node = elem.getFirstChild();
      if (node != null) {
        // Walks the direct children to the first one named descriptions; if there is none, the
        // loop ends with node null and no descriptions are added.
        while (!"descriptions".equals(node.getNodeName())) {
          node = node.getNextSibling();
          if (node == null) {
            break;
          }
        }
        if (node != null) {
          // Only DDescription children are decoded, so whitespace text nodes between them, whose
          // node name is #text, are skipped.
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
          // Inside the display wrapper only the first DNodeDisplay child is decoded, and any later
          // ones are ignored.
          while (node_display != null && !"DNodeDisplay".equals(node_display.getNodeName())) {
            node_display = node_display.getNextSibling();
          }
          if (node_display != null) {
            instance.setDisplay((com.cyrinor.beehive.core.rapi.pipeline.DNodeDisplay)in.readObjectAsElement((org.w3c.dom.Element)node_display));
          }
        }
      }
      // node is reset to the first child so the search for the values wrapper starts over instead
      // of continuing from the descriptions wrapper.
      node = elem.getFirstChild();
      if (node != null) {
        while (!"values".equals(node.getNodeName())) {
          node = node.getNextSibling();
          if (node == null) {
            break;
          }
        }
        if (node != null) {
          for (Node cur = node.getFirstChild(); (cur != null) ; cur = cur.getNextSibling())
            if (cur.getNodeName().equals("DConfigurationValue"))
            {
              instance.addToValues( (com.cyrinor.beehive.core.rapi.pipeline.DConfigurationValue )in.readObjectAsElement( (Element) cur ) );
            }
        }
      }
    } else {
      throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConfigurationParameterXMLCodec");
    }
    return instance;
  }
}
