package com.cyrinor.beehive.core.pipelet.util;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.util.Positionable;

import java.util.Collection;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Move the positionable to a new position in a sorted collection of
 * positionables. Based on the value of the provided moveDirection parameter
 * (Up, Down, Bottom) or on the value specified within element
 * <code>DefaultMoveDirection</code>, the positionable is either moved one place
 * ahead, or one place behind, or to the last position, respectively. With the
 * move direction Position, the positionable is moved to the value of the
 * <code>position</code> parameter. If no move direction is available, no
 * positionable will be moved.
 *
 * This pipelet does not persist the changes of the position attribute!
 *
 */
public class MovePositionable extends Pipelet
{
    /** The move direction */
    public static final String DN_MOVE_DIRECTION = "MoveDirection";

    /** The position in a sorted positionables set */
    public static final String DN_POSITION = "Position";

    /** The node name of the configuration to get the default move direction */
    public static final String CN_DEFAULT_MOVE_DIRECTION = "DefaultMoveDirection";

    /** Used to store the default move direction */
    private String cfg_defaultMoveDirection = "";

    /** The positionable object to move */
    public static final String DN_POSITIONABLE_OBJECT = "PositionableObject";

    /** The sorted collection of positionable objects */
    public static final String DN_SORTED = "Sorted";

    /** The sorted collection containing the positionables */
    public static final String DN_SORTED_POSITIONABLES = "SortedPositionables";

    /** The default move direction is up */
    private static final String DEFAULT_MOVE_UP = "Up";

    /** The default move direction is down */
    private static final String DEFAULT_MOVE_DOWN = "Down";

    /** The default move direction is the bottom position */
    private static final String DEFAULT_MOVE_BOTTOM = "Bottom";

    /** The default move direction is a specific position */
    private static final String DEFAULT_MOVE_POSITION = "Position";

    /**
     * Move the positionable up, down, to the bottom, or even to a specific
     * position in the collection.
     * The moving of the selected <code>Positionable</code> will be done according to the
     * provided information about where to move (moveDirection).
     * If there is no move direction provided, execution will be
     * continued, no positionable will be moved.
     *
     * @param dict
     *            the <code>PipelineDictionary</code> passed to the pipelet
     * @throws PipeletExecutionException throws a pipelet execution exception
     * @return Constants.PIPELET_NEXT
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        // The sorted collection of positionables
        Collection<Positionable> sortedPositionables = (Collection) dict.get(DN_SORTED_POSITIONABLES);
        // Both the collection and the object are mandatory. The move direction is not.
        if (null == sortedPositionables)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_SORTED_POSITIONABLES
                            + "' not available in pipeline dictionary.");
        }

        // The positionable object to move
        Positionable positionableObject = (Positionable) dict.get(DN_POSITIONABLE_OBJECT);
        if (null == positionableObject)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_POSITIONABLE_OBJECT
                            + "' not available in pipeline dictionary.");
        }

        // the positionable is not in the sorted collection
        if (!sortedPositionables.contains(positionableObject))
        {
            // An object outside the collection is left alone without an error, and no
            // consolidation happens.
            return PIPELET_NEXT;
        }

        // Position is read only by the "Position" direction. There, null leaves every position
        // unchanged.
        Double position = (Double) dict.get(DN_POSITION);

        // Get moveDirection from dictionary, otherwise from configuration
        String moveDirection = (String) dict.get(DN_MOVE_DIRECTION);
        // With neither dictionary value nor configuration the direction is "", which matches no
        // branch, so only consolidation takes effect.
        moveDirection = moveDirection != null ? moveDirection : cfg_defaultMoveDirection;

        // Renumbering runs before any direction is checked. The branches below look elements up by
        // position value and rely on positions being unique and one apart.
        consolidatePositions(sortedPositionables);

        // Up
        if (moveDirection.equalsIgnoreCase(DEFAULT_MOVE_UP))
        {
            // moveUp and moveDown find the object by position value, not identity, so they depend
            // on the uniqueness ensured above.
            moveUp(sortedPositionables.iterator(), positionableObject);
        }
        // Down
        else if (moveDirection.equalsIgnoreCase(DEFAULT_MOVE_DOWN))
        {
            moveDown(sortedPositionables.iterator(), positionableObject);
        }
        // Bottom
        else if (moveDirection.equalsIgnoreCase(DEFAULT_MOVE_BOTTOM))
        {
            Positionable current = null;
            Positionable toMove = null;
            Positionable previous = null;
            Iterator<Positionable> sortedPositionablesItr = sortedPositionables.iterator();
            // shift all positionables behind positionableObject one place ahead;
            // nothing is moved if positionableObject is already the last one
            while (sortedPositionablesItr.hasNext())
            {
                current = sortedPositionablesItr.next();
                // Once the object has been passed, every later element moves one place ahead.
                if (previous != null)
                {
                    current.setPosition(current.getPosition() - 1d);
                    continue;
                }
                if (Double.compare(positionableObject.getPosition(), current.getPosition()) != 0)
                {
                    continue;
                }
                // If the object is already last, toMove stays null and nothing changes.
                if (!sortedPositionablesItr.hasNext())
                {
                    break;
                }
                toMove = current;
                previous = current;
            }
            if (toMove != null)
            {
                // After the loop, current is the last element, already shifted. Example: positions
                // 1..4 with the object at 2 gives 3→2 and 4→3, and the object gets 3+1=4.
                toMove.setPosition(current.getPosition() + 1d);
            }
        }
        // to a specific position
        else if (moveDirection.equalsIgnoreCase(DEFAULT_MOVE_POSITION))
        {
            // Keyed by position, so equal positions would overwrite each other. Consolidation
            // prevents that.
            SortedMap<Double, Positionable> map = new TreeMap<>();
            for (Positionable p : sortedPositionables)
            {
                map.put(p.getPosition(), p);
            }

            // For an object without a position, every element at or after the target position
            // shifts one place back.
            if (positionableObject.isPositionNull() && position != null)
            {
                move(map.tailMap(position), 1);
                positionableObject.setPosition(position);
            }
            else if (position != null)
            {
                // The result is -1 when moving to a higher position and +1 when moving to a lower
                // one. For 0 (same position) no case matches and nothing changes.
                int amount = Integer.signum(Double.compare(positionableObject.getPosition(), position));
                switch (amount)
                {
                    // move item from a lower to a higher position
                    case -1:
                        // subMap includes its lower bound and excludes its upper one. Example:
                        // object at 2, target 4: elements 2 and 3 become 1 and 2, element 4
                        // becomes 3, and the object is set to 4.
                        move(map.subMap(positionableObject.getPosition(), position), amount);
                        SortedMap<Double, Positionable> tail = map.tailMap(position);
                        if (!tail.isEmpty())
                        {
                            Positionable positionableObjectOldPos = map.get(tail.firstKey());
                            positionableObjectOldPos.setPosition(positionableObjectOldPos.getPosition() + amount);
                        }
                        positionableObject.setPosition(position);
                        break;

                    // move item from a higher to a lower position
                    case 1:
                        // Example: object at 4, target 2: elements 2 and 3 become 3 and 4, and the
                        // object is set to 2.
                        move(map.subMap(position, positionableObject.getPosition()), amount);
                        positionableObject.setPosition(position);
                        break;
                }
            }
        }

        return PIPELET_NEXT;
    }

    /**
     * Consolidates position gaps
     * @param sortedPositionables The collection of positionables
     */
    private void consolidatePositions(Collection<Positionable> sortedPositionables)
    {
        // Any neighbour gap other than exactly 1, including duplicates (gap 0), renumbers all
        // elements 1..n in iteration order. Example: 1,3,4 becomes 1,2,3.
        boolean consolidate = false;
        Positionable current = null;
        Positionable previous;
        double gap;
        Iterator<Positionable> spItr = sortedPositionables.iterator();
        while (spItr.hasNext())
        {
            previous = current;
            current = spItr.next();
            if (previous == null)
            {
                continue;
            }
            gap = current.getPosition() - previous.getPosition();
            if (gap != 1.0d)
            {
                consolidate = true;
                break;
            }
        }
        if (consolidate)
        {
            double position = 1;
            for (Positionable positionable : sortedPositionables)
            {
                positionable.setPosition(position);
                position++;
            }
        }
    }

    /**
     * Initializes the pipelet.
     */
    @Override
    public void init()
    {
        // Without configuration the default stays "", which matches no move direction.
        String defaultMoveDirection = (String) getConfiguration().get(CN_DEFAULT_MOVE_DIRECTION);
        if (defaultMoveDirection != null)
        {
            this.cfg_defaultMoveDirection = defaultMoveDirection;
        }
    }

    /**
     * Walks through the <code>Collection</code> of <code>Positionables</code>
     * and moves the <code>Positionable</code> object down one position.
     *
     *
     * @param sortedPositionables iterator over the sorted positionables
     * @param positionableObject the positionable to move
     */
    protected void moveDown(Iterator<Positionable> sortedPositionables, Positionable positionableObject)
    {
        Positionable current = null;
        Positionable next;
        while (sortedPositionables.hasNext())
        {
            current = sortedPositionables.next();
            // The object is matched by position value, as in moveUp.
            if (Double.compare(positionableObject.getPosition(), current.getPosition()) != 0)
            {
                continue;
            }
            // The last element has no successor, so it stays in place.
            if (!sortedPositionables.hasNext())
            {
                break;
            }
            next = sortedPositionables.next();
            // Shift the current positonable down by changing with the next positionable
            if (next != null)
            {
                swapPosition(next, current);
                break;
            }
        }
    }

    /**
     * Walks through the <code>Collection</code> of <code>Positionables</code>
     * and moves the <code>Positionable</code> object up one position.
     *
     * @param sortedPositionables iterator over the sorted positionables
     * @param positionableObject the positionable to move
     */
    protected void moveUp(Iterator<Positionable> sortedPositionables, Positionable positionableObject)
    {
        Positionable current = null;
        Positionable previous = null;
        while (sortedPositionables.hasNext())
        {
            previous = current;
            current = sortedPositionables.next();
            if (Double.compare(positionableObject.getPosition(), current.getPosition()) != 0)
            {
                continue;
            }
            // Shift the current positonable up by changing with the previous positionable
            if (previous != null)
            {
                // The first element has no predecessor, so it stays in place.
                swapPosition(previous, current);
            }
            break;
        }
    }

    /**
     * Switches the positions of the two given <code>Positionable</code> objects
     * @param positionable1 The first <code>Positionable</code>
     * @param positionable2 The second <code>Positionable</code>
     */
    private void swapPosition(Positionable positionable1, Positionable positionable2)
    {
        // Both states are read before either is written. Otherwise the second assignment would see
        // the already swapped value, and a null position is carried over as null.
        boolean isNull1 = positionable1.isPositionNull();
        double position1 = positionable1.getPosition();
        
        boolean isNull2 = positionable2.isPositionNull();
        double position2 = positionable2.getPosition();
        
        if (isNull1)
        {
            positionable2.setPositionNull();
        }
        else
        {
            positionable2.setPosition(position1);
        }
        
        if (isNull2)
        {
            positionable1.setPositionNull();
        }
        else
        {
            positionable1.setPosition(position2);
        }
    }

    /**
     * Shifts the position of every positionable in the map by the given amount.
     *
     * @param subMap the positionables to shift, keyed by position
     * @param amount the value added to each position
     */
    private void move(SortedMap<Double, Positionable> subMap, int amount)
    {
        // The int amount is added to each double position, e.g. 3.0 + (-1) = 2.0.
        for (Positionable p : subMap.values())
        {
            p.setPosition(p.getPosition() + amount);
        }
    }

}
