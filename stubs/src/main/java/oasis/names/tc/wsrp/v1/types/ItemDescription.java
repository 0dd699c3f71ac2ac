package oasis.names.tc.wsrp.v1.types;

/**
 * STAND-IN for the WSRP 1.0 data type <code>ItemDescription</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class ItemDescription implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String itemName;

    private LocalizedString description;

    public String getItemName()
    {
        return itemName;
    }

    public void setItemName(String itemName)
    {
        this.itemName = itemName;
    }

    public LocalizedString getDescription()
    {
        return description;
    }

    public void setDescription(LocalizedString description)
    {
        this.description = description;
    }
}
