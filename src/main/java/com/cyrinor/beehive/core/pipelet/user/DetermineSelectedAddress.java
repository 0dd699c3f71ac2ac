package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.AddressBook;
import com.cyrinor.beehive.core.capi.profile.Profile;

/**
 * This pipelet will return a specific address of the profile in the
 * dictionary through the address ID, which is read from a HTML form element.
 */
public class DetermineSelectedAddress extends Pipelet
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
      // A missing profile aborts with an exception. A missing or unknown address ID instead
      // returns 2.
      Profile p = (Profile) aPipelineDictionary.get("Profile");
      if (p == null)
         {
            throw  new PipeletExecutionException
                        ("Could not get profile from dictionary.");
         }

      String aid = aPipelineDictionary.getFormValue("AddressID");
      // A missing or empty AddressID is only logged at debug level before error exit 2.
      if ((aid == null) ||
          (aid.length() == 0))
         {
            Logger.debug
                        (this, "core.StdInfo1", "Can't get address id from form.");
            return 2;
         }

      AddressBook ab = p.getAddressBook();

      // The lookup covers only this profile's address book, so an ID from another profile's
      // addresses yields null and exit 2.
      Address address = ab.getAddressByID(aid);
      if (address == null)
         {
            Logger.debug
                        (this, "Can't get address with address id '{}' from profile '{}'.", aid, p.getProfileID());
            return 2;
         }

      aPipelineDictionary.put("Address", address);

      return 1;
    }
}
