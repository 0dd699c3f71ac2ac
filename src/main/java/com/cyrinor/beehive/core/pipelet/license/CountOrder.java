/*
 * Counts one order against a domain through the injected license counting manager, but only when
 * transaction based pricing is reported active; otherwise it does nothing and continues.
 */
package com.cyrinor.beehive.core.pipelet.license;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.license.counting.ECounterType;
import com.cyrinor.beehive.core.internal.license.counting.LicenseCountingMgr;

import javax.inject.Inject;

/**
 * If transaction based pricing is active counts an order
 * 
 * @pipelet com.cyrinor.beehive.core.pipelet.license.CountOrder
 */
public class CountOrder extends Pipelet {

    /**
     * Id of input parameter for domain UUID.
     */
    public static final String DN_DOMAIN_UUID = "DomainUUID";

    @Inject
    public LicenseCountingMgr licenseCountingMgr;

    @Override
    public int execute(PipelineDictionary dict) {
        if (licenseCountingMgr.isTransactioBasedPricing()) {
            // The domain UUID is looked up only inside this branch, so it is needed only when
            // counting happens.
            String domainUUID = (String)dict.getRequired(DN_DOMAIN_UUID);
            licenseCountingMgr.doCount(ECounterType.ORDER, domainUUID);
        }
        // Every path that returns goes to the next step, whether or not an order was counted.
        return PIPELET_NEXT;
    }

}
