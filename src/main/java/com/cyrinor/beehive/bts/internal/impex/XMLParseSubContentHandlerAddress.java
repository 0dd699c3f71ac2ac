/*
 * Maps the elements of an address block from a stream of XML start and end events onto an
 * ElementAddress, and hands tags it does not know to subclasses. The owning handler calls prepare
 * first, which builds the custom-attribute helper. It then forwards each start and end event
 * together with the same ElementAddress. Two flags carry state between calls: wAddress is set by
 * the opening address tag and cleared by its closing tag, and wCustomAttributes routes events
 * inside custom-attributes to the helper. Text content is not collected here; endElement reads it
 * on demand from the shared document handler.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.XMLParseContentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseElementHandlerCustomAttributes;

import org.xml.sax.Attributes;

public abstract class XMLParseSubContentHandlerAddress extends XMLParseContentHandler
        implements DTDAddress
{
    /**
     * Created only in prepare, so it stays null until prepare succeeds; prepare must run before
     * any custom-attributes content is parsed.
     */
    private XMLParseElementHandlerCustomAttributes xmlPSCHCA;
    /**
     * Shared document handler; it is also given to the custom-attribute helper, and it supplies
     * the element text that getElementValue returns.
     */
    private XMLParseDocumentHandler documentHandler;

    /**
     * True from the opening address tag until its closing tag. While it is false, start tags other
     * than address go straight to the subclass hook and end tags are ignored.
     */
    private boolean wAddress = false;
    /**
     * True while inside custom-attributes. It takes priority over all other tag matching, so a
     * nested tag named domain goes to the helper rather than to the address setters.
     */
    private boolean wCustomAttributes = false;
    
    public XMLParseSubContentHandlerAddress(XMLParseDocumentHandler aParseDocumentHandler)
    {
        this.documentHandler = aParseDocumentHandler;
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.impex.XMLParseContentHandler
     * #prepare(com.cyrinor.beehive.core.capi.impex.Controller)
     */
    public boolean prepare(Controller aImportController)
    {
        // If the base preparation fails, the helper is not created and false is passed back to the
        // caller.
        if (!super.prepare(aImportController))
        {
            return false;
        }

        this.xmlPSCHCA = new XMLParseElementHandlerCustomAttributes(this.documentHandler);
        this.xmlPSCHCA.prepare(aImportController);

        return true;
    }

    /**
     * Performs the parsing to an ElementAddress instance.
     *
     */
    public void startElement(String aSTag, Attributes aSAttributes, ElementAddress aEA)
    {
        // handle common address attributes
        if (this.wAddress)
        {
            // Inside the address, custom-attribute mode is checked first; the custom-attributes
            // tag itself only switches the mode on and is not forwarded to the helper.
            if (this.wCustomAttributes)
            {
                this.xmlPSCHCA.startCustomAttribute(aSTag, aSAttributes);
            }
            else if (aSTag.equals("custom-attributes"))
            {
                this.wCustomAttributes = true;
            }
            else if (aSTag.equals("domain"))
            {
                // The domain reference comes from the refid attribute of the start tag, not from
                // element text.
                aEA.setDomainID
                    (getAttribute(aSAttributes, "refid"));
            }
        }
            // START address
        else if (aSTag.equals("address"))
        {
            // Attributes are matched by local name; any attribute other than name, refid or id is
            // ignored.
            this.wAddress = true;

            int l = aSAttributes.getLength();
            for (int i = 0; i < l; i++)
            {
                if ("name".equals(aSAttributes.getLocalName(i)))
                {
                  aEA.setAddressNameId(aSAttributes.getValue(i));
                }
                else if ("refid".equals(aSAttributes.getLocalName(i)))
                {
                  aEA.setUUID(aSAttributes.getValue(i));
                }
                else if ("id".equals(aSAttributes.getLocalName(i)))
                {
                  aEA.setAddressID(aSAttributes.getValue(i));
                }
            }
        }
        else
        {
            // Subclasses receive start tags only from outside an address block, because start tags
            // inside it are either handled above or dropped.
            this.startAddressSpecificElement(aSTag, aSAttributes, aEA);
        }
    }

    /**
     * End tags are acted on only inside an address. Each known tag copies the collected text into
     * the matching setter; for example, closing city passes getElementValue() to setCity.
     */
    public void endElement(String aETag, ElementAddress aEA)
    {
        // handle common address attributes
        if (this.wAddress)
        {
            if (this.wCustomAttributes)
            {
                // The closing custom-attributes tag only leaves helper mode; every other end tag
                // in that mode goes to the helper with the address as its target.
                if (aETag.equals("custom-attributes"))
                {
                    this.wCustomAttributes = false;
                }
                else
                {
                    this.xmlPSCHCA.endCustomAttribute(aETag, aEA);
                }
            }
                // END address-name
            else if (aETag.equals("address-name"))
            {
                aEA.setAddressName(getElementValue());
            }
            else if (aETag.equals("address-nr"))
            {
                aEA.setAddressNr(getElementValue());
            }
            else if (aETag.equals("city"))
            {
                aEA.setCity(getElementValue());
            }
            else if (aETag.equals("country-code"))
            {
                aEA.setCountryCode(getElementValue());
            }
            else if (aETag.equals("county"))
            {
                aEA.setCounty(getElementValue());
            }
            else if (aETag.equals("postbox"))
            {
                aEA.setPostbox(getElementValue());
            }
            else if (aETag.equals("postal-code"))
            {
                aEA.setPostalCode(getElementValue());
            }
            else if (aETag.equals("prefecture"))
            {
                aEA.setPrefecture(getElementValue());
            }
            else if (aETag.equals("province"))
            {
                aEA.setProvince(getElementValue());
            }
            else if (aETag.equals("region"))
            {
                aEA.setRegion(getElementValue());
            }
            else if (aETag.equals("state"))
            {
                aEA.setState_(getElementValue());
            }
            else if (aETag.equals("street"))
            {
                aEA.setStreet(getElementValue());
            }
            else if (aETag.equals("street2"))
            {
                aEA.setStreet2(getElementValue());
            }
            else if (aETag.equals("street-transcription"))
            {
                aEA.setStreetTranscription(getElementValue());
            }
            else if (aETag.equals("email"))
            {
                aEA.setEmail(getElementValue());
            }
            else if (aETag.equals("fax"))
            {
                aEA.setFax(getElementValue());
            }
            else if (aETag.equals("homepage"))
            {
                aEA.setHomepage(getElementValue());
            }
            else if (aETag.equals("mobile"))
            {
                aEA.setMobile(getElementValue());
            }
            else if (aETag.equals("phone-home"))
            {
                aEA.setPhoneHome(getElementValue());
            }
            else if (aETag.equals("phone-business"))
            {
                aEA.setPhoneBusiness(getElementValue());
            }
            else if (aETag.equals("phone-business-direct"))
            {
                aEA.setPhoneBusinessDirect(getElementValue());
            }
            else if (aETag.equals("company-name"))
            {
                aEA.setCompanyName(getElementValue());
            }
            else if (aETag.equals("company-name-transcription"))
            {
                aEA.setCompanyNameTranscription(getElementValue());
            }
            else if (aETag.equals("first-name"))
            {
                aEA.setFirstName(getElementValue());
            }
            else if (aETag.equals("first-name-transcription"))
            {
                aEA.setFirstNameTranscription(getElementValue());
            }
            else if (aETag.equals("second-name"))
            {
                aEA.setSecondName(getElementValue());
            }
            else if (aETag.equals("honorific"))
            {
                aEA.setHonorific(getElementValue());
            }
            else if (aETag.equals("job-title"))
            {
                aEA.setJobTitle(getElementValue());
            }
            else if (aETag.equals("last-name"))
            {
                aEA.setLastName(getElementValue());
            }
            else if (aETag.equals("last-name-transcription"))
            {
                aEA.setLastNameTranscription(getElementValue());
            }
            else if (aETag.equals("second-lastname"))
            {
                aEA.setSecondLastname(getElementValue());
            }
            else if (aETag.equals("suffix"))
            {
                aEA.setSuffix(getElementValue());
            }
            else if (aETag.equals("title"))
            {
                aEA.setTitle(getElementValue());
            }
            // END address
            else if (aETag.equals("address"))
            {
                // Clearing the flag ends the block, so a later address start tag begins a new
                // address on whatever ElementAddress the caller passes.
                this.wAddress = false;
            }
            else
            {
                // Unknown end tags inside the address go to the subclass; end tags outside an
                // address never reach it.
                endAddressSpecificElement(aETag, aEA);
            }
        }
    }

    /**
     * an abstract method used for parsing special data of an ElementAddress instance
     * @param aSTag the start tag
     * @param aSAttributes the attributes
     * @param aEA the ElementAddress instance
     */
    protected abstract void startAddressSpecificElement(
            String aSTag,
            Attributes aSAttributes,
            ElementAddress aEA);

    /**
     * an abstract method used for parsing special data of an ElementAddress instance
     * @param aETag the end tag
     * @param aEA the ElementAddress instance
     */
    protected abstract void endAddressSpecificElement(String aETag, ElementAddress aEA);

    /**
     * Delegates to the shared document handler, so the value is whatever that handler holds at the
     * moment of the end event.
     */
    public String getElementValue()
    {
        return this.documentHandler.getElementValue();
    }

}
