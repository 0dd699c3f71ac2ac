/*
 * Answers model queries for registered cartridges by picking a model loader per model class and
 * caller context. registerModels stores one SingleModelLoader per model class and cartridge name
 * in modelLoadersMap and resets that class's cache of compound loaders. On first use per context
 * ID, getCompoundLoader then builds a CompoundModelLoader over the loaders of the cartridges the
 * context names, in the context's order. Lookups by qualified name for ResourceSetIdentifiable
 * model classes may bypass the compound loader and go straight to one cartridge's loader. start
 * and stop flip a started flag, and stop also stops every ModelCache loader and empties both maps.
 */
package com.cyrinor.beehive.emf.internal.loader;

import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineRegistrationContext;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.RegistryElement;
import com.cyrinor.beehive.emf.core.ResourceSetIdentifiable;
import com.cyrinor.beehive.emf.core.util.ResourceSetIdentifiableHelper;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An implementation of the EMFModelLoaderE engine. It knows the context, the model types and handles the loading of the
 * models.
 */
public class EMFEngineImpl implements EMFEngine
{
    private final Logger logger;

    private final Map<Class<?>, Map<String, ModelLoader>> compoundLoadersMap; // compoundLoaderMap == <modelClass,
                                                                              // <contextId, ModelLoader>>

    private final ConcurrentHashMap<Class<?>, Map<String, ModelLoader>> modelLoadersMap;

    /**
     * compareAndSet compares references; it works with the boxed false and true because autoboxing
     * yields the shared Boolean.FALSE and Boolean.TRUE instances.
     */
    private final AtomicReference<Boolean> started;

    /**
     * Shared answer for model classes with no registrations: having no member loaders, it returns
     * empty collections for collection lookups and null otherwise.
     */
    private final CompoundModelLoader emptyCompoundModelLoader;

    public EMFEngineImpl()
    {
        logger = LoggerFactory.getLogger(this.getClass());
        this.modelLoadersMap = new ConcurrentHashMap<Class<?>, Map<String, ModelLoader>>();
        this.compoundLoadersMap = new ConcurrentHashMap<Class<?>, Map<String, ModelLoader>>();
        this.emptyCompoundModelLoader = new CompoundModelLoader(Collections.<ModelLoader> emptyList());
        started = new AtomicReference<Boolean>(Boolean.FALSE);
    }

    @Override
    public void start()
    {
        if(!started.compareAndSet(false, true))
        {
            throw new IllegalStateException("The engine was already started!?");
        }
        logger.debug("Starting the model loader engine.");
    }

    @Override
    public void stop()
    {
        if(!started.compareAndSet(true, false))
        {
            throw new IllegalStateException("The engine is NOT started!?");
        }
        // clear all loaders and do a controlled shutdown of all caches
        compoundLoadersMap.clear();
        // Only loaders that also implement ModelCache are stopped; other loaders are simply
        // dropped with the map.
        for(Entry<Class<?>, Map<String, ModelLoader>> entry : modelLoadersMap.entrySet())
        {
            for(Entry<String, ModelLoader> loaderEntry : entry.getValue().entrySet())
            {
                if(loaderEntry.getValue() instanceof ModelCache)
                {
                    ((ModelCache)loaderEntry.getValue()).stop();
                }
            }
        }
        modelLoadersMap.clear();
    }

    @Override
    public ReferenceableElement getReferencable(Class<?> modelClass, EClass elementEClass, String qualifiedName, EMFEngineContext ctx)
    {
        // A qualified name lets a ResourceSetIdentifiable lookup go to a single cartridge's
        // loader; see applicableLoader.
        return applicableLoader(modelClass, ctx, qualifiedName).getReferencable(elementEClass, qualifiedName);
    }

    @Override
    public <T extends ReferenceableElement> Collection<T> getReferencableElements(Class<?> modelClass, EClass elementEClass, EMFEngineContext ctx)
    {
        // Collection queries carry no qualified name, so they always go through the compound
        // loader for the context.
        ModelLoader modelLoader = getCompoundLoader(modelClass, ctx);
        return (Collection<T>)modelLoader.getReferencableElements(elementEClass);
    }

    @Override
    public EObject getElement(Class<?> modelClass, EClass elementEClass, String qualifiedName, EMFEngineContext ctx)
    {
        return applicableLoader(modelClass, ctx, qualifiedName).getElement(elementEClass, qualifiedName);
    }

    @Override
    public <T extends EObject> Collection<T> getElements(Class<?> modelClass, EClass elementEClass, EMFEngineContext ctx)
    {
        ModelLoader modelLoader = getCompoundLoader(modelClass, ctx);
        return (Collection<T>)modelLoader.getElements(elementEClass);
    }

    @Override
    public <T extends EObject> Collection<T> getElements(Class<?> modelClass, EClass elementEClass, String qualifiedName,
                    EMFEngineContext ctx)
    {
        // Lookups for a collection of elements by name use the same routing as single lookups, so
        // one cartridge can answer alone.
        ModelLoader modelLoader = applicableLoader(modelClass, ctx, qualifiedName);
        return (Collection<T>)modelLoader.getElements(elementEClass, qualifiedName);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends RegistryElement<?>> Collection<T> getModels(Class<T> modelClass, EMFEngineContext ctx)
    {
        ModelLoader modelLoader = getCompoundLoader(modelClass, ctx);
        return (Collection<T>)modelLoader.getModels();
    }

    /**
     * Chooses where a lookup by qualified name goes: a single cartridge's loader when the model
     * class implements ResourceSetIdentifiable and the name's prefix names a registered cartridge,
     * otherwise the compound loader for the context.
     */
    private ModelLoader applicableLoader(Class<?> modelClass, EMFEngineContext ctx, String qualifiedName)
    {
        if(ResourceSetIdentifiable.class.isAssignableFrom(modelClass))
        {
            Map<String, ModelLoader> cartridgeNameToLoaderMap = this.modelLoadersMap.get(modelClass);
            if(cartridgeNameToLoaderMap == null)
            {
                // no loaders registered for this model class yet
                return getCompoundLoader(modelClass, ctx);
            }
            else
            {
                // Example: "cartA:page.x" yields "cartA", which routes to cartA's loader if one is
                // registered for this class, whether or not the context lists cartA; a prefix
                // containing '|' or '-', or a name without ':', yields null.
                String resourceSetId = ResourceSetIdentifiableHelper.INSTANCE.getResourceSetId(qualifiedName);
                if(resourceSetId != null && cartridgeNameToLoaderMap.containsKey(resourceSetId))
                {
                    return cartridgeNameToLoaderMap.get(resourceSetId);
                }
                else
                {
                    // the model class is ResourceSetIdentifiable but the requested element is not precise
                    return getCompoundLoader(modelClass, ctx);
                }
            }
        }
        else
        {
            return getCompoundLoader(modelClass, ctx);
        }
    }

    /**
     * Uses the modelLoadersMap to create the compson loader for this kind of model classes and context.
     * 
     * @param modelClass the type of the model.
     * @param ctx the context defining witch loaders are presented to the compoundLoader.
     * @return modelLoader composed of the loaders found for the passed loader context
     */
    private ModelLoader getCompoundLoader(Class<?> modelClass, EMFEngineContext ctx)
    {
        // Null until registerModels has run for this model class, and again after stop clears the
        // map.
        Map<String, ModelLoader> compoundLoaders = compoundLoadersMap.get(modelClass);

        // if there are no registered loaders for this model class a dummy compound loader is returned.
        // This loader will fetch only empty lists or null.
        if(compoundLoaders == null)
        {
            logger.debug("There are no compound loaders for class {}. Most likely this means that there are no known model files for this class. For example the system cannot see a cartridge with .webform file but still a webform model loader is requested. You may want to review the debug logs left during the registration of the models in the system. A dummy loader will be retured that will fetch only empty results. ",
                            modelClass);
            return this.emptyCompoundModelLoader;
        }

        // The first read happens without the lock; the second read under the lock keeps two
        // threads that miss at once from each building a compound loader for the same context ID.
        ModelLoader compoundLoader = compoundLoaders.get(ctx.getContextId());
        if(compoundLoader == null)
        {
            logger.debug("Creating compound loader for cache key {}", ctx.getContextId());
            synchronized(compoundLoadersMap)
            {
                compoundLoader = compoundLoaders.get(ctx.getContextId());
                if(compoundLoader == null)
                {
                    List<ModelLoader> loaders = new LinkedList<ModelLoader>();
                    // Loaders are added in the context's cartridge order, which becomes their
                    // precedence in the compound loader: the first cartridge with a match wins.
                    for(String cartridgeName : ctx.getCartridgeNames())
                    {
                        if(cartridgeName == null)
                        {
                            logger.warn("Ignoring null value of cartridge name. Context id is '{}'", ctx.getContextId());
                            continue;
                        }
                        // use modelClass to receive the Map<String, ModelLoader>
                        // this is Map<catridgeName, modelLoader>
                        ModelLoader modelLoader = modelLoadersMap.get(modelClass).get(cartridgeName);
                        // Cartridges without a loader for this model class are skipped, so a
                        // context naming none of them gets a compound loader with no members that
                        // returns only empty collections or null.
                        if(modelLoader != null)
                        {
                            logger.debug("Found loader for cartridge {}", cartridgeName);
                            loaders.add(modelLoader);
                        }
                    }
                    compoundLoader = new CompoundModelLoader(loaders);
                    // Cached per context ID until registerModels for this class replaces the inner
                    // map or stop clears everything.
                    compoundLoaders.put(ctx.getContextId(), compoundLoader);
                }
            }
        }
        return compoundLoader;
    }

    @Override
    public void registerModels(String cartridgeName, File modelDir, EMFEngineRegistrationContext ctx)
    {
        logger.debug("Registering model in EMFEngine. Cartridge name: {} model dir: {} model class: {} Monitoring support: {}", cartridgeName, modelDir, ctx.getModelType(), ctx.isCheckSource());
        // Locking keeps two registrations of the same model type from each creating an inner map
        // and losing one of them.
        synchronized(modelLoadersMap)
        {
            Map<String, ModelLoader> cartridgeNameToLoaderMap = modelLoadersMap.get(ctx.getModelType());
            if(cartridgeNameToLoaderMap == null)
            {
                // A concurrent map, because getCompoundLoader and applicableLoader read it without
                // this lock.
                cartridgeNameToLoaderMap = new ConcurrentHashMap<String, ModelLoader>();
                modelLoadersMap.put(ctx.getModelType(), cartridgeNameToLoaderMap);
            }

            // Registering a cartridge name again replaces its loader; put hands back the previous
            // one.
            ModelLoader existingLoader = cartridgeNameToLoaderMap.put(cartridgeName, new SingleModelLoader(modelDir, ctx));
            if(existingLoader instanceof ModelCache)
            {
                // stop the cache of the replaced loader
                ((ModelCache)existingLoader).stop();
            }
            // The compound loaders built so far may hold the replaced loader: they are dropped and
            // built anew per context id in getCompoundLoader.
            compoundLoadersMap.put(ctx.getModelType(), new ConcurrentHashMap<String, ModelLoader>());
        }
    }

    @Override
    public ResourceSet getResourceSet(Class<?> modelClass, String cartridgeName)
    {
        // Returns the resource set only for a cartridge whose loader is a SingleModelLoader, and
        // null for unknown model classes or cartridges.
        Map<String, ModelLoader> cartridgeNameToLoaderMap = modelLoadersMap.get(modelClass);
        if(null != cartridgeNameToLoaderMap)
        {
            ModelLoader modelLoader = cartridgeNameToLoaderMap.get(cartridgeName);
            if(modelLoader instanceof SingleModelLoader)
            {
                return ((SingleModelLoader)modelLoader).getResourceSet();
            }
        }

        return null;
    }
}
