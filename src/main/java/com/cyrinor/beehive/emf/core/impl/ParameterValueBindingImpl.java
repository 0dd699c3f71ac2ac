/*
 * Binds a named parameter to a string value: the name identifies the parameter, getResolved lazily
 * holds parameter objects as non-containment references that resolve proxies on access, and an
 * owned LocalizableString supplies a display name. Setters send EMF SET notifications only when
 * listeners exist, and the reflective eGet, eSet, eUnset and eIsSet methods map CorePackage
 * feature ids onto these accessors, passing any other id to the superclass.
 */
package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;

import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>Parameter Value Binding</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ParameterValueBindingImpl#getName <em>Name</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ParameterValueBindingImpl#getResolved <em>Resolved</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ParameterValueBindingImpl#getDisplayName <em>Display Name</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ParameterValueBindingImpl#getValue_2 <em>Value</em>}</li>
 * </ul>
 * The binding's name is the name of the parameter it binds.
 */
public class ParameterValueBindingImpl<P extends Parameter> extends CoreElementImpl implements ParameterValueBinding<P>
{
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * Null until the first getResolved call; eIsSet treats a null list and an empty one alike.
	 */
	protected EList<P> resolved;

	/**
	 * Held by containment: setDisplayName makes this binding the display name's container.
	 */
	protected LocalizableString displayName;

	protected static final String VALUE_EDEFAULT = null;

	protected String value = VALUE_EDEFAULT;

	protected ParameterValueBindingImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return CorePackage.Literals.PARAMETER_VALUE_BINDING;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String newName)
	{
		// The old value is kept before the write so the SET notification carries both values.
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.PARAMETER_VALUE_BINDING__NAME, oldName, name));
	}

	@SuppressWarnings("unchecked")
	public EList<P> getResolved()
	{
		// Created on first use, so bindings that never touch the list allocate none. The list is
		// built for Parameter.class and the cast to EList<P> is unchecked, P being erased at
		// runtime.
		if (resolved == null)
		{
			resolved = (EList<P>) new EObjectResolvingEList<Parameter>(Parameter.class, this,
					CorePackage.PARAMETER_VALUE_BINDING__RESOLVED);
		}
		return resolved;
	}

	/**
	 * The bound parameter is the one of the binding's name.
	 */
	public String getReferencedElementName()
	{
		return getName();
	}

	/**
	 * Returns the field directly with no proxy resolution, so eGet yields the same object whatever
	 * its resolve flag.
	 */
	public LocalizableString getDisplayName()
	{
		return displayName;
	}

	/**
	 * Writes the field and queues the SET notification into msgs rather than sending it;
	 * setDisplayName and eInverseRemove decide when the chain is dispatched.
	 */
	public NotificationChain basicSetDisplayName(LocalizableString newDisplayName, NotificationChain msgs)
	{
		LocalizableString oldDisplayName = displayName;
		displayName = newDisplayName;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					CorePackage.PARAMETER_VALUE_BINDING__DISPLAY_NAME, oldDisplayName, newDisplayName);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setDisplayName(LocalizableString newDisplayName)
	{
		// For a new object the old display name is detached, the new one attached under the
		// negative no-opposite containment id, the field written and the gathered notifications
		// dispatched together; the same object again only sends a touch notification with equal
		// old and new values.
		if (newDisplayName != displayName)
		{
			NotificationChain msgs = null;
			if (displayName != null)
				msgs = ((InternalEObject) displayName).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
						- CorePackage.PARAMETER_VALUE_BINDING__DISPLAY_NAME, null, msgs);
			if (newDisplayName != null)
				msgs = ((InternalEObject) newDisplayName).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
						- CorePackage.PARAMETER_VALUE_BINDING__DISPLAY_NAME, null, msgs);
			msgs = basicSetDisplayName(newDisplayName, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.PARAMETER_VALUE_BINDING__DISPLAY_NAME,
					newDisplayName, newDisplayName));
	}

	public String getValue_2()
	{
		return value;
	}

	public void setValue(String newValue)
	{
		String oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.PARAMETER_VALUE_BINDING__VALUE, oldValue, value));
	}

	/**
	 * A binding has no constraints of its own beyond EMF's default ones.
	 */
	public boolean validateElement(DiagnosticChain diagnostics, Map<Object, Object> context)
	{
		return true;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			// The display name is leaving this binding; only the field is cleared here because the
			// other side has already changed.
			case CorePackage.PARAMETER_VALUE_BINDING__DISPLAY_NAME:
				return basicSetDisplayName(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case CorePackage.PARAMETER_VALUE_BINDING__NAME:
				return getName();
			case CorePackage.PARAMETER_VALUE_BINDING__RESOLVED:
				return getResolved();
			case CorePackage.PARAMETER_VALUE_BINDING__DISPLAY_NAME:
				return getDisplayName();
			case CorePackage.PARAMETER_VALUE_BINDING__VALUE:
				return getValue_2();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case CorePackage.PARAMETER_VALUE_BINDING__NAME:
				setName((String) newValue);
				return;
			case CorePackage.PARAMETER_VALUE_BINDING__RESOLVED:
				// Replaces the whole list: clear, then add every element of the given value, which
				// must be a non-null Collection.
				getResolved().clear();
				getResolved().addAll((Collection<? extends P>) newValue);
				return;
			case CorePackage.PARAMETER_VALUE_BINDING__DISPLAY_NAME:
				setDisplayName((LocalizableString) newValue);
				return;
			case CorePackage.PARAMETER_VALUE_BINDING__VALUE:
				setValue((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case CorePackage.PARAMETER_VALUE_BINDING__NAME:
				setName(NAME_EDEFAULT);
				return;
			case CorePackage.PARAMETER_VALUE_BINDING__RESOLVED:
				// Clearing leaves an empty list, which eIsSet reports as unset.
				getResolved().clear();
				return;
			case CorePackage.PARAMETER_VALUE_BINDING__DISPLAY_NAME:
				setDisplayName((LocalizableString) null);
				return;
			case CorePackage.PARAMETER_VALUE_BINDING__VALUE:
				setValue(VALUE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case CorePackage.PARAMETER_VALUE_BINDING__NAME:
				// With a null default, the name and the value count as set only when non-null.
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case CorePackage.PARAMETER_VALUE_BINDING__RESOLVED:
				return resolved != null && !resolved.isEmpty();
			case CorePackage.PARAMETER_VALUE_BINDING__DISPLAY_NAME:
				return displayName != null;
			case CorePackage.PARAMETER_VALUE_BINDING__VALUE:
				return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy yields only the superclass text; otherwise e.g. " (name: limit, value: 10)" is
		// appended.
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", value: ");
		result.append(value);
		result.append(')');
		return result.toString();
	}
} // ParameterValueBindingImpl
