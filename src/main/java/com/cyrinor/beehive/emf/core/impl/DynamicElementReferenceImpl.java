/*
 * Extends the generic element reference, fixed to ReferenceableElement, with one optional string
 * attribute, elementType. The attribute takes feature ID 1 because ID 0 is the inherited resolved
 * list. Each reflective method handles ID 1 and hands every other ID to ElementReferenceImpl, so
 * both features remain reachable through eGet and eSet.
 */
package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.DynamicElementReference;
import com.cyrinor.beehive.emf.core.ReferenceableElement;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Dynamic Element Reference</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.DynamicElementReferenceImpl#getElementType <em>Element Type</em>}</li>
 * </ul>
 */
public class DynamicElementReferenceImpl extends ElementReferenceImpl<ReferenceableElement> implements
		DynamicElementReference {

	/**
	 * The default value of the '{@link #getElementType() <em>Element Type</em>}' attribute.
	 * 
	 * @see #getElementType()
	 */
	protected static final String ELEMENT_TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getElementType() <em>Element Type</em>}' attribute.
	 * 
	 * @see #getElementType()
	 */
	protected String elementType = ELEMENT_TYPE_EDEFAULT;

	/**
	 * Protected, so code outside this package and its subclasses obtains instances through
	 * CoreFactoryImpl.createDynamicElementReference.
	 */
	protected DynamicElementReferenceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CorePackage.Literals.DYNAMIC_ELEMENT_REFERENCE;
	}

	@Override
	public String getElementType() {
		return elementType;
	}

	@Override
	public void setElementType(String newElementType) {
		String oldElementType = elementType;
		elementType = newElementType;
		// Adapters hear of the old and new value under feature ID 1 only when some are listening.
		// The value is assigned either way, and setting an equal value still sends a notification.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1,
					oldElementType, elementType));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 1:
			return getElementType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 1:
			setElementType((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 1:
			// Resetting goes through the setter, so an unset also notifies listeners of the change
			// to null.
			setElementType(ELEMENT_TYPE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 1:
			// The default is null, so any non-null value counts as set, even an empty string.
			return ELEMENT_TYPE_EDEFAULT == null ? elementType != null : !ELEMENT_TYPE_EDEFAULT.equals(elementType);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy returns only the inherited text. Otherwise a null elementType is printed as the
		// word null.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (elementType: "); //$NON-NLS-1$
		result.append(elementType);
		result.append(')');
		return result.toString();
	}

} // DynamicElementReferenceImpl
