/*
 * Internal synchronization manager type; adds no members to SynchronizationManager.
 */
package com.cyrinor.beehive.orm.internal.synchronization;

import com.cyrinor.beehive.orm.capi.synchronization.SynchronizationManager;

public interface SynchronizationManagerInternal extends SynchronizationManager
{

}
