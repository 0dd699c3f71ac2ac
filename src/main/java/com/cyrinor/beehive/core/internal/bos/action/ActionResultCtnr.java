package com.cyrinor.beehive.core.internal.bos.action;

import java.io.Serializable;

/**
 * Container object for the result of an action. Is created by {@link ActionRunner} after
 * <code>performAction()</code> has finished.
 * 
 */
public class ActionResultCtnr implements Serializable
{

    /** Flag indicating whether <code>performAction()</code> in {@link ActionRunner} has finished successfully. */
    private boolean completed;

    /** The result object of the action. */
    private Serializable result;

    /** Constructor, used by {@link ActionRunner} if the action did not succeed. */
    public ActionResultCtnr()
    {
        // Signals that performAction returned false. No result is attached.
        super();

        this.completed = false;
        this.result = null;
    }

    /**
     * Constructor, used by {@link ActionRunner}.
     * 
     * @param aResult the Serializable result
     */
    public ActionResultCtnr(Serializable aResult)
    {
        super();

        // Marks success even when the action's result is null.
        this.completed = true;
        this.result = aResult;
    }

    /** @return <code>true</code> if the action has finished successfully, <code>false</code> otherwise. */
    public boolean isActionComplete()
    {
        return this.completed;
    }

    /** @return the action's result. */
    public Serializable getResult()
    {
        return this.result;
    }


}
