package com.cyrinor.beehive.orm.internal.deployment;

import com.cyrinor.beehive.orm.capi.deployment.DeploymentManager;

/**
 * Internal interface of DeploymentManager.
 */
public interface DeploymentManagerInternal extends DeploymentManager {
}
