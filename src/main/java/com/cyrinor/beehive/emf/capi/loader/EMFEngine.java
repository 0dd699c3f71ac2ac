package com.cyrinor.beehive.emf.capi.loader;

import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.RegistryElement;

import java.io.File;
import java.util.Collection;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Interface EMFEngine.
 * @generated
 */
public interface EMFEngine {
    
    /**
     * The instance name of the EMFEngine.
     */
    final String INSTANCE_NAME = "EMFEngine";
    
    /***
     * Starts the engine.
     */
    void start();
    
    /***
     * Stops the engine.
     */
    void stop();
    
    
    /**
     * Non-optional registration of a models using the passed registration config; the models computed in that method may be any kind tracked by the engine
     * @param cartridgeName
     * @param modelsDirectory
     * @param registrationContext
     * @generated NOT
     */
    void registerModels(String cartridgeName, File modelsDirectory, EMFEngineRegistrationContext registrationContext);
    
    
    /**
     * Returns the {@link ReferenceableElement} that is contained in the given registry of the given model type, or null if non could be found.
     * @param modelType
     * @param registry
     * @param name
     * @param context
     */
    ReferenceableElement getReferencable(Class<?> modelType, EClass registry, String name, EMFEngineContext context);

    
    /**
     * Return the {@link ReferenceableElement}s that are contained in the given registry of the given model type; null will be returned if this type is not supported.
     * @param <T>
     * @param modelType
     * @param registry
     * @param context
     * @return
     */
    <T extends ReferenceableElement> Collection<T> getReferencableElements(Class<?> modelType, EClass registry, EMFEngineContext context);
    
    
    /**
     * Return a model element of the given model type, registry and name; while this may be any element
     * (e.g. content element), it is commonly assumed to be referencable.
     * @param modelType
     * @param registry
     * @param name
     * @param context
     */
    EObject getElement(Class<?> modelType, EClass registry, String name, EMFEngineContext context);
    
    
    /**
     * Return all known model elements of the given model type and registry.
     * @param modelType		
     * @param registry
     * @param context
     * @return
     */
    <T extends EObject> Collection<T> getElements(Class<?> modelType, EClass registry, EMFEngineContext context);
    
    
    /**
     * Return the element of the given model type and registry that has the given name.
     * @param modelType
     * @param registry
     * @param name
     * @param context
     * @return
     */
    <T extends EObject> Collection<T> getElements(Class<?> modelType, EClass registry, String name, EMFEngineContext context);
    

    /**
     * Returns all model objects for the given model type; optionally filtered by the given context.
     * @param <T>
     * @param modelType			The model type (= the elements' type) that is requested, e.g. XSDSchemaRegistryElement.class
     * @param context			The context providing optional filters.
     * @return					The model objects of this type
     */
    <T extends RegistryElement<?>> Collection<T> getModels(Class<T> modelType, EMFEngineContext context);

    
    /**
     * Returns a {@link ResourceSet} resource set that is configured to load elements of the given type / type's namespace.
     * @param type
     * @param cartridgeName
     * @generated NOT
     */
    default ResourceSet getResourceSet(Class<?> type, String cartridgeName) {
        return null;
    }
}
