/*
 * Holds the three many-valued containment features of an out-connector model object (successor
 * links, return values and return value bindings) and plugs them into EMF's reflective feature
 * access. Each list is created by its getter on first call, so the fields stay null until
 * something reads them. The reflective eGet, eSet, eUnset and eIsSet methods switch on the feature
 * ID and go through those getters or fields; any other ID falls through to NodeImpl. Only the
 * return values list keeps an inverse link on its elements, which is why eInverseAdd handles that
 * feature alone while eInverseRemove handles all three.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.pipelet.ReturnValue;
import com.cyrinor.beehive.emf.pipeline.NodeSuccessor;
import com.cyrinor.beehive.emf.pipeline.ParameterObjectPathBinding;
import com.cyrinor.beehive.emf.pipeline.PipelineNodeNode;
import com.cyrinor.beehive.emf.pipeline.PipelineNodeOutConnector;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Pipeline Node Out Connector</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipelineNodeOutConnectorImpl#getNodeSuccessors <em>NodeSuccessors</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipelineNodeOutConnectorImpl#getReturnValues <em>ReturnValues</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipelineNodeOutConnectorImpl#getReturnValueBindings <em>ReturnValueBindings</em>}</li>
 * </ul>
 */
public class PipelineNodeOutConnectorImpl extends NodeImpl implements PipelineNodeOutConnector
{
	/**
	 * Successor links owned by this connector; stays null until getNodeSuccessors first runs, and
	 * eIsSet reads that null as unset.
	 */
	protected EList<NodeSuccessor> nodeSuccessors;

	/**
	 * Return values owned by this connector, each linked back to it through the element's inverse
	 * feature; null until getReturnValues first runs.
	 */
	protected EList<ReturnValue> returnValues;

	/**
	 * Bindings owned by this connector; null until getReturnValueBindings first runs.
	 */
	protected EList<ParameterObjectPathBinding<ReturnValue>> returnValueBindings;

	/**
	 * Protected, so code outside the package and its subclasses cannot construct one directly.
	 */
	protected PipelineNodeOutConnectorImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		// Ties this object to the out-connector metaclass, against which the feature IDs in the
		// switches below are resolved.
		return PipelinePackage.Literals.PIPELINE_NODE_OUT_CONNECTOR;
	}

	public EList<NodeSuccessor> getNodeSuccessors()
	{
		// Creating the list only on demand lets eIsSet test the raw field without allocating
		// anything.
		if (nodeSuccessors == null)
		{
			// As a containment list, adding a successor makes this connector its container and
			// takes it out of any earlier container.
			nodeSuccessors = new EObjectContainmentEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__NODE_SUCCESSORS);
		}
		return nodeSuccessors;
	}

	public EList<ReturnValue> getReturnValues()
	{
		if (returnValues == null)
		{
			// The last argument names the opposite feature on each ReturnValue, so adding or
			// removing an element here also updates that element's link back to this connector.
			returnValues = new EObjectContainmentWithInverseEList<ReturnValue>(ReturnValue.class, this, PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__RETURN_VALUES, CorePackage.PARAMETER__RETURN_PARAMETERS_ELEMENT);
		}
		return returnValues;
	}

	public EList<ParameterObjectPathBinding<ReturnValue>> getReturnValueBindings()
	{
		if (returnValueBindings == null)
		{
			// The raw ParameterObjectPathBinding class serves as element type because a class
			// literal cannot carry the ReturnValue type argument; runtime element checks therefore
			// see only the raw type.
			returnValueBindings = new EObjectContainmentEList<ParameterObjectPathBinding<ReturnValue>>(ParameterObjectPathBinding.class, this, PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__RETURN_VALUE_BINDINGS);
		}
		return returnValueBindings;
	}

	public PipelineNodeNode getPipelineNodeNode()
	{
		// Not stored: the owner is read from the EMF container each time, so moving the connector
		// changes the result at once.
		EObject container = eContainer();
		// Returns null both when the connector is detached and when its container is some other
		// kind of object.
		return container instanceof PipelineNodeNode ? (PipelineNodeNode) container : null;
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		// Called when the other end of an inverse reference attaches itself; only the return
		// values feature has such an opposite here, and every other ID goes to NodeImpl.
		switch (featureID)
		{
			case PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__RETURN_VALUES:
				// basicAdd inserts without firing the inverse update again, which would otherwise
				// bounce between the two ends; the double cast only widens the element type for
				// that internal call.
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getReturnValues()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		// Called when a contained element is moved away or deleted from the other side;
		// basicRemove drops it without sending the inverse back and appends its notifications to
		// msgs.
		switch (featureID)
		{
			case PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__NODE_SUCCESSORS:
				return ((InternalEList<?>) getNodeSuccessors()).basicRemove(otherEnd, msgs);
			case PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__RETURN_VALUES:
				return ((InternalEList<?>) getReturnValues()).basicRemove(otherEnd, msgs);
			case PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__RETURN_VALUE_BINDINGS:
				return ((InternalEList<?>) getReturnValueBindings()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		// The resolve and coreType flags do not matter for these features, since each returns its
		// live list.
		switch (featureID)
		{
			case PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__NODE_SUCCESSORS:
				return getNodeSuccessors();
			case PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__RETURN_VALUES:
				return getReturnValues();
			case PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__RETURN_VALUE_BINDINGS:
				return getReturnValueBindings();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		// Each case replaces the whole list: clear, then addAll, so setting successors to [a, b]
		// on a list holding [c] leaves [a, b] and c loses this connector as its container;
		// newValue must be a Collection or the cast throws ClassCastException.
		switch (featureID)
		{
			case PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__NODE_SUCCESSORS:
				getNodeSuccessors().clear();
				getNodeSuccessors().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
			case PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__RETURN_VALUES:
				getReturnValues().clear();
				getReturnValues().addAll((Collection<? extends ReturnValue>) newValue);
				return;
			case PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__RETURN_VALUE_BINDINGS:
				getReturnValueBindings().clear();
				getReturnValueBindings().addAll((Collection<? extends ParameterObjectPathBinding<ReturnValue>>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		// Unsetting a list means clearing it; this goes through the getter, so it can allocate an
		// empty list on a fresh object.
		switch (featureID)
		{
			case PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__NODE_SUCCESSORS:
				getNodeSuccessors().clear();
				return;
			case PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__RETURN_VALUES:
				getReturnValues().clear();
				return;
			case PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__RETURN_VALUE_BINDINGS:
				getReturnValueBindings().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		// Reads the fields directly so that the query never allocates; a null field and an empty
		// list both count as unset.
		switch (featureID)
		{
			case PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__NODE_SUCCESSORS:
				return nodeSuccessors != null && !nodeSuccessors.isEmpty();
			case PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__RETURN_VALUES:
				return returnValues != null && !returnValues.isEmpty();
			case PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR__RETURN_VALUE_BINDINGS:
				return returnValueBindings != null && !returnValueBindings.isEmpty();
		}
		return super.eIsSet(featureID);
	}
} // PipelineNodeOutConnectorImpl
