/*
 * Holds the state of an extension point node as an EMF model object and keeps both ends of its
 * two-way references in step. Each list is created on first use by its getter. The reflective
 * methods eGet, eSet, eUnset and eIsSet switch on the feature ID and pass any other ID on to
 * NodeImpl. The before list mirrors the next reference of NodeSuccessor objects, and the
 * parameters list mirrors each StartParameter's parameterized element, so changes made on the
 * other side arrive here through eInverseAdd and eInverseRemove. The successors, parameters and
 * both binding lists are containment lists, so this node owns their elements.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.pipelet.ReturnValue;
import com.cyrinor.beehive.emf.pipelet.StartParameter;
import com.cyrinor.beehive.emf.pipeline.ExtensionPointNode;
import com.cyrinor.beehive.emf.pipeline.NodeSuccessor;
import com.cyrinor.beehive.emf.pipeline.ParameterObjectPathBinding;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Extension Point Node</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.ExtensionPointNodeImpl#getBefore <em>Before</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.ExtensionPointNodeImpl#getNodeSuccessors <em>NodeSuccessors</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.ExtensionPointNodeImpl#isStrict <em>Strict</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.ExtensionPointNodeImpl#getParameters <em>Parameters</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.ExtensionPointNodeImpl#getParameterBindings <em>ParameterBindings</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.ExtensionPointNodeImpl#getReturnValueBindings <em>ReturnValueBindings</em>}</li>
 * </ul>
 */
public class ExtensionPointNodeImpl extends NodeImpl implements ExtensionPointNode
{
	/**
	 * Successor links whose next reference points at this node. The field stays null until
	 * getBefore first runs.
	 */
	protected EList<NodeSuccessor> before;

	/**
	 * Successor links that this node owns as children. The field stays null until
	 * getNodeSuccessors first runs.
	 */
	protected EList<NodeSuccessor> nodeSuccessors;

	/**
	 * eIsSet counts strict as set only when it differs from this value.
	 */
	protected static final boolean STRICT_EDEFAULT = false;

	protected boolean strict = STRICT_EDEFAULT;

	/**
	 * Owned start parameters, each linked back to this node through its parameterized-element
	 * reference. The list is created lazily.
	 */
	protected EList<StartParameter> parameters;

	/**
	 * Owned bindings typed by StartParameter. The list is created lazily.
	 */
	protected EList<ParameterObjectPathBinding<StartParameter>> parameterBindings;

	/**
	 * Owned bindings typed by ReturnValue. The list is created lazily.
	 */
	protected EList<ParameterObjectPathBinding<ReturnValue>> returnValueBindings;

	protected ExtensionPointNodeImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.EXTENSION_POINT_NODE;
	}

	/**
	 * The list is built with NODE_SUCCESSOR__NEXT as its inverse feature. Adding a successor here
	 * sets that successor's next to this node, and removing it clears that reference. Proxies in
	 * the list are resolved as they are read.
	 */
	public EList<NodeSuccessor> getBefore()
	{
		if (before == null)
		{
			before = new EObjectWithInverseResolvingEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.EXTENSION_POINT_NODE__BEFORE, PipelinePackage.NODE_SUCCESSOR__NEXT);
		}
		return before;
	}

	/**
	 * Because this is a containment list, adding a successor takes it out of whatever container
	 * held it before.
	 */
	public EList<NodeSuccessor> getNodeSuccessors()
	{
		if (nodeSuccessors == null)
		{
			nodeSuccessors = new EObjectContainmentEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.EXTENSION_POINT_NODE__NODE_SUCCESSORS);
		}
		return nodeSuccessors;
	}

	public boolean isStrict()
	{
		return strict;
	}

	/**
	 * The old value is captured before it is overwritten so that the notification carries both
	 * values. Listeners are notified whenever any are attached, even if the value has not changed.
	 */
	public void setStrict(boolean newStrict)
	{
		boolean oldStrict = strict;
		strict = newStrict;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.EXTENSION_POINT_NODE__STRICT, oldStrict, strict));
	}

	/**
	 * Adding a parameter here sets its PARAMETER__PARAMETERIZED_ELEMENT reference to this node,
	 * and removing it clears that reference.
	 */
	public EList<StartParameter> getParameters()
	{
		if (parameters == null)
		{
			parameters = new EObjectContainmentWithInverseEList<StartParameter>(StartParameter.class, this, PipelinePackage.EXTENSION_POINT_NODE__PARAMETERS, CorePackage.PARAMETER__PARAMETERIZED_ELEMENT);
		}
		return parameters;
	}

	public EList<ParameterObjectPathBinding<StartParameter>> getParameterBindings()
	{
		if (parameterBindings == null)
		{
			// The raw ParameterObjectPathBinding.class is the only element check this list makes,
			// so the type argument is not checked at runtime. The same applies to the return value
			// bindings list.
			parameterBindings = new EObjectContainmentEList<ParameterObjectPathBinding<StartParameter>>(ParameterObjectPathBinding.class, this, PipelinePackage.EXTENSION_POINT_NODE__PARAMETER_BINDINGS);
		}
		return parameterBindings;
	}

	public EList<ParameterObjectPathBinding<ReturnValue>> getReturnValueBindings()
	{
		if (returnValueBindings == null)
		{
			returnValueBindings = new EObjectContainmentEList<ParameterObjectPathBinding<ReturnValue>>(ParameterObjectPathBinding.class, this, PipelinePackage.EXTENSION_POINT_NODE__RETURN_VALUE_BINDINGS);
		}
		return returnValueBindings;
	}

	/**
	 * Called by the other end of a two-way reference after it has already changed its own side.
	 * basicAdd inserts the object without calling back to the other end, which would otherwise
	 * recurse forever. Only before and parameters declare opposites, so only those two IDs are
	 * handled here.
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.EXTENSION_POINT_NODE__BEFORE:
				// The double cast is needed because the compiler will not convert
				// InternalEList<NodeSuccessor> directly to InternalEList<InternalEObject>.
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getBefore()).basicAdd(otherEnd, msgs);
			case PipelinePackage.EXTENSION_POINT_NODE__PARAMETERS:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getParameters()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * The three containment-only lists are handled here as well as before and parameters. When a
	 * contained child is moved to another container, EMF removes it from this node's list through
	 * this method.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.EXTENSION_POINT_NODE__BEFORE:
				return ((InternalEList<?>) getBefore()).basicRemove(otherEnd, msgs);
			case PipelinePackage.EXTENSION_POINT_NODE__NODE_SUCCESSORS:
				return ((InternalEList<?>) getNodeSuccessors()).basicRemove(otherEnd, msgs);
			case PipelinePackage.EXTENSION_POINT_NODE__PARAMETERS:
				return ((InternalEList<?>) getParameters()).basicRemove(otherEnd, msgs);
			case PipelinePackage.EXTENSION_POINT_NODE__PARAMETER_BINDINGS:
				return ((InternalEList<?>) getParameterBindings()).basicRemove(otherEnd, msgs);
			case PipelinePackage.EXTENSION_POINT_NODE__RETURN_VALUE_BINDINGS:
				return ((InternalEList<?>) getReturnValueBindings()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * The resolve and coreType flags are not used for these features. The strict value is returned
	 * autoboxed.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.EXTENSION_POINT_NODE__BEFORE:
				return getBefore();
			case PipelinePackage.EXTENSION_POINT_NODE__NODE_SUCCESSORS:
				return getNodeSuccessors();
			case PipelinePackage.EXTENSION_POINT_NODE__STRICT:
				return isStrict();
			case PipelinePackage.EXTENSION_POINT_NODE__PARAMETERS:
				return getParameters();
			case PipelinePackage.EXTENSION_POINT_NODE__PARAMETER_BINDINGS:
				return getParameterBindings();
			case PipelinePackage.EXTENSION_POINT_NODE__RETURN_VALUE_BINDINGS:
				return getReturnValueBindings();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Each list feature is replaced by clearing it and then adding every element of newValue, so
	 * newValue must be a non-null Collection. For strict, a null Boolean throws a
	 * NullPointerException on unboxing. Clearing before unsets the next reference of every removed
	 * successor.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.EXTENSION_POINT_NODE__BEFORE:
				getBefore().clear();
				getBefore().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
			case PipelinePackage.EXTENSION_POINT_NODE__NODE_SUCCESSORS:
				getNodeSuccessors().clear();
				getNodeSuccessors().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
			case PipelinePackage.EXTENSION_POINT_NODE__STRICT:
				setStrict((Boolean) newValue);
				return;
			case PipelinePackage.EXTENSION_POINT_NODE__PARAMETERS:
				getParameters().clear();
				getParameters().addAll((Collection<? extends StartParameter>) newValue);
				return;
			case PipelinePackage.EXTENSION_POINT_NODE__PARAMETER_BINDINGS:
				getParameterBindings().clear();
				getParameterBindings().addAll((Collection<? extends ParameterObjectPathBinding<StartParameter>>) newValue);
				return;
			case PipelinePackage.EXTENSION_POINT_NODE__RETURN_VALUE_BINDINGS:
				getReturnValueBindings().clear();
				getReturnValueBindings().addAll((Collection<? extends ParameterObjectPathBinding<ReturnValue>>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Lists are cleared rather than set back to null. eIsSet therefore reports them as unset again
	 * because it checks for emptiness.
	 */
	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.EXTENSION_POINT_NODE__BEFORE:
				getBefore().clear();
				return;
			case PipelinePackage.EXTENSION_POINT_NODE__NODE_SUCCESSORS:
				getNodeSuccessors().clear();
				return;
			case PipelinePackage.EXTENSION_POINT_NODE__STRICT:
				setStrict(STRICT_EDEFAULT);
				return;
			case PipelinePackage.EXTENSION_POINT_NODE__PARAMETERS:
				getParameters().clear();
				return;
			case PipelinePackage.EXTENSION_POINT_NODE__PARAMETER_BINDINGS:
				getParameterBindings().clear();
				return;
			case PipelinePackage.EXTENSION_POINT_NODE__RETURN_VALUE_BINDINGS:
				getReturnValueBindings().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * The fields are read directly instead of through the getters, so a query never allocates a
	 * list. A list that exists but is empty counts as unset.
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.EXTENSION_POINT_NODE__BEFORE:
				return before != null && !before.isEmpty();
			case PipelinePackage.EXTENSION_POINT_NODE__NODE_SUCCESSORS:
				return nodeSuccessors != null && !nodeSuccessors.isEmpty();
			case PipelinePackage.EXTENSION_POINT_NODE__STRICT:
				return strict != STRICT_EDEFAULT;
			case PipelinePackage.EXTENSION_POINT_NODE__PARAMETERS:
				return parameters != null && !parameters.isEmpty();
			case PipelinePackage.EXTENSION_POINT_NODE__PARAMETER_BINDINGS:
				return parameterBindings != null && !parameterBindings.isEmpty();
			case PipelinePackage.EXTENSION_POINT_NODE__RETURN_VALUE_BINDINGS:
				return returnValueBindings != null && !returnValueBindings.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy returns only the inherited text and skips the attribute.
		if (eIsProxy())
			return super.toString();

		// A node whose strict flag is true yields the inherited text followed by " (strict:
		// true)".
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (strict: ");
		result.append(strict);
		result.append(')');
		return result.toString();
	}
} // ExtensionPointNodeImpl
