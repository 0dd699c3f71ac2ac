package com.cyrinor.beehive.btc.internal.common;

/**
 * Interface definition for domain relation names.
 */
public interface BTCDomainRelationConstants
             extends com.cyrinor.beehive.btc.capi.tax.BTCDomainRelationConstants
{
}
