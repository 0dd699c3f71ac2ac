/*
 * Converts a StagingContent to and from XML text and DOM elements. Encoding writes a typed start
 * tag, a stagingMode child, and an assignments wrapper holding one DomainStagingGroupAssignment
 * element per assignment in enumeration order. Decoding reverses this and hands each assignment
 * element to the XMLReader for decoding.
 */
package com.cyrinor.beehive.core.rapi.staging;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import java.util.Enumeration;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StagingContentXMLCodec implements XMLCodec
{
	public void encodeAsElement(Object obj, XMLWriter out, boolean isWriteNullReference)
		throws EncodeException
	{
     	encodeAsElement("StagingContent", obj, out, isWriteNullReference);
	}

	public void encodeAsElement(String tag, Object obj, XMLWriter out, boolean isWriteNullReference)
		throws EncodeException
	{
		if (obj != null)
		{
			StagingContent object = (StagingContent)obj;
     		out.print('<');
			out.print(tag);
			out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.staging.StagingContent\"");
			out.println('>');

			{
				String stagingMode = object.getStagingMode();
				out.printAsElement("stagingMode", stagingMode, false);
			}

			{
				Enumeration assignments = object.getAssignments();
				// The wrapper is written only when at least one assignment exists, so an empty
				// list yields no assignments element and decodes back to an empty list.
				if (assignments.hasMoreElements())
				{
					out.println("<assignments>");
					while (assignments.hasMoreElements())
					{
						out.printAsElement("DomainStagingGroupAssignment", assignments.nextElement(), false);
					}
					out.println("</assignments>");
				}
			}

			out.print('<');
			out.print('/');
			out.print(tag);
			out.println('>');

		}
		else
		if (isWriteNullReference)
		{
			out.print("<"+tag+" dbo.null=\"1\"/>");
		}
	}

	public Object decodeAsElement(Element root, XMLReader reader)
		throws DecodeException
	{
		StagingContent instance = null;
		org.w3c.dom.Node node_;
		String rootAttribute = null;
		if (root != null)
		{
			rootAttribute = root.getAttribute("dbo.null");
			if (rootAttribute.equals("1"))
			{
				return null;
			}
            instance = new StagingContent();

			// As in the assignment codec, this takes the first stagingMode anywhere below the
			// root, not just a direct child.
			NodeList stagingModeList = root.getElementsByTagName("stagingMode");
			if (stagingModeList != null)
			{
				Element stagingModeElement = (Element)stagingModeList.item(0);
				if (stagingModeElement != null)
				{
					String result = reader.readStringAsElement(stagingModeElement);
					instance.setStagingMode(result);
				}
			}

			node_ = root.getFirstChild();
			if (node_ != null)
			{
				// Scans only the root's direct children for the first node named assignments; if
				// there is none, the loop ends with null and no assignments are added.
				while (!"assignments".equals(node_.getNodeName()))
				{
					node_ = node_.getNextSibling();
					if (node_ == null) break;
				}

				if (node_ != null)
				{
					node_ = node_.getFirstChild();
					for (; node_ != null; node_ = node_.getNextSibling())
					{
						// Text and other nodes between the assignment elements, such as
						// whitespace, have other node names and are skipped.
						if (node_.getNodeName().equals("DomainStagingGroupAssignment"))
						{
							instance.addToAssignments((DomainStagingGroupAssignment)reader.readObjectAsElement((Element)node_));
						}
					}
				}
			}

			return instance;
		}
		else
		{
			throw new DecodeException("com.cyrinor.beehive.core.rapi.staging.StagingContentXMLCodec");
		}
	}
}
