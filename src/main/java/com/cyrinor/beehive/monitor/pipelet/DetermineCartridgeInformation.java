package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This Pipelet returns information on available Cartridges
 * installed on the server.
 * 
 * @ig.outputDictionaryName		Cartridges   java.util.Iterator  containing Cartridge objects
 */
public class DetermineCartridgeInformation extends Pipelet
{
	/**
	 * This method retrieves CartridgeMgr from the NamingMgr.
	 * Retrieves a List of Cartridges
	 * 
	 * @param	dictionary
	 * 
	 * @return	int		{@link #PIPELET_NEXT}
	 * @throws	SystemException
	 */
	@SuppressWarnings("unchecked")
	public int execute(PipelineDictionary dictionary) throws SystemException
	{
		CartridgeMgr	mgr = (CartridgeMgr) NamingMgr.getInstance().lookupManager("CartridgeMgr");

		dictionary.put("Cartridges", mgr.createCartridgesIterator());
		
		return PIPELET_NEXT;
	}
}
