package com.cyrinor.beehive.emf.pipelet.util;

import com.cyrinor.beehive.emf.core.tools.CartridgeOperations;
import com.cyrinor.beehive.emf.pipelet.Pipelet;

/**
 * Operations on pipelets.
 */
public class PipeletOperations
{
	/**
	 * Returns the cartridge that declares the pipelet and the pipelet's name.
	 * 
	 * @param pipelet
	 *            the pipelet, may be null
	 * @return an array of the cartridge name (null when the pipelet's resource is not in a
	 *         cartridge) and the pipelet name, or null when there is no pipelet or it is an
	 *         unresolved proxy
	 */
	public static String[] getCartridgeAndPipelet(final Pipelet pipelet)
	{
		if (null == pipelet || pipelet.eIsProxy())
		{
			return null;
		}
		return new String[] { CartridgeOperations.getCartridgeName(pipelet), pipelet.getName() };
	}
}
