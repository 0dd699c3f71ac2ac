/*
 * Carries the six parts of a blocking-interaction request as a mutable bean; each getter returns
 * the reference its setter last stored, and a part that was never set stays null.
 */
package oasis.names.tc.wsrp.v1.types;

/**
 * STAND-IN for the WSRP 1.0 data type <code>PerformBlockingInteraction</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class PerformBlockingInteraction implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private RegistrationContext registrationContext;

    private PortletContext portletContext;

    private RuntimeContext runtimeContext;

    private UserContext userContext;

    private MarkupParams markupParams;

    private InteractionParams interactionParams;

    public RegistrationContext getRegistrationContext()
    {
        return registrationContext;
    }

    public void setRegistrationContext(RegistrationContext registrationContext)
    {
        this.registrationContext = registrationContext;
    }

    public PortletContext getPortletContext()
    {
        return portletContext;
    }

    public void setPortletContext(PortletContext portletContext)
    {
        this.portletContext = portletContext;
    }

    public RuntimeContext getRuntimeContext()
    {
        return runtimeContext;
    }

    public void setRuntimeContext(RuntimeContext runtimeContext)
    {
        this.runtimeContext = runtimeContext;
    }

    public UserContext getUserContext()
    {
        return userContext;
    }

    public void setUserContext(UserContext userContext)
    {
        this.userContext = userContext;
    }

    public MarkupParams getMarkupParams()
    {
        return markupParams;
    }

    public void setMarkupParams(MarkupParams markupParams)
    {
        this.markupParams = markupParams;
    }

    public InteractionParams getInteractionParams()
    {
        return interactionParams;
    }

    public void setInteractionParams(InteractionParams interactionParams)
    {
        this.interactionParams = interactionParams;
    }
}
