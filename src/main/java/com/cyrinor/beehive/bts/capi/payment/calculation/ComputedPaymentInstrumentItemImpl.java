/*
 * Holds a spreadsheet cell that refers to a payment instrument info record only by its UUID
 * string, which JAXB writes as the required pii-uuid element. The cell does not keep the record
 * itself. getPaymentInstrumentInfo looks it up through the naming manager's persistent-object
 * factory on every call, and getValueString uses that lookup to build its display text.
 */
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOKey;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedItemImpl;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * This class represents a item cell for the payment module.
 * 
 * @locdoc This class represents a item cell for the payment module.
 */
@XmlType(
    name = "ComputedPaymentInstrumentItem")
public class ComputedPaymentInstrumentItemImpl extends ComputedItemImpl implements ComputedPaymentInstrumentItem
{
    /**
     * UUID of the referenced payment instrument info. It stays null until one of the setters runs,
     * and copyValueAttributes copies it as is.
     */
    private String piiUUID;

    /**
     * Empty constructor required for JAXB.
     */
    protected ComputedPaymentInstrumentItemImpl()
    {
        super();
    }

    /**
     * Creates a item cell.
     * 
     * @param group
     * @param id
     */
    public ComputedPaymentInstrumentItemImpl(String group, String id)
    {
        super(group, id);
    }

    @XmlElement(
        name = "pii-uuid",
        required = true)
    public String getPaymentInstrumentInfoUUID()
    {
        return piiUUID;
    }

    public void setPaymentInstrumentInfoUUID(String uuid)
    {
        // Rejects null and empty strings, so a UUID set through this method is always non-empty.
        if (uuid == null || uuid.isEmpty())
        {
            throw new IllegalArgumentException("Parameter [uuid] must be an valid non-empty string.");
        }

        this.piiUUID = uuid;
    }

    @Override
    @XmlTransient
    public PaymentInstrumentInfo getPaymentInstrumentInfo()
    {
        if (this.piiUUID != null)
        {
            PaymentInstrumentInfoPOFactory piiFactory = (PaymentInstrumentInfoPOFactory) NamingMgr.getInstance()
                            .lookupFactory(PaymentInstrumentInfoPO.class);
            // Each call does a fresh lookup by primary key; the result is not cached in this cell.
            return piiFactory.getObjectByPrimaryKey(new PaymentInstrumentInfoPOKey(this.piiUUID));
        }

        return null;
    }

    /**
     * Stores only the UUID of the given object, so pii must not be null; later reads reload the
     * record by that UUID.
     */
    public void setPaymentInstrumentInfo(PaymentInstrumentInfo pii)
    {
        this.piiUUID = pii.getUUID();
    }

    public String getValueString()
    {
        PaymentInstrumentInfoPO pii = (PaymentInstrumentInfoPO) getPaymentInstrumentInfo();

        if (pii != null)
        {
            // When the record resolves, the text is the payment service ID followed by the UUID in
            // parentheses; otherwise it falls back to the bare UUID, which may be null.
            return pii.getPaymentServiceID() + "(" + pii.getUUID() + ")";
        }
        else
        {
            return piiUUID;
        }
    }

    protected void copyValueAttributes(ComputedPaymentInstrumentItemImpl copy)
    {
        super.copyValueAttributes(copy);

        copy.piiUUID = this.piiUUID;
    }

}
