package com.cyrinor.beehive.core.rapi.soap;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The <code>SOAPFault</code> represents the Fault element of a SOAP body: the fault code, the
 * fault string and an optional detail.
 */
public class SOAPFault
{
    /**
     * The fault code, e.g. "SOAP-ENV:Client"
     */
    private String faultcode;

    /**
     * The human readable fault string
     */
    private String faultstring;

    /**
     * The fault detail, may be null
     */
    private SOAPFaultDetail detail;

    /**
     * Constructor
     *
     * @param aFaultcode the fault code.
     * @param aFaultstring the fault string.
     * @param aDetail the fault detail, may be null.
     */
    public SOAPFault(String aFaultcode, String aFaultstring, SOAPFaultDetail aDetail)
    {
        faultcode = aFaultcode;
        faultstring = aFaultstring;
        detail = aDetail;
    }

    public String getFaultcode()
    {
        return faultcode;
    }

    public String getFaultstring()
    {
        return faultstring;
    }

    public SOAPFaultDetail getDetail()
    {
        return detail;
    }

    /**
     * Writes the Fault element.
     *
     * @param out the <code>PrintWriter</code> object.
     */
    public void encode(PrintWriter out)
    {
        out.write("<SOAP-ENV:Fault>");
        out.write("<faultcode>" + escape(faultcode) + "</faultcode>");
        out.write("<faultstring>" + escape(faultstring) + "</faultstring>");
        if (detail != null)
        {
            detail.encode(out);
        }
        out.write("</SOAP-ENV:Fault>");
    }

    /**
     * Reads a Fault element.
     *
     * @param fault the Fault element.
     * @return the fault.
     */
    public static SOAPFault decode(Element fault)
    {
        String code = null;
        String string = null;
        SOAPFaultDetail faultDetail = null;
        for (Node node = fault.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                String name = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
                if ("faultcode".equals(name))
                {
                    code = node.getTextContent().trim();
                }
                else if ("faultstring".equals(name))
                {
                    string = node.getTextContent();
                }
                else if ("detail".equals(name))
                {
                    faultDetail = SOAPFaultDetail.decode((Element) node);
                }
            }
        }
        return new SOAPFault(code, string, faultDetail);
    }

    /**
     * Escapes the XML markup characters of a text.
     */
    static String escape(String text)
    {
        if (text == null)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
