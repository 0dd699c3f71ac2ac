package com.cyrinor.beehive.core.capi.security;

import com.cyrinor.beehive.core.capi.common.Manager;

/**
 * Api for a manager supervising allowed state changes in order to prevent by environment interference uncontrolled
 * state changes
 *
 */
public interface StateChangeSafetyMgr extends Manager
{
    /**
     * The registry name
     */
    public static final String  REGISTRY_NAME = "StateChangeSafetyMgr";

    /**
     * Checks whether a state change is now allowed or not
     * 
     * @return Return nothing if the allowance is verified.
     * @throws SecurityException
     *                           if the state change is not allowed.
     */
    public void checkStateChangeAllowed() throws SecurityException;

    /**
     * Starts a new guarded block for state changes - until {@link #endSafeChangesBlock()} is called, state changes are
     * allowed for the current Thread.
     */
    public void startSafeChangesBlock();

    /**
     * Ends the current guarded block for state changes - after that state changes are not allowed in the current Thread.
     * If state changes were already not allowed BEFORE the corresponding call of {@link #startSafeChangesBlock()},
     * state changes are still not allowed after the call of this method!
     */
    public void endSafeChangesBlock();

    /**
     * Invalidates (closes) all not already closed "safe changes blocks"
     */
    public void ensureAllSafeBlocksAreClosed();

    /**
     * Generic helper method for code, which triggers changes in a state managed ORM context of environments, which
     * currently do not offer such a context.
     * <p>
     * The method ensures that all state changes are surely released when the given runnable is finished.
     * <p>
     * 
     * @param r
     *            The runnable, which should be run in an environment without state management and therefore without
     *            support for state changes in the objects of the given runnable. The runnable should "know" what's it's
     *            doing, therefore only the corresponding ORM objects, which are necessary for maintaining state changes
     *            outside of a state management environment, should be touched in the runnable.
     */
    public default void runSafe(Runnable r)
    {
        // A null runnable is ignored: no block is opened, so there is nothing to close.
        if (null != r)
        {
            try
            {
                // Opening the block inside the try means the finally clause runs even if opening
                // fails.
                startSafeChangesBlock();
                r.run();
            }
            finally
            {
                // Runs whether r returns or throws, so a block opened here never stays open. After
                // it, state changes are allowed again only if they were allowed before.
                endSafeChangesBlock();
            }
        }
    }

    /**
     * @param r
     *            The runnable, which should be run in an environment without state management and therefore without
     *            support for state changes in the objects of the given runnable. The runnable should "know" what's it's
     *            doing, therefore only the corresponding ORM objects, which are necessary for maintaining state changes
     *            outside of a state management environment, should be touched in the runnable.
     * @return A new runnable, which encapsulates the given runnable in a safe changes block.
     */
    public default Runnable toSafeRunnable(Runnable r)
    {
        return () -> {
            // The block is opened when the returned runnable runs, on the thread that runs it, not
            // when toSafeRunnable is called. A null r gives a runnable that does nothing.
            runSafe(r);
        };
    }

}
