package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.xcs.internal.catalog.ProductCategoryAssignment;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Selects or deselects products that have been selected/unselected on a page.
 * The product category assignments to check are read from the input parameter 'Matches',
 * the selected product UUIDs from the form values 'ProductIDSet'.
 */
public class UpdateProductSelection extends AbstractProductSelectionPipelet
{

    /** Constant for reading the ClearSelection property from configuration */
    public static final String CLEAR_SELECTION = "ClearSelection";

    /** Configured value for clearing the product selection session attribute */
    protected boolean clearSelection = false;


    /**
     * Read the configuration parameter 'ClearSelection'.
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        super.init();
        String clearSelectionString = (String)getConfiguration().get(CLEAR_SELECTION);
        // Only the exact lowercase text "true" enables clearing. "TRUE", any other text or a
        // missing value leaves clearSelection false.
        clearSelection = "true".equals(clearSelectionString);
    }


    /**
     * This is the central entry point for the pipelet.
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dictionary) throws SystemException
    {
	    Session session = sessionMgr.getCurrentSession();

        // Collect the products that were selected on the page.
        String[] uuidSet = dictionary.getFormValues("ProductIDSet");

        Hashtable state = getSelectedProductsHashtable(dictionary, session, clearSelection);

        // A missing Matches entry is treated as an empty list, so the selection state is left
        // unchanged.
        Iterator pcas = (Iterator)dictionary.get("Matches");
        if (pcas == null)
            pcas = Iterators.createEmptyIterator();

        while (pcas.hasNext())
        {
            ProductCategoryAssignment pca = (ProductCategoryAssignment)pcas.next();
            String uuid = pca.getProduct().getUUID();
            boolean selected = false;

            // Form values are trimmed before comparison. A null ProductIDSet marks every match as
            // unselected, so each one is removed from the state.
            for (int i=0; (uuidSet != null) && (i < uuidSet.length); i++)
            {
                if ( uuid.equals(uuidSet[i].trim()))
                {
                    selected = true;
                    break;
                }
            }

            if (selected)
            {
                // Only products listed in Matches are added or removed. State is keyed by product
                // UUID, so two assignments of the same product leave only the last one seen.
                state.put(uuid, pca);
            }
            else
            {
                state.remove(uuid);
            }
        }

        // post process
        updateDictionaries(state, dictionary, session);

        return PIPELET_NEXT;
    }
}
