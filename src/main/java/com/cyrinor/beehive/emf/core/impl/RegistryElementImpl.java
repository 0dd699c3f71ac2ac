/*
 * Models a named element that points to an ElementRegistry of type R; both are plain fields whose
 * setters send SET notifications only when listeners exist. The reflective eGet, eSet, eUnset and
 * eIsSet methods dispatch on CorePackage feature ids and hand any other id to the superclass.
 */
package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ElementRegistry;
import com.cyrinor.beehive.emf.core.RegistryElement;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Registry Element</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.RegistryElementImpl#getName <em>Name</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.RegistryElementImpl#getRegistry <em>Registry</em>}</li>
 * </ul>
 */
public class RegistryElementImpl<R extends ElementRegistry<?>> extends CoreElementImpl implements RegistryElement<R>
{
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * The owning registry; a plain reference without an opposite end.
	 */
	protected R registry;

	protected RegistryElementImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return CorePackage.Literals.REGISTRY_ELEMENT;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String newName)
	{
		String oldName = name;
		// The old value is kept before the write so the SET notification carries both values.
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.REGISTRY_ELEMENT__NAME, oldName, name));
	}

	public R getRegistry()
	{
		return registry;
	}

	/**
	 * Only this field changes: nothing is called on the old or new registry, so its own contents
	 * are not updated here.
	 */
	public void setRegistry(R newRegistry)
	{
		R oldRegistry = registry;
		registry = newRegistry;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.REGISTRY_ELEMENT__REGISTRY, oldRegistry, registry));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case CorePackage.REGISTRY_ELEMENT__NAME:
				return getName();
			case CorePackage.REGISTRY_ELEMENT__REGISTRY:
				return getRegistry();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case CorePackage.REGISTRY_ELEMENT__NAME:
				setName((String) newValue);
				return;
			case CorePackage.REGISTRY_ELEMENT__REGISTRY:
				// Unchecked cast: R is erased at runtime, so a registry of another element type is
				// not caught at this point.
				setRegistry((R) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case CorePackage.REGISTRY_ELEMENT__NAME:
				setName(NAME_EDEFAULT);
				return;
			case CorePackage.REGISTRY_ELEMENT__REGISTRY:
				// Unsetting writes null, which eIsSet then reports as unset.
				setRegistry((R) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case CorePackage.REGISTRY_ELEMENT__NAME:
				// The name counts as set only when non-null, since its default is null.
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case CorePackage.REGISTRY_ELEMENT__REGISTRY:
				return registry != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy yields only the superclass text; otherwise the name is appended, e.g. " (name:
		// tasks)".
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}
} // RegistryElementImpl
