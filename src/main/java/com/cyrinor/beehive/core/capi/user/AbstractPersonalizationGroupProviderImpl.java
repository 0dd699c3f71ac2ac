package com.cyrinor.beehive.core.capi.user;

/**
 * A base class for PersonalizationGroupProvider implementations.
 */
public abstract class AbstractPersonalizationGroupProviderImpl
                implements PersonalizationGroupProvider
{

}
