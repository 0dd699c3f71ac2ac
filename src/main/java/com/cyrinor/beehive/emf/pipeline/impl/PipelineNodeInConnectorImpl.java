/*
 * Implements an in-connector node that keeps three lists: non-containment links to NodeSuccessor
 * objects, contained StartParameter objects, and contained parameter bindings. The before list is
 * bidirectional with each successor's next reference, and the parameters list with each
 * parameter's parameterized element, so adding to either updates the other side as well.
 * eInverseAdd and eInverseRemove are where the other side calls back in. Each list is created
 * lazily, and the reflective methods route by feature ID, leaving the rest to NodeImpl.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.pipelet.StartParameter;
import com.cyrinor.beehive.emf.pipeline.NodeSuccessor;
import com.cyrinor.beehive.emf.pipeline.ParameterObjectPathBinding;
import com.cyrinor.beehive.emf.pipeline.PipelineNodeInConnector;
import com.cyrinor.beehive.emf.pipeline.PipelineNodeNode;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Pipeline Node In Connector</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipelineNodeInConnectorImpl#getBefore <em>Before</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipelineNodeInConnectorImpl#getParameters <em>Parameters</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipelineNodeInConnectorImpl#getParameterBindings <em>ParameterBindings</em>}</li>
 * </ul>
 */
public class PipelineNodeInConnectorImpl extends NodeImpl implements PipelineNodeInConnector
{
	/**
	 * Null until getBefore is first called; eIsSet treats null as empty.
	 */
	protected EList<NodeSuccessor> before;

	protected EList<StartParameter> parameters;

	protected EList<ParameterObjectPathBinding<StartParameter>> parameterBindings;

	protected PipelineNodeInConnectorImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.PIPELINE_NODE_IN_CONNECTOR;
	}

	public EList<NodeSuccessor> getBefore()
	{
		if (before == null)
		{
			// Resolving list with an inverse: adding a successor here calls back into that
			// successor's NODE_SUCCESSOR__NEXT feature so that it refers to this connector, and
			// proxies are resolved when elements are read.
			before = new EObjectWithInverseResolvingEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__BEFORE, PipelinePackage.NODE_SUCCESSOR__NEXT);
		}
		return before;
	}

	public EList<StartParameter> getParameters()
	{
		if (parameters == null)
		{
			// Containment with an inverse: an added parameter becomes contained here, and its
			// CorePackage.PARAMETER__PARAMETERIZED_ELEMENT feature is set to this connector.
			parameters = new EObjectContainmentWithInverseEList<StartParameter>(StartParameter.class, this, PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__PARAMETERS, CorePackage.PARAMETER__PARAMETERIZED_ELEMENT);
		}
		return parameters;
	}

	public EList<ParameterObjectPathBinding<StartParameter>> getParameterBindings()
	{
		if (parameterBindings == null)
		{
			// Plain containment without an opposite feature; the raw ParameterObjectPathBinding
			// class token is used because a class literal cannot carry a type argument.
			parameterBindings = new EObjectContainmentEList<ParameterObjectPathBinding<StartParameter>>(ParameterObjectPathBinding.class, this, PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__PARAMETER_BINDINGS);
		}
		return parameterBindings;
	}

	public PipelineNodeNode getPipelineNodeNode()
	{
		// Not stored: read from the current container on each call, giving null when the connector
		// is unattached or is held by something other than a PipelineNodeNode.
		EObject container = eContainer();
		return container instanceof PipelineNodeNode ? (PipelineNodeNode) container : null;
	}

	/**
	 * Called from the other end of a bidirectional link after it has set its own side. basicAdd
	 * only inserts into this list without calling back, which avoids an endless loop. The double
	 * cast widens the element type so that an InternalEObject can be added. Bindings are absent
	 * here because their list has no opposite.
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__BEFORE:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getBefore()).basicAdd(otherEnd, msgs);
			case PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__PARAMETERS:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getParameters()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Handles all three lists, including bindings, because a contained binding that detaches from
	 * this connector also arrives here.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__BEFORE:
				return ((InternalEList<?>) getBefore()).basicRemove(otherEnd, msgs);
			case PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__PARAMETERS:
				return ((InternalEList<?>) getParameters()).basicRemove(otherEnd, msgs);
			case PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__PARAMETER_BINDINGS:
				return ((InternalEList<?>) getParameterBindings()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__BEFORE:
				return getBefore();
			case PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__PARAMETERS:
				return getParameters();
			case PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__PARAMETER_BINDINGS:
				return getParameterBindings();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Each list is replaced by clearing and re-adding, so the lists update the inverse links and
	 * containers of both the removed and the added elements.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__BEFORE:
				getBefore().clear();
				getBefore().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
			case PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__PARAMETERS:
				getParameters().clear();
				getParameters().addAll((Collection<? extends StartParameter>) newValue);
				return;
			case PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__PARAMETER_BINDINGS:
				getParameterBindings().clear();
				getParameterBindings().addAll((Collection<? extends ParameterObjectPathBinding<StartParameter>>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__BEFORE:
				getBefore().clear();
				return;
			case PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__PARAMETERS:
				getParameters().clear();
				return;
			case PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__PARAMETER_BINDINGS:
				getParameterBindings().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A list counts as set only when it exists and is non-empty, so a list that was accessed but
	 * left empty reports false.
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__BEFORE:
				return before != null && !before.isEmpty();
			case PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__PARAMETERS:
				return parameters != null && !parameters.isEmpty();
			case PipelinePackage.PIPELINE_NODE_IN_CONNECTOR__PARAMETER_BINDINGS:
				return parameterBindings != null && !parameterBindings.isEmpty();
		}
		return super.eIsSet(featureID);
	}
} // PipelineNodeInConnectorImpl
