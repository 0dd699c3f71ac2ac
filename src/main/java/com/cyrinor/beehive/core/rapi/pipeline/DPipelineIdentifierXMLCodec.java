/*
 * Converts a DPipelineIdentifier to and from a DOM element. Encoding writes the set identifier
 * inside its wrapper first and the pipeline name after it, and a null object becomes a
 * dbo.null="1" element only when writeNull is true. Decoding walks the root's direct children in
 * whatever order they appear and fills the fields it recognises. Fields with no matching child
 * stay null.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM codec for DPipelineIdentifier, writing a root element with a pipelineName child element and
 * a pipelineSetIdentifier wrapper around the DPipelineSetIdentifier.
 */
public class DPipelineIdentifierXMLCodec
    implements XMLCodec
{

  public DPipelineIdentifierXMLCodec()
  {
    super();
  }

  public void encodeAsElement(java.lang.Object obj, XMLWriter out, boolean writeNull)
       throws EncodeException
  {
    // DPipelineIdentifier is the tag name used when the caller supplies none.
    encodeAsElement("DPipelineIdentifier", obj, out, writeNull);
  }

  public void encodeAsElement(java.lang.String tag, java.lang.Object obj, XMLWriter out, boolean writeNull)
       throws EncodeException
  {
    if (obj != null)
    {
      DPipelineIdentifier object = (DPipelineIdentifier)obj;
      out.print('<');
      out.print(tag);
      out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier\"");
      out.println('>');
      DPipelineSetIdentifier pipelineSetIdentifier = object.getPipelineSetIdentifier();
      // No wrapper at all is written when the set identifier is null.
      if (pipelineSetIdentifier != null)
      {
        out.println("<pipelineSetIdentifier>");
        out.printAsElement("DPipelineSetIdentifier", pipelineSetIdentifier, false);
        out.println("</pipelineSetIdentifier>");
      }
      out.printAsElement("pipelineName", object.getPipelineName(), false);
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
    DPipelineIdentifier instance = null;
    String rootAttribute = null;
    if (root != null)
    {
      // DOM getAttribute returns a string even when the attribute is absent, so equals is safe to
      // call here without a null check.
      rootAttribute = root.getAttribute("dbo.null");
      if (rootAttribute.equals("1"))
        return null;
      instance = new DPipelineIdentifier();
      // Only direct children are read, so the id inside the set identifier is not mistaken for a
      // field of this object.
      for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling())
      {
        if ("pipelineName".equals(child.getNodeName()))
        {
          // If the root holds several pipelineName children, each one overwrites the previous
          // value, so the last one wins.
          instance.setPipelineName(reader.readStringAsElement((Element)child));
        }
        else if ("pipelineSetIdentifier".equals(child.getNodeName()))
        {
          for (Node value = child.getFirstChild(); value != null; value = value.getNextSibling())
          {
            // Text nodes such as whitespace between tags fail this name test. The break keeps only
            // the first DPipelineSetIdentifier inside the wrapper.
            if ("DPipelineSetIdentifier".equals(value.getNodeName()))
            {
              instance.setPipelineSetIdentifier((DPipelineSetIdentifier)reader.readObjectAsElement((Element)value));
              break;
            }
          }
        }
      }
    }
    else
    throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifierXMLCodec");
    // The instance is returned even when no recognised child was found, in which case both fields
    // are null.
    return instance;
  }
}
