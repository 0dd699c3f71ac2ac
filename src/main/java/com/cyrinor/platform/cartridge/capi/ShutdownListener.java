package com.cyrinor.platform.cartridge.capi;

/**
 * Gets notified when the cartridge it is registered at shuts down.
 */
public interface ShutdownListener
{
    /**
     * Called when the cartridge shuts down.
     */
    void onShutdown();
}
