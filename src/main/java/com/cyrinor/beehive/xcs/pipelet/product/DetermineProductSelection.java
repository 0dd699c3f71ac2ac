package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Session;

import java.util.Hashtable;

/**
 * This pipelet determines the selected products for the current session and
 * puts the consolidated selection back into the dictionaries.
 */
public class DetermineProductSelection extends AbstractProductSelectionPipelet
{
    /**
     * Creates a new {@link DetermineProductSelection} object.
     */
    public DetermineProductSelection()
    {
        super();
    }

    /**
     * Executes the pipelet
     * Inheritance: AbstractProductSelectionPipelet
     * 
     * @param dictionary PipelineDictionary
     * @throws SystemException
     */
    @Override
	public int execute(final PipelineDictionary dictionary) throws SystemException
    {
        // sessionMgr is inherited from AbstractProductSelectionPipelet.
        Session session = sessionMgr.getCurrentSession();
        // The session's selection is consolidated with the request's input before being written
        // back to the dictionary and the session.
        Hashtable state = getSelectedProductsHashtable(dictionary, session);
        updateDictionaries(state, dictionary, session);

        // The pipelet always returns exit 1. Failures surface only as a SystemException.
        return 1;
    }
}
