package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *
 * DCustomConnectorXMLCodec implements a XMLCodec for the object DCustomConnector
 *
 */
public class DCustomConnectorXMLCodec implements XMLCodec {

	/**
	 * Class constructor
	 */
	public DCustomConnectorXMLCodec() {
	}

	/**
	 * encodeAsElement calls the overloaded encodeAsElement with
	 * the class name "DCustomConnector" as tag name.
	 */
	@Override
    public void encodeAsElement (Object obj, XMLWriter xmlWriter, boolean nullTag) throws EncodeException {
		// The default tag matches the root name that DCustomConnectorSAXCodec checks for in
		// endElement to leave the root.
		encodeAsElement ("DCustomConnector", obj, xmlWriter, nullTag);
	}

	/**
	 * this is the method which is called by encodeAsElement. It creates the XML representation of the
	 * DCustomConnector parameter in the xmlWriter.
	 */
	@Override
    public void encodeAsElement (String name, Object obj, XMLWriter xmlWriter, boolean nullTag) throws EncodeException {
		if (obj != null)	{
			DCustomConnector object = (DCustomConnector)obj;
			xmlWriter.print('<');
			xmlWriter.print(name);
			// dbo.type carries the full class name. The SAX codecs in this package build a codec
			// class name by appending "SAXCodec" to it.
			xmlWriter.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DCustomConnector\"");
			xmlWriter.println('>');

			String name_ = object.getName();
			// The name element is always written and passes false for nullTag, so
			// XMLWriter.printAsElement decides what a null name produces.
			xmlWriter.printAsElement("name", name_, false);
			xmlWriter.print('<');
			xmlWriter.print('/');
			xmlWriter.print(name);
			xmlWriter.println('>');
		} else if (nullTag)	{
			// A null object with nullTag set becomes a self-closing element with dbo.null="1",
			// which both decoders turn back into null. With nullTag false nothing is written at
			// all.
			xmlWriter.print("<" + name + " dbo.null=\"1\"/>");
		}
	}

	/**
	 * This method creates an object from the given XML element.
	 * It reads the necessary elements with readStringAsElement
	 * and sets all values on the new instance.
	 */
	@Override
    public Object decodeAsElement (Element element, XMLReader xmlReader) throws DecodeException {
		DCustomConnector 	instance = null;
		String 				nullAttr = null;

		if (element != null)	{
			// DOM getAttribute returns an empty string, not null, for a missing attribute, so
			// equals is never called on null here.
			nullAttr = element.getAttribute("dbo.null");
			if (nullAttr.equals("1")) return null;

			instance = new DCustomConnector();

			String 		name_    = null;
			NodeList	nodes    = null;
			Element		elem     = null;
			
			// getElementsByTagName searches all descendants in document order and only the first
			// match is used. With no match the name stays unset.
			nodes = element.getElementsByTagName("name");
			if (nodes != null)     {
				elem = (Element)nodes.item(0);
				if (elem != null)   {
					name_ = xmlReader.readStringAsElement(elem);
					instance.setName(name_);
				}
			}
		} else {
			// A missing element is an error, unlike a dbo.null element, which decodes to null.
			DecodeException ex = new DecodeException ("com.cyrinor.beehive.core.rapi.pipeline.DCustomConnectorXMLCodec");
			throw ex;
		}
		return instance;
	}
}
