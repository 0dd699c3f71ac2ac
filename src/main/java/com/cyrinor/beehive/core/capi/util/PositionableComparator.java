package com.cyrinor.beehive.core.capi.util;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;

import java.util.Comparator;

/**
 * Comparator, that compares two {@link Positionable} objects by the position.
 * If the two position has the same value, the comparator also compares the UUIDs
 * of the {@link Positionable} objects.
 * 
 */
public class PositionableComparator<T extends Positionable & PersistentObject> implements Comparator<T>
{
    /**
     * Stateless, so one shared instance serves all element types.
     */
    public static final PositionableComparator<?> INSTANCE = new PositionableComparator<>();
    
    @Override
    public int compare(Positionable first, Positionable second)
    {
        // The same object always compares as 0, even if its UUID is null.
        if (first.equals(second))
        {
            return 0;
        }

        // Double.compare gives a total order that also covers NaN and -0.0.
        int result = Double.compare(first.getPosition(), second.getPosition());
        if (result == 0)
        {
            String firstUuid = ((PersistentObject)first).getUUID();            
            String secondUuid = ((PersistentObject)second).getUUID();
            // The UUID tie-break keeps distinct objects with equal positions from comparing as 0.
            // A null UUID on the first object throws NullPointerException.
            return firstUuid.compareTo(secondUuid);
        }
        else
        {
            return result;
        }
    }

}
