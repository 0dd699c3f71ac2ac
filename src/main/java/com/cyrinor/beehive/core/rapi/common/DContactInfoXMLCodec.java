/*
 * Converts a DContactInfo to XML and back, using seven string properties, each stored as a child
 * element with a fixed tag name. Encoding writes a root element carrying dbo.type, or a
 * dbo.null="1" marker for a null object. Decoding turns that marker back into null and otherwise
 * reads each tag into the matching setter. DContactInfoSAXCodec reads the same local names, so
 * renaming a tag means changing the encoder, this decoder and the SAX codec together.
 */
package com.cyrinor.beehive.core.rapi.common;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *	XML codec for class com.cyrinor.beehive.core.rapi.common.DContactInfo
 */
public class DContactInfoXMLCodec implements com.cyrinor.beehive.foundation.xmlutil.XMLCodec
{
	/**
	 *	Constructor for DContactInfoXMLCodec.
	 */
	public DContactInfoXMLCodec()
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
		// Delegates with the default root tag "DContactInfo", which is also the name
		// DContactInfoSAXCodec treats as the end of the root.
		encodeAsElement("DContactInfo", obj, out, encodeNullValues);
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
		// A null object writes nothing unless encodeNullValues is set; then only the self-closing
		// null marker is written.
		if (obj != null)
		{
			com.cyrinor.beehive.core.rapi.common.DContactInfo object = (com.cyrinor.beehive.core.rapi.common.DContactInfo) obj;
			out.print('<');
			out.print(tag );
			out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.common.DContactInfo\"");
			out.println('>');
			String eMail = object.getEMail();
			// The tag strings written here are the exact names the decoder below searches for.
			out.printAsElement("email", eMail, false);
			String phoneBusiness = object.getPhoneBusiness();
			out.printAsElement("phone-business", phoneBusiness, false);
			String phoneBusinessDirect = object.getPhoneBusinessDirect();
			out.printAsElement("phone-business-direct", phoneBusinessDirect, false);
			String fax = object.getFax();
			out.printAsElement("fax", fax, false);
			String mobile = object.getMobile();
			out.printAsElement("mobile", mobile, false);
			String phoneHome = object.getPhoneHome();
			out.printAsElement("phone-home", phoneHome, false);
			String homepage = object.getHomepage();
			out.printAsElement("homepage", homepage, false);
			out.print('<');
			out.print('/');
			out.print(tag);
			out.println('>');
		}
		else if ( encodeNullValues )
		{
			// Written without a trailing newline, unlike the closing tag of a non-null object.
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
		com.cyrinor.beehive.core.rapi.common.DContactInfo instance = null;
		String attribute = null;
		// A null root falls through to the DecodeException below rather than returning null.
		if (root != null)
		{
			// DOM getAttribute yields an empty string for a missing attribute, so only an explicit
			// "1" returns null.
			attribute = root.getAttribute("dbo.null");
			if (attribute.equals("1"))
			{
				return null;
			}
			instance = new com.cyrinor.beehive.core.rapi.common.DContactInfo();
			// getElementsByTagName searches all descendants in document order; item(0) takes the
			// first match and is null when none exists, leaving the field unset.
			NodeList eMailList = root.getElementsByTagName("email");
			if (eMailList != null)
			{
				Element eMailElement = (org.w3c.dom.Element) eMailList.item(0);
				if (eMailElement != null)     
				{
					String result = in.readStringAsElement(eMailElement);
					instance.setEMail(result);	
				} 
			} 
			// Tag names must match exactly, so this lookup does not pick up a
			// phone-business-direct element, and the next lookup does not pick up phone-business.
			NodeList phoneBusinessList = root.getElementsByTagName("phone-business");
			if (phoneBusinessList != null)
			{
				Element phoneBusinessElement = (org.w3c.dom.Element) phoneBusinessList.item(0);
				if (phoneBusinessElement != null)     
				{
					String result = in.readStringAsElement(phoneBusinessElement);
					instance.setPhoneBusiness(result);	
				} 
			} 
			NodeList phoneBusinessDirectList = root.getElementsByTagName("phone-business-direct");
			if (phoneBusinessDirectList != null)
			{
				Element phoneBusinessDirectElement = (org.w3c.dom.Element) phoneBusinessDirectList.item(0);
				if (phoneBusinessDirectElement != null)     
				{
					String result = in.readStringAsElement(phoneBusinessDirectElement);
					instance.setPhoneBusinessDirect(result);	
				} 
			} 
			NodeList faxList = root.getElementsByTagName("fax");
			if (faxList != null)
			{
				Element faxElement = (org.w3c.dom.Element) faxList.item(0);
				if (faxElement != null)     
				{
					String result = in.readStringAsElement(faxElement);
					instance.setFax(result);	
				} 
			} 
			NodeList mobileList = root.getElementsByTagName("mobile");
			if (mobileList != null)
			{
				Element mobileElement = (org.w3c.dom.Element) mobileList.item(0);
				if (mobileElement != null)     
				{
					String result = in.readStringAsElement(mobileElement);
					instance.setMobile(result);	
				} 
			} 
			NodeList phoneHomeList = root.getElementsByTagName("phone-home");
			if (phoneHomeList != null)
			{
				Element phoneHomeElement = (org.w3c.dom.Element) phoneHomeList.item(0);
				if (phoneHomeElement != null)     
				{
					String result = in.readStringAsElement(phoneHomeElement);
					instance.setPhoneHome(result);	
				} 
			} 
			NodeList homepageList = root.getElementsByTagName("homepage");
			if (homepageList != null)
			{
				Element homepageElement = (org.w3c.dom.Element) homepageList.item(0);
				if (homepageElement != null)     
				{
					String result = in.readStringAsElement(homepageElement);
					instance.setHomepage(result);	
				} 
			} 
		}
		else
		{
			throw new com.cyrinor.beehive.foundation.xmlutil.DecodeException("com.cyrinor.beehive.core.rapi.common.DContactInfoXMLCodec");
		}
		// Fields whose element was missing stay null, since DContactInfo's String fields have no
		// initializer.
		return instance;
	}
}
