/*
 * Extends the pipelet node with two contained lists, one of in-connectors and one of
 * out-connectors, each created lazily on first access. getPipelet narrows the inherited pipelet to
 * a PipelineNode and yields null for any other kind. The reflective methods cover the two lists by
 * feature ID and pass every other feature to PipeletNodeImpl.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.pipelet.Pipelet;
import com.cyrinor.beehive.emf.pipelet.PipelineNode;
import com.cyrinor.beehive.emf.pipeline.PipelineNodeInConnector;
import com.cyrinor.beehive.emf.pipeline.PipelineNodeNode;
import com.cyrinor.beehive.emf.pipeline.PipelineNodeOutConnector;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Pipeline Node Node</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipelineNodeNodeImpl#getInConnectors <em>InConnectors</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipelineNodeNodeImpl#getOutConnectors <em>OutConnectors</em>}</li>
 * </ul>
 */
public class PipelineNodeNodeImpl extends PipeletNodeImpl implements PipelineNodeNode
{
	/**
	 * Contained: adding a connector makes this node its container, which is what
	 * PipelineNodeInConnectorImpl.getPipelineNodeNode reads back.
	 */
	protected EList<PipelineNodeInConnector> inConnectors;

	/**
	 * Out-connectors are contained the same way; the two lists are independent, so one connector
	 * cannot sit in both at once.
	 */
	protected EList<PipelineNodeOutConnector> outConnectors;

	protected PipelineNodeNodeImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.PIPELINE_NODE_NODE;
	}

	public EList<PipelineNodeInConnector> getInConnectors()
	{
		if (inConnectors == null)
		{
			inConnectors = new EObjectContainmentEList<PipelineNodeInConnector>(PipelineNodeInConnector.class, this, PipelinePackage.PIPELINE_NODE_NODE__IN_CONNECTORS);
		}
		return inConnectors;
	}

	public EList<PipelineNodeOutConnector> getOutConnectors()
	{
		if (outConnectors == null)
		{
			outConnectors = new EObjectContainmentEList<PipelineNodeOutConnector>(PipelineNodeOutConnector.class, this, PipelinePackage.PIPELINE_NODE_NODE__OUT_CONNECTORS);
		}
		return outConnectors;
	}

	/**
	 * Only narrows the type of the value inherited from PipeletNodeImpl; a pipelet of another
	 * type, or none, gives null rather than a ClassCastException.
	 */
	@Override
	public PipelineNode getPipelet()
	{
		Pipelet thePipelet = super.getPipelet();
		return thePipelet instanceof PipelineNode ? (PipelineNode) thePipelet : null;
	}

	/**
	 * Called when a contained connector is detached, for example by adding it to another node;
	 * basicRemove drops it from this list without calling back into the connector.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELINE_NODE_NODE__IN_CONNECTORS:
				return ((InternalEList<?>) getInConnectors()).basicRemove(otherEnd, msgs);
			case PipelinePackage.PIPELINE_NODE_NODE__OUT_CONNECTORS:
				return ((InternalEList<?>) getOutConnectors()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELINE_NODE_NODE__IN_CONNECTORS:
				return getInConnectors();
			case PipelinePackage.PIPELINE_NODE_NODE__OUT_CONNECTORS:
				return getOutConnectors();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Replacing a list clears it first, detaching the current connectors, then adds the given
	 * collection in its order.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELINE_NODE_NODE__IN_CONNECTORS:
				getInConnectors().clear();
				getInConnectors().addAll((Collection<? extends PipelineNodeInConnector>) newValue);
				return;
			case PipelinePackage.PIPELINE_NODE_NODE__OUT_CONNECTORS:
				getOutConnectors().clear();
				getOutConnectors().addAll((Collection<? extends PipelineNodeOutConnector>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unset empties the list but keeps the list object, so eIsSet, which checks for a non-empty
	 * list, then reports false.
	 */
	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELINE_NODE_NODE__IN_CONNECTORS:
				getInConnectors().clear();
				return;
			case PipelinePackage.PIPELINE_NODE_NODE__OUT_CONNECTORS:
				getOutConnectors().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELINE_NODE_NODE__IN_CONNECTORS:
				return inConnectors != null && !inConnectors.isEmpty();
			case PipelinePackage.PIPELINE_NODE_NODE__OUT_CONNECTORS:
				return outConnectors != null && !outConnectors.isEmpty();
		}
		return super.eIsSet(featureID);
	}
} // PipelineNodeNodeImpl
