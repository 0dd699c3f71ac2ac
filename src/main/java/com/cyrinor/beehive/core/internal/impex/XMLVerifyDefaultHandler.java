/*
 * SAX handler that, while verifying an import XML file, counts progress per element name, checks
 * every 100 elements for a requested abort and checks custom-attribute values against their
 * declared data type. startElement records that a custom-attribute is open, its dt type and
 * whether it has value children; endElement then checks each value's text or, when there are no
 * values, the custom-attribute's own text. Parse failures add to state.errors and are logged with
 * line, column and content instead of being thrown.
 */
package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class XMLVerifyDefaultHandler extends XMLVerifyHandler
{
    protected boolean wCustomAttribute = false;
    protected boolean hValue = false;
    protected String attributeType;
    protected int abort = 0;

    @Override
    public void startElement(String nameSpaceURI, String localName, String qName, Attributes attributes)
                    throws SAXException, XMLVerifyException
    {

        super.startElement(nameSpaceURI, localName, qName, attributes);

        statistics.incrementProgressCounter(localName);
        
        // check every 100 elements whether an abort was requested
        abort++;
        // The counter resets at 100, so the controller is polled on the 100th, 200th and later
        // elements; an abort throws XMLVerifyAbortException and ends the parse.
        if (abort % 100 == 0)
        {
            abort = 0;
            if (controller.isStateRequest() && controller.getRequestedState() == 1)
            {
                throw new XMLVerifyAbortException();
            }
        }

        if ("custom-attribute".equals(localName))
        {
            wCustomAttribute = true;
            hValue = false;
            // Without a dt attribute the value is treated as a string and never checked; if dt
            // appears more than once, the last one wins.
            attributeType = "string"; // important default
            // check for attributes
            int attributeCount = attributes.getLength();
            for (int i = 0; i < attributeCount; i++)
            {
                if ("dt".equals(attributes.getQName(i)))
                {
                    attributeType = attributes.getValue(i);
                }
            }
        }
        else if (wCustomAttribute)
        {
            if ("value".equals(localName))
            {
                hValue = true;
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
                    throws XMLVerifyException, SAXException
    {
        if (localName.equals("custom-attribute"))
        {
            // A custom-attribute without value children is checked on its own text; with value
            // children, each one was already checked at its own end tag.
            if (!hValue)
            {
                checkAttribute();
            }
            wCustomAttribute = false;
        }
        else if (wCustomAttribute && localName.equals("value"))
        {
            checkAttribute();
        }

        // Called after the check, so checkAttribute sees the buffer as collected for this element.
        super.endElement(uri, localName, qName);
    }

    protected void checkAttribute()
    {
        // without any format attribute there is no further processing
        if ("string".equals(attributeType))
        {
            return;
        }
        else if ("int".equals(attributeType))
        {
            // Empty content is accepted for numeric types. parseInt allows a sign but no decimal
            // point and no value outside int range, so -42 passes while 1.5 and 3000000000 each
            // count as an error.
            if (characterBuffer.length() == 0)
            {
                return;
            }
            try
            {
                Integer.parseInt(characterBuffer.toString());
            }
            catch (NumberFormatException nfe)
            {
                state.errors++;
                String line = "" + locator.getLineNumber();
                String column = "" + locator.getColumnNumber();
                String content = characterBuffer.toString();
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.XMLVerifyDefaultHandler_E_PARSEINT", line,
                                column, content);
            }
            return;
        }
        else if ("double".equals(attributeType))
        {
            if (characterBuffer.length() == 0)
            {
                return;
            }
            try
            {
                Double.parseDouble(characterBuffer.toString());
            }
            catch (NumberFormatException nfe)
            {
                state.errors++;
                String line = "" + locator.getLineNumber();
                String column = "" + locator.getColumnNumber();
                String content = characterBuffer.toString();
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.XMLVerifyDefaultHandler_E_PARSEDOUBLE",
                                line, column, content);
            }
            return;
        }
        else if ("".equals(attributeType))
        {
            return;
        }

    }
}
