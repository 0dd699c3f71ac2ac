/*
 * Builds a Quantity from SAX events for an element that holds value and unit children. Start
 * events set the inValue or inUnit flag by tag name, character events append to the matching
 * buffer, and the end of a child clears its flag. The end of any other element, normally the
 * enclosing one, creates the Quantity from both buffers, or throws if either buffer is missing.
 * dbo.null="1" on the first element turns text collection and end handling off, and the result
 * stays null.
 */
package com.cyrinor.beehive.foundation.xmlutil;

import com.cyrinor.beehive.foundation.quantity.Quantity;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QuantitySAXCodec extends SAXCodec
{
    private Quantity instance;
    private boolean isNull = false;
    private boolean inRoot = false;
    private boolean inUnit = false;
    private boolean inValue = false;
    /**
     * Created on the first text, so null means no text arrived for that child, which the end
     * handler reports as an error.
     */
    private StringBuffer value = null;
    private StringBuffer unit = null;

    /**
     * Returns a quantity instance
     *
     * @return a quantity instance of SAX instance
     */
    public Quantity getQuantity()
    {
        return instance;
    }
    /**
     * overwritten
     */
    public Object getResult()
    {
        return instance;
    }

    /**
     * overwritten
     */
    public void startElement(   String namespaceURI,
                                String localName,
                                String name,
                                Attributes atts) throws SAXException
    {
        String nullVal;

        // dbo.null is checked only on the first element seen.
        if ( !inRoot )
        {
            inRoot = true;
            nullVal = atts.getValue("dbo.null");
            if ("1".equals(nullVal))
            {
                isNull = true;
                return;
            }
        }

        if ("value".equals(localName))
            inValue = true;
        else if ("unit".equals(localName))
            inUnit = true;
    }
    /**
    * overwritten
    */
    public void characters(char ch[], int start, int length) throws SAXException
    {

        if ( !isNull )
        {
            // Characters may arrive in several chunks, so they are appended rather than assigned.
            if ( inValue )
            {
                if ( value == null )
                    value = new StringBuffer();
                value.append(ch, start, length);
            }
            else if ( inUnit )
            {
                if ( unit == null )
                    unit = new StringBuffer();
                unit.append(ch, start, length);
            }
        }
    }

    /**
     * overwritten
     */
    public void endElement(String namespaceURI,  String localName,  String name)  throws SAXException
    {
        if (!isNull)
        {
            // Closing a child only resets its flag; the Quantity is not built until an end event
            // for some other element.
            if (inValue && "value".equals(localName))
                inValue = false;
            else if (inUnit && "unit".equals(localName))
                inUnit = false;
            else if ( (value != null) && (unit != null))
            {
                // Example: <Quantity><value>2.5</value><unit>kg</unit></Quantity> reaches this
                // line at the Quantity end with the strings "2.5" and "kg".
                instance = new Quantity(value.toString(), unit.toString());
            }
            else if (!isNull && instance == null)
            {
                // If the unit child is missing, for example, the message reads "Unexpected end ;
                // Quantity unit is null ".
                String qerrorstr = "Unexpected end ";
                if (value == null)
                    qerrorstr = qerrorstr + "; Quantity value is null ";
                if (unit == null)
                    qerrorstr = qerrorstr + "; Quantity unit is null ";
                throw new SAXException(qerrorstr);
            }
        }
    }

}
