/*
 * Sends the string under "Request" in the pipeline dictionary through a messenger borrowed from
 * the configured pool and stores the reply under "Response". init must run before execute, as it
 * sets the pool ID and the optional timeout. After a checkout, the messenger is either checked in
 * once the request call returns or dropped if that call throws. Checkout and request failures give
 * PIPELET_ERROR, while a failed checkin is only logged.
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
 * This Pipelet sends a request by the checked out Messenger and return the result.
 */
public class SendRequest extends Pipelet
{
    @Inject
    private MessengerMgr messengerMgr;

    private String messengerPoolID = null;

    /**
     * Stays -1, meaning no timeout, when Timeout is missing or not a valid long. Long.parseLong
     * throws NumberFormatException for both cases, and the handler in init only logs.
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
     * This Method sends the request.
     */
    @SuppressWarnings("resource") // we assure that the messenger was checked in or dropped
    public int execute(PipelineDictionary pd) throws PipeletExecutionException
    {
        Messenger messenger = null;

        Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Send Request on " + messengerPoolID);
        String request = (String) pd.get("Request");
        String response = null;
            
        // Only a null request skips sending; the pipelet then continues with PIPELET_NEXT and sets
        // no Response entry.
        if (request == null)
        {
            Logger.log(LogScope.WARN, "core", this, "core.StdInfo1", "Empty request not send.");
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
            // Exactly -1 picks sendRequest without a timeout; every other parsed value, such as
            // 5000, is passed unchanged to the timed overload.
            if (timeout == -1)
            {
                response = messenger.sendRequest(request);
            }
            else
            {
                response = messenger.sendRequest(request, timeout);
            }
        }
        catch (MessengerException mex)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "MessengerException (drop messenger): " + mex);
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

        // A null reply writes nothing, so an earlier Response entry in the dictionary is kept.
        if (response != null)
            pd.put("Response", response);

        return PIPELET_NEXT;
    }
}
