package oasis.names.tc.wsrp.v1.types;

/**
 * STAND-IN for the WSRP 1.0 data type <code>BlockingInteractionResponse</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class BlockingInteractionResponse implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private UpdateResponse updateResponse;

    public UpdateResponse getUpdateResponse()
    {
        return updateResponse;
    }

    public void setUpdateResponse(UpdateResponse updateResponse)
    {
        this.updateResponse = updateResponse;
    }
}
