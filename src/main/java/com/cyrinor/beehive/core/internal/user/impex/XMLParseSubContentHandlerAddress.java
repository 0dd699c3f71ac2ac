/*
 * Fills address element objects from the SAX events of an address tag and its children.
 * startElement reads the opening address tag's attributes into the element, and endElement copies
 * each child's text into the matching setter. Two flags form a small state machine: one is set
 * while inside an address, the other while inside custom-attributes, where events go to a delegate
 * handler. Text values come from the parent document handler, and prepare must run before parsing
 * because it creates the delegate.
 */
package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.XMLParseContentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseElementHandlerCustomAttributes;

import org.xml.sax.Attributes;

/**
 * This class implements a {@link com.cyrinor.beehive.core.capi.impex.XMLParseContentHandler XMLParseContentHandler}
 * for parsing the XML-tag <em>address</em> and its subtags
 * of an XML-file.
 *
 */
@SuppressWarnings("all")
public class XMLParseSubContentHandlerAddress extends XMLParseContentHandler implements DTDAddress
{
	/**
	 * True from the opening address tag to its closing tag; while false, startElement reacts only
	 * to "address" and endElement ignores every tag.
	 */
	private boolean wAddress = false;
	/**
	 * Only read while wAddress is true; while set, every nested start and end event is routed to
	 * xmlPSCHCA instead of the address setters.
	 */
	private boolean wCustomAttributes = false;
	/**
	 * Null until prepare runs, so prepare must be called before any custom-attributes content is
	 * parsed.
	 */
	private XMLParseElementHandlerCustomAttributes xmlPSCHCA;
	/**
	 * Shared with the custom attribute handler and used as the source of element text.
	 */
	private XMLParseDocumentHandler documentHandler;

	/**
	 * Instantiates a new XML-parse sub-content handler for parsing
	 * an <em>address</em> tag and its subtags.
	 *
	 * @param parent the parent document handler
	 */
	public XMLParseSubContentHandlerAddress(XMLParseDocumentHandler parent)
	{
		this.documentHandler = parent;
	}

	/**
	 * Prepares the parser.
	 *
	 * @param controller the controller containing this parser
	 */
	@Override
	public boolean prepare(Controller controller)
	{
		// If the base preparation fails, returns false without creating the delegate handler.
		if (!super.prepare(controller))
			return false;

		xmlPSCHCA = new XMLParseElementHandlerCustomAttributes(documentHandler);
		// The delegate is prepared with the same controller as this handler.
		xmlPSCHCA.prepare(controller);

		return true;
	}

	/**
	 * Processes a starting element.
	 *
	 * @param name the name of the element
	 * @param atts the attributes of the element
	 */
	public void startElement(String name, Attributes atts, ElementAddress ea)
	{
		if (wAddress)
		{
			// The custom-attributes start tag itself only sets the flag and is not forwarded; a
			// domain child contributes only its refid attribute.
			if (wCustomAttributes)
				xmlPSCHCA.startCustomAttribute(name, atts);
			else
				if (name.equals("custom-attributes"))
					wCustomAttributes = true;
				else
					if (name.equals("domain"))
						ea.setDomainID(getAttribute(atts, "refid"));
		}
		else
			if (name.equals("address"))
			{
				wAddress = true;

				// Attributes are matched by local name and unknown ones are skipped. For example,
				// an address tag with id "A1", refid "u-7" and name "home" sets address id A1,
				// UUID u-7 and address name id home.
				for (int i = 0, l = atts.getLength(); i < l; i++)
				{
					if ("name".equals(atts.getLocalName(i)))
					{
						ea.setAddressNameId(atts.getValue(i));
					}
					else
						if ("refid".equals(atts.getLocalName(i)))
						{
							ea.setUUID(atts.getValue(i));
						}
						else
							if ("id".equals(atts.getLocalName(i)))
							{
								ea.setAddressID(atts.getValue(i));
							}
				}
			}
	}

	/**
	 * Processes an ending element.
	 *
	 * @param name the name of the element
	 */
	public void endElement(String name, ElementBasicAddress ea)
	{
		// Closing tags seen outside an address are ignored.
		if (wAddress)
		{
			if (wCustomAttributes)
			{
				// Because this check comes first, a closing "address" tag inside custom-attributes
				// is forwarded to the delegate rather than ending the address.
				if (name.equals("custom-attributes"))
					wCustomAttributes = false;
				else
					xmlPSCHCA.endCustomAttribute(name, ea);
			}
			else if(name.equals("address-name"))
			{
				// Each child's text is read at its end tag, when the document handler holds the
				// value; an unrecognised tag name matches no branch and has no effect.
				ea.setAddressName(getElementValue());
			}
			else if(name.equals("address-nr"))
			{
				ea.setAddressNr(getElementValue());
			}
			else if(name.equals("city"))
			{
				ea.setCity(getElementValue());
			}
			else if(name.equals("country-code"))
			{
				ea.setCountryCode(getElementValue());
			}
			else if(name.equals("county"))
			{
				ea.setCounty(getElementValue());
			}
			else if(name.equals("postal-code"))
			{
				ea.setPostalCode(getElementValue());
			}
			else if(name.equals("prefecture"))
			{
				ea.setPrefecture(getElementValue());
			}
			else if(name.equals("province"))
			{
				ea.setProvince(getElementValue());
			}
			else if(name.equals("region"))
			{
				ea.setRegion(getElementValue());
			}
			else if(name.equals("state"))
			{
				ea.setState(getElementValue());
			}
			else if(name.equals("street"))
			{
				ea.setStreet(getElementValue());
			}
			else if(name.equals("street2"))
			{
				ea.setStreet2(getElementValue());
			}
			else if(name.equals("street3"))
			{
				ea.setStreet3(getElementValue());
			}
			else if(name.equals("street-transcription"))
			{
				ea.setStreetTranscription(getElementValue());
			}
			else if(name.equals("email"))
			{
				ea.setEmail(getElementValue());
			}
			else if(name.equals("fax"))
			{
				ea.setFax(getElementValue());
			}
			else if(name.equals("homepage"))
			{
				ea.setHomepage(getElementValue());
			}
			else if(name.equals("mobile"))
			{
				ea.setMobile(getElementValue());
			}
			else if(name.equals("phone-home"))
			{
				ea.setPhoneHome(getElementValue());
			}
			else if(name.equals("phone-business"))
			{
				ea.setPhoneBusiness(getElementValue());
			}
			else if(name.equals("phone-business-direct"))
			{
				ea.setPhoneBusinessDirect(getElementValue());
			}
			else if(name.equals("company-name"))
			{
				ea.setCompanyName(getElementValue());
			}
			else if(name.equals("company-name-transcription"))
			{
				ea.setCompanyNameTranscription(getElementValue());
			}
			else if(name.equals("first-name"))
			{
				ea.setFirstName(getElementValue());
			}
			else if(name.equals("first-name-transcription"))
			{
				ea.setFirstNameTranscription(getElementValue());
			}
			else if(name.equals("second-name"))
			{
				ea.setSecondName(getElementValue());
			}
			else if(name.equals("honorific"))
			{
				ea.setHonorific(getElementValue());
			}
			else if(name.equals("job-title"))
			{
				ea.setJobTitle(getElementValue());
			}
			else if(name.equals("last-name"))
			{
				ea.setLastName(getElementValue());
			}
			else if(name.equals("last-name-transcription"))
			{
				ea.setLastNameTranscription(getElementValue());
			}
			else if(name.equals("suffix"))
			{
				ea.setSuffix(getElementValue());
			}
			else if(name.equals("title"))
			{
				ea.setTitle(getElementValue());
			}
			else if(name.equals("ship-from-address"))
			{
				ea.setShipFromAddress(getElementValue());
			}
			else if(name.equals("ship-to-address"))
			{
				ea.setShipToAddress(getElementValue());
			}
			else if(name.equals("invoice-to-address"))
			{
				ea.setInvoiceToAddress(getElementValue());
			}
			else if(name.equals("service-to-address"))
			{
				ea.setServiceToAddress(getElementValue());
			}
			else if(name.equals("install-to-address"))
			{
				ea.setInstallToAddress(getElementValue());
			}
			else if(name.equals("store-address"))
			{
				ea.setStoreAddress(getElementValue());
			}
			else if(name.equals("default-address"))
			{
				// The last branch, on the closing address tag, clears wAddress so that a later
				// address tag starts a fresh pass with the same handler.
				ea.setDefaultAddress(getElementValue());
			}
			else if(name.equals("address"))
				wAddress = false;
		}
	}

	/**
	 * This method returns the value of the current XML element
	 *
	 * @return the value
	 */
	@Override
	public String getElementValue()
	{
		// The setters in endElement receive whatever text the parent document handler has gathered
		// for the current element.
		return this.documentHandler.getElementValue();
	}

}
