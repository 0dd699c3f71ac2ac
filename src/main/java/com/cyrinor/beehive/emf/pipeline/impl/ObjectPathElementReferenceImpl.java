/*
 * Adds one string attribute, an object path, to the named element reference it inherits from
 * NamedElementReferenceImpl. The value is reachable through a typed getter and setter and through
 * the reflective eGet, eSet, eUnset and eIsSet calls. Those reflective calls handle only the
 * object path feature ID and pass every other ID to the superclass, so the inherited features work
 * as before. Every change goes through setObjectPath, which sends the SET notification.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.core.ObjectPathElementReference;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.impl.NamedElementReferenceImpl;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Object Path Element Reference</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.ObjectPathElementReferenceImpl#getObjectPath <em>ObjectPath</em>}</li>
 * </ul>
 */
public class ObjectPathElementReferenceImpl<R extends ReferenceableElement> extends NamedElementReferenceImpl<R> implements ObjectPathElementReference<R>
{
	/**
	 * The default is null, so an unset path and one explicitly set to null look the same to
	 * eIsSet.
	 */
	protected static final String OBJECT_PATH_EDEFAULT = null;

	protected String objectPath = OBJECT_PATH_EDEFAULT;

	/**
	 * Because the constructor is protected, code outside this package and its subclasses gets
	 * instances through PipelineFactoryImpl.createObjectPathElementReference.
	 */
	protected ObjectPathElementReferenceImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.OBJECT_PATH_ELEMENT_REFERENCE;
	}

	public String getObjectPath()
	{
		return objectPath;
	}

	public void setObjectPath(String newObjectPath)
	{
		String oldObjectPath = objectPath;
		objectPath = newObjectPath;
		// The old value is kept so listeners get both values. The notification object is built
		// only when an adapter is attached.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.OBJECT_PATH_ELEMENT_REFERENCE__OBJECT_PATH, oldObjectPath, objectPath));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.OBJECT_PATH_ELEMENT_REFERENCE__OBJECT_PATH:
				return getObjectPath();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.OBJECT_PATH_ELEMENT_REFERENCE__OBJECT_PATH:
				setObjectPath((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.OBJECT_PATH_ELEMENT_REFERENCE__OBJECT_PATH:
				setObjectPath(OBJECT_PATH_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.OBJECT_PATH_ELEMENT_REFERENCE__OBJECT_PATH:
				// With a null default this reduces to objectPath != null: "a/b" counts as set,
				// null does not.
				return OBJECT_PATH_EDEFAULT == null ? objectPath != null : !OBJECT_PATH_EDEFAULT.equals(objectPath);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// For a proxy only the inherited text is printed and the object path is left out.
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (objectPath: ");
		// StringBuilder appends a null path as the text "null", giving " (objectPath: null)".
		result.append(objectPath);
		result.append(')');
		return result.toString();
	}
} // ObjectPathElementReferenceImpl
