package com.cyrinor.beehive.xcs.capi.product;

/**
 * Abstract implementation of the ProductChangeListener interface.
 * This implementation holds a priority and a threshold property and their corresponding getters and setters.
 */
public abstract class AbstractProductChangeListener implements ProductChangeListener
{
    /**
     * With the no-argument constructor, both priority and threshold stay 0.
     */
    private int priority = 0;

    /**
     * Threshold value for listener processing.
     */
    private int threshold = 0;

    /**
     * Constructor for class without any initialization.
     */
    public AbstractProductChangeListener()
    {

    }

    /**
     * Constructor for priority initialization.
     * 
     * @param priority priority this listener has.
     */
    public AbstractProductChangeListener(int priority)
    {
        // This calls the overridable setter, so a subclass override of setPriority also runs
        // during construction.
        setPriority(priority);
    }

    /**
     * Get the priority of this change listener.
     * 
     * @return priority of the listener.
     */
    public int getPriority()
    {
        return priority;
    }

    /**
     * Set the priority of this change listener.
     * 
     * @param priority priority of the listener.
     */
    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    /**
     * See the setPriority(int) for info. A <code>null</code> value is ignored.
     * 
     * @param priority priority of the listener.
     */
    public void setPriority(Integer priority)
    {
        // A null Integer keeps the current priority instead of failing on unboxing.
        if (priority != null)
        {
            setPriority(priority.intValue());
        }
    }

    /**
     * Implementation of the comparable interface method. Listeners are ordered by their priorities.
     * 
     * @param listener comparing listener.
     * @return < 0 if priority is less, 0 if priorities are equals and > 0 if priority is greater.
     */
    public int compareTo(ProductChangeListener listener)
    {
        // Listeners sort in ascending priority, so a lower value comes first. Priority 1 against 5
        // gives a negative result. Integer.compareTo does not overflow, even for extreme values.
        return (new Integer(this.priority)).compareTo(new Integer(listener.getPriority()));
    }

    /**
     * Getter for threshold property.
     * 
     * @return threshold
     */
    public int getThreshold()
    {
        return threshold;
    }

    /**
     * Setter for threshold property.
     * 
     * @param threshold
     */
    public void setThreshold(int threshold)
    {
        this.threshold = threshold;
    }
}
