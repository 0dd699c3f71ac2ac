package com.cyrinor.beehive.core.internal.cartridge;

import com.cyrinor.beehive.core.capi.app.CartridgeListProvider;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Default implementation for the CartridgeListProvider. This implementation just returns the names of
 * all current registered cartridges in reverse order.
 *
 */
public class SystemCartridgeListProviderImpl implements CartridgeListProvider
{
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.app.CartridgeListProvider#getSelectedCartridges()
	 */
	@Override
	public List<String> getSelectedCartridges()
	{
		// The names are copied into a new list, so the reversal works on that copy. Each call
		// returns a fresh list.
		List<String> result = new ArrayList<String>(NamingMgr.getManager(CartridgeMgr.class).getCartridgeNames());

		// reverse the order of the cartridge names
		Collections.reverse(result);

		return result;
	}
}
