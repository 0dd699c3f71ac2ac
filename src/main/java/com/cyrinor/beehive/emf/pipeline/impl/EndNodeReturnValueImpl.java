/*
 * Adds three attributes to the inherited return-value model: an object path string, a constant
 * string and a null-binding flag. Each typed setter stores its value and, when a listener is
 * attached, sends a SET notification with the old and new values. eGet, eSet, eUnset and eIsSet
 * handle only these three PipelinePackage IDs and pass every other ID to ReturnValueImpl, so
 * inherited features stay reachable reflectively.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.pipelet.impl.ReturnValueImpl;
import com.cyrinor.beehive.emf.pipeline.EndNodeReturnValue;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>End Node Return Value</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.EndNodeReturnValueImpl#getObjectPath <em>ObjectPath</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.EndNodeReturnValueImpl#getConstant <em>Constant</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.EndNodeReturnValueImpl#isNullBinding <em>NullBinding</em>}</li>
 * </ul>
 */
public class EndNodeReturnValueImpl extends ReturnValueImpl implements EndNodeReturnValue
{
	/**
	 * Null default. eUnset restores it, and eIsSet treats any non-null object path as set.
	 */
	protected static final String OBJECT_PATH_EDEFAULT = null;

	protected String objectPath = OBJECT_PATH_EDEFAULT;

	/**
	 * Null default for the constant. As with the object path, only a non-null value reads as set.
	 */
	protected static final String CONSTANT_EDEFAULT = null;

	protected String constant = CONSTANT_EDEFAULT;

	/**
	 * false default, so eIsSet reports the flag set only when it is true.
	 */
	protected static final boolean NULL_BINDING_EDEFAULT = false;

	protected boolean nullBinding = NULL_BINDING_EDEFAULT;

	protected EndNodeReturnValueImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		// Returns the model class reflective callers see; the feature IDs handled below belong to
		// it.
		return PipelinePackage.Literals.END_NODE_RETURN_VALUE;
	}

	public String getObjectPath()
	{
		return objectPath;
	}

	public void setObjectPath(String newObjectPath)
	{
		// The old value is kept so the notification can report the change. The field is assigned
		// even when no listener is attached.
		String oldObjectPath = objectPath;
		objectPath = newObjectPath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.END_NODE_RETURN_VALUE__OBJECT_PATH, oldObjectPath, objectPath));
	}

	public String getConstant()
	{
		return constant;
	}

	public void setConstant(String newConstant)
	{
		String oldConstant = constant;
		constant = newConstant;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.END_NODE_RETURN_VALUE__CONSTANT, oldConstant, constant));
	}

	public boolean isNullBinding()
	{
		return nullBinding;
	}

	public void setNullBinding(boolean newNullBinding)
	{
		boolean oldNullBinding = nullBinding;
		// The old and new values are both plain booleans here; the notification carries them
		// without boxing.
		nullBinding = newNullBinding;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.END_NODE_RETURN_VALUE__NULL_BINDING, oldNullBinding, nullBinding));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.END_NODE_RETURN_VALUE__OBJECT_PATH:
				return getObjectPath();
			case PipelinePackage.END_NODE_RETURN_VALUE__CONSTANT:
				return getConstant();
			case PipelinePackage.END_NODE_RETURN_VALUE__NULL_BINDING:
				// eGet returns Object, so the flag is autoboxed.
				return isNullBinding();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.END_NODE_RETURN_VALUE__OBJECT_PATH:
				// The value must be a String or null; null makes the object path read as unset.
				setObjectPath((String) newValue);
				return;
			case PipelinePackage.END_NODE_RETURN_VALUE__CONSTANT:
				setConstant((String) newValue);
				return;
			case PipelinePackage.END_NODE_RETURN_VALUE__NULL_BINDING:
				// The value is unboxed for setNullBinding, so it must be a non-null Boolean.
				setNullBinding((Boolean) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.END_NODE_RETURN_VALUE__OBJECT_PATH:
				// Unsetting goes through the setter, so listeners still receive a SET notification
				// with the old value and the null default.
				setObjectPath(OBJECT_PATH_EDEFAULT);
				return;
			case PipelinePackage.END_NODE_RETURN_VALUE__CONSTANT:
				setConstant(CONSTANT_EDEFAULT);
				return;
			case PipelinePackage.END_NODE_RETURN_VALUE__NULL_BINDING:
				setNullBinding(NULL_BINDING_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.END_NODE_RETURN_VALUE__OBJECT_PATH:
				// With a null default this reduces to objectPath != null.
				return OBJECT_PATH_EDEFAULT == null ? objectPath != null : !OBJECT_PATH_EDEFAULT.equals(objectPath);
			case PipelinePackage.END_NODE_RETURN_VALUE__CONSTANT:
				return CONSTANT_EDEFAULT == null ? constant != null : !CONSTANT_EDEFAULT.equals(constant);
			case PipelinePackage.END_NODE_RETURN_VALUE__NULL_BINDING:
				// True only when nullBinding is true, because its default is false.
				return nullBinding != NULL_BINDING_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// An unresolved proxy has no real attribute values, so only the superclass text is
		// returned.
		if (eIsProxy())
			return super.toString();

		// Appends this class's attributes after the superclass text, as in "(objectPath: a.b,
		// constant: null, nullBinding: false)".
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (objectPath: ");
		result.append(objectPath);
		result.append(", constant: ");
		result.append(constant);
		result.append(", nullBinding: ");
		result.append(nullBinding);
		result.append(')');
		return result.toString();
	}
} // EndNodeReturnValueImpl
