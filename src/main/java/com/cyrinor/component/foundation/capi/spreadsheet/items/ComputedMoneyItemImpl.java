package com.cyrinor.component.foundation.capi.spreadsheet.items;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A computed item holding a money value. In XML the money is written as currency and value; a
 * money that is not available is written as {@link #NOT_AVAILABLE}.
 */
@XmlType(name = "ComputedMoneyItem")
public class ComputedMoneyItemImpl extends ComputedItemImpl implements ComputedMoneyItem
{
    /**
     * XML text of a money that is not available.
     */
    private static final String NOT_AVAILABLE = "N/A";

    private Money money;

    /**
     * No-argument constructor needed by JAXB and for copies.
     */
    protected ComputedMoneyItemImpl()
    {
    }

    public ComputedMoneyItemImpl(String group, String id)
    {
        super(group, id);
    }

    @Override
    public Money getMoney()
    {
        return money;
    }

    public void setMoney(Money money)
    {
        this.money = money;
    }

    /**
     * @return "currency value", e.g. "USD 12.50", or {@link #NOT_AVAILABLE}
     */
    @XmlElement(name = "money")
    protected String getXmlMoney()
    {
        if (money == null)
        {
            return null;
        }
        if (!money.isAvailable())
        {
            return NOT_AVAILABLE;
        }
        return money.getCurrencyMnemonic() + " " + money.getValue().toPlainString();
    }

    protected void setXmlMoney(String text)
    {
        if (text == null)
        {
            money = null;
        }
        else if (NOT_AVAILABLE.equals(text))
        {
            money = Money.NOT_AVAILABLE;
        }
        else
        {
            int i = text.indexOf(' ');
            if (i < 0)
            {
                throw new IllegalArgumentException("Invalid money '" + text + "'.");
            }
            money = new Money(text.substring(0, i), new BigDecimal(text.substring(i + 1)));
        }
    }

    public String getValueString()
    {
        return String.valueOf(money);
    }

    protected void copyValueAttributes(ComputedMoneyItemImpl copy)
    {
        super.copyValueAttributes(copy);
        copy.money = money;
    }
}
