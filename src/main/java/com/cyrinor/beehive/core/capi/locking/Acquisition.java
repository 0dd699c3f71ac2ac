package com.cyrinor.beehive.core.capi.locking;

import java.util.List;

/**
 * The objects of this class are responsible for encapsulating all informations
 * about an Acquisition.
 *
 */
public abstract class Acquisition
{
    /**
     * Returns the ID of the acquisition.
     *
     */
    public abstract String getID();


    /**
     * Returns the process of the acquisition.
     *
     */
    public abstract Process getProcess();


    /**
     * Returns a list of all locked resources of the acquisition.
     *
     */
    public abstract List getResources();

    /**
     * Gets the type of acquisition
     */
    public abstract int getType();

}
