package com.cyrinor.beehive.orm.oracle.internal;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;

/**
 * Holds information about the <code>orm-oracle.jar</code> cartridge.
 */
public class ORMOracleCartridge extends Cartridge
{

    /**
     * The sub class of a cartridge must reside in the package of the original cartridge. This method is used to
     * determine, wheather cartridge is enabled or not.
     *
     * @return <code>true</code>, if the value of property <code>cyrinor.databaseType</code> equals
     *         <code>oracle</code>; <code>false</code> otherwise.
     */
    @Override
    public boolean isEnabled()
    {
        return isOracleEnabled();
    }

    /**
     * Returns if the Oracle cartridge is enabled.
     *
     * @return <code>true</code> if the property cyrinor.databaseType is set to "oracle", <code>false</code> if it is
     *         set otherwise.
     * @throws RuntimeException
     *             if the property cyrinor.databaseType is not set.
     */
    public static boolean isOracleEnabled()
    {
        // A null default lets a missing property be told apart from any configured value,
        // including an empty one.
        String databaseType = ConfigurationMgr.getString("cyrinor.databaseType", null);

        if (null == databaseType)
        {
            // Throwing stops a missing database type from being read as a disabled cartridge.
            throw new RuntimeException("Property 'cyrinor.databaseType' is not set!");
        }

        // Exact, case-sensitive match, so "Oracle" or "ORACLE" gives false.
        return "oracle".equals(databaseType);
    }

}
