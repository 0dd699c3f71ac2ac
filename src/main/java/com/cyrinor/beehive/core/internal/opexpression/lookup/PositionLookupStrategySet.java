package com.cyrinor.beehive.core.internal.opexpression.lookup;

/**
 * Encapsulation for a set of Lookup Strategies by position in a path: the head strategy, the body strategy and the tail
 * strategy. If no body strategy is set, the head strategy is used instead; if no tail strategy is set, the body strategy
 * is used instead. Additionally a strategy for loop iterators can be set.
 * 
 */
public class PositionLookupStrategySet
{
    /**
     * The head strategy is the base of the fallbacks. With only a head set, body and tail both
     * return it.
     */
    private AbstractLookupStrategy headStrategy;
    private AbstractLookupStrategy bodyStrategy;
    private AbstractLookupStrategy tailStrategy;
    /**
     * Has no fallback: it stays null until it is set.
     */
    private AbstractLookupStrategy loopIteratorStrategy;

    public PositionLookupStrategySet(AbstractLookupStrategy aHeadStrategy)
    {
        this.headStrategy = aHeadStrategy;
    }

    public AbstractLookupStrategy getBodyStrategy()
    {
        if(bodyStrategy == null)
        {
            return getHeadStrategy();
        }
        return bodyStrategy;
    }

    public void setBodyStrategy(AbstractLookupStrategy aBodyStrategy)
    {
        this.bodyStrategy = aBodyStrategy;
    }

    public AbstractLookupStrategy getHeadStrategy()
    {
        return headStrategy;
    }

    public void setHeadStrategy(AbstractLookupStrategy aHeadStrategy)
    {
        this.headStrategy = aHeadStrategy;
    }

    public AbstractLookupStrategy getTailStrategy()
    {
        if(tailStrategy == null)
        {
            // Resolves through body and then head, so setting only a body also changes what tail
            // returns.
            return getBodyStrategy();
        }
        return tailStrategy;
    }

    public void setTailStrategy(AbstractLookupStrategy aTailStrategy)
    {
        this.tailStrategy = aTailStrategy;
    }

    public void setLoopIteratorStrategy(AbstractLookupStrategy loopIteratorStrategy)
    {
        this.loopIteratorStrategy = loopIteratorStrategy;
    }

    public AbstractLookupStrategy getLoopIteratorStrategy()
    {
        return loopIteratorStrategy;
    }
}
