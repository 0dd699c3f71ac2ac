/*
 * Models a parameter as an EMF object: name, type, optional flag and documentation are plain
 * attributes, the description is an owned LocalizableString, and the parameter itself lives in one
 * container slot that it reaches through either the parameterized-element feature or the
 * return-parameters-element feature. The id and qualified name are not stored; each read goes
 * through ElementOperations, and writes to them are ignored. Container moves run through
 * setParameterizedElement or setReturnParametersElement together with eInverseAdd, eInverseRemove
 * and eBasicRemoveFromContainerFeature, so the container's lists and this object's container
 * pointer change in one batch of notifications. Reflective eGet, eSet, eUnset and eIsSet map
 * CorePackage feature ids onto the typed accessors and pass other ids to the superclass.
 */
package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ElementOperations;
import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.beehive.emf.core.ParameterizedElement;
import com.cyrinor.beehive.emf.core.ReturningParametersElement;

import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Parameter</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ParameterImpl#getName <em>Name</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ParameterImpl#getType <em>Type</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ParameterImpl#isOptional <em>Optional</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ParameterImpl#getId <em>Id</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ParameterImpl#getQualifiedName <em>Qualified Name</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ParameterImpl#getDescription <em>Description</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ParameterImpl#getDocumentation <em>Documentation</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ParameterImpl#getParameterizedElement <em>Parameterized Element</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ParameterImpl#getReturnParametersElement <em>Return Parameters Element</em>}</li>
 * </ul>
 * The parameterized element and the return parameters element are the two ways a parameter is
 * contained: as a parameter or as a return value.
 */
public class ParameterImpl extends CoreElementImpl implements Parameter
{
	/**
	 * Defaults are null for the string attributes and false for optional; eUnset writes these back
	 * and eIsSet compares against them, so such a feature counts as set exactly when it differs
	 * from its default.
	 */
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String TYPE_EDEFAULT = null;

	protected String type = TYPE_EDEFAULT;

	protected static final boolean OPTIONAL_EDEFAULT = false;

	protected boolean optional = OPTIONAL_EDEFAULT;

	protected static final String ID_EDEFAULT = "";

	protected static final String QUALIFIED_NAME_EDEFAULT = null;

	/**
	 * Held by containment: setDescription makes this parameter the description's container, and
	 * getDescription may replace a proxy stored here with the resolved object.
	 */
	protected LocalizableString description;

	protected static final String DOCUMENTATION_EDEFAULT = null;

	protected String documentation = DOCUMENTATION_EDEFAULT;

	protected ParameterImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return CorePackage.Literals.PARAMETER;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String newName)
	{
		// The old value is kept before the write so the SET notification carries both values;
		// eNotificationRequired avoids building it when no adapter listens.
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.PARAMETER__NAME, oldName, name));
	}

	public String getType()
	{
		return type;
	}

	public void setType(String newType)
	{
		String oldType = type;
		type = newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.PARAMETER__TYPE, oldType, type));
	}

	public boolean isOptional()
	{
		return optional;
	}

	public void setOptional(boolean newOptional)
	{
		boolean oldOptional = optional;
		optional = newOptional;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.PARAMETER__OPTIONAL, oldOptional, optional));
	}

	/**
	 * Derived from the name and the containers of the parameter.
	 */
	public String getId()
	{
		// Nothing is stored behind the id, so every read, including eGet and eIsSet paths, calls
		// ElementOperations again.
		return ElementOperations.calculateId(this);
	}

	/**
	 * Writes are dropped; eSet and eUnset route reflective edits of the id here, so they leave it
	 * unchanged.
	 */
	public void setId(String newId)
	{
		// the id is derived from the name and the containers
	}

	public void unsetId()
	{
		// the id is derived from the name and the containers
	}

	/**
	 * Reports the id as always set, which eIsSet relies on for PARAMETER__ID.
	 */
	public boolean isSetId()
	{
		return true;
	}

	/**
	 * The local id is the bare name, whereas getId passes the whole parameter to
	 * ElementOperations.
	 */
	public String getLocalId()
	{
		return getName();
	}

	public String getQualifiedName()
	{
		// Recomputed on each read like the id; eIsSet also calls this, so asking whether the
		// qualified name is set costs a full computation.
		return ElementOperations.calculateQualifiedName(this);
	}

	/**
	 * Ignored as well, including the null default that eUnset passes in.
	 */
	public void setQualifiedName(String newQualifiedName)
	{
		// the qualified name is derived from the name and the containers
	}

	public LocalizableString getDescription()
	{
		// Only a proxy description is resolved; if resolution yields a different object, the proxy
		// is detached from this parameter and the resolved object is attached, unless it already
		// has a container.
		if (description != null && description.eIsProxy())
		{
			InternalEObject oldDescription = (InternalEObject) description;
			description = (LocalizableString) eResolveProxy(oldDescription);
			if (description != oldDescription)
			{
				InternalEObject newDescription = (InternalEObject) description;
				// EOPPOSITE_FEATURE_BASE minus the feature id is EMF's marker for a containment
				// with no opposite reference; the same expression is used for removal and addition
				// so both refer to the description feature.
				NotificationChain msgs = oldDescription.eInverseRemove(this, EOPPOSITE_FEATURE_BASE - CorePackage.PARAMETER__DESCRIPTION,
						null, null);
				// A resolved object already held elsewhere keeps that container; only an orphan is
				// attached here.
				if (newDescription.eInternalContainer() == null)
				{
					msgs = newDescription.eInverseAdd(this, EOPPOSITE_FEATURE_BASE - CorePackage.PARAMETER__DESCRIPTION, null, msgs);
				}
				// Removal and addition notifications go out together, followed by a RESOLVE
				// notification telling listeners the proxy was swapped.
				if (msgs != null)
					msgs.dispatch();
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, CorePackage.PARAMETER__DESCRIPTION, oldDescription,
							description));
			}
		}
		return description;
	}

	/**
	 * Returns the field as it is, proxy or not; eGet uses this when asked not to resolve.
	 */
	public LocalizableString basicGetDescription()
	{
		return description;
	}

	/**
	 * Low-level write used by setDescription and eInverseRemove: it changes only the field and
	 * queues the SET notification instead of sending it, so the caller dispatches. With msgs null
	 * the new notification itself is returned; with an existing chain it is appended and that
	 * chain is returned.
	 */
	public NotificationChain basicSetDescription(LocalizableString newDescription, NotificationChain msgs)
	{
		LocalizableString oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, CorePackage.PARAMETER__DESCRIPTION,
					oldDescription, newDescription);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setDescription(LocalizableString newDescription)
	{
		// A different object triggers the full swap: old description detached, new one attached to
		// this parameter, field written, then every queued notification dispatched at once.
		// Passing the current object again changes nothing and only sends a SET with equal old and
		// new values.
		if (newDescription != description)
		{
			NotificationChain msgs = null;
			if (description != null)
				msgs = ((InternalEObject) description).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
						- CorePackage.PARAMETER__DESCRIPTION, null, msgs);
			if (newDescription != null)
				msgs = ((InternalEObject) newDescription).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
						- CorePackage.PARAMETER__DESCRIPTION, null, msgs);
			msgs = basicSetDescription(newDescription, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.PARAMETER__DESCRIPTION, newDescription,
					newDescription));
	}

	public String getDocumentation()
	{
		return documentation;
	}

	public void setDocumentation(String newDocumentation)
	{
		String oldDocumentation = documentation;
		documentation = newDocumentation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.PARAMETER__DOCUMENTATION, oldDocumentation,
					documentation));
	}

	public ParameterizedElement<?> getParameterizedElement()
	{
		// The single container slot is shared by two features; this returns the container only
		// when it holds the parameter through PARAMETER__PARAMETERIZED_ELEMENT, and null when it
		// holds it as a return value or there is no container.
		if (eContainerFeatureID() != CorePackage.PARAMETER__PARAMETERIZED_ELEMENT)
			return null;
		return (ParameterizedElement<?>) eContainer();
	}

	public NotificationChain basicSetParameterizedElement(ParameterizedElement<?> newParameterizedElement,
			NotificationChain msgs)
	{
		// Sets only this side's container pointer and feature id; the container's parameters list
		// is updated by the caller, either setParameterizedElement or the container's own
		// eInverseAdd call.
		msgs = eBasicSetContainer((InternalEObject) newParameterizedElement, CorePackage.PARAMETER__PARAMETERIZED_ELEMENT, msgs);
		return msgs;
	}

	public void setParameterizedElement(ParameterizedElement<?> newParameterizedElement)
	{
		// Work is needed when the container object changes, or when the same object holds the
		// parameter through the other feature, for example as a return value, and must now hold it
		// as a parameter.
		if (newParameterizedElement != eInternalContainer()
				|| (eContainerFeatureID() != CorePackage.PARAMETER__PARAMETERIZED_ELEMENT && newParameterizedElement != null))
		{
			// Rejects a new container that lies inside this parameter, which would form a
			// containment cycle.
			if (EcoreUtil.isAncestor(this, newParameterizedElement))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Order matters: the parameter first leaves its current container, then the new
			// container adds it to its parameters list, then the pointer is written; notifications
			// collect in msgs and are dispatched together at the end.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newParameterizedElement != null)
				msgs = ((InternalEObject) newParameterizedElement).eInverseAdd(this,
						CorePackage.PARAMETERIZED_ELEMENT__PARAMETERS, ParameterizedElement.class, msgs);
			msgs = basicSetParameterizedElement(newParameterizedElement, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.PARAMETER__PARAMETERIZED_ELEMENT,
					newParameterizedElement, newParameterizedElement));
	}

	public ReturningParametersElement<?> getReturnParametersElement()
	{
		// Mirror of getParameterizedElement for the return-values feature; since
		// eContainerFeatureID holds one value, the two getters never both return non-null.
		if (eContainerFeatureID() != CorePackage.PARAMETER__RETURN_PARAMETERS_ELEMENT)
			return null;
		return (ReturningParametersElement<?>) eContainer();
	}

	public NotificationChain basicSetReturnParametersElement(ReturningParametersElement<?> newReturnParametersElement,
			NotificationChain msgs)
	{
		msgs = eBasicSetContainer((InternalEObject) newReturnParametersElement, CorePackage.PARAMETER__RETURN_PARAMETERS_ELEMENT,
				msgs);
		return msgs;
	}

	public void setReturnParametersElement(ReturningParametersElement<?> newReturnParametersElement)
	{
		// Same steps as setParameterizedElement, except the new container adds the parameter to
		// its return values list.
		if (newReturnParametersElement != eInternalContainer()
				|| (eContainerFeatureID() != CorePackage.PARAMETER__RETURN_PARAMETERS_ELEMENT && newReturnParametersElement != null))
		{
			if (EcoreUtil.isAncestor(this, newReturnParametersElement))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newReturnParametersElement != null)
				msgs = ((InternalEObject) newReturnParametersElement).eInverseAdd(this,
						CorePackage.RETURNING_PARAMETERS_ELEMENT__RETURN_VALUES, ReturningParametersElement.class, msgs);
			msgs = basicSetReturnParametersElement(newReturnParametersElement, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.PARAMETER__RETURN_PARAMETERS_ELEMENT,
					newReturnParametersElement, newReturnParametersElement));
	}

	/**
	 * A parameter has no constraints of its own beyond EMF's default ones.
	 */
	public boolean validateElement(DiagnosticChain diagnostics, Map<Object, Object> context)
	{
		return true;
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		// Reached when a container adds this parameter to one of its lists: the parameter first
		// leaves any current container, so two containers never hold it at once, then records the
		// new one.
		switch (featureID)
		{
			case CorePackage.PARAMETER__PARAMETERIZED_ELEMENT:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetParameterizedElement((ParameterizedElement<?>) otherEnd, msgs);
			case CorePackage.PARAMETER__RETURN_PARAMETERS_ELEMENT:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetReturnParametersElement((ReturningParametersElement<?>) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			// Reached when the other end drops its link; each case clears only the local field or
			// container pointer, because the other side has already changed.
			case CorePackage.PARAMETER__DESCRIPTION:
				return basicSetDescription(null, msgs);
			case CorePackage.PARAMETER__PARAMETERIZED_ELEMENT:
				return basicSetParameterizedElement(null, msgs);
			case CorePackage.PARAMETER__RETURN_PARAMETERS_ELEMENT:
				return basicSetReturnParametersElement(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs)
	{
		// Asks the current container to remove this parameter from the list that matches the
		// feature it is held through; eBasicRemoveFromContainer reaches this during container
		// changes.
		switch (eContainerFeatureID())
		{
			case CorePackage.PARAMETER__PARAMETERIZED_ELEMENT:
				return eInternalContainer().eInverseRemove(this, CorePackage.PARAMETERIZED_ELEMENT__PARAMETERS,
						ParameterizedElement.class, msgs);
			case CorePackage.PARAMETER__RETURN_PARAMETERS_ELEMENT:
				return eInternalContainer().eInverseRemove(this, CorePackage.RETURNING_PARAMETERS_ELEMENT__RETURN_VALUES,
						ReturningParametersElement.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		// resolve matters only for the description, choosing between proxy resolution and the raw
		// field; the container getters return null for the feature not in use.
		switch (featureID)
		{
			case CorePackage.PARAMETER__NAME:
				return getName();
			case CorePackage.PARAMETER__TYPE:
				return getType();
			case CorePackage.PARAMETER__OPTIONAL:
				return isOptional();
			case CorePackage.PARAMETER__ID:
				return getId();
			case CorePackage.PARAMETER__QUALIFIED_NAME:
				return getQualifiedName();
			case CorePackage.PARAMETER__DESCRIPTION:
				if (resolve)
					return getDescription();
				return basicGetDescription();
			case CorePackage.PARAMETER__DOCUMENTATION:
				return getDocumentation();
			case CorePackage.PARAMETER__PARAMETERIZED_ELEMENT:
				return getParameterizedElement();
			case CorePackage.PARAMETER__RETURN_PARAMETERS_ELEMENT:
				return getReturnParametersElement();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case CorePackage.PARAMETER__NAME:
				setName((String) newValue);
				return;
			case CorePackage.PARAMETER__TYPE:
				setType((String) newValue);
				return;
			case CorePackage.PARAMETER__OPTIONAL:
				// The value must be a non-null Boolean, since it is unboxed here.
				setOptional((Boolean) newValue);
				return;
			// Reflective writes of the derived id and qualified name reach the no-op setters and
			// are ignored.
			case CorePackage.PARAMETER__ID:
				setId((String) newValue);
				return;
			case CorePackage.PARAMETER__QUALIFIED_NAME:
				setQualifiedName((String) newValue);
				return;
			case CorePackage.PARAMETER__DESCRIPTION:
				setDescription((LocalizableString) newValue);
				return;
			case CorePackage.PARAMETER__DOCUMENTATION:
				setDocumentation((String) newValue);
				return;
			case CorePackage.PARAMETER__PARAMETERIZED_ELEMENT:
				setParameterizedElement((ParameterizedElement<?>) newValue);
				return;
			case CorePackage.PARAMETER__RETURN_PARAMETERS_ELEMENT:
				setReturnParametersElement((ReturningParametersElement<?>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		// Restores each default; for the description and both container features this goes through
		// the full setters, so the other end is detached too.
		switch (featureID)
		{
			case CorePackage.PARAMETER__NAME:
				setName(NAME_EDEFAULT);
				return;
			case CorePackage.PARAMETER__TYPE:
				setType(TYPE_EDEFAULT);
				return;
			case CorePackage.PARAMETER__OPTIONAL:
				setOptional(OPTIONAL_EDEFAULT);
				return;
			case CorePackage.PARAMETER__ID:
				unsetId();
				return;
			case CorePackage.PARAMETER__QUALIFIED_NAME:
				setQualifiedName(QUALIFIED_NAME_EDEFAULT);
				return;
			case CorePackage.PARAMETER__DESCRIPTION:
				setDescription((LocalizableString) null);
				return;
			case CorePackage.PARAMETER__DOCUMENTATION:
				setDocumentation(DOCUMENTATION_EDEFAULT);
				return;
			case CorePackage.PARAMETER__PARAMETERIZED_ELEMENT:
				setParameterizedElement((ParameterizedElement<?>) null);
				return;
			case CorePackage.PARAMETER__RETURN_PARAMETERS_ELEMENT:
				setReturnParametersElement((ReturningParametersElement<?>) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		// The id always counts as set, and the qualified name counts as set whenever its computed
		// value is non-null.
		switch (featureID)
		{
			case CorePackage.PARAMETER__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case CorePackage.PARAMETER__TYPE:
				return TYPE_EDEFAULT == null ? type != null : !TYPE_EDEFAULT.equals(type);
			case CorePackage.PARAMETER__OPTIONAL:
				return optional != OPTIONAL_EDEFAULT;
			case CorePackage.PARAMETER__ID:
				return isSetId();
			case CorePackage.PARAMETER__QUALIFIED_NAME:
				return QUALIFIED_NAME_EDEFAULT == null ? getQualifiedName() != null : !QUALIFIED_NAME_EDEFAULT.equals(getQualifiedName());
			case CorePackage.PARAMETER__DESCRIPTION:
				return description != null;
			case CorePackage.PARAMETER__DOCUMENTATION:
				return DOCUMENTATION_EDEFAULT == null ? documentation != null : !DOCUMENTATION_EDEFAULT.equals(documentation);
			case CorePackage.PARAMETER__PARAMETERIZED_ELEMENT:
				// True only when the parameter is held through this particular feature, not merely
				// contained.
				return getParameterizedElement() != null;
			case CorePackage.PARAMETER__RETURN_PARAMETERS_ELEMENT:
				return getReturnParametersElement() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy yields only the superclass text; otherwise the attributes are appended, e.g. "
		// (name: count, type: int, optional: false, documentation: null)".
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", type: ");
		result.append(type);
		result.append(", optional: ");
		result.append(optional);
		result.append(", documentation: ");
		result.append(documentation);
		result.append(')');
		return result.toString();
	}
} // ParameterImpl
