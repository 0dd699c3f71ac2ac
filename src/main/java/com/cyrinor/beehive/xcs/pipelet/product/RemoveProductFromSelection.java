package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Session;

import java.util.Hashtable;

/**
 * This class removes products from a product selection.
 *
 * <b>In Parameter:</b><br>
 *
 *  <table border="1">
 *  <tr>
 *    <td><b>Name:</b></td><td><b>Required:</b></td><td><b>Description:</b></td>
 *  </tr>
 *  <tr>
 *    <td><i>ProductIDSet:</i></td>
 *    <td><i>No</i></td>
 *    <td>the products with these UUIDs are removed from the selection</td>
 *  </tr>
 *  </table>
 *
 *
 */
public class RemoveProductFromSelection extends AbstractProductSelectionPipelet
{
    /**
     * Removes the products given by the form values "ProductIDSet" from the
     * current selection and stores the new selection.
     * @param dictionary PipelineDictionary
     * @return (1)
     * @exception SystemException If a system exception occurs
     */
    public int execute(PipelineDictionary dictionary) throws SystemException
    {
        Session session = sessionMgr.getCurrentSession();
        // The table is shared with the dictionary and the session, so removing entries from it
        // changes the stored selection directly.
        Hashtable state = getSelectedProductsHashtable(dictionary, session);
        // put all the selected items into a Hashtable;
        // this Hashtable is stored into dictionary and session,
        // therefore changes in this Hashtable are automatically
        // stored in the session

    	// remove all products with the given UUIDs
        String[] uuidSet = dictionary.getFormValues("ProductIDSet");
        // If "ProductIDSet" is absent, nothing is removed but the selection is still stored. UUIDs
        // not in the selection are ignored by Hashtable.remove.
        for ( int i = 0; uuidSet!=null && i < uuidSet.length; i++ )
        {
            state.remove(uuidSet[i]);
        }

    	// store the new state in the dictionary and session
        updateDictionaries(state, dictionary, session);


        return PIPELET_NEXT;
    }
}
