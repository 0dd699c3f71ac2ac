/*
 * Wraps an EMF feature setting and forwards each accessor and mutator straight to it, while
 * defining its own equality by owning object and feature. Because equals accepts any Setting, a
 * wrapper compares equal to another wrapper or a raw setting over the same object and feature, so
 * wrappers can serve as set or map keys.
 */
package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class DelegatingSetting implements EStructuralFeature.Setting {

    private final EStructuralFeature.Setting delegate;

    public DelegatingSetting(EStructuralFeature.Setting delegate) {
        this.delegate = delegate;
    }

    public EStructuralFeature.Setting getSetting() {
        return delegate;
    }

    @Override
    public EObject getEObject() {
        return delegate.getEObject();
    }

    @Override
    public EStructuralFeature getEStructuralFeature() {
        return delegate.getEStructuralFeature();
    }

    @Override
    public Object get(boolean resolve) {
        return delegate.get(resolve);
    }

    @Override
    public void set(Object newValue) {
        delegate.set(newValue);
    }

    @Override
    public boolean isSet() {
        return delegate.isSet();
    }

    @Override
    public void unset() {
        delegate.unset();
    }
    
    @Override
    public boolean equals(Object obj) {
        if(null == obj) {
            return false;
        } else if(obj == this) {
            return true;
        } else if(obj instanceof EStructuralFeature.Setting) {
            final EStructuralFeature.Setting other = (EStructuralFeature.Setting)obj;
            // The current value is not compared: settings with the same object and feature match
            // even if their values differ. A null object or feature here throws
            // NullPointerException.
            return getEObject().equals(other.getEObject()) && 
                    getEStructuralFeature().equals(other.getEStructuralFeature()); 
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        // Built from the same two parts equals compares, so wrappers that are equal hash alike.
        return getEObject().hashCode() + 31 * getEStructuralFeature().hashCode();
    }
    
    @Override
    public String toString() {
        // The null check on the feature keeps printing from failing. A feature named "name" prints
        // as "DelegatingSetting:name of " followed by the object.
        return this.getClass().getSimpleName() + ":" + 
                (null != delegate.getEStructuralFeature() ? delegate.getEStructuralFeature().getName() : "[NULL-features]") +
                " of " + delegate.getEObject();
    }
}
