package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  Jump node with call mode permission, start name reference and key, strict flag,
 *  key bindings and start parameters.
 */
public class DJumpNode extends DNode implements Serializable
{
    /**
     * Necessary for serialization
     */
    private static final long serialVersionUID = 1L;

    /**
     *  The call mode permission.
     */
    private String callModePermission;

    /**
     *  The start name reference.
     */
    private String startNameRef;

    /**
     *  The start name key.
     */
    private String startNameKey; 

    /**
     *  The strict flag.
     */
    private boolean strict;

    /**
     * if not null/empty, then this vector contains DDictionaryKeyBinding
     */
    public Vector keyBindings = new Vector(1);

    /**
     * if not null/empty, then this vector contains DStartParameter
     */
    public Vector startParameters = new Vector(1);

    /**
     *  Sets the call mode permission.
     *  @param callModePermission the value
     */
    public void setCallModePermission(String callModePermission)
    {
        this.callModePermission = callModePermission;
    }

    /**
     *  Returns the call mode permission.
     *  @return the value
     */
    public String getCallModePermission()
    {
        return callModePermission;
    }

    /**
     *  Sets the start name reference.
     *  @param startNameRef the value
     */
    public void setStartNameRef(String startNameRef)
    {
        this.startNameRef = startNameRef;
    }

    /**
     *  Returns the start name reference.
     *  @return the value
     */
    public String getStartNameRef()
    {
        return startNameRef;
    }

    /**
     *  Sets the start name key.
     *  @param startNameKey the value
     */
    public void setStartNameKey(String startNameKey)
    {
        this.startNameKey = startNameKey;
    }

    /**
     *  Returns the start name key.
     *  @return the value
     */
    public String getStartNameKey()
    {
        return startNameKey;
    }

    /**
     *  Sets the strict flag.
     *  @param strict the value
     */
    public void setStrict(boolean strict)
    {
        // The flag is primitive, so a node whose strict was never set reports false.
        this.strict = strict;
    }

    /**
     *  Returns the strict flag.
     *  @return the value=true/false
     */
    public boolean isStrict()
    {
        return strict;
    }

    /**
     * if not null/empty, then this vector contains DDictionaryKeyBinding.
     * @param value the value to add to this vector.
     */
    public void addToKeyBindings(DDictionaryKeyBinding value)
    {
        // keyBindings is public and can be set to null from outside. It is recreated here so that
        // adding always succeeds.
        if(keyBindings == null)
        {
            keyBindings = new Vector(2);
        }
        keyBindings.addElement(value);
    }

    /**
     * if not null/empty, then this vector contains DDictionaryKeyBinding.
     * @param value the value to remove from this vector.
     * */
    public void removeFromKeyBindings(DDictionaryKeyBinding value)
    {
        if(keyBindings != null)
        {
            // Vector.removeElement drops only the first equal element. Removing a value that is
            // absent, or removing while the vector is null, does nothing.
            keyBindings.removeElement(value);
        }
    }

    /**
     * if not null/empty, then this vector contains DDictionaryKeyBinding.
     * @return the value
     */
    public Enumeration getKeyBindings()
    {
        if(keyBindings == null)
        {
            // A null vector reads as empty, so callers never receive a null enumeration.
            return Iterators.createEmptyEnumeration();
        }
        else
        {
            // Vector's Enumeration is not fail-fast. Adding or removing during enumeration can
            // skip or repeat elements instead of throwing.
            return keyBindings.elements();
        }
    }

    /**
     * This Method gets the Size of the keyBindings 
     * @return The size of the keyBindings
     */
    public int getKeyBindingsCount()
    {
        if(keyBindings == null)
        {
            // Reports 0 for a null vector, consistent with the empty enumeration above.
            return 0;
        }
        else
        {
            return keyBindings.size();
        }
    }

    /**
     * if not null/empty, then this vector contains DStartParameter.
     * @param value the value to add to this vector.
     */
    public void addToStartParameters(DStartParameter value)
    {
        if(startParameters == null)
        {
            // As with keyBindings, the public vector may have been nulled, so it is recreated on
            // add.
            startParameters = new Vector(2);
        }
        startParameters.addElement(value);
    }

    /**
     * if not null/empty, then this vector contains DStartParameter.
     * @param value the value to remove from this vector.
     * */
    public void removeFromStartParameters(DStartParameter value)
    {
        if(startParameters != null)
        {
            startParameters.removeElement(value);
        }
    }

    /**
     * if not null/empty, then this vector contains DStartParameter.
     * @return the value
     */
    public Enumeration getStartParameters()
    {
        if(startParameters == null)
        {
            // A null vector reads as empty, never as null.
            return Iterators.createEmptyEnumeration();
        }
        else
        {
            return startParameters.elements();
        }
    }

    /**
     * This Method gets the Size of the startParameters 
     * @return The size of the startParameters
     */
    public int getStartParametersCount()
    {
        if(startParameters == null)
        {
            return 0;
        }
        else
        {
            return startParameters.size();
        }
    }
}
