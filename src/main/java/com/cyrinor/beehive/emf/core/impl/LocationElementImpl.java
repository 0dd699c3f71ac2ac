/*
 * Adds a single IPath location to the core element as an EMF feature. setLocation keeps the old
 * path, stores the new one and notifies listeners when any are attached. The reflective eGet,
 * eSet, eUnset and eIsSet handle only the LOCATION feature ID and pass every other ID to the
 * superclass.
 */
package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.LocationElement;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Location Element</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.LocationElementImpl#getLocation <em>Location</em>}</li>
 * </ul>
 */
public class LocationElementImpl extends CoreElementImpl implements LocationElement
{
	protected static final IPath LOCATION_EDEFAULT = null;

	protected IPath location = LOCATION_EDEFAULT;

	protected LocationElementImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return CorePackage.Literals.LOCATION_ELEMENT;
	}

	public IPath getLocation()
	{
		return location;
	}

	public void setLocation(IPath newLocation)
	{
		// The old path is kept so that the notification carries both the old and the new value.
		IPath oldLocation = location;
		location = newLocation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.LOCATION_ELEMENT__LOCATION, oldLocation, location));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case CorePackage.LOCATION_ELEMENT__LOCATION:
				return getLocation();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case CorePackage.LOCATION_ELEMENT__LOCATION:
				setLocation((IPath) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case CorePackage.LOCATION_ELEMENT__LOCATION:
				// Unsetting stores the null default, after which eIsSet reports false.
				setLocation(LOCATION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case CorePackage.LOCATION_ELEMENT__LOCATION:
				// The default is null, so any non-null path counts as set.
				return LOCATION_EDEFAULT == null ? location != null : !LOCATION_EDEFAULT.equals(location);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy prints only the base form, because its location has not been loaded.
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (location: ");
		result.append(location);
		result.append(')');
		return result.toString();
	}
} // LocationElementImpl
