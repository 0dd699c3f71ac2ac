package com.cyrinor.beehive.xcs.internal.impex.common;

/**
 * The interface <b>Defaults</b> is ment to provide default settings
 * of an application.
 */
public interface Defaults extends com.cyrinor.beehive.core.capi.impex.Defaults
{

	/**
	 * The buffer size used when a product type attribute is created.
	 */
	public static final int ElementValidatorProductType_CREATEATTRIBUTE_BUFFERSIZE = 1024;

}
