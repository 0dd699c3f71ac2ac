/*
 * Converts a DPropertyEditorParameterDesc to and from a DOM-based XML form: id and localeId become
 * attributes of the start tag, and the value becomes a nested value element. The decoder reads the
 * same three fields back and returns null for an element marked dbo.null="1". There are no nested
 * objects, so no child codecs are involved.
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

/** XML codec for DPropertyEditorParameterDesc
 */
public class DPropertyEditorParameterDescXMLCodec implements XMLCodec
{

        /** Encode a DPropertyEditorParameterDesc object as an XML element 'DPropertyEditorParameterDesc'
          */
        public void encodeAsElement(Object obj, XMLWriter out, boolean includeNulls) throws EncodeException
        {
            encodeAsElement("DPropertyEditorParameterDesc", obj, out, includeNulls);
        }

        /** Encode a DPropertyEditorParameterDesc object as an XML element with element name argument
          */
        public void encodeAsElement(String name, Object obj, XMLWriter out, boolean includeNulls) throws EncodeException
        {
            if (obj != null)
            {
                DPropertyEditorParameterDesc object = (DPropertyEditorParameterDesc)obj;
                out.print('<');
                out.print(name);
                out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DPropertyEditorParameterDesc\"");
                String str = null;

                // id
                str = object.getId();
                // Both attributes must be printed before the '>' below closes the start tag.
                out.printAsAttribute("id", str);

                // localeId
                str = object.getLocaleId();
                out.printAsAttribute("localeId", str);
                out.println('>');

                // value
                str = object.getValue();
                // The value element is written with includeNulls set to false.
                out.printAsElement("value", str, false);


                out.print('<');
                out.print('/');
                out.print(name);
                out.println('>');
            }
            else
            {
                // A null object becomes a self-closing element with dbo.null="1" only when
                // includeNulls is set; otherwise nothing is written.
                if (includeNulls)
                    out.print("<" + name + " dbo.null=\"1\"/>");
            }
        }

        /** Decode an XML element as a DPropertyEditorParameterDesc object
          */
        public Object decodeAsElement(Element elem, XMLReader in) throws DecodeException
        {
            DPropertyEditorParameterDesc object = null;

            String str = null;

            if (elem != null)
            {
                // getAttribute returns an empty string, not null, for an absent attribute, so only
                // an explicit "1" yields a null result.
                str = elem.getAttribute("dbo.null");
                if (str.equals("1"))
                    return null;

                object = new DPropertyEditorParameterDesc();

                // id
                str = in.readStringAsAttribute(elem, "id");
                object.setId(str);

                // localeId
                str = in.readStringAsAttribute(elem, "localeId");
                // localeId is read from an attribute, matching the encoder, which writes it next
                // to id in the start tag.
                object.setLocaleId(str);

                // value
                Node node = null;
                // The first value element in document order is used; item(0) returns null on an
                // empty list, which leaves the value unset.
                NodeList nl = elem.getElementsByTagName("value");
                if (nl != null) {
                    node = nl.item(0);
                    Element nextElem = (Element)node;
                    if (nextElem != null) {
                        Object nextObj = null;
                        nextObj = in.readStringAsElement(nextElem);
                        object.setValue((String)nextObj);
                    }
                }



            }
            else
            {
                // A null element is rejected with an exception whose message is this codec's class
                // name.
                throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DPropertyEditorParameterDescXMLCodec");
            }

            return object;
        }

}
