package com.cyrinor.beehive.core.internal.app;

import com.cyrinor.beehive.core.capi.app.CartridgeListProvider;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import javax.inject.Inject;

/**
 * Collects the cartridges selected here and those of all sub providers, then expands them with
 * the cartridges they depend on through CartridgeMgr, each before those it depends on.
 */
public class CartridgeListProviderImpl implements CartridgeListProvider
{

    private final Set<String> selectedCartridges = new HashSet<String>();
    /**
     * A null value means the combined list must be rebuilt. Every method that changes this
     * provider resets it.
     */
    private List<String> allSelectedCartridges = null;
    private List<CartridgeListProvider> subCartridgeListProviders = new ArrayList<CartridgeListProvider>();

    @Inject
    private CartridgeMgr cartridgeMgr;

    @Override
    public synchronized List<String> getSelectedCartridges()
    {
        // The list is built lazily and cached. A later change inside a sub provider is not seen
        // until this provider's own cache is reset.
        if (this.allSelectedCartridges == null)
        {
            Set<String> allSets = new HashSet<String>();

            // add all cartridges from own list
            allSets.addAll(this.selectedCartridges);

            // add all cartridges from sub list providers
            for (int i = 0; i < this.subCartridgeListProviders.size(); i++)
            {
                CartridgeListProvider listProvider = this.subCartridgeListProviders.get(i);
                allSets.addAll(listProvider.getSelectedCartridges());
            }

            // add the cartridges they depend on
            SortedSet<String> cNames = cartridgeMgr.getReversedDependentCartridgeNames(allSets);

            // The cached list is unmodifiable, so callers cannot change what later calls return.
            this.allSelectedCartridges = Collections.unmodifiableList(new ArrayList<String>(cNames));
        }

        return this.allSelectedCartridges;
    }

    public synchronized void addSelectedCartridge(String cartridgeName)
    {
        // An unknown cartridge is rejected here. addOptionalCartridge instead only logs it at
        // debug level and ignores it.
        if (this.cartridgeMgr.getCartridge(cartridgeName) == null)
        {
            throw new IllegalArgumentException("Cartridge '" + cartridgeName + "' does not exist!");
        }

        this.selectedCartridges.add(cartridgeName);

        this.allSelectedCartridges = null;
    }

    public synchronized void addOptionalCartridge(String cartridgeName)
    {
        if (this.cartridgeMgr.getCartridge(cartridgeName) == null)
        {
            Logger.debug(this, "Cartridge '{}' does not exist!", cartridgeName);
        }
        else
        {
            this.selectedCartridges.add(cartridgeName);

            this.allSelectedCartridges = null;
        }
    }

    public synchronized void addSubProvider(CartridgeListProvider subProvider)
    {
        // check for provider loops
        this.containsProvider(this, subProvider);
        if (subProvider instanceof CartridgeListProviderImpl)
        {
            this.containsProvider((CartridgeListProviderImpl) subProvider, this);
        }
        // add sub cartridge list provider
        this.subCartridgeListProviders.add(subProvider);

        this.allSelectedCartridges = null;
    }

    /**
     * Method to get a sub cartridge list provider.
     * 
     * @return list of sub provider
     */
    protected List<CartridgeListProvider> getSubCartridgeListProvider()
    {
        return this.subCartridgeListProviders;
    }

    /**
     * This method checks if a CartridgeListProvider already exist.
     * The method is used recursively.
     * 
     * @param clp CartridgeListProviderImpl
     * @param subProvider CartridgeListProvider
     */
    private void containsProvider(CartridgeListProviderImpl clp, CartridgeListProvider subProvider)
    {
        if (subProvider.equals(clp))
        {
            throw (new IllegalArgumentException("Cartridge list providers loop detected!"));
        }

        if (clp.getSubCartridgeListProvider().contains(subProvider))
        {
            throw (new IllegalArgumentException("Cartridge list providers loop detected!"));
        }

        for (CartridgeListProvider prov : clp.getSubCartridgeListProvider())
        {
            if (prov instanceof CartridgeListProviderImpl)
            {
                this.containsProvider((CartridgeListProviderImpl) prov, subProvider);
            }
        }
    }

    /**
     * This deprecated method sets the parent cartridge list provider.
     * 
     * @param parent The new parent cartridge list provider object.
     * @deprecated Use addSubProvider method instead
     */
    @Deprecated
    public synchronized void setParent(final CartridgeListProvider parent)
    {
        // The given provider becomes a sub provider of this one.
        addSubProvider(parent);
    }
}
