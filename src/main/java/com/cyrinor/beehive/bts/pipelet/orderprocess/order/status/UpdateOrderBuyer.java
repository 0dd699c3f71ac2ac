/*
 * Sets the dictionary's "CurrentUser" as the user of the dictionary's "Order", but only after
 * checking that the user has a profile in the ProfileMgr. A missing order, user or profile stops
 * the pipelet with a PipeletExecutionException before the order is changed.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.order.status;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.user.User;

/**
 * This Pipelet updates the user object of an Order
 */
public class UpdateOrderBuyer
    extends Pipelet
{

    /**
     * Update the buyer for an order.
     */
    public int execute( PipelineDictionary pdict )
        throws PipeletExecutionException
    {
        Order order = (Order)pdict.get( "Order" );
        if ( order == null )
        {
            throw new PipeletExecutionException( "Pipelet UpdateOrderBuyer: No Order found" );
        }

        User user = (User)pdict.get( "CurrentUser" );
        if ( user == null )
        {
            throw new PipeletExecutionException( "Pipelet UpdateOrderBuyer: No User found" );
        }

        // The profile is only checked for presence and never read, so a user without a profile
        // cannot become the order's user.
        ProfileMgr mgr = (ProfileMgr)NamingMgr.getInstance().lookupManager( "ProfileMgr" );
        Profile profile = mgr.getProfile( user );
        if ( profile == null )
        {
            throw new PipeletExecutionException( "Pipelet UpdateOrderBuyer: No Profile found" );
        }

        // This runs only after all three checks pass, so any failed check leaves the order's user
        // unchanged.
        order.setUser( user );

        return 1;
    }

}
