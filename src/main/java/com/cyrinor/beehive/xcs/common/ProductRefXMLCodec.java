package com.cyrinor.beehive.xcs.common;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class is the XML codec for objects of the XCS Component ProductRef
 */

public class ProductRefXMLCodec implements XMLCodec
{
	/**
	 * constructor.
	 */
	public ProductRefXMLCodec()
	{
	}

	/**
	 * Encode the given Object (of the XCS Component ProductRef) into an XML Representation
	 * using the given XMLWriter.
	 *
	 */
	public void encodeAsElement(Object obj, XMLWriter out, boolean flag)
			throws EncodeException
	{
		// Uses "ProductRef" as the element tag.
		this.encodeAsElement("ProductRef", obj, out, flag);
	}

	/**
	 * Encode the given Object (of the XCS Component ProductRef) into an XML Representation
	 * using the given XMLWriter and string.
	 *
	 */
	public void encodeAsElement(String tag, Object obj, XMLWriter out, boolean flag)
			throws EncodeException
	{
		if (obj != null)
		{
			// A non-ProductRef argument throws ClassCastException rather than EncodeException.
			ProductRef object = (ProductRef)obj;
			out.print('<');
			out.print(tag);
			// The dbo.type attribute records the class of the encoded value next to its fields.
			out.print(" dbo.type=");
			out.print('\"');
			out.print("com.cyrinor.beehive.xcs.common.ProductRef");
			out.print('\"');
			out.println('>');

			String productSKU = object.getProductSKU();
			out.printAsElement("productSKU",productSKU,false);

			String domainName = object.getDomainName();
			out.printAsElement("domainName",domainName,false);
			out.print('<');
			out.print('/');
			out.print(tag);
			out.println('>');
		}
		else if (flag == true)
		{
			// With flag set, a null value becomes an empty element marked dbo.null="1", which
			// decodeAsElement turns back into null; without flag nothing is written.
			out.print("<" + tag + " dbo.null=" + "\"" + "1" + "\"" + "/" + ">");
		}
	}

	/**
	 * Decode the given DOM Element node to an instance of the XCS Component ProductRef
	 * using the given XMLReader.
	 *
	 */
	public Object decodeAsElement(Element root, XMLReader reader)
			throws DecodeException
	{
		ProductRef instance = null;
		String rootAttribute = null;

		if (root != null)
		{
			rootAttribute= root.getAttribute("dbo.null");
			if(rootAttribute.equals("1"))
			{
				return null;
			}


			NodeList productSKUList = null;
		    Element productSKUElement = null;
		    String productSKU = null;
			// getElementsByTagName searches all descendants, so the first productSKU in document
			// order is used even if nested deeper.
			productSKUList = root.getElementsByTagName("productSKU");
			if (productSKUList != null)
			{
				productSKUElement = (Element) productSKUList.item(0);
				if (productSKUElement != null)
				{
					productSKU = reader.readStringAsElement(productSKUElement);
				}
			 }

			NodeList domainNameList = null;
		    Element domainNameElement = null;
		    String domainName = null;
			domainNameList = root.getElementsByTagName("domainName");
			if (domainNameList != null)
			{
				domainNameElement = (Element) domainNameList.item(0);
				if (domainNameElement != null)
				{
					domainName = reader.readStringAsElement(domainNameElement);
				}
			 }

			// A missing productSKU or domainName element leaves that field null, giving a ref for
			// which isAvailable() is false.
			instance = new ProductRef(productSKU,domainName);
			return instance;
		}
		else
		{
			// A null root is the only case that throws; the message is the codec's class name.
			throw new DecodeException("com.cyrinor.beehive.xcs.common.ProductRefXMLCodec");
		}
	}
}
