package com.cyrinor.api.data.common.v1.changeable;

/**
 * A named attribute whose value can be changed.
 *
 * @param <T> the type of the value
 */
public abstract class AttributeChangeable<T>
{
    private final String name;
    private T value;

    /**
     * @param name the name of the attribute
     * @param value the value of the attribute
     */
    protected AttributeChangeable(String name, T value)
    {
        if (name == null)
        {
            throw new IllegalArgumentException("The name of an attribute must not be null.");
        }
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public T getValue()
    {
        return value;
    }

    public void setValue(T value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return name + "=" + value;
    }
}
