package com.cyrinor.beehive.bts.capi.orderprocess;

/**
 * Abstract base class for implementations of the {@link LineItemSelectionHandler}.
 */
public abstract class AbstractLineItemSelectionHandlerImpl implements LineItemSelectionHandler
{
}
