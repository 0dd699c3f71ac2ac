/*
 * Holds one named configuration entry in the pipeline model: a name, a single value string and a
 * list of further string values. Each is reachable through typed accessors and through the
 * reflective eGet, eSet, eUnset and eIsSet, which map PipelinePackage feature IDs onto those same
 * accessors. Any ID not handled here goes to CoreElementImpl, so inherited features still work
 * reflectively. Setters store the new value first and send a SET notification with the old and new
 * values only when a listener is attached.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.core.impl.CoreElementImpl;
import com.cyrinor.beehive.emf.pipeline.ConfigurationValue;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

/**
 * An implementation of the model object '<em><b>Configuration Value</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.ConfigurationValueImpl#getName <em>Name</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.ConfigurationValueImpl#getValue <em>Value</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.ConfigurationValueImpl#getValues <em>Values</em>}</li>
 * </ul>
 */
public class ConfigurationValueImpl extends CoreElementImpl implements ConfigurationValue
{
	/**
	 * Null default for name. eUnset restores it and eIsSet compares against it, so a null name
	 * reads as unset.
	 */
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String VALUE_EDEFAULT = null;

	protected String value = VALUE_EDEFAULT;

	/**
	 * Stays null until getValues first runs. eIsSet tests for null before isEmpty so that
	 * answering the query never creates the list.
	 */
	protected EList<String> values;

	protected ConfigurationValueImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		// Returns the model class reflective callers see for this object; the feature IDs handled
		// below belong to it.
		return PipelinePackage.Literals.CONFIGURATION_VALUE;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String newName)
	{
		// The previous value is captured before the assignment so the notification can carry both
		// values. The field is updated whether or not anyone listens.
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.CONFIGURATION_VALUE__NAME, oldName, name));
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String newValue)
	{
		String oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.CONFIGURATION_VALUE__VALUE, oldValue, value));
	}

	public EList<String> getValues()
	{
		if (values == null)
		{
			// A unique data-type list ignores a duplicate add: adding "a" twice leaves one entry.
			// Passing this object and the feature ID makes the list send its own change
			// notifications as owner.
			values = new EDataTypeUniqueEList<String>(String.class, this, PipelinePackage.CONFIGURATION_VALUE__VALUES);
		}
		return values;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.CONFIGURATION_VALUE__NAME:
				return getName();
			case PipelinePackage.CONFIGURATION_VALUE__VALUE:
				return getValue();
			case PipelinePackage.CONFIGURATION_VALUE__VALUES:
				return getValues();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.CONFIGURATION_VALUE__NAME:
				setName((String) newValue);
				return;
			case PipelinePackage.CONFIGURATION_VALUE__VALUE:
				setValue((String) newValue);
				return;
			case PipelinePackage.CONFIGURATION_VALUE__VALUES:
				// Replaces the whole list by clearing and then adding. Duplicates inside newValue
				// collapse to one entry, and a value that is not a Collection fails on the cast.
				getValues().clear();
				getValues().addAll((Collection<? extends String>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.CONFIGURATION_VALUE__NAME:
				setName(NAME_EDEFAULT);
				return;
			case PipelinePackage.CONFIGURATION_VALUE__VALUE:
				setValue(VALUE_EDEFAULT);
				return;
			case PipelinePackage.CONFIGURATION_VALUE__VALUES:
				// Unsetting empties the list instead of nulling the field, which eIsSet then
				// reports as unset.
				getValues().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.CONFIGURATION_VALUE__NAME:
				// With a null default this reduces to name != null; the equals branch would only
				// matter for a non-null default.
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case PipelinePackage.CONFIGURATION_VALUE__VALUE:
				return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
			case PipelinePackage.CONFIGURATION_VALUE__VALUES:
				// A list that was never created and an empty list both read as unset, so clearing
				// the list is the same as unsetting it.
				return values != null && !values.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// An unresolved proxy carries no real attribute data, so only the superclass text is
		// returned.
		if (eIsProxy())
			return super.toString();

		// Produces "<super text> (name: a, value: b)". The values list is not printed.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", value: ");
		result.append(value);
		result.append(')');
		return result.toString();
	}
} // ConfigurationValueImpl
