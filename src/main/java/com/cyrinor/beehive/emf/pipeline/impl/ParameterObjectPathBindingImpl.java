/*
 * Holds a name, an object path string, a constant string, a null-binding flag and a list of
 * referenced Parameter objects typed as P. Each scalar attribute has a getter and a setter that
 * notifies attached adapters. The reflective eGet, eSet, eUnset and eIsSet switch on the feature
 * ID, route to those accessors, and pass any other ID to CoreElementImpl. The resolved list is
 * created lazily by getResolved, so callers must read it through that method and not through the
 * field.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.beehive.emf.core.impl.CoreElementImpl;
import com.cyrinor.beehive.emf.pipeline.ParameterObjectPathBinding;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;

import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>Parameter Object Path Binding</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.ParameterObjectPathBindingImpl#getName <em>Name</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.ParameterObjectPathBindingImpl#getResolved <em>Resolved</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.ParameterObjectPathBindingImpl#getObjectPath <em>ObjectPath</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.ParameterObjectPathBindingImpl#getConstant <em>Constant</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.ParameterObjectPathBindingImpl#isNullBinding <em>NullBinding</em>}</li>
 * </ul>
 */
public class ParameterObjectPathBindingImpl<P extends Parameter> extends CoreElementImpl implements ParameterObjectPathBinding<P>
{
	/**
	 * Every string default in this class is null, so eIsSet treats a string feature as set exactly
	 * when it is non-null.
	 */
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * This stays null until getResolved first runs. eIsSet checks the field directly, so an
	 * untouched binding reports the list as unset without creating it.
	 */
	protected EList<P> resolved;

	protected static final String OBJECT_PATH_EDEFAULT = null;

	protected String objectPath = OBJECT_PATH_EDEFAULT;

	protected static final String CONSTANT_EDEFAULT = null;

	protected String constant = CONSTANT_EDEFAULT;

	protected static final boolean NULL_BINDING_EDEFAULT = false;

	/**
	 * The default is false, so eIsSet reports the flag as set only while it is true.
	 */
	protected boolean nullBinding = NULL_BINDING_EDEFAULT;

	protected ParameterObjectPathBindingImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.PARAMETER_OBJECT_PATH_BINDING;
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
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__NAME, oldName, name));
	}

	@SuppressWarnings("unchecked")
	public EList<P> getResolved()
	{
		// The list is non-containment and resolves proxies as elements are read. Adding a
		// parameter here does not move it out of its own container.
		if (resolved == null)
		{
			// The list is built with the raw Parameter class, so the double cast through EList<?>
			// is needed to present it as EList<P>. Because of erasure, nothing checks at runtime
			// that the elements really are P.
			resolved = (EList<P>) (EList<?>) new EObjectResolvingEList<P>(Parameter.class, this, PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__RESOLVED);
		}
		return resolved;
	}

	public String getObjectPath()
	{
		return objectPath;
	}

	public void setObjectPath(String newObjectPath)
	{
		String oldObjectPath = objectPath;
		objectPath = newObjectPath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__OBJECT_PATH, oldObjectPath, objectPath));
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
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__CONSTANT, oldConstant, constant));
	}

	public boolean isNullBinding()
	{
		return nullBinding;
	}

	public void setNullBinding(boolean newNullBinding)
	{
		boolean oldNullBinding = nullBinding;
		nullBinding = newNullBinding;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__NULL_BINDING, oldNullBinding, nullBinding));
	}

	/**
	 * The bound parameter is the one of the binding's name.
	 */
	public String getReferencedElementName()
	{
		// Returns the name field unchanged, so a null name gives a null referenced name.
		return getName();
	}

	/**
	 * A binding has no constraints of its own beyond EMF's default ones.
	 */
	public boolean validateElement(DiagnosticChain diagnostics, Map<Object, Object> context)
	{
		// Nothing is added to the diagnostic chain and the context map is not read.
		return true;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__NAME:
				return getName();
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__RESOLVED:
				return getResolved();
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__OBJECT_PATH:
				return getObjectPath();
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__CONSTANT:
				return getConstant();
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__NULL_BINDING:
				// The boolean is autoboxed to Boolean to fit the Object return type.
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
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__NAME:
				setName((String) newValue);
				return;
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__RESOLVED:
				// Replacing the list clears it first and then adds the whole collection, so it
				// ends up holding exactly newValue's elements in their order. A value that is not
				// a Collection fails the cast with ClassCastException.
				getResolved().clear();
				getResolved().addAll((Collection<? extends P>) newValue);
				return;
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__OBJECT_PATH:
				setObjectPath((String) newValue);
				return;
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__CONSTANT:
				setConstant((String) newValue);
				return;
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__NULL_BINDING:
				// Unboxing a null Boolean throws NullPointerException, so this flag cannot be set
				// to null reflectively.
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
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__NAME:
				setName(NAME_EDEFAULT);
				return;
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__RESOLVED:
				// Unsetting empties the list but keeps the list object. eIsSet then returns false
				// through the isEmpty check.
				getResolved().clear();
				return;
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__OBJECT_PATH:
				setObjectPath(OBJECT_PATH_EDEFAULT);
				return;
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__CONSTANT:
				setConstant(CONSTANT_EDEFAULT);
				return;
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__NULL_BINDING:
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
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__RESOLVED:
				// An existing but empty list counts as unset, just like a list that was never
				// created.
				return resolved != null && !resolved.isEmpty();
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__OBJECT_PATH:
				return OBJECT_PATH_EDEFAULT == null ? objectPath != null : !OBJECT_PATH_EDEFAULT.equals(objectPath);
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__CONSTANT:
				return CONSTANT_EDEFAULT == null ? constant != null : !CONSTANT_EDEFAULT.equals(constant);
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING__NULL_BINDING:
				return nullBinding != NULL_BINDING_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// For a proxy only the inherited text is printed and none of this binding's fields.
		if (eIsProxy())
			return super.toString();

		// After setName("p") with all other fields at their defaults, the output is the inherited
		// text followed by " (name: p, objectPath: null, constant: null, nullBinding: false)". The
		// resolved list is not printed.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", objectPath: ");
		result.append(objectPath);
		result.append(", constant: ");
		result.append(constant);
		result.append(", nullBinding: ");
		result.append(nullBinding);
		result.append(')');
		return result.toString();
	}
} // ParameterObjectPathBindingImpl
