/*
 * Works out which products must be unshared from which domains before product sets are deleted.
 * The required ProductSets are grouped by each domain they are assigned to, optionally narrowed to
 * the domains in TargetDomains. For each such domain, determineProductsToUnshare runs one named
 * query with that domain and its group of sets. The product UUIDs it returns are merged into one
 * map from product UUID to the domains it must be unshared from, which is put under
 * ProductsToUnshare.
 */
package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * This pipelet identifies the products which have to be unshared from a product set before a product set is
 * physically deleted.<br>
 * <br>
 * Required input parameters:<br>
 * CurrentApplication<br>
 * ProductSets<br>
 * <br>
 * Optional input parameters:<br>
 * TargetDomains<br>
 * <br>
 * Output parameters:<br>
 * ProductsToUnshare
 */
public class GetProductsToUnshareFromProductSets extends Pipelet
{
    /**
     * Name of the query loaded through QueryMgr; it is given the TargetDomain and ProductSets
     * parameters, and its result is read as product UUID strings.
     */
    private static final String QUERY_NAME = "productset/GetProductsToUnshareFromProductSets";

    @Inject
    private QueryMgr queryMgr;

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.PipelineBlock#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary aPipelineDictionary) throws PipeletExecutionException
    {
        // Retrieve input parameters

        Application currentApplication =
            (Application) aPipelineDictionary.getRequired("CurrentApplication");

        Collection<ProductSet> productSets =
            (Collection<ProductSet>) aPipelineDictionary.getRequired("ProductSets");

        Collection<Domain> targetDomains =
            (Collection<Domain>) aPipelineDictionary.getOptional("TargetDomains");

        // A null and an empty TargetDomains collection are treated the same: no filter applies,
        // and every domain any given set is assigned to is considered.
        boolean targetDomainsProvided = targetDomains != null && targetDomains.size() > 0;

        Set<String> targetDomainIDs = new HashSet<String>();

        if(targetDomainsProvided)
        {
            for(Domain domain : targetDomains)
            {
                targetDomainIDs.add(domain.getUUID());
            }
        }

        // Collect all target domains by product set

        Map<String, Domain> targetDomainsMap = new HashMap<String, Domain>();
        // Keys are domain UUIDs, so targetDomainsMap keeps the Domain object for each key; both
        // maps receive a key in the same step and so always hold the same keys.
        Map<String, Collection<ProductSet>> productSetsByDomain = new HashMap<String, Collection<ProductSet>>();

        for(ProductSet productSet : productSets)
        {
            Collection<Domain> productSetDomains = productSet.getDomains();

            for(Domain domain : productSetDomains)
            {
                String domainID = domain.getUUID();

                // With a filter, a domain outside TargetDomains is skipped for this set, but the
                // set can still be grouped under its other domains.
                if(targetDomainsProvided && !targetDomainIDs.contains(domainID))
                {
                    continue;
                }

                if(!productSetsByDomain.containsKey(domainID))
                {
                    targetDomainsMap.put(domainID, domain);

                    productSetsByDomain.put(domainID, new ArrayList<ProductSet>());
                }

                Collection<ProductSet> sets = productSetsByDomain.get(domainID);

                sets.add(productSet);
            }
        }

        // Determine all products which have to be unshared from the given target domains

        Map<String, Collection<Domain>> productsToUnshare = new HashMap<String, Collection<Domain>>();

        // Example: set A assigned to D1 and D2, set B to D2, no filter, gives D1 -> [A] and D2 ->
        // [A, B], so two queries run, one per domain.
        for(String domainID : productSetsByDomain.keySet())
        {
            Domain targetDomain = targetDomainsMap.get(domainID);
            Collection<ProductSet> sets = productSetsByDomain.get(domainID);

            determineProductsToUnshare(productsToUnshare, currentApplication, targetDomain, sets);
        }

        // Return output parameter

        aPipelineDictionary.put("ProductsToUnshare", productsToUnshare);

        return 1;
    }

    /**
     * Adds each product UUID the query returns for targetDomain to the shared result map, creating
     * that product's domain set on first sight; a product found for both D1 and D2 ends as P ->
     * {D1, D2}.
     */
    private void determineProductsToUnshare(Map<String, Collection<Domain>> productsToUnshare,
        Application application, Domain targetDomain, Collection<ProductSet> productSets)
        throws PipeletExecutionException
    {
        // The query is loaded again on every call, once per grouped domain.
        Query query = queryMgr.loadQuery(application, QUERY_NAME);

        query.setParameter("TargetDomain", targetDomain);
        query.setParameter("ProductSets", productSets);

        Iterator<String> productUUIDs = null;

        try
        {
            productUUIDs = (Iterator<String>) queryMgr.executeObjectsQuery(query, new QueryContext());
        }
        catch(QueryRejectedException e)
        {
            // A rejected query aborts the whole pipelet; nothing is written to the dictionary,
            // because output is put only after all domains are processed.
            throw new PipeletExecutionException(e);
        }

        while(productUUIDs.hasNext())
        {
            String productUUID = productUUIDs.next();

            if(!productsToUnshare.containsKey(productUUID))
            {
                productsToUnshare.put(productUUID, new HashSet<Domain>());
            }

            Collection<Domain> domains = productsToUnshare.get(productUUID);

            domains.add(targetDomain);
        }
    }
}
