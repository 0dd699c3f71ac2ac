package com.cyrinor.beehive.core.capi.common;

/**
 * Provider
 * A {@link Provider} provides access to a resource. The type of the resource is defined by the interface that extends
 * {@link Provider}.
 * 
 * This interface does not define any methods, but it is helpful for type safety, i.e. when using managers where certain
 * providers are of interest.
 */
@Deprecated
public interface Provider
{
}
