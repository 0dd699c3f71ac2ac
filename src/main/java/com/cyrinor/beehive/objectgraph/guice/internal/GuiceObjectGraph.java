/*
 * Exposes a Guice injector through the ObjectGraph API: providers by class, by class and
 * annotation, and member injection. The injector is passed in, built from given modules, or, with
 * the id-only constructor, set later when an injector injects this instance's field, as
 * GuiceObjectGraphFactory does by binding the graph as an instance.
 */
package com.cyrinor.beehive.objectgraph.guice.internal;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Module;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;
import com.cyrinor.platform.objectgraph.capi.ObjectGraphException;

import java.lang.annotation.Annotation;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * An application-instance of a graph of related java objects defined using Guice.
 */
public class GuiceObjectGraph extends ObjectGraph {

    /**
     * Null until set; before that getInjector returns null and provider lookups fail with
     * ObjectGraphException wrapping the NullPointerException.
     */
    @Inject
    private Injector injector;

    /**
     * Constructor of ObjectGraph with the specified id.
     * 
     * @param id
     *            The id of a specified ObjectGraph
     */
    public GuiceObjectGraph(String id) {
        super(id);
    }

    public GuiceObjectGraph(String id, Injector injector) {
        super(id);
        this.injector = injector;
    }

    public GuiceObjectGraph(String id, Module... modules){
        super(id);
        this.injector = Guice.createInjector(modules);
    }

    public <T> Provider<T> getProvider(Class<T> clazz) throws ObjectGraphException {
        try {
            // Any runtime failure, such as a missing or misconfigured binding, is rethrown as
            // ObjectGraphException with the original as cause.
            return injector.getProvider(clazz);
        } catch (RuntimeException ex) {
            throw new ObjectGraphException(ex);
        }
    }

    public <T> Provider<T> getProvider(Class<T> clazz, Annotation annotation) throws ObjectGraphException {
        try {
            // The key holds the annotation instance, so Names.named("a") selects only the binding
            // named "a".
            return injector.getProvider(Key.get(clazz, annotation));
        } catch (RuntimeException ex) {
            throw new ObjectGraphException(ex);
        }
    }

    public <T> Provider<T> getProvider(Class<T> clazz, Class<? extends Annotation> annotation)
            throws ObjectGraphException {
        try {
            return injector.getProvider(Key.get(clazz, annotation));
        } catch (RuntimeException ex) {
            throw new ObjectGraphException(ex);
        }
    }

    public Injector getInjector() {
        return injector;
    }
    
    public <T> void injectMembers(T instance){
        injector.injectMembers(instance);
    }

    @Override
    public String toString() {
        return super.toString() + "-" + getID();
    }
}
