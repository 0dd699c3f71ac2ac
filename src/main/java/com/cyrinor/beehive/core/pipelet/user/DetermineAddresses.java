package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.AddressBook;
import com.cyrinor.beehive.core.capi.profile.Profile;

import java.util.Iterator;

/**
 * This pipelet will return an iterator over all addresses belonging
 * to the profile in the dictionary.
 */
public class DetermineAddresses extends Pipelet
{
    /**
     * This is the main method called by the pipeline management for
     * this pipelet.
     *
     * @param aPipelineDictionary   dictionary describing the pipeline
     * @return the execution status
     * @exception SystemException Standard exception indicating system problems
     * @exception PipeletExecutionException Standard exception indicating problems
     */
    @Override
    public int execute(PipelineDictionary aPipelineDictionary)
        throws SystemException, PipeletExecutionException
    {
        // A missing profile aborts the pipeline with an exception rather than an error return
        // code.
        Profile profile = (Profile) aPipelineDictionary.get("Profile");
        if (profile == null)
            {
                throw  new PipeletExecutionException
                ("Could not get profile from dictionary.");
            }

        AddressBook ab       = profile.getAddressBook();
        // An iterator can be walked only once. A later step that reads "Addresses" a second time
        // gets no elements.
        Iterator    iterator = ab.createAddressIterator();
        aPipelineDictionary.put("Addresses", iterator);

        return 1;
    }
}
