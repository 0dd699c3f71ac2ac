/*
 * Writes one payment instrument info element into a SQL*Loader table record. The record ties the
 * element to a user, an organization domain, a payment service configuration and the line item
 * container whose ID the caller supplies.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.sqlloader.DBTableRecord;

/**
 * Subtype bulker for the payment instrument info. The SQL*Loader feeder is
 * used.
 */
@Deprecated
@SuppressWarnings("deprecation")
public class ElementSubBulkerSQLLDRPaymentInstrumentInfo extends ElementSubBulkerSQLLDR
{
    public ElementSubBulkerSQLLDRPaymentInstrumentInfo(Controller controller, ImpexLogger logger)
    {
        super(controller, logger);
    }

    public void bulk(ElementPaymentInstrumentInfo paymentInstrumentInfo, String lineItemCtnrID, DBTableRecord record)
    {
        record.setString("uuid", paymentInstrumentInfo.getUUID());
        record.setString("domainid", paymentInstrumentInfo.getDomainID());
        record.setTimestamp("lastmodified", getImportDate());
        // Unlike the boolean flags in the other bulkers, defaultflag is written with setString, so
        // it receives whatever string the element holds.
        record.setString("defaultflag", paymentInstrumentInfo.getDefaultFlag());
        record.setString("userid", paymentInstrumentInfo.getUserID());
        record.setString("organizationdomainid", paymentInstrumentInfo.getOrganizationDomainID());
        record.setString("paymentserviceid", paymentInstrumentInfo.getPaymentService());
        record.setString("lineitemctnrid", lineItemCtnrID);
        // The service configuration is stored as an ID and its domain, in two separate columns.
        record.setString("serviceconfigurationid", paymentInstrumentInfo.getServiceConfigurationID());
        record.setString("serviceconfigurationdomain", paymentInstrumentInfo.getServiceConfigurationDomain());
    }
}
