package com.cyrinor.beehive.orm.capi.common;

/**
 * An object that exposes a touch operation.
 */
public interface Touchable {
    /**
     * Touches this object.
     */
    public void touch();
}
