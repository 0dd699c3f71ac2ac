/*
 * Converts a DAddress to XML text and back from a DOM element, using the XMLWriter and XMLReader
 * helpers. Encoding writes a root element with a dbo.type attribute and the refid attribute, then
 * the string fields as child elements. The error states, postal address, contact info and custom
 * attributes each go inside a wrapper element named after the property. Decoding finds the string
 * fields by tag-name search, but finds the four wrappers by walking only the root's direct
 * children. A null object can be written as a dbo.null="1" marker, which decoding turns back into
 * null, so both directions must use the same tag names.
 */
package com.cyrinor.beehive.core.rapi.common;

import java.util.Enumeration;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *	XML codec for class com.cyrinor.beehive.core.rapi.common.DAddress
 */
public class DAddressXMLCodec implements com.cyrinor.beehive.foundation.xmlutil.XMLCodec
{
	/**
	 *	Constructor for DAddressXMLCodec.
	 */
	public DAddressXMLCodec()
	{
		super();
	}

	/**
	 *	Method encodeAsElement.
	 *	@param   obj                Object
	 *	@param   out                XMLWriter
	 *	@param   encodeNullValues   boolean
	 *	@exception  EncodeException
	 */
	public void encodeAsElement( Object obj, com.cyrinor.beehive.foundation.xmlutil.XMLWriter out,
								 boolean encodeNullValues )
		throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	{
		// Delegates with the default root tag "DAddress"; callers that need another element name
		// use the four-argument overload.
		encodeAsElement("DAddress", obj, out, encodeNullValues);
	}

	/**
	 *	Method encodeAsElement.
	 *	@param   tag                String
	 *	@param   obj                Object
	 *	@param   out                XMLWriter
	 *	@param   encodeNullValues   boolean
	 *	@exception  EncodeException
	 */
	public void encodeAsElement( String tag,
								 Object obj,
								 com.cyrinor.beehive.foundation.xmlutil.XMLWriter out,
								 boolean encodeNullValues)
		throws com.cyrinor.beehive.foundation.xmlutil.EncodeException
	{
		// A null object writes nothing at all unless encodeNullValues is set; then only the
		// self-closing null marker below is written.
		if (obj != null)
		{
			com.cyrinor.beehive.core.rapi.common.DAddress object = (com.cyrinor.beehive.core.rapi.common.DAddress) obj;
			out.print('<');
			out.print(tag );
			// dbo.type names the concrete class in the output; decodeAsElement never reads it and
			// checks only dbo.null.
			out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.common.DAddress\"");
			String addressRefID = object.getAddressRefID();
			// refid goes inside the opening tag, so it must be printed before the '>' that closes
			// that tag and before any child element.
			out.printAsAttribute("refid", addressRefID);
			out.println('>');
			String addressRefName = object.getAddressRefName();
			out.printAsElement("refname", addressRefName, false);
			Enumeration errorStates = object.getErrorStates();
			// getErrorStates must return an enumeration, not null, or this call throws
			// NullPointerException. The wrapper is written only when at least one state exists, so
			// an address with no error states has no errorStates element and decoding never calls
			// addToErrorStates.
			if ( errorStates.hasMoreElements() )
			{
				out.println("<errorStates>");
				while (errorStates.hasMoreElements()) 
				{
					// Each entry is tagged DErrorState, the exact name the decoder filters the
					// wrapper's children on.
					out.printAsElement("DErrorState", errorStates.nextElement(), false);
				}
				out.println("</errorStates>");
			} 
			String title = object.getTitle();
			out.printAsElement("title", title, false);
			String firstName = object.getFirstName();
			out.printAsElement("first-name", firstName, false);
			String lastName = object.getLastName();
			out.printAsElement("last-name", lastName, false);
			String companyName = object.getCompanyName();
			out.printAsElement("company-name", companyName, false);
			String companyName2 = object.getCompanyName2();
			out.printAsElement("company-name2", companyName2, false);
			com.cyrinor.beehive.core.rapi.common.DPostalAddress postalAddress = object.getPostalAddress();
			// A null postal address or contact info leaves out its whole wrapper, so on decode the
			// matching setter is never called and the property keeps its default.
			if (postalAddress != null)
			{
				out.println("<postalAddress>");
				out.printAsElement("DPostalAddress", postalAddress, false);
				out.println("</postalAddress>");
			} 
			com.cyrinor.beehive.core.rapi.common.DContactInfo contactInfo = object.getContactInfo();
			if (contactInfo != null)
			{
				out.println("<contactInfo>");
				out.printAsElement("DContactInfo", contactInfo, false);
				out.println("</contactInfo>");
			} 
			Enumeration customAttributes = object.getCustomAttributes();
			// Same rule as the error states: the enumeration must be non-null, and the wrapper is
			// left out when it is empty.
			if ( customAttributes.hasMoreElements() )
			{
				out.println("<customAttributes>");
				while (customAttributes.hasMoreElements()) 
				{
					out.printAsElement("DCustomAttribute", customAttributes.nextElement(), false);
				}
				out.println("</customAttributes>");
			} 
			// The closing tag reuses the tag argument, so output written with a custom tag stays
			// balanced.
			out.print('<');
			out.print('/');
			out.print(tag);
			out.println('>');
		}
		else if ( encodeNullValues )
		{
			// Unlike the closing tag of a non-null object, the null marker is printed without a
			// trailing newline.
			out.print("<" + tag + " dbo.null=\"1\"/>");
		}
	}

	/**
	 *	Method decodeAsElement.
	 *	@param   root   Element
	 *	@param   in     XMLReader
	 *	@return     Object
	 *	@exception  DecodeException
	 */
	public Object decodeAsElement( org.w3c.dom.Element root, com.cyrinor.beehive.foundation.xmlutil.XMLReader in )
		throws com.cyrinor.beehive.foundation.xmlutil.DecodeException
	{
		com.cyrinor.beehive.core.rapi.common.DAddress instance = null;
		String attribute = null;
		// A null root is rejected with DecodeException at the end of the method. A null result
		// comes only from the dbo.null marker.
		if (root != null)
		{
			// DOM getAttribute returns an empty string, not null, when the attribute is absent. So
			// this equals call cannot fail, and any value other than "1" builds a new instance.
			attribute = root.getAttribute("dbo.null");
			if (attribute.equals("1"))
			{
				return null;
			}
			instance = new com.cyrinor.beehive.core.rapi.common.DAddress();
			// Reads back the attribute that printAsAttribute wrote into the opening tag.
			String addressRefID = in.readStringAsAttribute(root, "refid");
			instance.setAddressRefID(addressRefID);
			// getElementsByTagName matches descendants at any depth, in document order, and only
			// item(0) is used. item(0) is null for an empty list, so a missing refname element
			// leaves the field unset.
			NodeList addressRefNameList = root.getElementsByTagName("refname");
			if (addressRefNameList != null)
			{
				Element addressRefNameElement = (org.w3c.dom.Element) addressRefNameList.item(0);
				if (addressRefNameElement != null)     
				{
					String result = in.readStringAsElement(addressRefNameElement);
					instance.setAddressRefName(result);	
				} 
			} 
			// Each remaining string lookup starts again from root, so these blocks do not depend
			// on the order in which the encoder wrote the elements.
			NodeList titleList = root.getElementsByTagName("title");
			if (titleList != null)
			{
				Element titleElement = (org.w3c.dom.Element) titleList.item(0);
				if (titleElement != null)     
				{
					String result = in.readStringAsElement(titleElement);
					instance.setTitle(result);	
				} 
			} 
			NodeList firstNameList = root.getElementsByTagName("first-name");
			if (firstNameList != null)
			{
				Element firstNameElement = (org.w3c.dom.Element) firstNameList.item(0);
				if (firstNameElement != null)     
				{
					String result = in.readStringAsElement(firstNameElement);
					instance.setFirstName(result);	
				} 
			} 
			NodeList lastNameList = root.getElementsByTagName("last-name");
			if (lastNameList != null)
			{
				Element lastNameElement = (org.w3c.dom.Element) lastNameList.item(0);
				if (lastNameElement != null)     
				{
					String result = in.readStringAsElement(lastNameElement);
					instance.setLastName(result);	
				} 
			} 
			NodeList companyNameList = root.getElementsByTagName("company-name");
			if (companyNameList != null)
			{
				Element companyNameElement = (org.w3c.dom.Element) companyNameList.item(0);
				if (companyNameElement != null)     
				{
					String result = in.readStringAsElement(companyNameElement);
					instance.setCompanyName(result);	
				} 
			} 
			NodeList companyName2List = root.getElementsByTagName("company-name2");
			if (companyName2List != null)
			{
				Element companyName2Element = (org.w3c.dom.Element) companyName2List.item(0);
				if (companyName2Element != null)     
				{
					String result = in.readStringAsElement(companyName2Element);
					instance.setCompanyName2(result);	
				} 
			} 
			// Unlike the string fields, wrappers are searched only among root's direct children.
			// If no child is named errorStates, the loop ends with null.
			org.w3c.dom.Node errorStates = root.getFirstChild();
			if ( errorStates != null )
			{
				// If the first child is already the wrapper, the loop body never runs. For
				// children text, refname, text, errorStates, it advances three times and stops on
				// the fourth node.
				while (!"errorStates".equals(errorStates.getNodeName()) ) 
				{
					errorStates = errorStates.getNextSibling();
					if ( errorStates == null ) break;
				}
				if ( errorStates != null )
				{
					org.w3c.dom.Node errorStatesElement = errorStates.getFirstChild();
					while ( errorStatesElement != null )
					{
						// Filtering on node name skips text nodes and any other children, so only
						// DErrorState nodes are cast to Element and passed to readObjectAsElement.
						if (errorStatesElement.getNodeName().equals("DErrorState"))
						{
							instance.addToErrorStates((com.cyrinor.beehive.core.rapi.common.DErrorState) in.readObjectAsElement((Element) errorStatesElement));
						} 
						errorStatesElement = errorStatesElement.getNextSibling();
					}
				} 
			} 
			org.w3c.dom.Node postalAddress = root.getFirstChild();
			if ( postalAddress != null )
			{
				while (!"postalAddress".equals(postalAddress.getNodeName()) ) 
				{
					postalAddress = postalAddress.getNextSibling();
					if ( postalAddress == null ) break;
				}
				if ( postalAddress != null )
				{
					org.w3c.dom.Node postalAddressElement = postalAddress.getFirstChild();
					// Only the first DPostalAddress child inside the wrapper is read; any later
					// ones are ignored.
					while (postalAddressElement != null && !"DPostalAddress".equals(postalAddressElement.getNodeName())) 
					{
						postalAddressElement = postalAddressElement.getNextSibling();
					}
					if ( postalAddressElement != null )
					{
						instance.setPostalAddress((com.cyrinor.beehive.core.rapi.common.DPostalAddress) in.readObjectAsElement((Element) postalAddressElement));
					} 
				} 
			} 
			org.w3c.dom.Node contactInfo = root.getFirstChild();
			if ( contactInfo != null )
			{
				while (!"contactInfo".equals(contactInfo.getNodeName()) ) 
				{
					contactInfo = contactInfo.getNextSibling();
					if ( contactInfo == null ) break;
				}
				if ( contactInfo != null )
				{
					org.w3c.dom.Node contactInfoElement = contactInfo.getFirstChild();
					// As with the postal address, only the first DContactInfo child is decoded.
					while (contactInfoElement != null && !"DContactInfo".equals(contactInfoElement.getNodeName())) 
					{
						contactInfoElement = contactInfoElement.getNextSibling();
					}
					if ( contactInfoElement != null )
					{
						instance.setContactInfo((com.cyrinor.beehive.core.rapi.common.DContactInfo) in.readObjectAsElement((Element) contactInfoElement));
					} 
				} 
			} 
			org.w3c.dom.Node customAttributes = root.getFirstChild();
			if ( customAttributes != null )
			{
				while (!"customAttributes".equals(customAttributes.getNodeName()) ) 
				{
					customAttributes = customAttributes.getNextSibling();
					if ( customAttributes == null ) break;
				}
				if ( customAttributes != null )
				{
					org.w3c.dom.Node customAttributesElement = customAttributes.getFirstChild();
					while ( customAttributesElement != null )
					{
						// Every DCustomAttribute child is added in document order, so the
						// collection keeps the order the encoder wrote.
						if (customAttributesElement.getNodeName().equals("DCustomAttribute"))
						{
							instance.addToCustomAttributes((com.cyrinor.beehive.core.rapi.common.DCustomAttribute) in.readObjectAsElement((Element) customAttributesElement));
						} 
						customAttributesElement = customAttributesElement.getNextSibling();
					}
				} 
			} 
		}
		else
		{
			// The exception message is this codec's fully qualified class name.
			throw new com.cyrinor.beehive.foundation.xmlutil.DecodeException("com.cyrinor.beehive.core.rapi.common.DAddressXMLCodec");
		}
		// Properties whose elements were absent keep whatever a new DAddress starts with.
		return instance;
	}
}
