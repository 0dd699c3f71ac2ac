package oasis.names.tc.wsrp.v1.types;

/**
 * STAND-IN for the WSRP 1.0 data type <code>UpdateResponse</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class UpdateResponse implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String navigationalState;

    private MarkupContext markupContext;

    public String getNavigationalState()
    {
        return navigationalState;
    }

    public void setNavigationalState(String navigationalState)
    {
        this.navigationalState = navigationalState;
    }

    public MarkupContext getMarkupContext()
    {
        return markupContext;
    }

    public void setMarkupContext(MarkupContext markupContext)
    {
        this.markupContext = markupContext;
    }
}
