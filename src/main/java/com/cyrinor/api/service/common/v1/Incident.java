package com.cyrinor.api.service.common.v1;

/**
 * An error or warning that a service operation reports, identified by a code.
 */
public class Incident
{
    private final String code;

    /**
     * @param code the code of the incident
     */
    public Incident(String code)
    {
        this.code = code;
    }

    public String getCode()
    {
        return code;
    }

    @Override
    public String toString()
    {
        return "Incident[" + code + "]";
    }
}
