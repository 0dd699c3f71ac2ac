/*
 * Converts a DRange to and from an XML element. The two string bounds and the two date bounds
 * become attributes of the element, and the two Money bounds become child elements. Dates are
 * written and read with the pattern "yyyy-MM-dd HH:mm:ss", which has no milliseconds, so only
 * whole seconds survive a round trip. A null range becomes either a self-closing element marked
 * dbo.null="1" or no output, and decoding turns that marker back into null. Otherwise decoding
 * creates a new DRange and fills each bound from the matching attribute or first matching
 * descendant element, leaving the parsing of values to the supplied XMLReader.
 */
package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
  XMLCodec for {@linkplain DRange}
*/
public class DRangeXMLCodec implements XMLCodec
   {
        //
       // Construction
       //

       /**
       (Java-Bean constructor)
       */
       public DRangeXMLCodec()
       {
       }

       //
       // methods
       //

       public void encodeAsElement(
           Object       pData,
           XMLWriter pWriter,
           boolean      pIgnoreNull
       ) throws EncodeException
       {
           // The element name is "DRange", the same local name DRangeSAXCodec treats as its root
           // end tag.
           this.encodeAsElement("DRange", pData, pWriter, pIgnoreNull);
       }

       /**
       Converts an <code>DRange</code> into an XML element form.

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
           Date     date         = null;
           if (pData != null)
           {
               DRange object = (DRange)pData;
               pWriter.print('<');
               pWriter.print(pName);
               // Every attribute must be printed before the '>' below closes the start tag; the
               // Money bounds can only follow it as child elements.
               pWriter.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.common.DRange\"");
               String fromString = object.getFromString();
               pWriter.printAsAttribute("from", fromString);
               String toString = object.getToString();
               pWriter.printAsAttribute("to", toString);

               // Each non-null date gets a fresh SimpleDateFormat, so no formatter is shared
               // between threads. The pattern must match the one decodeAsElement passes to
               // readDateAsAttribute.
               date = object.getFromDate();
               if (date != null)
               {
                   SimpleDateFormat    sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");

                   pWriter.printAsAttribute("from-date", sdf.format (date));
               }
               else
               {
                   pWriter.printAsAttribute("from-date", date);
               }
               date = object.getToDate();
               if (date != null)
               {
                   SimpleDateFormat    sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");

                   pWriter.printAsAttribute("to-date", sdf.format (date));
               }
               else
               {
                   pWriter.printAsAttribute("to-date", date);
               }
                 pWriter.println('>');
               // The Money bounds are written as "from-money" and "to-money" child elements, the
               // names both decodeAsElement and DRangeSAXCodec look for.
               Money fromMoney = object.getFromMoney ();
               pWriter.printAsElement( "from-money", fromMoney, false);
               Money toMoney = object.getToMoney();
               pWriter.printAsElement( "to-money", toMoney, false);
               pWriter.print('<');
               pWriter.print('/');
               pWriter.print(pName);
               pWriter.println('>');
           }
           else if (pIgnoreNull)
           {
               // With the flag true, a null range becomes a self-closing marker element; with
               // false, nothing is written.
               pWriter.print("<"+pName+" dbo.null=\"1\"/>");
           }
       }

       /**
       Reads an <code>DRange</code> from an XML element
       representation. If <code>null</code> is encountered the
       reader will skip this element entirely and return null.

       @param      pRoot       The root element to decode
       @param      pReader     The reader invoked by the decoder.
       @return     The decoded <code>DRange</code>
       @throws     DecodeException Iff a decoding error occurs.
       */
       public Object decodeAsElement(
           Element       pRoot,
           XMLReader     pReader
       ) throws DecodeException
       {
           DRange       instance     = null;
           Money  moneyValue = null;
           String       nullStr      = null;
           Date       dateValue = null;
           NodeList     nodes        = null;
           Element      elem         = null;

           if (pRoot != null)
           {
               // Only the exact attribute value "1" marks a null range; a missing dbo.null
               // attribute does not.
               nullStr = pRoot.getAttribute ("dbo.null");

               if (nullStr.equals ("1"))
               {
                   return null;
               }

               instance = new DRange();

               // The string and date bounds come from the root's own attributes. The dates are
               // read with the same pattern the encoder used.
               String fromString = pReader.readStringAsAttribute (pRoot, "from");
               instance.setFromString (fromString);

               String toString = pReader.readStringAsAttribute (pRoot, "to");
               instance.setToString (toString);

               dateValue = pReader.readDateAsAttribute (pRoot, "from-date", "yyyy-MM-dd HH:mm:ss");

               instance.setFromDate (dateValue);

               dateValue = pReader.readDateAsAttribute (pRoot, "to-date", "yyyy-MM-dd HH:mm:ss");

               instance.setToDate (dateValue);

               // getElementsByTagName searches every descendant, and item(0) is null when none
               // match, so a missing Money element leaves that bound unset.
               nodes = pRoot.getElementsByTagName ("from-money");
               if (nodes != null)
               {
                   elem = (Element)nodes.item(0);
                   if (elem != null)
                   {
                       moneyValue = pReader.readMoneyAsElement (elem);

                       instance.setFromMoney (moneyValue);
                   }
               }
               nodes = pRoot.getElementsByTagName ("to-money");
               if (nodes != null)
               {
                   elem = (Element)nodes.item(0);
                   if (elem != null)
                   {
                       moneyValue = pReader.readMoneyAsElement (elem);

                       instance.setToMoney (moneyValue);
                   }
               }
           }
           else
           {
               // A null root raises DecodeException named after this codec instead of returning
               // null.
               throw new DecodeException(DRangeXMLCodec.class.getName());
           }
           return instance;
       }
}
