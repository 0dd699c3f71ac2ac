package com.cyrinor.beehive.core.capi.common;

/**
 * Manager
 * A {@link Manager} provides access to a certain piece of functionality. A {@link Manager} may provides several {@link Provider},
 * each defining the access to a particular resource. A {@link Manager} may also take care of registering its
 * {@link Provider}s.
 * 
 * This interface does not define any methods, but it is helpful for type safety.
 */
@Deprecated
public interface Manager
{
}
