package com.cyrinor.beehive.xcs.capi.price;

/**
 * Base class of price types: a price type is known by its name.
 */
public abstract class AbstractPriceType implements PriceType
{
    /**
     * The name of the price type, set by the constructors of the subclasses.
     */
    protected String name;

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.PriceType#getName()
     */
    public String getName()
    {
        return name;
    }

    /**
     * Price types of the same class and name are equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || obj.getClass() != getClass())
        {
            return false;
        }
        return java.util.Objects.equals(name, ((AbstractPriceType)obj).name);
    }

    @Override
    public int hashCode()
    {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
