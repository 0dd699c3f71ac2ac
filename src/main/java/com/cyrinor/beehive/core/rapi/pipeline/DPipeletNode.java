package com.cyrinor.beehive.core.rapi.pipeline;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  A PipeletNode represents an atomic, executable component of a Pipelet.
 */
public class DPipeletNode
    extends DNode
    implements Serializable
{
    /**
     * Kept fixed so that serialized nodes stay readable after compatible class changes; changing
     * it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // user fields
    private String m_pipeletName;

    /**
     *  Contains a list of DPipeletConfigProperty defining the values of
     *  the config properties of the node.
     */
    public Vector configProperties = new Vector(1);


    /**
     *  Contains a list of keyBindings bound to the node.
     */
    public Vector keyBindings = new Vector(1);


    /** the pipeletSetIdentifier */
    private DPipeletSetIdentifier pipeletSetIdentifier;


    /**
     *  Sets the pipeletName of the Pipelet.
     */
    public void setPipeletName( String value )
    {
        this.m_pipeletName = value;
    }


    /**
     *  Returns the pipeletName of the Pipelet.
     */
    public String getPipeletName()
    {
        return m_pipeletName;
    }



    /**
     *  Adds an element to the list of configProperty members.
     *
     *  @param value the new member
     */
    public void addToConfigProperties( DPipeletConfigProperty value )
    {
        // The list field is public and may have been set to null, so it is recreated on demand.
        if (configProperties == null)
        {
            configProperties = new Vector(2);
        }
        // Duplicates are kept; every call appends another entry.
        configProperties.addElement(value);
    }


    /**
     *  Removes an element from the list of configProperty members.
     *
     *  @param value the member to be removed
     */
    public void removeFromConfigProperties( DPipeletConfigProperty value )
    {
        if (configProperties != null)
        {
            // Vector.removeElement removes only the first entry equal to value; a value not in the
            // list is ignored.
            configProperties.removeElement(value);
        }
    }


    /**
     *  Returns an iterator containing all configProperty members.
     */
    public Enumeration getConfigProperties()
    {
        if (configProperties == null)
        {
            // A null list reads as empty rather than failing.
            return com.cyrinor.beehive.foundation.util.Iterators.createEmptyEnumeration();
        }

        // The enumeration runs over the live Vector, not a snapshot.
        return configProperties.elements();
    }


    /**
     *  Returns the number of elements in the configProperties member.
     *
     *  @return  number of elements in member
     */
    public int getConfigPropertiesCount()
    {
        if (configProperties == null)
        {
            return 0;
        }

        return configProperties.size();
    }



    /**
     *  Adds an element to the list of keyBinding members.
     *
     *  @param value the new member
     */
    public void addToKeyBindings( DDictionaryKeyBinding value )
    {
        // Same null handling as addToConfigProperties.
        if (keyBindings == null)
        {
            keyBindings = new Vector(2);
        }
        keyBindings.addElement(value);
    }


    /**
     *  Removes an element from the list of keyBinding members.
     *
     *  @param value the member to be removed
     */
    public void removeFromKeyBindings( DDictionaryKeyBinding value )
    {
        if (keyBindings != null)
        {
            keyBindings.removeElement(value);
        }
    }


    /**
     *  Returns an iterator containing all keyBinding members.
     */
    public Enumeration getKeyBindings()
    {
        if (keyBindings == null)
        {
            return com.cyrinor.beehive.foundation.util.Iterators.createEmptyEnumeration();
        }

        return keyBindings.elements();
    }


    /**
     *  Returns the number of elements in the keyBindings member.
     *
     *  @return  number of elements in member
     */
    public int getKeyBindingsCount()
    {
        if (keyBindings == null)
        {
            return 0;
        }

        return keyBindings.size();
    }



    /**
     *  Sets the pipeletSetIdentifier
     * @param pipeletSetIdentifier
     *            the new pipeletSetIdentifier
     */
    public void setPipeletSetIdentifier( DPipeletSetIdentifier pipeletSetIdentifier )
    {
        this.pipeletSetIdentifier = pipeletSetIdentifier;
    }


    /**
     *  Returns the pipeletSetIdentifier
     * @return the pipeletSetIdentifier of the DPipeletNode.
     */
    public DPipeletSetIdentifier getPipeletSetIdentifier()
    {
        return pipeletSetIdentifier;
    }

}
