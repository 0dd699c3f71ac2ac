package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.AddressBook;
import com.cyrinor.beehive.core.capi.profile.Profile;

/**
 * This pipelet will return the default address of the profile in the dictionary.
 */
public class DetermineDefaultAddress extends Pipelet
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
      // A missing profile aborts with an exception rather than an error return code.
      Profile p = (Profile) aPipelineDictionary.get("Profile");
      if (p == null)
         {
            throw  new PipeletExecutionException
                        ("Could not get profile from dictionary.");
         }

      AddressBook ab = p.getAddressBook();
      Address address = ab.getDefaultAddress();

      // With no default address, "Address" is left untouched. A value stored there by an earlier
      // step therefore remains visible.
      if (address != null)
         {
            aPipelineDictionary.put("Address", address);
         }

      // This returns 1 whether or not a default address was found.
      return 1;
    }
}
