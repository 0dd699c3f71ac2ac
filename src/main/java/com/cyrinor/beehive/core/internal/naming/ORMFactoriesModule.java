package com.cyrinor.beehive.core.internal.naming;

import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.environment.ORMClassNames;
import com.cyrinor.beehive.objectgraph.guice.capi.AbstractCartridgeModule;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * Purpose: The module binds all PO factories listed in the cartridges' ORM resource files
 * and binds the PO names per cartridge.
 * 
 */
public class ORMFactoriesModule extends AbstractCartridgeModule
{   
    /**
     * SUFFIX of the ORM resource file which lists the ORM/PO class names.
     */
    private static final String ORM_RESOURCE_SUFFIX = "/orm/orm.resource";
    
    /**
     * Annotation used to bind the PO name map.
     */
    private static final Class<? extends Annotation> PO_MAP_ANNOTATION = ORMClassNames.class;
    
    /**
     * The PO map contains all PO classes of all cartridges.
     * The key of the map is a combination of the file name and the line number.
     */
    private Map<String, String> pos;

    /**
     * The PO map contains all PO classes of all cartridges.
     * The key of the map is the name of the cartridge.
     */
    private Map<String, List<String>> posByCartridge;
    
    /**
     * Cartridges are read in the order getCartridgeNamesWithDependencies returns. The
     * LinkedHashMap keeps that order, so configure meets each PO first at its earliest listing.
     */
    private void init()
    {
    	pos = new LinkedHashMap<String, String>();
    	posByCartridge = new HashMap<String, List<String>>();
		for (String cartridgeName : getCartridgeEngine().getCartridgeNamesWithDependencies())
        {
            loadResources(cartridgeName);
        }
    }

    /**
     * configures the guice module
     */
    @Override
    protected void configure()
    {
    	// Resources are read once; a repeated configure call reuses the loaded maps.
    	if (pos == null || posByCartridge == null)
    	{
    		init();
    	}
    	
        ClassLoader cl = getClass().getClassLoader();
        Set<String> registeredPOs = new HashSet<String>();
        for (String source : pos.keySet())
        {
            String po = pos.get(source);
            
            // prevent duplicate binding of factories
            if (!registeredPOs.add(po)) 
            {
                // Later listings of an already bound PO are skipped without error, so a PO is
                // bound once from its first source.
                continue;
            }
            
            try 
            {
                // The factory class name is the PO name plus "Factory", e.g. "a.b.Product" gives
                // "a.b.ProductFactory".
                @SuppressWarnings("unchecked")
                Class<ORMObjectFactory> factoryClass = (Class<ORMObjectFactory>)cl.loadClass(po + "Factory");
                // The source is "file:line", so Guice errors point at the listing that caused
                // them.
                binder().withSource(source).bind(factoryClass).toProvider(getORMFactoryProvider(po));
            } 
            catch (ClassNotFoundException e) 
            {
                // The error is recorded on the binder instead of thrown, so the remaining POs are
                // still bound and injector creation reports all errors together.
                binder().withSource(source).addError(e);
            }
            catch (ClassCastException e) 
            {
                binder().withSource(source).addError(e);
            }
        }
        
        // create injection for the map (the key is the cartridge name) of the PO class names.
        bind(new TypeLiteral<Map<String, List<String>>>() {})
            .annotatedWith(PO_MAP_ANNOTATION).toInstance(Collections.unmodifiableMap(posByCartridge));
    }
    
    private Provider<ORMObjectFactory> getORMFactoryProvider(final String po)
    {
        // Taken during configure but used only inside get(), i.e. after the injector is built.
        final Provider<ORMMgr> orm = getProvider(ORMMgr.class);
        return new Provider<ORMObjectFactory>() 
        {
            @Override
            public ORMObjectFactory get()
            {
                return orm.get().getORMEngine().getFactory(po);
            }
        };
    }
    
    /**
     * Reads ORM names from resource files and adds them to the internal map of names.
     * 
     * @param cartridgeName - the name of the cartridge 
     */
    private void loadResources(String cartridgeName)
    {
    	// Registered in finally, so every cartridge gets an entry even when its file is missing or
    	// unreadable; that entry may be an empty list.
    	List<String> newPOs = new ArrayList <String>();
        // E.g. cartridge "core" reads "resources/core/orm/orm.resource".
        String fileName = "resources/" + cartridgeName + ORM_RESOURCE_SUFFIX;
        InputStream in = this.getClass().getClassLoader().getResourceAsStream(fileName);
        String po;
        try
        {
            if (in != null)
            {
                InputStreamReader inputStreamReader = new InputStreamReader(in);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                int lineNr = 0;
                while ((po = bufferedReader.readLine()) != null)
                {
                    // Counted before the skip test, so comment and blank lines still advance the
                    // number and keys match real file lines.
                    lineNr++;
                    po = po.trim();
                    // Lines are trimmed first; empty lines and lines starting with '#' are
                    // ignored.
                    if (po.length() > 0 && po.charAt(0) != '#')
                    {
                        // Key example: "resources/core/orm/orm.resource:3".
                        pos.put(fileName + ":" + lineNr, po);
                        newPOs.add(po);
                    }
                }
            }
        }
        catch (IOException io)
        {
            addError(io);
        }
        finally
        {
        	posByCartridge.put(cartridgeName, Collections.unmodifiableList(newPOs));
        	try
            {
                if (in != null)
                {
                    in.close();
                }
            } 
        	catch (IOException e)
            {
                Logger.debug(this, e.getMessage(), e);
            }
        }
    }
}
