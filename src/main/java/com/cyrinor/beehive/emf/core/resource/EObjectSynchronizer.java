/*
 * Makes an existing EObject tree match another tree in place, using EMF's Copier walk rather than
 * building a new graph. copy() over the source gets the given target back from the overridden
 * createCopy, so copyAttribute and copyContainment change only the target values and children that
 * differ. Contained children are matched by position and class and handled by nested
 * synchronizers, whose source-to-target maps are merged into this one. The final copyReferences
 * call then resolves non-containment references across the whole tree.
 */
package com.cyrinor.beehive.emf.core.resource;

import com.cyrinor.beehive.emf.core.CommonTools;
import com.cyrinor.beehive.emf.core.EMFUtils;
import com.cyrinor.beehive.emf.core.tools.ArrayTools;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.FeatureMapUtil;

/**
 * A copier implementation that synchronizes an object graph in contrast to an EMF model instance copier
 */
public class EObjectSynchronizer extends EcoreUtil.Copier {

    private static final long serialVersionUID = 1L;

    /**
     * Synchronizes <code>source</code> to <code>target</code>
     * @param source
     * @param target
     * @return the synchronized target
     */
    public static EObject synchronize(EObject source, EObject target) {
        // Runs a full pass with a new synchronizer, so a null target yields a fresh copy of the
        // source.
        return new EObjectSynchronizer(source, target).synchronize();
    }

    private final EObject sourceElement;
    /**
     * The object updated in place; when the constructor gets null it is a new instance of the
     * source's EClass made by createCopy.
     */
    private EObject targetElement;
    
    /**
     * Constructor
     * @param source
     * @param target
     */
    public EObjectSynchronizer(EObject source, EObject target) {
        super();
        sourceElement = source;
        if (null == target) {
            // targetElement is still null here, so createCopy skips its reuse branch and builds a
            // new object carrying the source's adapters.
            targetElement = createCopy(source);
        }
        else {
            // we need to enforce adapters are synchronized
            for (Adapter adapter : source.eAdapters()) {
                EMFUtils.unRegisterAdapter(target, adapter.getClass());
                EMFUtils.registerAdapter(target, adapter);
            }
            targetElement = target;
        }
        // register copy in super since we bypass the common copy() method
        put(source, target);
    }
    
    
    /**
     * @return the sourceElement
     */
    public EObject getSource() {
        return sourceElement;
    }

    /**
     * @return the targetElement
     */
    public EObject getTarget() {
        return targetElement;
    }


    /**
     * @return the targetElement
     */
    public EObject synchronize() {
        // copy() must come first: it fills the source-to-target map, including children merged by
        // synchronizeChild, which copyReferences reads to point non-containment references at
        // target objects.
        copy(sourceElement);
        copyReferences();
        return getTarget();
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.emf.ecore.util.EcoreUtil.Copier#copyAttribute(org.eclipse.emf.ecore.EAttribute, org.eclipse.emf.ecore.EObject, org.eclipse.emf.ecore.EObject)
     */
    @Override
    protected void copyAttribute(EAttribute eAttribute, EObject eObject, EObject copyEObject) {
        // An unset source attribute unsets the target only if the target has it set.
        if (!eObject.eIsSet(eAttribute)) {
            if (copyEObject.eIsSet(eAttribute)) {
                copyEObject.eUnset(eAttribute);
            }
        }
        else if (eObject.eIsSet(eAttribute)) {
	        // For a feature-map attribute only containment entries are visited, and each non-null
	        // value goes through copy() so it gets an entry in the copy map.
	        if (FeatureMapUtil.isFeatureMap(eAttribute)) {
	            FeatureMap featureMap = (FeatureMap)eObject.eGet(eAttribute);
	            for (int i = 0, size = featureMap.size(); i < size; ++i) {
                    EStructuralFeature feature = featureMap.getEStructuralFeature(i);
	            	if (feature instanceof EReference && ((EReference)feature).isContainment()) {
	            		Object value = featureMap.getValue(i);
	            		if (value != null) {
		            		copy((EObject)value);
                        }
	            	}
	            }
	        }
	        else {
                if (eAttribute.isMany()) {
                    @SuppressWarnings("unchecked")
                    List<Object> source = (List<Object>)eObject.eGet(eAttribute);
                    @SuppressWarnings("unchecked")
                     List<Object> target = (List<Object>)copyEObject.eGet(getTarget(eAttribute));
                    // Lists are rewritten only when they differ: source [a, b] against target [a]
                    // clears the target and adds a and b, while equal lists are left untouched.
                    if (source.isEmpty()) {
                        ArrayTools.clear(target);
                    } else if (!target.equals(source)) {
                        ArrayTools.clear(target);
                        target.addAll(source);
                    }
                } else if (!CommonTools.equals(copyEObject.eGet(getTarget(eAttribute)), eObject.eGet(eAttribute))) {
                	// Single values are written only when CommonTools.equals reports a difference
                	// from the target's current value.
                	copyEObject.eSet(getTarget(eAttribute), eObject.eGet(eAttribute));
                }
	        }
        }
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.emf.ecore.util.EcoreUtil.Copier#copyContainment(org.eclipse.emf.ecore.EReference, org.eclipse.emf.ecore.EObject, org.eclipse.emf.ecore.EObject)
     */
    @Override
    protected void copyContainment(EReference eReference, EObject eObject, EObject copyEObject) {
        // The target must have exactly the source's EClass. Child lists and single children avoid
        // this exception by dropping a mismatching target child first.
        if (!eObject.eClass().equals(copyEObject.eClass())) {
            throw new IllegalStateException("Incompatible source and target: "+eObject+"-->"+copyEObject); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (eObject.eIsSet(eReference)) {
	        if (eReference.isMany()) {
	            @SuppressWarnings("unchecked")
	            List<EObject> sourceList = (List<EObject>)eObject.eGet(eReference);
	            @SuppressWarnings("unchecked")
	            List<EObject> targetList = (List<EObject>)copyEObject.eGet(getTarget(eReference));
	            if (sourceList.isEmpty()) {
	                ArrayTools.clear(targetList);
                }
	            else {
	                // Children are matched by index; a target child at that index is reused only
	                // if its EClass equals the source child's, otherwise a fresh copy takes the
	                // slot, and source children past the target's length are appended as fresh
	                // copies.
	                int i = 0;
                    for (; i < sourceList.size(); i++) {
                        if (targetList.size() > i) {
                            EObject sourceChild = sourceList.get(i);
                            EObject targetChild = targetList.get(i);
                        	if (null != targetChild && !sourceChild.eClass().equals(targetChild.eClass())) {
                        		targetChild = null;
                        	}
	                        targetChild = synchronizeChild(sourceChild, targetChild);
                            // set() runs only when the slot's object changed identity, so a reused
                            // child is not replaced by itself.
                            if (targetList.get(i) != targetChild) {
                            	targetList.set(i, targetChild); 
                            }
	                    }
	                    else {
	                        EObject elementCopy = synchronizeChild(sourceList.get(i), null);
	                        targetList.add(elementCopy);
	                    }
	                }
                    // After the loop i equals the source size and j counts original positions, so
                    // 3 source children against 5 target children keep the first three and remove
                    // the last two.
                    int j = 0;
                    for (Iterator<EObject> iterator = targetList.iterator(); iterator.hasNext(); j++) {
                        iterator.next();
                        if (j >= i) {
                            iterator.remove();
                        }
                    }
                }
	        }
	        else {
                EObject childEObject = (EObject)eObject.eGet(eReference);
	            EObject targetEObject = (EObject)copyEObject.eGet(eReference);
	            // As in child lists, a target child of a different class is not reused.
	            if (null != childEObject && null != targetEObject && !childEObject.eClass().equals(targetEObject.eClass())) {
	            	targetEObject = null;
	            }
	            // A null source child yields null, which is written only if the target's current
	            // value differs.
	            Object newElement = null == childEObject ? null : synchronizeChild(childEObject, targetEObject);
                if (!CommonTools.equals(copyEObject.eGet(getTarget(eReference)), newElement)) {
                	copyEObject.eSet(getTarget(eReference), newElement);
                }
	        }
        }
	    else if (copyEObject.eIsSet(eReference)) {
	        copyEObject.eUnset(eReference);
	    }
    }

    /**
     * Synchronizes a contained child into this synchronizer's copy map, so that the outermost
     * copyReferences() resolves references between any two objects of the model.
     */
    private EObject synchronizeChild(EObject source, EObject target) {
        // The nested constructor already made the target when none is given, and copy(source)
        // reuses it through createCopy, recursing into grandchildren the same way.
        EObjectSynchronizer synchronizer = new EObjectSynchronizer(source, target);
        synchronizer.copy(source);
        // Merging brings in every pair the nested run recorded, including pairs its own nested
        // runs merged into it.
        putAll(synchronizer);
        return synchronizer.getTarget();
    }

    /* (non-Javadoc)
     * @see org.eclipse.emf.ecore.util.EcoreUtil.Copier#createCopy(org.eclipse.emf.ecore.EObject)
     */
    @Override
    protected EObject createCopy(EObject eObject) {
        // Returning the stored target for the root source is what makes copy() update the target
        // instead of creating a new object.
        if (null != targetElement && sourceElement == eObject) {
            return targetElement;
        }
        EObject copy = super.createCopy(eObject);
        // New copies drop any adapters they were created with and take the source object's
        // adapters instead.
        ArrayTools.clear(copy.eAdapters());
        copy.eAdapters().addAll(eObject.eAdapters());
        return copy;
    }
}
