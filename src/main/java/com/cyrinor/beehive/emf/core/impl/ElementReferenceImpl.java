/*
 * Holds a reference's resolved targets as a lazily created list of ReferenceableElement objects.
 * The list is exposed as feature ID 0 through the typed getter and through the reflective eGet,
 * eSet, eUnset and eIsSet. getReferencedElementName always returns null at this level.
 */
package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ElementReference;
import com.cyrinor.beehive.emf.core.ReferenceableElement;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>Element Reference</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ElementReferenceImpl#getResolved <em>Resolved</em>}</li>
 * </ul>
 */
public class ElementReferenceImpl<R extends ReferenceableElement> extends CoreElementImpl implements
		ElementReference<R> {

	/**
	 * The cached value of the '{@link #getResolved() <em>Resolved</em>}' reference list.
	 * 
	 * @see #getResolved()
	 */
	protected EList<R> resolved;

	protected ElementReferenceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CorePackage.Literals.ELEMENT_REFERENCE;
	}

	@SuppressWarnings("unchecked")//$NON-NLS-1$
	@Override
	public EList<R> getResolved() {
		if (resolved == null) {
			// The list is typed by ReferenceableElement.class because R is erased, so elements are
			// checked only against that bound, not against R; the cast hides the mismatch. As an
			// EObjectResolvingEList, it holds non-containment references and resolves proxies when
			// they are read.
			resolved = (EList<R>) new EObjectResolvingEList<ReferenceableElement>(ReferenceableElement.class, this, 0);
		}
		return resolved;
	}

	@Override
	public String getReferencedElementName() {
		return null;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getResolved();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// Replaces the whole content: it clears the list first, then adds every element of the
			// given collection.
			getResolved().clear();
			getResolved().addAll((Collection<? extends R>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getResolved().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// Reads the field directly, so a query never creates the list. A null list and an
			// empty list both count as unset.
			return resolved != null && !resolved.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} // ElementReferenceImpl
