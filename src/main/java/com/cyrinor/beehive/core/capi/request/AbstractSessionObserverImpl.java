package com.cyrinor.beehive.core.capi.request;

/**
 * Default implementation of interface: SessionObserver
 */
public abstract class AbstractSessionObserverImpl implements SessionObserver
{
}
