/*
 * Holds a calculation item that points to a service line item by UUID and resolves that line item
 * on demand through a factory found via NamingMgr, caching it until the UUID changes. JAXB writes
 * the UUID as line-item-uuid and skips the resolved object. getValueString renders the UUID as
 * text, and copyValueAttributes copies both fields onto another instance.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.items;

import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedServiceLineItem;
import com.cyrinor.beehive.bts.internal.orderprocess.ServiceLineItemPO;
import com.cyrinor.beehive.bts.internal.orderprocess.ServiceLineItemPOFactory;
import com.cyrinor.beehive.bts.internal.orderprocess.ServiceLineItemPOKey;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedItemImpl;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ComputedServiceLineItem")
public class ComputedServiceLineItemImpl extends ComputedItemImpl implements ComputedServiceLineItem
{
    private String lineItemUUID;

    /**
     * Cached line item, cleared by setServiceLineItemUUID so it always matches the current UUID.
     */
    private ServiceLineItem serviceLineItem;

    /**
     * No-arg constructor so JAXB can create instances while unmarshalling.
     */
    protected ComputedServiceLineItemImpl() { }

    public ComputedServiceLineItemImpl(String objectType, String name)
    {
        super(objectType, name);
    }

    @Override
    @XmlElement(name = "line-item-uuid", required = true)
    public String getServiceLineItemUUID()
    {
        return lineItemUUID;
    }

    public void setServiceLineItemUUID(final String lineItemUUID)
    {
        if(lineItemUUID == null || lineItemUUID.isEmpty())
        {
            throw new IllegalArgumentException("Parameter [uuid] must be an valid non-empty string.");
        }
        this.lineItemUUID = lineItemUUID;
        // Forget the old lookup so the next getServiceLineItem resolves the new UUID.
        this.serviceLineItem = null;
    }

    @Override
    @XmlTransient
    public ServiceLineItem getServiceLineItem()
    {
        // Looks up by the current UUID on first access or after a UUID change; later calls return
        // the cached object.
        if(serviceLineItem == null)
        {
            ServiceLineItemPOFactory factory = (ServiceLineItemPOFactory)NamingMgr.getInstance().lookupFactory(ServiceLineItemPO.class);
            serviceLineItem = factory.getObjectByPrimaryKey(new ServiceLineItemPOKey(lineItemUUID));
        }
        return serviceLineItem;
    }

    public String getValueString()
    {
        // For a UUID "abc" this yields "UUID=abc".
        return "UUID=" + getServiceLineItemUUID();
    }

    protected void copyValueAttributes(ComputedServiceLineItemImpl computedServiceLineItem)
    {
        // Base attributes first, then the UUID and the cached line item, which the target shares
        // instead of looking it up again.
        super.copyValueAttributes(computedServiceLineItem);
        computedServiceLineItem.lineItemUUID = lineItemUUID;
        computedServiceLineItem.serviceLineItem = serviceLineItem;
    }
}
