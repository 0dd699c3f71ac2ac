package com.cyrinor.platform.cartridge.capi;

/**
 * Signals that cartridges could not be found or ordered.
 */
public class CartridgeException extends Exception
{
    private static final long serialVersionUID = 1L;

    public CartridgeException(String message)
    {
        super(message);
    }

    public CartridgeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
