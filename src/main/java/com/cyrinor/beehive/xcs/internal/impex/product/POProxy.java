package com.cyrinor.beehive.xcs.internal.impex.product;

/**
 *  A proxy for a persistent object used to cache objects.
*/
public interface POProxy {
    /**
     * Sets the po object.
     * @param poObject the po object.
     */
    public void setPOObject(Object poObject);

    /**
     * Returns the po object.
     * @return the po object.
     */
    public Object getPOObject();

}
