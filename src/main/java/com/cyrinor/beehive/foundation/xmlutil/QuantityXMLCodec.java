/*
 * Writes and reads Quantity values as XML elements on the DOM path. Encoding emits an opening tag
 * carrying a dbo.type attribute, then value and unit child elements through the writer, then the
 * closing tag. A null value becomes a self-closing dbo.null="1" tag, and only when encodenull is
 * set. Decoding returns null for that marker, otherwise reads the first value and unit descendants
 * through the reader and builds a Quantity, leaving a part null when its element is absent.
 */
package com.cyrinor.beehive.foundation.xmlutil;

import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Handles encodeing of BaseTypes.Quantity
 */
public class QuantityXMLCodec implements XMLCodec
{
    /*
    *  (non-Javadoc)
    * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#encodeAsElement(java.lang.Object, com.cyrinor.beehive.foundation.xmlutil.XMLWriter, boolean)
    */
   public void encodeAsElement(Object value, XMLWriter out, boolean encodenull)
           throws EncodeException
   {
       // Default tag name when none is given; decoding ignores the tag name.
       encodeAsElement("Quantity", value, out, encodenull);
   }

   /*
    *  (non-Javadoc)
    * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#encodeAsElement(java.lang.String, java.lang.Object, com.cyrinor.beehive.foundation.xmlutil.XMLWriter, boolean)
    */
   public void encodeAsElement(String tagname, Object value, XMLWriter out, boolean encodenull)
           throws EncodeException
   {
       if (value != null)
       {
           Quantity quantity = (Quantity) value;

           out.print('<');
           out.print(tagname);
           // TypeCodecMapping maps this exact class name to QuantitySAXCodec, so SAX decoding can
           // choose that codec from the attribute.
           out.print(" dbo.type=\"com.cyrinor.beehive.foundation.quantity.Quantity\"");
           out.println('>');

           // The child names written here, value and unit, are the names both decoders look for.
           out.printAsElement("value", quantity.getValue(), false);
           out.printAsElement("unit", quantity.getUnit(), false);

           out.print('<');
           out.print('/');
           out.print(tagname);
           out.println('>');
       }
       else if (encodenull)
       {
           // No line break follows the null marker, unlike the closing tag above.
           out.print("<" + tagname + " dbo.null=\"1\"" + "/>");
       }
   }

   /*
    *  (non-Javadoc)
    * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#decodeAsElement(org.w3c.dom.Element, com.cyrinor.beehive.foundation.xmlutil.XMLReader)
    */
   public Object decodeAsElement(Element avalue, XMLReader reader)
           throws DecodeException
   {
       Quantity instance = null;
       NodeList nodes = null;
       Element element = null;

       String nullAttrValue = null;
       BigDecimal value = null;
       String unit = null;

       if (avalue != null)
       {
           // getAttribute gives an empty value, not null, for an absent attribute, so the equals
           // call is safe here.
           nullAttrValue = avalue.getAttribute("dbo.null");
           // check for null
           if (nullAttrValue.equals("1"))
           {
               return null;
           }

           // The search covers all descendants and takes the first match; item(0) is null when
           // none exists.
           nodes = avalue.getElementsByTagName("value");
           if (nodes != null)
           {
               element = (Element) nodes.item(0);
               if (element != null)
               {
                   value = reader.readBigDecimalAsElement(element);
               }
           }

           nodes = avalue.getElementsByTagName("unit");
           if (nodes != null)
           {
               element = (Element) nodes.item(0);
               if (element != null)
               {
                   unit = reader.readStringAsElement(element);
               }
           }

           instance = new Quantity(value, unit);
       }
       else
       {
           // Only the dbo.null marker yields null; a missing element is treated as an error.
           throw new DecodeException("QuantityXMLCodec");
       }
       return instance;
   }


}
