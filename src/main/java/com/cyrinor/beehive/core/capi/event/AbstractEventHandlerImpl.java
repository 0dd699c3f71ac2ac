package com.cyrinor.beehive.core.capi.event;

/**
 * Abstract base class for implementations of the EventHandler.
 *
 */
public abstract class AbstractEventHandlerImpl implements EventHandler
{

}
