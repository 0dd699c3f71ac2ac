package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ElementOperations;
import com.cyrinor.beehive.emf.core.ReferenceableElement;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Referenceable Element</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ReferenceableElementImpl#getName <em>Name</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ReferenceableElementImpl#getId <em>Id</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ReferenceableElementImpl#getQualifiedName <em>Qualified Name</em>}</li>
 * </ul>
 * The id and the qualified name are derived from the name and the containers of the element, so
 * they are computed on each call and their setters change nothing.
 */
public abstract class ReferenceableElementImpl extends CoreElementImpl implements ReferenceableElement
{
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String ID_EDEFAULT = "";

	protected static final String QUALIFIED_NAME_EDEFAULT = null;

	protected ReferenceableElementImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return CorePackage.Literals.REFERENCEABLE_ELEMENT;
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
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.REFERENCEABLE_ELEMENT__NAME, oldName, name));
	}

	public String getId()
	{
		return ElementOperations.calculateId(this);
	}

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
		return true;
	}

	public String getLocalId()
	{
		return getName();
	}

	public String getQualifiedName()
	{
		return ElementOperations.calculateQualifiedName(this);
	}

	public void setQualifiedName(String newQualifiedName)
	{
		// the qualified name is derived from the name and the containers
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case CorePackage.REFERENCEABLE_ELEMENT__NAME:
				return getName();
			case CorePackage.REFERENCEABLE_ELEMENT__ID:
				return getId();
			case CorePackage.REFERENCEABLE_ELEMENT__QUALIFIED_NAME:
				return getQualifiedName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case CorePackage.REFERENCEABLE_ELEMENT__NAME:
				setName((String) newValue);
				return;
			case CorePackage.REFERENCEABLE_ELEMENT__ID:
				setId((String) newValue);
				return;
			case CorePackage.REFERENCEABLE_ELEMENT__QUALIFIED_NAME:
				setQualifiedName((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case CorePackage.REFERENCEABLE_ELEMENT__NAME:
				setName(NAME_EDEFAULT);
				return;
			case CorePackage.REFERENCEABLE_ELEMENT__ID:
				unsetId();
				return;
			case CorePackage.REFERENCEABLE_ELEMENT__QUALIFIED_NAME:
				setQualifiedName(QUALIFIED_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case CorePackage.REFERENCEABLE_ELEMENT__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case CorePackage.REFERENCEABLE_ELEMENT__ID:
				return isSetId();
			case CorePackage.REFERENCEABLE_ELEMENT__QUALIFIED_NAME:
				return QUALIFIED_NAME_EDEFAULT == null ? getQualifiedName() != null : !QUALIFIED_NAME_EDEFAULT.equals(getQualifiedName());
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}
} // ReferenceableElementImpl
