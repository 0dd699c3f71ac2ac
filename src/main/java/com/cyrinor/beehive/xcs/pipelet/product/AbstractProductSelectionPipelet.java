package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Defines methods to store a product selection. All products that are selected
 * by the shopper or by the application will be stored in the current Session.
 * This class is used during &quot;select&quot; and &quot;unselect&quot;
 * of a given product.
 */
public class AbstractProductSelectionPipelet extends Pipelet
{

    /**
     * Session key under which the comma separated list of selected product
     * IDs is stored.
     */
    public static final String SELECTED_PRODUCTS = "selected_products";

    /**
     * the session mgr
     */
    protected SessionMgr sessionMgr = null;

    /**
     * Resolves each ID read from the session into a product.
     */
    private ProductMgr productMgr;

    /**
     * Default constructor.
     */
    public AbstractProductSelectionPipelet()
    {
        // If a lookup fails, the error is only logged and the manager field stays null; execute
        // then dereferences it.
        try
        {
            sessionMgr = (SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr");
            productMgr = (ProductMgr)NamingMgr.getInstance().lookupManager("ProductMgr");
        }
        catch (SystemException rex)
        {
            Logger.log(LogScope.ERROR, "xcs", this,
                       "xcs.Error", rex.getMessage());
        }
    }

    /**
     * Reads the product selection out of the current session and stores the
     * iterator of the selected products into the pipeline dictionary and the
     * list of their IDs back into the session.
     *
     * @param dictionary the pipeline dictionary
     * @return always 1
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     *      thrown by the pipelet manager or if the identifier of the
     *      products are not resolved.
     */
    public int execute(PipelineDictionary dictionary)
        throws SystemException
    {
        // get current request and session
        Session session = sessionMgr.getCurrentSession();

        // Obtain selected products from the session
        Hashtable state = getSelectedProductsHashtable(dictionary, session);

        // finally update dictionaries (pipeline dictionary and session)
        updateDictionaries(state, dictionary, session);

        // Returns 1 whether or not anything is selected; an empty selection still yields an empty
        // iterator and an empty session list.
        return 1;
    }

    /**
     * Helper method to retrieve selected Products stored in the session object
     *
     * @param dictionary pipeline dictionary
     * @param session session
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     *      thrown by the pipelet Manager or if the identifier for the
     *      products are not resolved
     */
    protected Hashtable getSelectedProductsHashtable(PipelineDictionary dictionary, Session session)
        throws SystemException
    {
        // Passes clear=false, so the stored list is read but never reset.
        return getSelectedProductsHashtable(dictionary, session, false);
    }

    /**
     * Helper method to retrieve selected Products stored in the session object
     * and to clean up dictionary entry if required.
     *
     * @param dictionary pipeline dictionary
     * @param session session
     * @param clear clean up dictionary entry
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     *      thrown by the pipelet Manager or if the identifier for the
     *      products are not resolved
     */
    protected Hashtable getSelectedProductsHashtable(PipelineDictionary dictionary,
                                                     Session session,
                                                     boolean clear)
        throws SystemException
    {
        // declare return value
        Hashtable state = new Hashtable();

        // check parameter
        if (clear)
        {
            // With clear set, the session entry becomes an empty string, which later tokenizes to
            // no IDs. The dictionary gets an empty iterator, so later steps never see a stale
            // selection.
            if (session != null)
            {
                // clean up session object
                session.putObject(SELECTED_PRODUCTS, "");
            }
            // clean up dictionary entry
            dictionary.put("SelectedProducts", Iterators.createEmptyIterator());
            // return state HashTable
            return state;
        }

        // real processing starts here:
        if (session != null)
        {
            // tries to get product selection List out of the session
            String commaList = (String)session.getObject(SELECTED_PRODUCTS);

            // if found then create product objects and store then into a new
            // HashTable
            if (commaList != null)
            {
                // StringTokenizer skips empty tokens, so the trailing comma written by
                // updateDictionaries adds no blank ID. For example, "a,b," yields "a" and "b".
                StringTokenizer tokenizer = new StringTokenizer(commaList, ",");
                while (tokenizer.hasMoreTokens())
                {
                    String uuid = tokenizer.nextToken();
                    // Hashtable accepts no null values, so an ID that resolves to null makes put
                    // throw NullPointerException. Duplicate IDs collapse into one entry.
                    Product product = productMgr.resolveProductFromID(uuid);
                    // store created product and its UUID into the HashTable
                    state.put(uuid, product);
                }
            }
        }
        // Empty when there is no session or no stored list.
        return state;
    }

    /**
     * Helper method for updating pipeline dictionary and session object
     *
     * @param state HashTable containing selected products
     * @param dictionary pipeline dictionary
     * @param session session
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     *      thrown by the pipelet Manager or if the identifier for the
     *      products are not resolved
     */
    protected void updateDictionaries(Hashtable state,
                                      PipelineDictionary dictionary,
                                      Session session)
        throws SystemException
    {
        // put iterator for selected products to pipeline dictionary
        dictionary.put("SelectedProducts", Iterators.createIterator(state));

        // put list of products uuids to session obj
        if (session != null)
        {
            // Only an initial capacity of about 30 characters per ID (4 products gives 120); the
            // buffer grows if IDs are longer.
            StringBuffer buff = new StringBuffer(30 * state.size());
            // Hashtable key order is unspecified, so the stored list need not keep the order in
            // which products were selected.
            Iterator uuids = Iterators.createIterator(state.keys());
            String uuid = null;
            while (uuids.hasNext())
            {
                uuid = (String)uuids.next();
                buff.append(uuid);
                // Every ID, including the last, is followed by a comma, giving "a,b,". An empty
                // table writes "".
                buff.append(',');
            }
            // Overwrites the entry, so the session holds exactly the keys of state.
            session.putObject(SELECTED_PRODUCTS, buff.toString());
        }
    }

}
