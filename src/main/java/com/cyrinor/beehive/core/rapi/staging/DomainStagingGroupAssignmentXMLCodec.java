/*
 * Converts a DomainStagingGroupAssignment to and from XML text and DOM elements. Encoding writes a
 * start tag whose dbo.type attribute names the class, then domainName and stagingGroupName child
 * elements through the XMLWriter; decoding reads those children back through the XMLReader into a
 * new instance.
 */
package com.cyrinor.beehive.core.rapi.staging;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DomainStagingGroupAssignmentXMLCodec implements XMLCodec
{
	public void encodeAsElement(Object obj, XMLWriter out, boolean isWriteNullReference)
		throws EncodeException
	{
     	encodeAsElement("DomainStagingGroupAssignment", obj, out, isWriteNullReference);
	}

	public void encodeAsElement(String tag, Object obj, XMLWriter out, boolean isWriteNullReference)
		throws EncodeException
	{
		if (obj != null)
		{
			DomainStagingGroupAssignment object = (DomainStagingGroupAssignment)obj;
     		out.print('<');
			out.print(tag);
			out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.staging.DomainStagingGroupAssignment\"");
			out.println('>');

			{
				String domainName = object.getDomainName();
				out.printAsElement("domainName", domainName, false);
			}

			{
				String stagingGroupName = object.getStagingGroupName();
				out.printAsElement("stagingGroupName", stagingGroupName, false);
			}

			out.print('<');
			out.print('/');
			out.print(tag);
			out.println('>');

		}
		else
		if (isWriteNullReference)
		{
			// A null object produces <tag dbo.null="1"/> only when the caller asks for it;
			// otherwise nothing at all is written.
			out.print("<"+tag+" dbo.null=\"1\"/>");
		}
	}

	public Object decodeAsElement(Element root, XMLReader reader)
		throws DecodeException
	{
		DomainStagingGroupAssignment instance = null;
		String rootAttribute = null;
		if (root != null)
		{
			rootAttribute = root.getAttribute("dbo.null");
			// DOM getAttribute returns an empty string for a missing attribute, so this never sees
			// null; only the exact value "1" yields a null result.
			if (rootAttribute.equals("1"))
			{
				return null;
			}
            instance = new DomainStagingGroupAssignment();

			// getElementsByTagName matches any descendant, not just direct children, and only the
			// first match is used; a missing child leaves that field null.
			NodeList domainNameList = root.getElementsByTagName("domainName");
			if (domainNameList != null)
			{
				Element domainNameElement = (Element)domainNameList.item(0);
				if (domainNameElement != null)
				{
					String result = reader.readStringAsElement(domainNameElement);
					instance.setDomainName(result);
				}
			}

			NodeList stagingGroupNameList = root.getElementsByTagName("stagingGroupName");
			if (stagingGroupNameList != null)
			{
				Element stagingGroupNameElement = (Element)stagingGroupNameList.item(0);
				if (stagingGroupNameElement != null)
				{
					String result = reader.readStringAsElement(stagingGroupNameElement);
					instance.setStagingGroupName(result);
				}
			}

			return instance;
		}
		else
		{
			// A null root is an error rather than a null result.
			throw new DecodeException("com.cyrinor.beehive.core.rapi.staging.DomainStagingGroupAssignmentXMLCodec");
		}
	}
}
