package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.ecore.EObject;

/**
 * The base interface of the Beehive core model.
 * 
 */
public interface ICoreElement extends EObject {
    
}
