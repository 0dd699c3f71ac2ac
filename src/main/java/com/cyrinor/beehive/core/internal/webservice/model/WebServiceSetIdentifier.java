package com.cyrinor.beehive.core.internal.webservice.model;

import java.io.Serializable;

/**
 * Identifies a set of web services by the entity that defines them: a cartridge (type
 * {@link #CARTRIDGE}) or a domain (type {@link #DOMAIN}), given by its name.
 */
public class WebServiceSetIdentifier implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Type of a set defined by a cartridge
     */
    public static final int CARTRIDGE = 0;

    /**
     * Type of a set defined by a domain
     */
    public static final int DOMAIN = 1;

    private String id;
    private int type;

    /**
     * Determines equality by id and type
     * 
     * @param o other WebServiceSetIdentifier
     * @return true if objects are equals
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof WebServiceSetIdentifier)
        {
            WebServiceSetIdentifier other = (WebServiceSetIdentifier)o;
            return type == other.type && (id == null ? other.id == null : id.equals(other.id));
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return 31 * type + ((id == null) ? 0 : id.hashCode());
    }

    /** Sets the name of the defining cartridge or domain */
    public void setId(String id)
    {
        this.id = id;
    }

    /** Returns the name of the defining cartridge or domain */
    public String getId()
    {
        return id;
    }

    /** Sets the type: 0 for a cartridge, 1 for a domain */
    public void setType(int type)
    {
        this.type = type;
    }

    /** Returns the type: 0 for a cartridge, 1 for a domain */
    public int getType()
    {
        return type;
    }
}
