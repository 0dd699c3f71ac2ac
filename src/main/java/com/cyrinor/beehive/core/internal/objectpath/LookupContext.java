/*
 * Carries the shared state of one lookup as strategies and lookup methods pass it along: the fixed
 * root and its strategy, the object reached so far, and finished or failed flags. Current starts
 * at the root.
 */
package com.cyrinor.beehive.core.internal.objectpath;

import java.lang.reflect.Method;

/**
 * Provides contextual information needed by the {@link LookupMethod} or {@link LookupStrategy}
 * to examine objects related to an expression.
 *
 */
public class LookupContext
{
    private Object root;
    /**
     * Kept so nested lookups, such as dictionary arguments, can restart from the root with the
     * same strategy.
     */
    private LookupStrategy rootStrategy;
    private Object current;
    /**
     * Set when a lookup method has produced a final value, which stops position strategies from
     * running further stages.
     */
    private boolean finished;
    private boolean failed = false;
    private Method method;

    public LookupContext(Object root, LookupStrategy rootStrategy)
    {
        this.root = root;
        this.rootStrategy = rootStrategy;
        this.current = root;
    }

    public void setFinished()
    {
        this.finished = true;
    }

    public boolean isFinished()
    {
        return finished;
    }

    public void setCurrent(Object current)
    {
        this.current = current;
    }

    public Object getCurrent()
    {
        return current;
    }

    public void setMethod(Method method)
    {
        this.method = method;
    }

    public Method getMethod()
    {
        return method;
    }

    public Object getRoot()
    {
        return root;
    }

    public LookupStrategy getRootStrategy()
    {
        return rootStrategy;
    }

    public void setFailed()
    {
        this.failed = true;
    }

    public boolean hasFailed()
    {
        return failed;
    }
}
