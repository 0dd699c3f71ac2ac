package com.cyrinor.beehive.btc.capi.tax;

/**
 * Constants collection needed for the BTCDomainRelation.
 * 
 * 
 */
public interface BTCDomainRelationConstants {
    /**
     * This value is used by a domain to specify where the TaxJurisdictions should be taken from.
     */
    public static final int TAX_JURISDICTION_USING = 1;
    
    /**
     * This value is used by a domain to mark that this domain has TaxJurisdictions available.
     */
    public static final int TAX_JURISDICTION_PROVIDING = 2;

    /**
     * The int markers 1 and 2 must stay distinct so a domain that uses tax jurisdictions is told
     * apart from one that provides them.
     */
    public static final String  TAX_JURISDICTION   = "TAX_JURISDICTION";
}
