package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.common.DObject;
import com.cyrinor.beehive.core.rapi.common.DPoint;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A DTransitionDisplay object holds the display data of a transition: its marker index and display points.
 */
public class DTransitionDisplay
        extends DObject
        implements Serializable
{
    private static final long serialVersionUID = 1L;
    private int markerIndex;

    /**
     * Public, so callers can replace or null this vector. Every accessor therefore checks for null
     * instead of relying on the initializer.
     */
    public Vector displayPoints = new Vector(1);


    /**
     * Default constructor.
     */
    public DTransitionDisplay()
    {
    }


    /**
     * Sets the attribute markerIndex.
     *
     * @param param new value for the attribute markerIndex.
     */
    public void setMarkerIndex(int param)
    {
        markerIndex = param;
    }


    /**
     * Gets the attribute markerIndex.
     *
     * @return current value of the attribute markerIndex.
     */
    public int getMarkerIndex()
    {
        return markerIndex;
    }


    /**
     * Adds the specified value to the vector attribute displayPoints.
     *
     * @param value value to be added to displayPoints.
     */
    public void addToDisplayPoints(DPoint value)
    {
        if (displayPoints == null)
        {
            // Recreated on demand if the field was set to null from outside.
            displayPoints = new Vector(2);
        }
        displayPoints.addElement(value);
    }


    /**
     * Removes the specified value from the vector attribute displayPoints.
     *
     * @param value value to be removed from displayPoints.
     */
    public void removeFromDisplayPoints(DPoint value)
    {
        if (displayPoints != null)
        {
            // Vector.removeElement removes only the first element equal to value. Removing from a
            // null vector or removing an absent value does nothing.
            displayPoints.removeElement(value);
        }
    }


    /**
     * Gets the attribute displayPoints.
     *
     * @return enumeration of the attribute displayPoints.
     */
    public Enumeration getDisplayPoints()
    {
        if (displayPoints == null)
        {
            // Returns an empty enumeration rather than null, so callers can always iterate.
            return Iterators.createEmptyEnumeration();
        }
        // The enumeration runs over this vector itself, not over a copy.
        return displayPoints.elements();
    }


    /**
     * Gets the number of elements in the vector attribute displayPoints.
     *
     * @return the number of elements in the vector attribute displayPoints.
     */
    public int getDisplayPointsCount()
    {
        if (displayPoints == null)
        {
            return 0;
        }
        return displayPoints.size();
    }
}
