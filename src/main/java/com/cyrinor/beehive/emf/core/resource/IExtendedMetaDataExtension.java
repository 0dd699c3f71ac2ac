package com.cyrinor.beehive.emf.core.resource;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.ExtendedMetaData;

/**
 * This is an extension interface to the EMF's ExtendedMetaData to support some of Cyrinor resource implementation needs
 */
public interface IExtendedMetaDataExtension extends ExtendedMetaData {

    public String getCommentValue(EObject object);
    
    public boolean setCommentValue(EObject object, String value);
    
    public boolean skipFeatureSave(EObject object, EStructuralFeature feature);
    
    /**
     * The feature is passed together with the object, so the type written may depend on the
     * containing feature.
     */
    public String getXSIType(EObject object, EStructuralFeature feature);
    
    public boolean avoidSave(EObject self, EStructuralFeature feature);
    
}
