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
 * DDictionaryKeyBindingXMLCodec implements a XMLCodec for the object DDictionaryKeyBinding
 *
 */
public class DDictionaryKeyBindingXMLCodec implements XMLCodec {

	/**
	 * Class constructor
	 */
	public DDictionaryKeyBindingXMLCodec() {
	}

	/**
	 * encodeAsElement calls the overloaded encodeAsElement with
	 * the class name "DDictionaryKeyBinding" as tag name.
	 */
    @Override
    public void encodeAsElement(Object obj, XMLWriter xmlWriter, boolean nullTag)
        throws EncodeException {
        // The default tag matches the root name that DDictionaryKeyBindingSAXCodec checks for to
        // leave the root.
        encodeAsElement("DDictionaryKeyBinding", obj, xmlWriter, nullTag);
    }

    /**
     * this is the method which is called by encodeAsElement. It creates the XML representation
     * of the DDictionaryKeyBinding parameter in the xmlWriter.
     */
    @Override
    public void encodeAsElement(String name, Object obj, XMLWriter xmlWriter, boolean nullTag)
        throws EncodeException {
        if (obj != null) {
            DDictionaryKeyBinding object = (DDictionaryKeyBinding)obj;
            xmlWriter.print('<');
            xmlWriter.print(name);
            xmlWriter
                .print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DDictionaryKeyBinding\"");
            xmlWriter.println('>');

            String key = object.getKey();
            // Key and alias are always written with nullTag false, so XMLWriter.printAsElement
            // decides what a null value produces.
            xmlWriter.printAsElement("key", key, false);

            String alias = object.getAlias();
            xmlWriter.printAsElement("alias", alias, false);

            xmlWriter.print('<');
            xmlWriter.print('/');
            xmlWriter.print(name);
            xmlWriter.println('>');
        }
        else
            if (nullTag) {
                // A null object with nullTag set becomes a self-closing element with dbo.null="1",
                // which both decoders turn back into null. With nullTag false nothing is written.
                xmlWriter.print("<" + name + " dbo.null=\"1\"/>");
            }
    }

    /**
     * This method creates an object from the given XML element. It reads the necessary
     * elements with readStringAsElement and sets all values on the new instance.
     */
    @Override
    public Object decodeAsElement(Element element, XMLReader xmlReader) throws DecodeException {
        DDictionaryKeyBinding instance = null;
        String nullAttr = null;

        if (element != null) {
            // getAttribute returns an empty string for a missing attribute, so equals is never
            // called on null.
            nullAttr = element.getAttribute("dbo.null");
            if (nullAttr.equals("1")) {
                return null;
            }

            instance = new DDictionaryKeyBinding();

            String name_ = null;
            NodeList nodes = null;
            Element elem = null;

            // getElementsByTagName searches all descendants in document order and only the first
            // match is used. A missing key or alias stays null.
            nodes = element.getElementsByTagName("key");
            if (nodes != null) {
                elem = (Element)nodes.item(0);
                if (elem != null) {
                    name_ = xmlReader.readStringAsElement(elem);
                    instance.setKey(name_);
                }
            }

            nodes = element.getElementsByTagName("alias");
            if (nodes != null) {
                elem = (Element)nodes.item(0);
                if (elem != null) {
                    name_ = xmlReader.readStringAsElement(elem);
                    instance.setAlias(name_);
                }
            }
        }
        else {
            // A missing element is an error, unlike a dbo.null element, which decodes to null.
            DecodeException ex = new DecodeException(
                "com.cyrinor.beehive.core.rapi.pipeline.DDictionaryKeyBindingXMLCodec");
            throw ex;
        }

        return instance;
    }
}
