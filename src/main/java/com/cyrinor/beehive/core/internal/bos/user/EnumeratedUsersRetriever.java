/*
 * Builds one User per UUID supplied by the inherited retriever, keeping their order, and returns
 * them as a pageable iterator whose total count equals the number of UUIDs.
 */
package com.cyrinor.beehive.core.internal.bos.user;

import com.cyrinor.beehive.core.bos.util.EnumeratedObjectsRetriever;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.paging.PageableIteratorImpl;

import java.util.Vector;

public class EnumeratedUsersRetriever extends EnumeratedObjectsRetriever
{

    @Override
    public PageableIterator retrieveObjects()
    {
        Vector vector = new Vector();

        // A null UUID array yields an empty iterator of size 0 rather than an error.
        if (getUUIDs() != null)
        {
            for (int i = 0; i < getUUIDs().length; i++)
            {
                vector.addElement(new User(getUUIDs()[i]));
            }
        }

        return new PageableIteratorImpl(vector.elements(), vector.size());
    }

}
