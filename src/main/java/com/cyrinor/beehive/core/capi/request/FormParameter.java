package com.cyrinor.beehive.core.capi.request;

import java.io.Serializable;

/**
 * A parameter of a {@link WebForm}: the name of the input field, the posted value and its
 * status. The status holds two bits: {@link #VALID} if the value passed the check of its
 * {@link ParameterDefinition}, {@link #SUBMITTED} if a value was posted. A parameter that was not
 * submitted is <i>missing</i>; a submitted parameter that is not valid is <i>invalid</i>.
 */
public class FormParameter implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** Status bit: the value is valid. */
    public static final int VALID = 1;

    /** Status bit: a value was submitted. */
    public static final int SUBMITTED = 2;

    private final String name;

    private final Object value;

    private final int status;

    /**
     * Creates a missing parameter without value.
     *
     * @param name the parameter name
     */
    public FormParameter(String name)
    {
        this(name, null, 0);
    }

    /**
     * @param name the parameter name
     * @param value the value
     * @param status the status bits, {@link #VALID} and {@link #SUBMITTED}
     */
    public FormParameter(String name, Object value, int status)
    {
        this.name = name;
        this.value = value;
        this.status = status;
    }

    public String getName()
    {
        return name;
    }

    public Object getValue()
    {
        return value;
    }

    /**
     * @return <code>true</code> if a value was submitted
     */
    public boolean isSubmitted()
    {
        return (status & SUBMITTED) != 0;
    }

    /**
     * @return <code>true</code> if no value was submitted
     */
    public boolean isMissing()
    {
        return !isSubmitted();
    }

    /**
     * @return <code>true</code> if the value is valid
     */
    public boolean isValid()
    {
        return (status & VALID) != 0;
    }

    /**
     * @return <code>true</code> if a value was submitted that is not valid
     */
    public boolean isInvalid()
    {
        return isSubmitted() && !isValid();
    }
}
