/*
 * Writes a DPipelineSetInfo as an XML element and reads it back from a DOM element. The encoder
 * emits name and readonly children, and wraps the identifier in a pipelineSetIdentifier element
 * only when the identifier is not null. The decoder finds name and readonly by tag search. It
 * finds the wrapper by walking the root's direct children and passes the inner
 * DPipelineSetIdentifier element to the reader's generic object decoding. A null object encodes as
 * a dbo.null="1" marker when writeNull is set, and that marker decodes back to null.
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

public class DPipelineSetInfoXMLCodec
    implements XMLCodec
{

  public DPipelineSetInfoXMLCodec()
  {
    super();
  }

  public void encodeAsElement(java.lang.Object obj, XMLWriter out, boolean writeNull)
       throws EncodeException
  {
    encodeAsElement("DPipelineSetInfo", obj, out, writeNull);
  }

  public void encodeAsElement(java.lang.String tag, java.lang.Object obj, XMLWriter out, boolean writeNull)
       throws EncodeException
  {
    if (obj != null)
    {
      DPipelineSetInfo object = (DPipelineSetInfo)obj;
      out.print('<');
      out.print(tag);
      out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetInfo\"");
      out.println('>');
      String name = object.getName();
        out.printAsElement("name", name, false);
      // readonly is always written because the primitive has no null form.
      out.printAsElement("readonly", object.isReadonly(), false);
      DPipelineSetIdentifier pipelineSetIdentifier = object.getPipelineSetIdentifier();
      // A null identifier writes no wrapper, and the decoder then leaves the identifier unset.
      if (pipelineSetIdentifier != null)
      {
        out.println("<pipelineSetIdentifier>");
        // The inner tag name is the one that DPipelineSetInfoSAXCodec and the decoder below look
        // for inside the wrapper.
        out.printAsElement("DPipelineSetIdentifier", pipelineSetIdentifier, false);
        out.println("</pipelineSetIdentifier>");
      }
      out.print('<');
      out.print('/');
      out.print(tag);
      out.println('>');
    }
    else if (writeNull)
    out.print("<" + tag + " dbo.null=\"1\"/>");
  }

  public Object decodeAsElement(Element root, XMLReader reader)
       throws DecodeException
  {
    DPipelineSetInfo instance = null;
    String rootAttribute = null;
    // A null root ends in a DecodeException carrying this codec's class name.
    if (root != null)
    {
      rootAttribute = root.getAttribute("dbo.null");
      if (rootAttribute.equals("1"))
        return null;
      instance = new DPipelineSetInfo();
      // The search covers all descendants, so item(0) is the first name element at any depth; an
      // absent element leaves the name unset.
      NodeList nameList = root.getElementsByTagName("name");
      if (nameList != null)
      {
        Element nameElement = (Element)nameList.item(0);
        if (nameElement != null)
        {
          String result = reader.readStringAsElement(nameElement);
          instance.setName(result);
        }
      }
      NodeList readonlyList = root.getElementsByTagName("readonly");
      if (readonlyList != null)
      {
        Element readonlyElement = (Element)readonlyList.item(0);
        if (readonlyElement != null)
        {
          boolean result = reader.readPrimitiveBooleanAsElement(readonlyElement);
          instance.setReadonly(result);
        }
      }
      // Unlike the tag searches above, this walks only the root's direct children by node name,
      // skipping text nodes named #text. For children #text, name, #text, readonly, #text and
      // pipelineSetIdentifier, the loop stops at the sixth node.
      Node pipelineSetIdentifier = root.getFirstChild();
      if (pipelineSetIdentifier != null)
      {
        while (!"pipelineSetIdentifier".equals(pipelineSetIdentifier.getNodeName()))
        {
          pipelineSetIdentifier = pipelineSetIdentifier.getNextSibling();
          if (pipelineSetIdentifier == null)
            break;
        }
        if (pipelineSetIdentifier != null)
        {
          // Inside the wrapper, the first child named DPipelineSetIdentifier is decoded; a wrapper
          // without one leaves the identifier null.
          Node pipelineSetIdentifierElement = pipelineSetIdentifier.getFirstChild();
          while (pipelineSetIdentifierElement != null && !"DPipelineSetIdentifier".equals(pipelineSetIdentifierElement.getNodeName()))
          {
            pipelineSetIdentifierElement = pipelineSetIdentifierElement.getNextSibling();
          }
          if (pipelineSetIdentifierElement != null)
          {
            // The reader picks the decoding for the element, and its result is cast, so it must be
            // a DPipelineSetIdentifier.
            instance.setPipelineSetIdentifier((DPipelineSetIdentifier)reader.readObjectAsElement((Element)pipelineSetIdentifierElement));
          }
        }
      }
    }
    else
    throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetInfoXMLCodec");
    return instance;
  }
}
