# The persistent object classes of the cartridge 'btc'; a factory class <PO>Factory stands beside each.
com.cyrinor.beehive.btc.internal.tax.BasicTaxClassConfigPO
com.cyrinor.beehive.btc.internal.tax.BasicTaxClassConfigPOAttributeValuePO
com.cyrinor.beehive.btc.internal.tax.BasicTaxClassPO
com.cyrinor.beehive.btc.internal.tax.BasicTaxClassPOAttributeValuePO
com.cyrinor.beehive.btc.internal.tax.JurisdictionMappingPO
com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionConfigPO
com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionConfigPOAttributeValuePO
com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionPO
com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionPOAttributeValuePO
com.cyrinor.beehive.btc.internal.tax.TaxRatePO
