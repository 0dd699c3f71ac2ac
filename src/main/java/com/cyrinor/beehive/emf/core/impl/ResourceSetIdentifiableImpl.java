/*
 * Holds one optional string, the resource set id, on top of the core element it extends. The id is
 * reached through a typed getter and setter and through EMF's reflective eGet, eSet, eUnset and
 * eIsSet. Each reflective method handles only this feature's ID and passes every other ID to the
 * superclass. All reflective writes go through setResourceSetId, so listeners get the same SET
 * notification whichever path changed the value.
 */
package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ResourceSetIdentifiable;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Resource Set Identifiable</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ResourceSetIdentifiableImpl#getResourceSetId <em>Resource Set Id</em>}</li>
 * </ul>
 */
public class ResourceSetIdentifiableImpl extends CoreElementImpl implements ResourceSetIdentifiable
{
	/**
	 * The default is null, so a freshly created object and one whose id was unset both hold null.
	 */
	protected static final String RESOURCE_SET_ID_EDEFAULT = null;

	protected String resourceSetId = RESOURCE_SET_ID_EDEFAULT;

	protected ResourceSetIdentifiableImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return CorePackage.Literals.RESOURCE_SET_IDENTIFIABLE;
	}

	public String getResourceSetId()
	{
		return resourceSetId;
	}

	public void setResourceSetId(String newResourceSetId)
	{
		String oldResourceSetId = resourceSetId;
		resourceSetId = newResourceSetId;
		// The notification is only built when something listens; the old value was saved before
		// the field was overwritten, so the event can carry both the old and the new id.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.RESOURCE_SET_IDENTIFIABLE__RESOURCE_SET_ID,
					oldResourceSetId, resourceSetId));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case CorePackage.RESOURCE_SET_IDENTIFIABLE__RESOURCE_SET_ID:
				return getResourceSetId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case CorePackage.RESOURCE_SET_IDENTIFIABLE__RESOURCE_SET_ID:
				// A non-String value fails here with a ClassCastException before the field
				// changes.
				setResourceSetId((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case CorePackage.RESOURCE_SET_IDENTIFIABLE__RESOURCE_SET_ID:
				// Unsetting means writing the default back through the setter, so it also fires a
				// SET event, from the old id to null.
				setResourceSetId(RESOURCE_SET_ID_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case CorePackage.RESOURCE_SET_IDENTIFIABLE__RESOURCE_SET_ID:
				// With a null default this reduces to resourceSetId != null: after
				// setResourceSetId("a") it is true, and after eUnset it is false again.
				return RESOURCE_SET_ID_EDEFAULT == null ? resourceSetId != null : !RESOURCE_SET_ID_EDEFAULT.equals(resourceSetId);
		}
		return super.eIsSet(featureID);
	}
} // ResourceSetIdentifiableImpl
