package com.cyrinor.beehive.core.internal.webservice;

import com.cyrinor.beehive.core.internal.webservice.model.WebServiceIdentifier;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceSetIdentifier;

import java.io.Serializable;

/**
 * Class WebServiceEvent contains an event for synchronization between
 * loaded web services.
 */
public class WebServiceEvent implements Serializable
{

    /**
     * Defines the event type: web service reload.
     */
    public final static int RELOAD_WEB_SERVICE = 0;

    /**
     * Defines the event type: web service set reload.
     */
    public final static int RELOAD_WEB_SERVICE_SET = 1;

    /**
     * Defines the event type: web service unload.
     */
    public final static int UNLOAD_WEB_SERVICE = 2;

    /**
     * Defines the event type: web service set unload.
     */
    public final static int UNLOAD_WEB_SERVICE_SET = 3;

    private int action = 0;
    private WebServiceIdentifier id = null;
    private WebServiceSetIdentifier setId = null;

    /**
     * Creates a new instance of WebServiceEvent.
     * @param action    The event type.
     */
    public WebServiceEvent(int action)
    {
        this.action = action;
    }

    /**
     * Stores web service identifier.
     *
     * @param identifier    Web service identifier to store.
     */
    public void setWebServiceIdentifier(WebServiceIdentifier identifier)
    {
        id = identifier;
    }

    /**
     * Returns web service identifier.
     *
     * @return Web servie identifier.
     */
    public WebServiceIdentifier getWebServiceIdentifier()
    {
        return id;
    }

    /**
     * Stores web service set identifier.
     *
     * @param identifier    Web service set identifier to store.
     */
    public void setWebServiceSetIdentifier(WebServiceSetIdentifier identifier)
    {
        setId = identifier;
    }

    /**
     * Returns web servie set identifier.
     *
     * @return Web servie set identifier.
     */
    public WebServiceSetIdentifier getWebServiceSetIdentifier()
    {
        return setId;
    }

    /**
     * Returns event type.
     *
     * @return  Returns the type of this event.
     */
    public int getAction()
    {
        return action;
    }

    /**
     * Checks if this is event type.
     *
     * @param   actionType  The action type to check.
     * @return  <strong>true</strong> if the param type equals this type.
     */
    public boolean isAction(int actionType)
    {
        return (action == actionType);
    }
}
