/*
 * A SAX handler that counts each closing element in an XMLStatistics twice: once by its local name
 * and once by the '>'-joined path of the elements open at that moment. Every 100 closed tags it
 * asks the Controller whether to abort. prepare must be called with a non-null controller before
 * parsing, because endElement dereferences it at the hundredth tag. The counts are read back
 * through getXMLStatistics.
 */
package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CollectXMLStatisticsContentHandler extends DefaultHandler
{
    protected XMLStatistics statistics = new XMLStatistics();
    protected int tagCount;
    protected List<String> elementPath = new ArrayList<String>();
    protected Controller controller;

    public boolean prepare(Controller controller)
    {
        // A null controller is rejected and the field stays unset, so the handler must not be used
        // for parsing after a false return.
        if (controller == null)
        {
            return false;
        }
        else
        {
            this.controller = controller;
            return true;
        }
    }

    public XMLStatistics getXMLStatistics()
    {
        return statistics;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);
        elementPath.add(localName);
    }

    public void endElement(String uri, String localName, String qName) throws CollectXMLStatisticsAbortException, SAXException
    {
        statistics.incrementSourceCounter(localName);

        // also count the qualified path, e.g. <aaa><bbb><ccc/></bbb></aaa> --> aaa>bbb>ccc
        if (!elementPath.isEmpty())
        {
            boolean first = true;
            StringBuilder sb = new StringBuilder();
            for (String elementName : elementPath)
            {
                if (first)
                {
                    first = false;
                }
                else
                {
                    sb.append(">");
                }
                sb.append(elementName);
            }

            statistics.incrementSourceCounter(sb.toString());

            // Popping the last name after counting keeps elementPath equal to the elements still
            // open; for <a><b/></a>, closing b counts "b" and "a>b" and leaves [a].
            elementPath.remove(elementPath.size() - 1);
        }

        tagCount++;

        // check every 100 tags whether the controller requested an abort
        if (tagCount == 100)
        {
            tagCount = 0;
            // Only a pending state request for requested state 1 aborts; the exception is a
            // SAXException subclass, so it stops the parse mid-document.
            if (controller.isStateRequest() && controller.getRequestedState() == 1)
            {
                throw new CollectXMLStatisticsAbortException();
            }
        }
        super.endElement(uri, localName, qName);
    }
}
