/*
 * Empty serializable event type with no fields and no behavior.
 */
package com.cyrinor.beehive.core.internal.staging;

import java.io.Serializable;

public class SwitchDirectoryEvent implements Serializable
{
}
