package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.xmlutil.DateSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.MoneySAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;

import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
   SAXCodec for {@link com.cyrinor.beehive.core.rapi.common.DRange}.
*/
public class DRangeSAXCodec extends SAXCodec
{
        /**
        The instance this codec will create.
        */
        private DRange _instance   = null;

        /**
        The codec that works on the sub-elements.
        */
        private SAXCodec          _delegate   = null;

        /**
        Indicator for a NULL value in the XML output
        */
        private boolean          _isNull     = false;

        /**
        Indicator for how deep we are in the element tree within our own root element.
        */
        private int _elementLevel   = 0;

        /**
        Indicator for already being in the root tag
        */
        private boolean  _inRoot     = false;
        /**
         * Records which money element the active delegate is reading, so its result goes to the
         * matching setter.
         */
        private boolean  inFromMoney = false;
        private boolean  inToMoney   = false;

       //
       // Construction
       //

       /**
       (Java-Bean constructor)
       */
       public DRangeSAXCodec()
       {
       }

    /**
       The current result.

       @return      A <code>DRange</code>.
       */
       public Object getResult()
       {
           return _instance;
       }

    /**
       Receives a new {@link org.xml.sax.ContentHandler#startElement}
       event. Behavior depends on whether a delegate has been created
       yet.

       @param      pUri         The element's namespace
       @param      pLocalName   The local element name
       @param      pRawName     The qualified (prefixed) element name
       @param      pXMLAttrs    The element's attributes
       @throws org.xml.sax.SAXException A processing error has occurred.
       @see        com.cyrinor.beehive.foundation.xmlutil.SAXCodec#getResult
    */
   public void startElement (String pUri, String pLocalName, String pRawName, Attributes pXMLAttrs)
   throws SAXException
   {
       String value = null;
       Date   date  = null;
       // Once a delegate exists, every start tag goes to it, nested ones included. _elementLevel
       // counts this depth so the money element's own end tag can be recognised at level 0.
       if (_delegate != null)
       {
           // accept the event
           _delegate.startElement (pUri, pLocalName, pRawName, pXMLAttrs);

           // count the representation depth
           _elementLevel += 1;
       }
       else
       {
           // After a null marker all further events are ignored, and getResult keeps returning
           // null.
           if (_isNull)
           {
               return;
           }
           // The first start tag is taken as the root whatever its name.
           if (!_inRoot)
           {
           // note that we're now within the root element
           _inRoot = true;

           // react on NULL indicator
           value = pXMLAttrs.getValue ("dbo.null");
           // getValue returns null for a missing attribute, so only the exact value "1" marks
           // null.
           if ("1".equals (value))
           {
           _isNull = true;
           return;
           }
           // allocate object
           _instance = new DRange();

           // perform the rest of decoding, i.e. read my attributes
           value = pXMLAttrs.getValue ("from");
           // A missing "from" or "to" attribute is stored as null.
           _instance.setFromString(value);

           value = pXMLAttrs.getValue ("to");
           _instance.setToString(value);

           value = pXMLAttrs.getValue ("from-date");
           // This pattern must stay identical to the one DRangeXMLCodec uses to write the date
           // attributes.
           date = DateSAXCodec.decode (value, "yyyy-MM-dd HH:mm:ss");

           _instance.setFromDate(date);

           value = pXMLAttrs.getValue ("to-date");
           date = DateSAXCodec.decode (value, "yyyy-MM-dd HH:mm:ss");

           _instance.setToDate(date);

           }
           else if ("from-money".equals(pLocalName))
           {
               inFromMoney = true;
               _delegate = new MoneySAXCodec();
               // The delegate also receives the money element's own start tag, as if it had been
               // called directly on it. The level becomes 1.
               _delegate.startElement (pUri, pLocalName, pRawName, pXMLAttrs);
               _elementLevel += 1;
           }
           else if ("to-money".equals(pLocalName))
           {
               inToMoney = true;
               _delegate = new MoneySAXCodec();
               _delegate.startElement (pUri, pLocalName, pRawName, pXMLAttrs);
               _elementLevel += 1;
           }
       }
   }

    /**
       Receives {@link org.xml.sax.ContentHandler#characters} event.

       @param      pChars      The characters received.
       @param      pStart      The position <code>pChar</code> is
                               valid from.
       @param      pCount      The number of valid characters.
       @throws org.xml.sax.SAXException A parser error has occurred.
       @see #startElement
       @see #endElement
    */
   public void characters (char[] pChars, int pStart, int pCount)
   throws SAXException
   {
           // do nothing if null
           if (_isNull)
           {
               return;
           }

       // Character data outside a money element, such as whitespace between tags, is dropped.
       if (_delegate != null)
       {

           // delegate this event to my helper
           _delegate.characters (pChars, pStart, pCount);
       }
   }

    /**
       Receives {@link org.xml.sax.ContentHandler#endElement}
       event. If the end of a money sub-element has been reached, the
       delegate's result is stored in the instance.
                                                           <p>
       Note that the delegate reference has to be cleared each time after
       reaching the end of a representation of one value.

       @param      pUri        The element namespace
       @param      pLocalName  The local namespace part
       @param      pRawName    The qualified (prefixed) name
       @throws org.xml.sax.SAXException A processing error has occurred
       @see #startElement
    */
   public void endElement (String pUri, String pLocalName, String pRawName)
   throws SAXException
   {
           // do nothing if null
           if (_isNull)
           {
               return;
           }

           // if I have a delegate I decrease my nesting counter
       if (_delegate != null)
       {
               // The decrement comes before the checks below, so the money element's own end tag
               // is seen at level 0. For example, from-money start gives 1, a child start 2, the
               // child end 1, and the from-money end 0, at which point the result is stored.
               _elementLevel -= 1;
       }
           // Only an end tag whose local name is "DRange" clears _inRoot.
           if ("DRange".equals (pLocalName))
           {
               _inRoot = false;
           }
           else if ( inFromMoney && "from-money".equals(pLocalName) && _elementLevel == 0)
           {
               // The delegate gets the closing tag before its result is read, so it can complete
               // its value.
               _delegate.endElement(pUri, pLocalName, pRawName);
               Money result = (Money)_delegate.getResult();
               _instance.setFromMoney(result);
               inFromMoney = false;
               // Clearing the delegate makes the next money element get a fresh codec and keeps
               // later events out of the finished one.
               _delegate = null;
           }
           else if ( inToMoney && "to-money".equals(pLocalName) && _elementLevel == 0)
           {
               _delegate.endElement(pUri, pLocalName, pRawName);
               Money result = (Money)_delegate.getResult();
               _instance.setToMoney(result);
               inToMoney = false;
               _delegate = null;
           }
           else if (_delegate != null) // in my delegate, let it handle the event
           {
               // End tags nested inside a money element belong to the delegate.
               _delegate.endElement (pUri, pLocalName, pRawName);
           }
    }
}
