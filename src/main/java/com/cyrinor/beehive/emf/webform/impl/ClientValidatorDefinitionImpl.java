/*
 * Model object for a client validator definition with a type, a name and a contained list of
 * ClientValidatorBindingDefinition children. Its id and qualified name are not stored: each read
 * asks ElementOperations to compute them from this object. Their setters and unsetId do nothing,
 * so reflective writes to those features are dropped, while eIsSet still reports them from the
 * computed values. The name doubles as the local id. Reflective access maps the five feature IDs
 * to these accessors and passes any other ID to CoreElementImpl.
 */
package com.cyrinor.beehive.emf.webform.impl;

import com.cyrinor.beehive.emf.core.ElementOperations;
import com.cyrinor.beehive.emf.core.impl.CoreElementImpl;
import com.cyrinor.beehive.emf.webform.ClientValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ClientValidatorDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Client Validator</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ClientValidatorDefinitionImpl#getType <em>Type</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ClientValidatorDefinitionImpl#getName <em>Name</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ClientValidatorDefinitionImpl#getId <em>Id</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ClientValidatorDefinitionImpl#getQualifiedName <em>QualifiedName</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ClientValidatorDefinitionImpl#getClientValidatorBindings <em>ClientValidatorBindings</em>}</li>
 * </ul>
 */
public class ClientValidatorDefinitionImpl extends CoreElementImpl implements ClientValidatorDefinition
{
	protected static final String TYPE_EDEFAULT = null;

	protected String type = TYPE_EDEFAULT;

	/**
	 * With a null default, eIsSet counts any non-null name as set.
	 */
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * Null until getClientValidatorBindings first runs; eIsSet checks the field itself so a query
	 * never builds the list.
	 */
	protected EList<ClientValidatorBindingDefinition> clientValidatorBindings;

	protected ClientValidatorDefinitionImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return WebFormPackageDefinition.Literals.CLIENT_VALIDATOR;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String newType)
	{
		String oldType = type;
		type = newType;
		// Listeners get the old and new type; no notification is built when none are attached.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WebFormPackageDefinition.CLIENT_VALIDATOR__TYPE, oldType, type));
	}

	public String getName()
	{
		return name;
	}

	public void setName(String newName)
	{
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WebFormPackageDefinition.CLIENT_VALIDATOR__NAME, oldName, name));
	}

	/**
	 * Derived from the name and the containers of the element.
	 */
	public String getId()
	{
		// Nothing is cached: every call computes the value again, so there is no stored copy to go
		// stale.
		return ElementOperations.calculateId(this);
	}

	/**
	 * Writes through eSet also land here and are dropped, so getId keeps returning the computed
	 * value.
	 */
	public void setId(String newId)
	{
		// the id is derived from the name and the containers
	}

	public void unsetId()
	{
		// the id is derived from the name and the containers
	}

	public boolean isSetId()
	{
		// Returning true makes eIsSet report the id as set for every instance, whatever the name
		// holds.
		return true;
	}

	/**
	 * The name serves as the local id.
	 */
	public String getLocalId()
	{
		return getName();
	}

	/**
	 * Derived from the name and the containers of the element.
	 */
	public String getQualifiedName()
	{
		// Computed on each call like the id; no field backs it.
		return ElementOperations.calculateQualifiedName(this);
	}

	public void setQualifiedName(String newQualifiedName)
	{
		// the qualified name is derived from the name and the containers
	}

	public EList<ClientValidatorBindingDefinition> getClientValidatorBindings()
	{
		if (clientValidatorBindings == null)
		{
			// As a containment list, adding a binding makes this validator its container and takes
			// it out of any previous container. The list has no opposite feature on the binding.
			clientValidatorBindings = new EObjectContainmentEList<ClientValidatorBindingDefinition>(ClientValidatorBindingDefinition.class, this, WebFormPackageDefinition.CLIENT_VALIDATOR__CLIENT_VALIDATOR_BINDINGS);
		}
		return clientValidatorBindings;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.CLIENT_VALIDATOR__CLIENT_VALIDATOR_BINDINGS:
				// Called when a contained binding is moved to another container. basicRemove drops
				// it from this list without calling back into the binding.
				return ((InternalEList<?>) getClientValidatorBindings()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.CLIENT_VALIDATOR__TYPE:
				return getType();
			case WebFormPackageDefinition.CLIENT_VALIDATOR__NAME:
				return getName();
			case WebFormPackageDefinition.CLIENT_VALIDATOR__ID:
				return getId();
			case WebFormPackageDefinition.CLIENT_VALIDATOR__QUALIFIED_NAME:
				return getQualifiedName();
			case WebFormPackageDefinition.CLIENT_VALIDATOR__CLIENT_VALIDATOR_BINDINGS:
				return getClientValidatorBindings();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.CLIENT_VALIDATOR__TYPE:
				setType((String) newValue);
				return;
			case WebFormPackageDefinition.CLIENT_VALIDATOR__NAME:
				setName((String) newValue);
				return;
			case WebFormPackageDefinition.CLIENT_VALIDATOR__ID:
				// The id and qualified name cases reach setters that ignore the value.
				setId((String) newValue);
				return;
			case WebFormPackageDefinition.CLIENT_VALIDATOR__QUALIFIED_NAME:
				setQualifiedName((String) newValue);
				return;
			case WebFormPackageDefinition.CLIENT_VALIDATOR__CLIENT_VALIDATOR_BINDINGS:
				getClientValidatorBindings().clear();
				// Clearing first releases the old bindings from containment before the new ones
				// are attached. newValue must be a Collection.
				getClientValidatorBindings().addAll((Collection<? extends ClientValidatorBindingDefinition>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.CLIENT_VALIDATOR__TYPE:
				setType(TYPE_EDEFAULT);
				return;
			case WebFormPackageDefinition.CLIENT_VALIDATOR__NAME:
				setName(NAME_EDEFAULT);
				return;
			case WebFormPackageDefinition.CLIENT_VALIDATOR__ID:
				// unsetId does nothing, so the id stays computed.
				unsetId();
				return;
			case WebFormPackageDefinition.CLIENT_VALIDATOR__QUALIFIED_NAME:
				// setQualifiedName ignores the null passed here, so the computed value stays in
				// place.
				setQualifiedName(null);
				return;
			case WebFormPackageDefinition.CLIENT_VALIDATOR__CLIENT_VALIDATOR_BINDINGS:
				getClientValidatorBindings().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.CLIENT_VALIDATOR__TYPE:
				return TYPE_EDEFAULT == null ? type != null : !TYPE_EDEFAULT.equals(type);
			case WebFormPackageDefinition.CLIENT_VALIDATOR__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case WebFormPackageDefinition.CLIENT_VALIDATOR__ID:
				// Always true here, because isSetId returns nothing else.
				return isSetId();
			case WebFormPackageDefinition.CLIENT_VALIDATOR__QUALIFIED_NAME:
				// Tests the computed value rather than a field, so the answer follows whatever
				// ElementOperations yields at the time of the call.
				return getQualifiedName() != null;
			case WebFormPackageDefinition.CLIENT_VALIDATOR__CLIENT_VALIDATOR_BINDINGS:
				// An empty or never-built list counts as unset.
				return clientValidatorBindings != null && !clientValidatorBindings.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy gets only the CoreElementImpl text.
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		// Only type and name are printed, for example " (type: regex, name: zip)"; id, qualified
		// name and bindings are left out.
		result.append(" (type: ");
		result.append(type);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}
} // ClientValidatorDefinitionImpl
