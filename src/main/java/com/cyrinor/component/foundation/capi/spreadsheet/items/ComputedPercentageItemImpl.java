/*
 * Holds a percentage value for a spreadsheet cell; JAXB writes it through the annotated getter,
 * and the base class's createCopy finds copyValueAttributes for this class by reflection to copy
 * it.
 */
package com.cyrinor.component.foundation.capi.spreadsheet.items;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A computed item holding a percentage, such as a tax rate.
 */
@XmlType(name = "ComputedPercentageItem")
public class ComputedPercentageItemImpl extends ComputedItemImpl implements ComputedPercentageItem
{
    private BigDecimal percentage;

    /**
     * No-argument constructor needed by JAXB and for copies.
     */
    protected ComputedPercentageItemImpl()
    {
    }

    public ComputedPercentageItemImpl(String group, String id)
    {
        super(group, id);
    }

    @Override
    @XmlElement(name = "percentage")
    public BigDecimal getPercentage()
    {
        return percentage;
    }

    public void setPercentage(BigDecimal percentage)
    {
        this.percentage = percentage;
    }

    public String getValueString()
    {
        // toPlainString avoids exponent notation, so 1E-2 is written as 0.01; a percentage that
        // was never set gives null.
        return percentage == null ? null : percentage.toPlainString();
    }

    /**
     * The parameter must be this exact class, because copyValues looks the method up by the item's
     * own class.
     */
    protected void copyValueAttributes(ComputedPercentageItemImpl copy)
    {
        super.copyValueAttributes(copy);
        copy.percentage = percentage;
    }
}
