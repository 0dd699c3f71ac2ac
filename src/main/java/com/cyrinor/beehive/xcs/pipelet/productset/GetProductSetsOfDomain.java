package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * Returns the product sets of a domain sorted by name, both as a list and as an iterator over that
 * list. The configuration value is parsed with Boolean.valueOf, so a missing value or anything but
 * "true" in any case leaves domain-wide sets out.
 */
public class GetProductSetsOfDomain extends Pipelet
{
    /**
     * Name of the input parameter: the domain to return product sets for.<br>
     * Type: {@link Domain}
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * Name of the output parameter: the product sets of the domain.<br>
     * Type: list of {@link ProductSet}<br>
     * <br>
     * Name of the output parameter: the product sets iterator of the domain.<br>
     * Type: iterator of {@link ProductSet}
     */
    public static final String DN_PRODUCT_SETS          = "ProductSets";
    /**
     * Both outputs hold the same sorted sets; the iterator can be walked only once.
     */
    public static final String DN_PRODUCT_SETS_ITERATOR = "ProductSetsIterator";

    /**
     * Configuration property name: Boolean specifying if the pipeline execution should include product sets that are not
     * assigned to the input domain. Default is <code>false</code>. Then only those product sets are returned that
     * are assigned to the input domain.
     * Type: boolean
     */
    public static final String CN_INCLUDE_DOMAIN_WIDE_PRODUCT_SETS = "IncludeDomainWideProductSets";

    // configuration values of this pipelet's node in the pipeline
    private boolean cfg_includeDomainWideProductSets = false;

    @Inject
    private ProductSetMgr productSetMgr;

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.PipelineBlock#execute(PipelineDictionary)
     */
    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        // retrieve input
        Domain domain = (Domain) dict.getRequired(DN_DOMAIN);

        // main logic
        Collection<ProductSet> productSetsCol = productSetMgr.getProductSets(domain, cfg_includeDomainWideProductSets);

        // The manager returns a plain Collection, so its elements are copied into a new list that
        // can be sorted in place.
        List<ProductSet> productSets = new ArrayList<ProductSet>();
        for (Iterator<ProductSet> iter = productSetsCol.iterator(); iter.hasNext();)
        {
            productSets.add(iter.next());
        }
        // Sorting is by name with String.compareTo, which is case-sensitive: "Zeta" sorts before
        // "alpha".
        Collections.sort(productSets, new ProductSetNameComparator());

        // output result
        dict.put(DN_PRODUCT_SETS, productSets);
        // The iterator is taken after sorting, so it yields the same order as the list.
        dict.put(DN_PRODUCT_SETS_ITERATOR, productSets.iterator());

        // 1 continues the pipeline.
        return 1;
    }

    /**
     * This method is invoked after creating the pipelet object and before the first
     * call to method execute().
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        // initialize the configuration value for this node
        cfg_includeDomainWideProductSets =
            Boolean.valueOf((String) getConfiguration().get(CN_INCLUDE_DOMAIN_WIDE_PRODUCT_SETS));
    }

    /**
     * A comparator to sort product sets by name.
     */
    private class ProductSetNameComparator implements Comparator<ProductSet>
    {
        @Override
        public int compare(final ProductSet ps1, final ProductSet ps2)
        {
            // Lexicographic comparison of the names by character code.
            return ps1.getName().compareTo(ps2.getName());
        }
    }
}
