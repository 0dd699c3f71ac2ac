/*
 * Copies one static address element into a SQL*Loader table record, one column per address
 * attribute, for bulk loading. The caller supplies the element, the ID of the line item container
 * it belongs to, and the record to fill. The method only sets named columns and never writes the
 * record itself. Controller and logger go straight to the ElementSubBulkerSQLLDR superclass, which
 * also supplies the import date used for lastmodified.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.sqlloader.DBTableRecord;

/**
 * Subtype bulker for the static address. The SQL*Loader feeder is used.
 */
@Deprecated
@SuppressWarnings("deprecation")
public class ElementSubBulkerSQLLDRAddress extends ElementSubBulkerSQLLDR
{
    public ElementSubBulkerSQLLDRAddress(Controller controller, ImpexLogger logger)
    {
        super(controller, logger);
    }

    /**
     * Fills every address column of the record without null checks, so null string attributes are
     * passed to the record as they are.
     */
    public void bulk(ElementStaticAddress elementAddress, String lineItemContainerID, DBTableRecord record)
    {
        record.setString("uuid", elementAddress.getUUID());
        record.setString("domainid", elementAddress.getDomainID());
        // lastmodified is not read from the element; it is whatever the superclass's getImportDate
        // returns, not a source timestamp.
        record.setTimestamp("lastmodified", getImportDate());
        record.setString("addressname", elementAddress.getAddressName());
        record.setString("addressid", elementAddress.getAddressID());
        record.setString("addressnr", elementAddress.getAddressNr());
        record.setString("city", elementAddress.getCity());
        record.setString("countrycode", elementAddress.getCountryCode());
        record.setString("county", elementAddress.getCounty());
        record.setString("postbox", elementAddress.getPostbox());
        record.setString("postalcode", elementAddress.getPostalCode());
        record.setString("prefecture", elementAddress.getPrefecture());
        record.setString("province", elementAddress.getProvince());
        record.setString("region", elementAddress.getRegion());
        record.setString("state", elementAddress.getState_());
        record.setString("street", elementAddress.getStreet());
        record.setString("street2", elementAddress.getStreet2());
        record.setString("streettranscription", elementAddress.getStreetTranscription());

        // Contact channels such as email, fax, homepage and the phone numbers are each written as
        // a plain string.
        record.setString("email", elementAddress.getEmail());
        record.setString("fax", elementAddress.getFax());
        record.setString("homepage", elementAddress.getHomepage());
        record.setString("mobile", elementAddress.getMobile());
        record.setString("phonehome", elementAddress.getPhoneHome());
        record.setString("phonebusiness", elementAddress.getPhoneBusiness());
        record.setString("phonebusinessdirect", elementAddress.getPhoneBusinessDirect());

        // Name parts keep their transcription variants in their own columns, next to the original
        // spellings.
        record.setString("companyname", elementAddress.getCompanyName());
        record.setString("companynametranscription", elementAddress.getCompanyNameTranscription());
        record.setString("firstname", elementAddress.getFirstName());
        record.setString("firstnametranscription", elementAddress.getFirstNameTranscription());
        record.setString("secondname", elementAddress.getSecondName());
        record.setString("honorific", elementAddress.getHonorific());
        record.setString("jobtitle", elementAddress.getJobTitle());
        record.setString("lastname", elementAddress.getLastName());
        record.setString("lastnametranscription", elementAddress.getLastNameTranscription());
        record.setString("secondlastname", elementAddress.getSecondLastname());
        record.setString("suffix", elementAddress.getSuffix());
        record.setString("title", elementAddress.getTitle());

        // The three role flags are set independently with setBoolean, so one address row may be
        // invoice-to, ship-to and ship-from at once.
        record.setBoolean("invoicetoaddressflag", elementAddress.getInvoiceTo());
        record.setBoolean("shiptoaddressflag", elementAddress.getShipTo());
        record.setBoolean("shipfromaddressflag", elementAddress.getShipFrom());

        // The container ID comes from the caller, not from the element, and links this address row
        // to its line item container.
        record.setString("lineitemctnrid", lineItemContainerID);
    }
}
