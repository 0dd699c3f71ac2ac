/*
 * Holds the configuration of one preparer: the owning cartridge name, the preparer class name, its
 * parameters, a property key, a version and an optional phase. It also formats these values for
 * logging. The constructor turns null parameters into an empty array, so the length checks in
 * getParametersAsString and toString need no null test. getCartridgeInformation looks up the
 * stored cartridge record by cartridge name through a factory obtained from the naming manager.
 */
package com.cyrinor.beehive.core.dbinit.capi;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.cartridge.CartridgeInformationPO;
import com.cyrinor.beehive.core.internal.cartridge.CartridgeInformationPOFactory;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;

import java.util.Arrays;
import java.util.Collection;

/**
 * Configuration of a preparer (classname and parameters)
 * 
 */
public class PreparerConfig
{

    private static final String NO_VERSION = "n/a";
    private String              cartridgeName;
    private String              className;
    private String              parameters[];
    private String              version;
    private String              propertyKey;
    private String              phase;

    public PreparerConfig(String cartName, String clsName, String[] params, String propKey, String vers)
    {
        cartridgeName = cartName;
        className = clsName;
        // The parameters field is never null after construction; later code reads
        // parameters.length directly.
        parameters = (params == null ? new String[0] : params);
        propertyKey = propKey;
        version = vers;
    }

    /**
     * The phase is set only by this constructor; the five-argument form leaves it null.
     */
    public PreparerConfig(String cartName, String clsName, String[] params, String propKey, String vers,
                    String phase)
    {
        this(cartName, clsName, params, propKey, vers);
        this.phase = phase;
    }

    /**
     * @return the cartridge name
     */
    public String getCartridgeName()
    {
        return cartridgeName;
    }

    /**
     * @return the class name
     */
    public String getClassName()
    {
        return className;
    }

    /**
     * Returns the SimpleName of the class.
     * 
     * @return simple name of class
     */
    public String getSimpleClassName()
    {
        // lastIndexOf returns -1 when the name has no dot, so the whole name is kept. For example,
        // "a.b.C" gives "C" and "C" stays "C".
        return className.substring(className.lastIndexOf('.') + 1);
    }

    /**
     * @return the parameters
     */
    public String[] getParameters()
    {
        return parameters;
    }

    public String getPropertyKey()
    {
        return propertyKey;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getPhase()
    {
        return phase;
    }

    /**
     * @return the version, or "n/a" if no version is set
     */
    public String getNullVersion()
    {
        return version == null ? "n/a" : version;
    }

    /**
     * @return the parameters as string, or null if there are none
     */
    public String getParametersAsString()
    {
        // An empty array yields null rather than "[]".
        return parameters.length > 0 ? Arrays.toString(getParameters()) : null;
    }

    @Override
    public String toString()
    {
        String className1 = className;

        // get just the last part of the className for logging purpose
        StringBuilder buf = new StringBuilder(className1.substring(className1.lastIndexOf('.') + 1));

        if (parameters.length > 0)
        {
            buf.append(" [");
            for (String param : parameters)
            {
                buf.append(param).append(',');
            }
            // The loop leaves a trailing comma, which is removed here. For example, parameters
            // {"x","y"} on class "a.B" give "B [x,y]". This runs only when there is at least one
            // parameter, so the last character is always that comma.
            buf.deleteCharAt(buf.length() - 1);
            buf.append("]");
        }

        if (null != version)
        {
            buf.append(" Version:").append(version);
        }

        return buf.toString();
    }

    /**
     * @return the CartridgeInformation for this preparer.
     */
    public CartridgeInformationPO getCartridgeInformation()
    {
        CartridgeInformationPO info = null;
        CartridgeInformationPOFactory factory =
                                              (CartridgeInformationPOFactory)NamingMgr.getInstance()
                                                                                      .lookupFactory(CartridgeInformationPO.class);
        // The first matching record is returned, or null if there is none. The collection is
        // closed in the finally block on both paths.
        Collection<?> infos = factory.getObjectsByInternalName(cartridgeName);
        try
        {
            if (infos.iterator().hasNext())
            {
                info = (CartridgeInformationPO)infos.iterator().next();
            }
            return info;
        }
        finally
        {
            ORMHelper.closeCollection(infos);
        }
    }

}
