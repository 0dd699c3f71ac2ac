package com.cyrinor.beehive.core.capi.common;

/**
 * Base implementation of the {@link Manager} interface.
 */
@Deprecated
public class ManagerImpl implements Manager
{
}
