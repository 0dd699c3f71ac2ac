/*
 * Receives one message through a messenger borrowed from the pool named by the MessengerPoolID
 * configuration and stores it under "Message" in the pipeline dictionary. init must run before
 * execute, since execute reads the pool ID and timeout that init sets. Each successful checkout
 * ends in exactly one call back to the manager: checkin after a receive that returns, or drop if
 * the receive throws. Checkout or receive failures return PIPELET_ERROR, while a failed checkin is
 * only logged.
 */
package com.cyrinor.beehive.core.pipelet.messenger;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.messenger.Messenger;
import com.cyrinor.beehive.core.capi.messenger.MessengerException;
import com.cyrinor.beehive.core.capi.messenger.MessengerMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * This Pipelet receives a message from the checked out Messenger.
 */
public class ReceiveMessage extends Pipelet
{
    @Inject
    private MessengerMgr messengerMgr;

    private String messengerPoolID = null;

    /**
     * Stays -1, meaning no timeout, when the Timeout attribute is absent or not a valid long.
     * Long.parseLong throws NumberFormatException for both null and malformed text, and init only
     * logs that.
     */
    private long timeout = -1;


	/**
     * This Method reads all needed attributes from the configuration.
     */

    public void init()
    {
        messengerPoolID = (String)getConfiguration().get("MessengerPoolID");
        String timeoutString = (String)getConfiguration().get("Timeout");
        try
        {
            timeout = Long.parseLong(timeoutString);
        }
        catch (NumberFormatException nfex)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "Could not parse Timeoutconfiguration value: " + timeoutString);
        }
    }

	/**
     * This Method receives the message.
     */
    @SuppressWarnings("resource") // we assure that the messenger was checked in or dropped
    public int execute(PipelineDictionary pd) throws PipeletExecutionException
    {
        Messenger messenger = null;
        String response = null;

        Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Receive message on " + messengerPoolID);

        try
        {
            messenger = messengerMgr.checkout(messengerPoolID);
        }
        catch (MessengerException mex)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "MessengerException: " + mex);
            return PIPELET_ERROR;
        }
        try
        {
            // Only the exact value -1 selects the call without a timeout; any other parsed value,
            // including 0 or other negatives, goes unchanged to receiveMessage(timeout).
            if (timeout == -1)
            {
                response = messenger.receiveMessage();
            }
            else
            {
                response = messenger.receiveMessage(timeout);
            }
        }
        catch (MessengerException mex)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "MessengerException (drop messenger): " + mex);
            // A messenger whose receive failed is dropped instead of checked in, so it is not
            // handed back to the pool; the result is PIPELET_ERROR whether or not the drop
            // succeeds.
            try
            {
                messengerMgr.drop(messenger);
            }
            catch (MessengerException mex2)
            {
                Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "Could not drop messenger: " + mex2);
            }
            return PIPELET_ERROR;
        }
        try
        {
            messengerMgr.checkin(messenger);
        }
        catch (MessengerException mex)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "Could not checkin: " + mex);
        }
        
        // A null response writes nothing, so any earlier "Message" entry stays, and the pipelet
        // still continues with PIPELET_NEXT.
        if (response != null)
            pd.put("Message", response);

        return PIPELET_NEXT;
    }
}
