package com.cyrinor.beehive.core.internal.util;

import com.cyrinor.beehive.core.capi.util.Positionable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * Provides methods for initializing the position of the given {@code Positionable} and 
 * for moving {@code Positionable} elements of a collection up and down.
 *
 */
public class PositionableMoveHelper {

    /**
     * Singleton instance. 
     */
    public static final PositionableMoveHelper INSTANCE
        = new PositionableMoveHelper();


    /**
     * Protected constructor, prevents instantiation from other classes. 
     */
    protected PositionableMoveHelper() {
    }

    /**
     * Initializes the position of the given {@code Positionable} objects if their position is null or zero.
     *
     * @param positionables the collection of {@code Positionable} objects
     */
    public <T extends Positionable> void initPositions(Collection<T> positionables) {
        // New positions continue after the highest existing one, in iteration order. For example,
        // positions 3, 0, null, 5 become 3, 6, 7, 5.
        double max = getMaximum(positionables);

        for (T positionable : positionables) {
            // Zero counts as unset, the same as a null position.
            if (positionable.isPositionNull() || positionable.getPosition() == 0) {
                max = max + 1;
                positionable.setPosition(max);
            }
        }
    }

    /**
     * Moves the {@code Positionable} objects specified with {@code positionablesToMove} one step
     * towards the start of {@code allPositionables}, using the {@code comparator} to check which
     * objects should be moved.
     * 
     * @param allPositionables the collection containing all {@code Positionable} objects
     * @param positionablesToMove the collection of objects to be moved
     * @param comparator the comparator
     */
    private <T extends Positionable> void move(Collection<T> allPositionables,
            Collection<T> positionablesToMove, EqualityComparator<T> comparator) {

        // The collection's iteration order is taken as the current order. Only position values are
        // swapped; the collection itself is not reordered.
        T lastPositionable = null;

        for (T currentPositionable : allPositionables) {
            // We should not try to swap nulls
            if (currentPositionable.isPositionNull()) {
                // Nothing at or after the first null position is moved.
                break;
            }

            if (contains(positionablesToMove, currentPositionable, comparator)) {
                // Early exit if the item to be moved is at the top
                if (lastPositionable == null) {
                    // If the first element is selected, the whole call does nothing, even for
                    // later matches.
                    return;
                }

                // Swap the two items (the last item and current item)
                swapPosition(lastPositionable, currentPositionable);

                // The current item has been swapped with last item, since we are
                // moving the current item up, the next iteration should consider
                // it as the last positionable (the last one in the collection)
                currentPositionable = lastPositionable;
            }

            // After a swap the displaced predecessor stays as last, so a run of selected items
            // moves up together. With A, B, C and B and C selected, the order becomes B, C, A.
            lastPositionable = currentPositionable;
        }
    }

    /**
     * Returns {@code true} if the collection {@code positionables} contains the specified {@code positionable}
     * object using the given {@code comparator}.
     *
     * @param positionables the collection of {@code Positionable} objects
     * @param positionable the object to check 
     * @param comparator the comparator
     */
    private <T extends Positionable> boolean contains(Collection<T> positionables, T positionable, 
            EqualityComparator<T> comparator) {

        // This is a linear scan, so a move costs all × toMove comparisons.
        for (T currentPositionable : positionables) {
            if (comparator.equals(currentPositionable, positionable)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Moves the {@code Positionable} objects specified with {@code positionablesToMove} down
     * using the {@code comparator} to check which objects should be moved.
     *
     * @param allPositionables the collection containing all {@code Positionable} objects
     * @param positionablesToMove the collection of objects to be moved down
     * @param comparator the comparator
     */
    public <T extends Positionable> void moveDown(Collection<T> allPositionables,
            Collection<T> positionablesToMove, EqualityComparator<T> comparator) {

        // Moving down is moving up over a reversed copy. The caller's collection is left as it is.
        List<T> reversedAllPositionables = new ArrayList<T>(allPositionables);
        Collections.reverse(reversedAllPositionables);
        move(reversedAllPositionables, positionablesToMove, comparator);
    }

    /**
     * Moves the {@code Positionable} objects specified with {@code positionablesToMove} up
     * using the {@code comparator} to check which objects should be moved.
     * 
     * @param allPositionables the collection containing all {@code Positionable} objects
     * @param positionablesToMove the collection of objects to be moved up
     * @param comparator the comparator
     */
    public <T extends Positionable> void moveUp(Collection<T> allPositionables,
            Collection<T> positionablesToMove, EqualityComparator<T> comparator) {
        move(allPositionables, positionablesToMove, comparator);
    }

    /**
     * Changes the position of the {@code Positionable} objects.
     *
     * @param p1 the first {@code Positionable} object
     * @param p2 the second {@code Positionable} object
     */
    private void swapPosition(Positionable p1, Positionable p2) {
        // Both values are read before either is written, so the null state travels with the
        // position.
        boolean isNull1 = p1.isPositionNull();
        double position1 = p1.getPosition();

        boolean isNull2 = p2.isPositionNull();
        double position2 = p2.getPosition();

        if (isNull1) {
            p2.setPositionNull();
        } else {
            p2.setPosition(position1);
        }

        if (isNull2) {
            p1.setPositionNull();
        } else {
            p1.setPosition(position2);
        }
    }

    /**
     * Returns the position value of the {@code positionables} object with the highest position value.
     *
     * @param positionables the collection of {@code Positionable} objects
     */
    private <T extends Positionable> double getMaximum(Collection<T> positionables) {
        // Starts at 0 and skips null positions, so an empty collection, or one with only negative
        // positions, gives 0.
        double max = 0;

        for (T positionable : positionables) {
            if (!positionable.isPositionNull()) {
                if (positionable.getPosition() > max) {
                    max = positionable.getPosition();
                }
            }
        }

        return max;
    }
}
