package com.cyrinor.beehive.core.dbmigrate.preparer.cartridge;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.cartridge.CartridgeInformationPO;
import com.cyrinor.beehive.core.internal.cartridge.CartridgeInformationPOFactory;
import com.cyrinor.beehive.core.internal.util.ResourceReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Preparer class that deletes an deprecated cartridge info instance from the cartridge information table.
 */
public class DeleteCartridgeInformationPreparer extends Preparer {

	private List<String> config;

	/**
	 * Constructor that need to be defined to create an instance of this preparer.
	 */
	public DeleteCartridgeInformationPreparer() {
		// Filled only by checkParameters; if it stays empty, prepare removes nothing and still
		// returns true.
		this.config = new ArrayList<String>();
	}

	/**
     * Reads the internal names of the cartridges to delete from the configuration file.
     */
	public boolean checkParameters() {
		if (getNumberOfParameters() != 1) {
			Logger.error(this,
					"Invalid number of parameters. Required path to configuration file is missing.");
			return false;
		}
		
        // The file is looked up through the system class loader only, not as a file system path.
        InputStream in = ClassLoader.getSystemResourceAsStream(getParameter(0));
        if (in == null) {
            Logger.error(this, "Can not find configuratio file: {}", getParameter(0));
            return false;
        }
        
        try {
            ResourceReader reader = new ResourceReader(in);
            while (reader.hasMoreLines()) {
                List<String> tokens = reader.nextLineSplitted();
                // Only the first token of each line is used as the internal name; further tokens
                // are ignored. A line without tokens aborts with false.
                if (tokens.size() < 1) {
                    Logger.error(this, "Illegal resource definition.");
                    return false;
                }
                String cartridgeInternalName = tokens.get(0);
                this.config.add(cartridgeInternalName);
            }
            return true;
        } finally {
            // Runs on every exit, including the early false return; a failure while closing is
            // only logged.
            try {
                in.close();
            } catch (IOException ex) {
                Logger.debug(this, ex.getMessage(), ex);
            }
        }
	}
	
	/**
	 * This method calls the prepare method.
	 */
	public boolean migrate() {
		return prepare();
	}

	/**
	 * Removes all cartridge information instances with the configured internal names.
	 */
	public boolean prepare() {
		for (String cartridgeInternalName : this.config) {
			// Every record with this internal name is removed, not just one; a name with no
			// records is passed over without error.
			CartridgeInformationPOFactory cartridgeInformationFactory = (CartridgeInformationPOFactory)NamingMgr.getInstance().lookupFactory(CartridgeInformationPO.class);
			Collection<CartridgeInformationPO> cartridgeInformations = cartridgeInformationFactory.getObjectsByInternalName(cartridgeInternalName);
			for (CartridgeInformationPO cartridgeInformation : cartridgeInformations) {
				cartridgeInformation.remove();
				Logger.debug(this,
						"Cartridge Information with InternalName: {} removed.",
						cartridgeInternalName);
			}
		}
		return true;
	}

}
