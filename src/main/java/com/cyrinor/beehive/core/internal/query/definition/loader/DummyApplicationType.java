package com.cyrinor.beehive.core.internal.query.definition.loader;

import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.Collections;
import java.util.List;

/**
 *  This ApplicationType implementation can be used with an 
 *  ApplicationContext during the loading of XML files, only when 
 *  the bindings of custom java extension are not important or can be 
 *  checked with a lazy evaluation.
 *
 */
public class DummyApplicationType implements ApplicationType
{

    /*
     *  The ID of the application type.
     */
    private final String id = "cyrinor.Dummy";

    /*
     *  Holds the registered cartridgeMgr.
     */
    private CartridgeMgr cartridgeMgr;

    /**
     * Creates a new <code>DummyApplicationType</code> and initializes the
     * cartridge manager.
     */
    public DummyApplicationType()
    {
        super();
        // The cartridge manager is looked up once, here, so NamingMgr must already provide a
        // CartridgeMgr when this type is created.
        cartridgeMgr = NamingMgr.getManager(CartridgeMgr.class);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.beehive.core.capi.domain.ApplicationType#getCartridgeNamesList
     * ()
     */
    @Override
    public List<String> getCartridgeNamesList()
    {
        List<String> cartridgeNames = cartridgeMgr.getCartridgeNames();
        // The names are returned in the reverse of the manager's order: for example, [a, b, c]
        // comes back as [c, b, a].
        Collections.reverse(cartridgeNames);
        return cartridgeNames;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.domain.ApplicationType#getID()
     */
    @Override
    public String getID()
    {
        return id;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.domain.ApplicationType#getName()
     */
    @Override
    public String getName()
    {
        // Only getID and getCartridgeNamesList are supported, so code that loads XML with this
        // type may call only those two methods.
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public String getName(LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.beehive.core.capi.domain.ApplicationType#getJavaExtensions
     * (java.lang.Class, java.lang.String)
     */
    @Override
    public <T> List<T> getJavaExtensions(Class<T> type, String name)
    {
        // Java extension bindings cannot be resolved through this type, so by the class contract
        // they must be unimportant or checked lazily.
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public <T> T getNamedObject(String objectName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public String getDescription()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public String getDescription(LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }
}
