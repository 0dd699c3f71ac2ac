/*
 * Converts a DPostalAddress to and from an XML element whose child elements hold its eight string
 * fields. Encoding writes a start tag with a dbo.type attribute naming the class, then one child
 * element per field in a fixed order, then the closing tag. A null object becomes either a
 * self-closing element marked dbo.null="1" or no output at all. Decoding takes a DOM element and
 * returns null for that marker. Otherwise it builds a new DPostalAddress, finding each field's
 * element by tag name and reading its text through the supplied XMLReader. Both directions must
 * use identical tag names for a round trip to work.
 */
package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
  XMLCodec for {@linkplain DPostalAddress}
*/
public class DPostalAddressXMLCodec implements XMLCodec
   {
        //
       // methods
       //

       public void encodeAsElement(
           Object       pData,
           XMLWriter pWriter,
           boolean      pIgnoreNull
       ) throws EncodeException
       {
           // The element name is "DPostalAddress"; the four-argument overload does all the work.
           this.encodeAsElement("DPostalAddress", pData, pWriter, pIgnoreNull);
       }

       /**
       Converts an <code>DPostalAddress</code> into an XML element form.

       @param      pData       The data to encode.
       @param      pWriter     The stream to write on.
       @param      pIgnoreNull Shall the encoder write <code>null</code>
                               as a null marker element?
       @throws     EncodeException Iff an encoding problem occurs
       */
       public void encodeAsElement(
           String        pName,
           Object        pData,
           XMLWriter     pWriter,
           boolean       pIgnoreNull
       ) throws EncodeException
       {
           // A non-null pData must be a DPostalAddress, or the cast below throws
           // ClassCastException.
           if (pData != null)
           {
               DPostalAddress object = (DPostalAddress)pData;
               pWriter.print('<');
               pWriter.print(pName);
               // The fully qualified class name is written as the type attribute, but
               // decodeAsElement does not check it when reading back.
               pWriter.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.common.DPostalAddress\"");
               pWriter.println('>');

               // Fields are written in this fixed order. Decoding finds elements by name, so the
               // order shapes the output text but does not affect reading.
               String person = object.getPerson();
               pWriter.printAsElement( "person", person, false );
               String street = object.getStreet();
               pWriter.printAsElement( "street", street, false );
               String street2 = object.getStreet2();
               pWriter.printAsElement( "street2", street2, false );
               String city = object.getCity();
               pWriter.printAsElement( "city", city, false );
               String state = object.getState();
               pWriter.printAsElement( "state", state, false );
               String postalCode = object.getPostalCode();
               // The tag names are hyphenated ("postal-code", "country-code") while the accessors
               // are camel case, and decodeAsElement looks for the same hyphenated names.
               pWriter.printAsElement( "postal-code", postalCode, false );
               String country = object.getCountry();
               pWriter.printAsElement( "country", country, false );
               String countryCode = object.getCountryCode();
               pWriter.printAsElement( "country-code", countryCode, false );

               pWriter.print('<');
               pWriter.print('/');
               pWriter.print(pName);
               pWriter.println('>');
           }
           else if (pIgnoreNull)
           {
               // A null object is written as a self-closing element carrying dbo.null="1" only
               // when the flag is true, and decodeAsElement turns it back into null. With false, a
               // null object produces no output.
               pWriter.print("<"+pName+" dbo.null=\"1\"/>");
           }
       }

       /**
       Reads an <code>DPostalAddress</code> from an XML element
       representation. If <code>null</code> is encountered the
       reader will skip this element entirely and return null.

       @param      pRoot       The root element to decode
       @param      pReader     The reader invoked by the decoder.
       @return     The decoded <code>DPostalAddress</code>
       @throws     DecodeException Iff a decoding error occurs.
       */
       public Object decodeAsElement(
           Element       pRoot,
           XMLReader     pReader
       ) throws DecodeException
       {
           DPostalAddress instance = null;
           String nullStr = null;
           NodeList nodes = null;
           Element  elem  = null;

           if (pRoot != null)
           {
               // DOM getAttribute does not return null for a missing attribute, so the equals call
               // cannot fail, and only the exact value "1" means null.
               nullStr = pRoot.getAttribute ("dbo.null");

               if (nullStr.equals ("1"))
               {
                   return null;
               }

               // Every field is optional. A missing element skips that setter, so the field keeps
               // the value a new DPostalAddress starts with.
               instance = new DPostalAddress();

               // getElementsByTagName searches all descendants, not only direct children, and
               // item(0) takes the first match in document order. item(0) is null when nothing
               // matches, which the inner check handles.
               nodes = pRoot.getElementsByTagName ("person");
               if (nodes != null)
               {
                   elem = (Element)nodes.item(0);
                   if (elem != null)
                   {
                       String result = pReader.readStringAsElement(elem);

                       instance.setPerson(result);
                   }
               }
               nodes = pRoot.getElementsByTagName ("street");
               if (nodes != null)
               {
                   elem = (Element)nodes.item(0);
                   if (elem != null)
                   {
                       String result = pReader.readStringAsElement(elem);

                       instance.setStreet(result);
                   }
               }
               nodes = pRoot.getElementsByTagName ("street2");
               if (nodes != null)
               {
                   elem = (Element)nodes.item(0);
                   if (elem != null)
                   {
                       String result = pReader.readStringAsElement(elem);

                       instance.setStreet2(result);
                   }
               }
               nodes = pRoot.getElementsByTagName ("city");
               if (nodes != null)
               {
                   elem = (Element)nodes.item(0);
                   if (elem != null)
                   {
                       String result = pReader.readStringAsElement(elem);

                       instance.setCity(result);
                   }
               }
               nodes = pRoot.getElementsByTagName ("state");
               if (nodes != null)
               {
                   elem = (Element)nodes.item(0);
                   if (elem != null)
                   {
                       String result = pReader.readStringAsElement(elem);

                       instance.setState(result);
                   }
               }
               nodes = pRoot.getElementsByTagName ("postal-code");
               if (nodes != null)
               {
                   elem = (Element)nodes.item(0);
                   if (elem != null)
                   {
                       String result = pReader.readStringAsElement(elem);

                       instance.setPostalCode(result);
                   }
               }
               // Matching is by exact tag name, so "country" does not pick up the "country-code"
               // element, which has its own lookup below.
               nodes = pRoot.getElementsByTagName ("country");
               if (nodes != null)
               {
                   elem = (Element)nodes.item(0);
                   if (elem != null)
                   {
                       String result = pReader.readStringAsElement(elem);

                       instance.setCountry(result);
                   }
               }
               nodes = pRoot.getElementsByTagName ("country-code");
               if (nodes != null)
               {
                   elem = (Element)nodes.item(0);
                   if (elem != null)
                   {
                       String result = pReader.readStringAsElement(elem);

                       instance.setCountryCode(result);
                   }
               }
           }
           else
           {
               // A null root is an error rather than a null result, and the exception message is
               // only this codec's class name.
               throw new DecodeException(DPostalAddressXMLCodec.class.getName());
           }
           // instance is non-null here, because the null-marker case already returned.
           return instance;
       }
}
