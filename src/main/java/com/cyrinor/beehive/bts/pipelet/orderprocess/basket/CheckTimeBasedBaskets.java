package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet is responsible for checking time-based baskets.
 * Expired baskets are moved to the basket history.
 *
 */
@SuppressWarnings({"deprecation", "javadoc"})
@Deprecated
public class CheckTimeBasedBaskets extends BasketHandling {
    
    /** Constant for the Pipeline Dictionary entry for the max number of baskets. */
    public static final String DN_MAX_NO_OF_BASKETS = "MaxNoOfBaskets";
    
    /** Constant for the Pipeline Dictionary entry for the leaf organization domain. */
    public static final String DN_LEAF_ORGANIZATION_DOMAIN = "LeafOrganizationDomain";
    
    /**
     * Executes the main logic of CheckTimeBasedBaskets.
     * 
     * @param pipelineDictionary The Pipeline Dictionary
     * @return always 1
     */
    public int execute(final PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException {
        // Without MaxNoOfBaskets the value stays null and is passed on as such; the domain is
        // required.
        final String maxNoOfBaskets = (String) pipelineDictionary.getOptional(DN_MAX_NO_OF_BASKETS);
        final Domain leafOrganizationDomain = (Domain) pipelineDictionary.getRequired(DN_LEAF_ORGANIZATION_DOMAIN);
        // Moves expired baskets of the configured type in the leaf domain. The result is not
        // inspected, so the pipelet always returns 1.
        moveExpiredBasketsToBasketHistory(leafOrganizationDomain, getConfiguredBasketType(), true, maxNoOfBaskets);
        return 1;
    }

}
