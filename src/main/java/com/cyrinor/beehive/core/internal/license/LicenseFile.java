package com.cyrinor.beehive.core.internal.license;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.util.XMLHelper;

import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Internal class to identify a license.
 */
class LicenseFile
{
    /**
     * Parsed values from a license file; a failed check aborts construction, so no half-read
     * instance exists.
     */
    private String licenseID;
    private String licenseType;
    private String customerName;
    private String version;
    /**
     * -1 means the count element is absent or occurs more than once; "unlimited" becomes 1000000.
     */
    private int emcCount = -1;
    private int cpuCount = -1;
    private Date created;
    private Date expires;

    private Document document;

    /**
     * Loads the license file from the fully qualified filename.
     * 
     * @param file
     *            License file.
     * @exception IOException
     *                if the file couldn't be loaded.
     * @exception LicenseException
     *                if the file is not valid.
     */
    public LicenseFile(File file) throws IOException, LicenseException
    {
        Logger.debug(this, "Loading license file {}", file.getAbsolutePath());
        try
        {

            String line = "";
            StringBuffer licenseString = new StringBuffer();
            // FileReader uses the platform default charset, and the lines are joined without line
            // breaks.
            try (BufferedReader reader = new BufferedReader(new FileReader(file)))
            {
                while ((line = reader.readLine()) != null)
                {
                    licenseString.append(line);
                }
            }

            // remove runs of four or more whitespace characters
            String result = licenseString.toString().replaceAll("[\\s]{4,}", "");

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            // do not resolve external entities or load external DTDs
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The parsed document is kept so the license can be copied whole into audit reports.
            document = db.parse(new InputSource(new CharArrayReader(result.toCharArray())));
        }
        catch (SAXException sax)
        {
            throw new LicenseException("XML Parser error.", sax);
        }
        catch (ParserConfigurationException pcex)
        {
            throw new LicenseException("XML Parser error.", pcex);
        }

        Element rootElement = document.getDocumentElement();
        // With namespace awareness, getTagName includes any prefix, so a root such as "x:license"
        // is rejected.
        if (rootElement == null || !"license".equals(rootElement.getTagName()))
        {
            throw new LicenseException("License tag not found.");
        }

        licenseID = rootElement.getAttribute("id");
        // getAttribute returns an empty string for a missing attribute, so the blank check covers
        // both missing and whitespace-only ids.
        if (licenseID == null || licenseID.trim().length() == 0)
        {
            throw new LicenseException("Invalid license id.");
        }

        // These three are required; a missing or repeated element throws.
        licenseType = getElementValue(rootElement, "license-type");
        customerName = getElementValue(rootElement, "customer-name");
        version = getElementValue(rootElement, "version");

        String ec = getOptionalElementValue(rootElement, "emc-count");
        if (ec != null)
        {
            if ("unlimited".equalsIgnoreCase(ec))
            {
                // "unlimited" is accepted in any letter case. Negative numbers parse without
                // error.
                emcCount = 1000000;
            }
            else
            {
                try
                {
                    emcCount = Integer.parseInt(ec);
                }
                catch (NumberFormatException nex)
                {
                    throw new LicenseException("eMC count not valid.", nex);
                }
            }
        }

        String cc = getOptionalElementValue(rootElement, "cpu-count");
        if (cc != null)
        {
            if ("unlimited".equalsIgnoreCase(cc))
            {
                cpuCount = 1000000;
            }
            else
            {
                try
                {
                    cpuCount = Integer.parseInt(cc);
                }
                catch (NumberFormatException nex)
                {
                    throw new LicenseException("CPU count not valid.", nex);
                }
            }
        }

        String ct = getElementValue(rootElement, "created");
        try
        {
            // The format is lenient by default, so "13/01/2020" rolls over to January 1, 2021
            // instead of failing. Parsing uses the default time zone, at midnight.
            SimpleDateFormat cFormat = new SimpleDateFormat("MM/dd/yyyy");
            created = cFormat.parse(ct);
        }
        catch (ParseException pax)
        {
            throw new LicenseException("Invalid creation date.", pax);
        }

        String et = getElementValue(rootElement, "expires");
        if ("never".equalsIgnoreCase(et))
        {
            // "never", in any case, is the only value that leaves the license without expiry.
            expires = null;
        }
        else
        {
            try
            {
                SimpleDateFormat eFormat = new SimpleDateFormat("MM/dd/yyyy");
                expires = eFormat.parse(et);
            }
            catch (ParseException pax)
            {
                throw new LicenseException("Invalid expiration date.", pax);
            }
        }
    }

    /**
     * @return Returns the document.
     */
    public Document getDocument()
    {
        return document;
    }

    /**
     * @return Returns the licenseID.
     */
    public String getLicenseID()
    {
        return licenseID;
    }

    /**
     * Returns the license type.
     * 
     * @return the type
     */
    public String getLicenseType()
    {
        return licenseType;
    }

    /**
     * @return the customer name
     */
    public String getCustomerName()
    {
        return customerName;
    }

    /**
     * @return the license version
     */
    public String getVersion()
    {
        return version;
    }

    /**
     * @return Returns the eMC count.
     */
    public int getEMCCount()
    {
        return emcCount;
    }

    /**
     * @return Returns the cpuCount.
     */
    public int getCPUCount()
    {
        return cpuCount;
    }

    /**
     * @return Returns the created.
     */
    public Date getCreationTime()
    {
        return created;
    }

    /**
     * @return Returns the expires date. Null if license does not expire.
     */
    public Date getExpirationTime()
    {
        return expires;
    }

    /**
     * Returns the value of a license item.
     * 
     * @param elementName
     *            the name of the item.
     * @return the value or null;
     */
    public String getLicenseValue(String elementName)
    {
        // Returns null when the element is missing or occurs more than once.
        Element rootElement = document.getDocumentElement();
        return getOptionalElementValue(rootElement, elementName);
    }

    /**
     * Returns the text value of a subchild element with the specified tagname.
     * 
     * @param current
     *            current element
     * @param name
     *            tag name of the child element
     * @return the text value
     * @exception LicenseException
     *                if the element is not found or not valid.
     */
    private String getElementValue(Element current, String name) throws LicenseException
    {
        // Matches descendants at any depth, not only direct children, so a same-named element
        // anywhere below counts as a duplicate.
        NodeList list = current.getElementsByTagName(name);
        if (list == null)
        {
            throw new LicenseException("Element " + name + " not found.");
        }
        // Zero matches also land here, so a missing element reports "Invalid element".
        if (list.getLength() != 1)
        {
            throw new LicenseException("Invalid element " + name + ".");
        }

        return XMLHelper.getTextNodeValue(list.item(0));
    }

    /**
     * Returns the text value of a optional subchild element with the specified tagname.
     * 
     * @param current
     *            current element
     * @param name
     *            tag name of the child element
     * @return the text value.
     */
    private String getOptionalElementValue(Element current, String name)
    {
        NodeList list = current.getElementsByTagName(name);
        // Absent and duplicated elements both yield null, which callers treat as "not given".
        if (list == null || list.getLength() != 1)
        {
            // not available
            return null;
        }

        return XMLHelper.getTextNodeValue(list.item(0));
    }
}
