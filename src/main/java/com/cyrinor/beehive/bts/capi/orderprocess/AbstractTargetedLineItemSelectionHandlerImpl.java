package com.cyrinor.beehive.bts.capi.orderprocess;

/**
 * Abstract base class for implementations of the {@link TargetedLineItemSelectionHandler}.
 */
public abstract class AbstractTargetedLineItemSelectionHandlerImpl implements TargetedLineItemSelectionHandler
{
}
