package com.cyrinor.beehive.core.internal.opexpression.lookup;

/**
 * A LookupContext instance is used to model the current lookup state.
 *
 * Current is the Object that is operated on (the value of the lookup method/strategy that depends on the subject, path, and the
 * result of the last lookup operation)
 *
 * It is possible for the current value to be null, which does not mean that the lookup has failed. The failed state is
 * tracked separately, e.g. by LookupContext.FAILED_LOOKUP_CONTEXT.
 *
 */
public class LookupContext
{
    // FIELDS
    public static final LookupContext EMPTY_LOOKUP_CONTEXT = new LookupContext();
    /**
     * Shared instances: calling a setter on either one changes the result of every lookup that
     * returns it.
     */
    public static final LookupContext FAILED_LOOKUP_CONTEXT = new LookupContext();

    /**
     * Runs after the field initializers, so FAILED_LOOKUP_CONTEXT already exists here.
     */
    static
    {
        FAILED_LOOKUP_CONTEXT.setFailed(true);
    }

    private Object current;
    private boolean failed;

    // accessor methods
    public boolean isFailed()
    {
        return failed;
    }

    public void setFailed(boolean failed)
    {
        this.failed = failed;
    }

    public Object getCurrent()
    {
        return current;
    }

    public void setCurrent(Object current)
    {
        this.current = current;
    }
}
