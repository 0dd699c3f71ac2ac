/*
 * A reference that names its target by a plain string. It extends ElementReferenceImpl and
 * overrides getReferencedElementName to return the stored referenced name unchanged, so resolution
 * in the superclass looks up exactly that name. setReferencedName notifies listeners when any are
 * attached. The reflective methods handle the REFERENCED_NAME feature ID and pass all others up to
 * ElementReferenceImpl.
 */
package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.emf.core.ReferenceableElement;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Named Element Reference</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.NamedElementReferenceImpl#getReferencedName <em>Referenced Name</em>}</li>
 * </ul>
 */
public class NamedElementReferenceImpl<R extends ReferenceableElement> extends ElementReferenceImpl<R> implements
		NamedElementReference<R>
{
	protected static final String REFERENCED_NAME_EDEFAULT = null;

	protected String referencedName = REFERENCED_NAME_EDEFAULT;

	protected NamedElementReferenceImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return CorePackage.Literals.NAMED_ELEMENT_REFERENCE;
	}

	public String getReferencedName()
	{
		return referencedName;
	}

	public void setReferencedName(String newReferencedName)
	{
		// The old name is kept so that the notification can report both the old and the new name.
		String oldReferencedName = referencedName;
		referencedName = newReferencedName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.NAMED_ELEMENT_REFERENCE__REFERENCED_NAME,
					oldReferencedName, referencedName));
	}

	/**
	 * The element to resolve is the one named by the plain referenced name.
	 */
	@Override
	public String getReferencedElementName()
	{
		return getReferencedName();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case CorePackage.NAMED_ELEMENT_REFERENCE__REFERENCED_NAME:
				return getReferencedName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case CorePackage.NAMED_ELEMENT_REFERENCE__REFERENCED_NAME:
				setReferencedName((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case CorePackage.NAMED_ELEMENT_REFERENCE__REFERENCED_NAME:
				// Unsetting stores the null default, so getReferencedElementName then returns null
				// as well.
				setReferencedName(REFERENCED_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case CorePackage.NAMED_ELEMENT_REFERENCE__REFERENCED_NAME:
				// The default is null, so any non-null name counts as set.
				return REFERENCED_NAME_EDEFAULT == null ? referencedName != null : !REFERENCED_NAME_EDEFAULT
						.equals(referencedName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy prints only the base form, because its referenced name has not been loaded.
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (referencedName: ");
		result.append(referencedName);
		result.append(')');
		return result.toString();
	}
} // NamedElementReferenceImpl
