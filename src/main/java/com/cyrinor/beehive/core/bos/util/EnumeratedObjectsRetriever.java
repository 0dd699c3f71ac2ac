package com.cyrinor.beehive.core.bos.util;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOFactory;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.internal.paging.PageableIteratorImpl;

import java.util.Vector;

/**
 * Implementation of an object retriever capable of retrieving references to <code>PersistentObjectPO</code>s of which
 * the UUIDs are given.
 *
 */
public class EnumeratedObjectsRetriever extends AbstractObjectRetriever implements IEnumeratedObjectsRetriever
{
    /** UUIDs of the persistent objects to retrieve */
    private String[] uuidArray = null;

    /**
     * Gets a PageableIterator over the enumerated objects. UUIDs for which no object exists are skipped.
     *
     * @return PageableIterator The Pageable holding the search results in terms of subclasses of PersistentObjectPO.
     */
    @Override
    public PageableIterator retrieveObjects()
    {
        PersistentObjectPOFactory pHome = null;
        PersistentObjectPOKey pKey = null;
        Vector                vector = new Vector();

        // The factory is looked up once per call and reused for every UUID.
        pHome = (PersistentObjectPOFactory)NamingMgr.getInstance().lookupFactory(PersistentObjectPO.class);

        // Result order follows uuidArray, and a UUID listed twice is looked up and added twice.
        for (int i = 0; i < uuidArray.length; i++)
        {
            pKey = new PersistentObjectPOKey(uuidArray[i]);
            PersistentObjectPO po = pHome.getObjectByPrimaryKey(pKey);
            // Unknown UUIDs are skipped, so the result can be shorter than the array: three UUIDs
            // with one unknown give size 2.
            if (po != null)
            {
                vector.addElement(po);
            }
        }

        // The size passed is the number of objects found, not the number of UUIDs.
        return new PageableIteratorImpl(vector.elements(), vector.size());
    }

    /**
     * Gets the uUIDs.
     *
     * @return String[] The uUIDs.
     */
    @Override
    public String[] getUUIDs()
    {
        return uuidArray;
    }

    /**
     * Sets the uUIDs.
     *
     * @param anUUIDArray The uUIDs to set.
     */
    @Override
    public void setUUIDs(String[] anUUIDArray)
    {
        // Stores the caller's array reference without copying.
        uuidArray = anUUIDArray;
    }
}
