/*
 * Declares a BulkerResultHandler implementation that adds no fields or methods.
 */
package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.impex.BulkerResultHandler;

public class BulkerResultHandlerImpl implements BulkerResultHandler
{ 
}
