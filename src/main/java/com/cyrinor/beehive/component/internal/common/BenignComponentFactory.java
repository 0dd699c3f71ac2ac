/*
 * Component factory contract with an added switch into test mode.
 */
package com.cyrinor.beehive.component.internal.common;

import com.cyrinor.beehive.component.capi.common.ComponentFactory;

public interface BenignComponentFactory extends ComponentFactory
{
	void activateTestMode();
}
