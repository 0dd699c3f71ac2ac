/*
 * Sends the string found under "Message" in the pipeline dictionary through a messenger borrowed
 * from the pool named by the MessengerPoolID configuration, which init must read before execute
 * runs. The messenger is checked in after a send that returns normally and dropped if the send
 * throws, so it goes back to the pool only after a send that did not fail.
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
 * This Pipelet sends a message by the checked out Messenger.
 */
public class SendMessage extends Pipelet
{
    @Inject
    private MessengerMgr messengerMgr;

    private String messengerPoolID = null;

	
	/**
     * This Method reads all needed attributes from the configuration.
     */

    public void init()
    {
        messengerPoolID = (String)getConfiguration().get("MessengerPoolID");
    }

	/**
     * This Method sends the message.
     */
    @SuppressWarnings("resource") // we assure that the messenger was checked in or dropped
    public int execute(PipelineDictionary pd) throws PipeletExecutionException
    {
        Messenger messenger = null;
        String message = (String)pd.get("Message");

        Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Send message on " + messengerPoolID);

        // Only null counts as missing, while an empty string is still sent. A missing message is
        // only warned about, and the pipelet continues with PIPELET_NEXT without checking out a
        // messenger.
        if (message == null)
        {
            Logger.log(LogScope.WARN, "core", this, "core.StdInfo1",  "Empty message not send.");
            return PIPELET_NEXT;
        }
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
            messenger.sendMessage(message);
        }
        catch (MessengerException mex)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "MessengerException (drop messenger): " + mex);
            // Dropping instead of checking in keeps the failed messenger out of the pool; the
            // pipelet returns PIPELET_ERROR whether or not the drop succeeds.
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
            // A checkin failure is logged but does not change the result, because the message has
            // already been sent.
            messengerMgr.checkin(messenger);
        }
        catch (MessengerException mex)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "Could not checkin: " + mex);
        }
        return PIPELET_NEXT;
    }
}
