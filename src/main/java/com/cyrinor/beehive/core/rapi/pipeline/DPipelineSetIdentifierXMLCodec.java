/*
 * Writes a DPipelineSetIdentifier as an XML element and reads one back from a DOM element.
 * Encoding emits the tag with a dbo.type attribute naming the class, followed by id and type
 * children. A null object becomes a self-closing element with dbo.null="1" when writeNull is set,
 * and produces no output otherwise. Decoding returns null for that marker and leaves a field at
 * its default when its child element is absent.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DPipelineSetIdentifierXMLCodec
    implements XMLCodec
{

  public DPipelineSetIdentifierXMLCodec()
  {
    super();
  }

  public void encodeAsElement(java.lang.Object obj, XMLWriter out, boolean writeNull)
       throws EncodeException
  {
    encodeAsElement("DPipelineSetIdentifier", obj, out, writeNull);
  }

  public void encodeAsElement(java.lang.String tag, java.lang.Object obj, XMLWriter out, boolean writeNull)
       throws EncodeException
  {
    if (obj != null)
    {
      DPipelineSetIdentifier object = (DPipelineSetIdentifier)obj;
      out.print('<');
      out.print(tag);
      // Appending "SAXCodec" to this dbo.type value gives DPipelineSetIdentifierSAXCodec, the
      // class the SAX codecs load when they meet this element.
      out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier\"");
      out.println('>');
      String id = object.getId();
        out.printAsElement("id", id, false);
      out.printAsElement("type", object.getType(), false);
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
    DPipelineSetIdentifier instance = null;
    String rootAttribute = null;
    // A null root is rejected with a DecodeException carrying this codec's class name; it is not
    // turned into a null result.
    if (root != null)
    {
      rootAttribute = root.getAttribute("dbo.null");
      // An element without the attribute does not equal "1", so decoding continues.
      if (rootAttribute.equals("1"))
        return null;
      instance = new DPipelineSetIdentifier();
      // getElementsByTagName searches all descendants in document order, so item(0) is the first
      // id element at any depth. On an empty list, item(0) gives null and the id stays unset.
      NodeList idList = root.getElementsByTagName("id");
      if (idList != null)
      {
        Element idElement = (Element)idList.item(0);
        if (idElement != null)
        {
          String result = reader.readStringAsElement(idElement);
          instance.setId(result);
        }
      }
      NodeList typeList = root.getElementsByTagName("type");
      if (typeList != null)
      {
        Element typeElement = (Element)typeList.item(0);
        if (typeElement != null)
        {
          int result = reader.readPrimitiveIntAsElement(typeElement);
          instance.setType(result);
        }
      }
    }
    else
    throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifierXMLCodec");
    return instance;
  }
}
