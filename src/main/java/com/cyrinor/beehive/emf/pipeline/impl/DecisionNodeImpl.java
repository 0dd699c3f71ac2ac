/*
 * Models a decision step in the pipeline graph: a condition made of three strings and an operator,
 * a list of outgoing successor links it owns, and a list of incoming links that point to it. The
 * incoming list is kept in step with each NodeSuccessor's next reference. That is why eInverseAdd
 * and eInverseRemove exist: they let the other end update this list without the update bouncing
 * back. Typed setters store and then notify. The reflective methods dispatch PipelinePackage
 * feature IDs to the accessors and pass any other ID to NodeImpl.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.pipeline.DecisionNode;
import com.cyrinor.beehive.emf.pipeline.DecisionOperators;
import com.cyrinor.beehive.emf.pipeline.NodeSuccessor;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Decision Node</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.DecisionNodeImpl#getBefore <em>Before</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.DecisionNodeImpl#getNodeSuccessors <em>NodeSuccessors</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.DecisionNodeImpl#getConditionItem <em>ConditionItem</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.DecisionNodeImpl#getConditionKey <em>ConditionKey</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.DecisionNodeImpl#getConditionValue <em>ConditionValue</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.DecisionNodeImpl#getOperator <em>Operator</em>}</li>
 * </ul>
 */
public class DecisionNodeImpl extends NodeImpl implements DecisionNode
{
	/**
	 * Incoming links. Adding a NodeSuccessor here points its next reference at this node, and
	 * removing it reverses that.
	 */
	protected EList<NodeSuccessor> before;

	/**
	 * Outgoing links owned by this node. A successor has at most one container, so adding it here
	 * takes it out of any earlier container.
	 */
	protected EList<NodeSuccessor> nodeSuccessors;

	protected static final String CONDITION_ITEM_EDEFAULT = null;

	protected String conditionItem = CONDITION_ITEM_EDEFAULT;

	protected static final String CONDITION_KEY_EDEFAULT = null;

	protected String conditionKey = CONDITION_KEY_EDEFAULT;

	protected static final String CONDITION_VALUE_EDEFAULT = null;

	protected String conditionValue = CONDITION_VALUE_EDEFAULT;

	/**
	 * The operator defaults to DEF, not null. setOperator maps null to this default, so the field
	 * never holds null.
	 */
	protected static final DecisionOperators OPERATOR_EDEFAULT = DecisionOperators.DEF;

	protected DecisionOperators operator = OPERATOR_EDEFAULT;

	protected DecisionNodeImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.DECISION_NODE;
	}

	public EList<NodeSuccessor> getBefore()
	{
		if (before == null)
		{
			// Created on first access. The final argument names the opposite feature, so the list
			// calls the inverse add or remove on each NodeSuccessor's next and resolves proxies
			// when elements are read.
			before = new EObjectWithInverseResolvingEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.DECISION_NODE__BEFORE, PipelinePackage.NODE_SUCCESSOR__NEXT);
		}
		return before;
	}

	public EList<NodeSuccessor> getNodeSuccessors()
	{
		if (nodeSuccessors == null)
		{
			// A containment list: an element added here gets this node as its container, and a
			// removed element loses it.
			nodeSuccessors = new EObjectContainmentEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.DECISION_NODE__NODE_SUCCESSORS);
		}
		return nodeSuccessors;
	}

	public String getConditionItem()
	{
		return conditionItem;
	}

	public void setConditionItem(String newConditionItem)
	{
		String oldConditionItem = conditionItem;
		conditionItem = newConditionItem;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.DECISION_NODE__CONDITION_ITEM, oldConditionItem, conditionItem));
	}

	public String getConditionKey()
	{
		return conditionKey;
	}

	public void setConditionKey(String newConditionKey)
	{
		String oldConditionKey = conditionKey;
		conditionKey = newConditionKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.DECISION_NODE__CONDITION_KEY, oldConditionKey, conditionKey));
	}

	public String getConditionValue()
	{
		return conditionValue;
	}

	public void setConditionValue(String newConditionValue)
	{
		String oldConditionValue = conditionValue;
		conditionValue = newConditionValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.DECISION_NODE__CONDITION_VALUE, oldConditionValue, conditionValue));
	}

	public DecisionOperators getOperator()
	{
		return operator;
	}

	public void setOperator(DecisionOperators newOperator)
	{
		DecisionOperators oldOperator = operator;
		// null is replaced by OPERATOR_EDEFAULT, so setOperator(null) and eUnset leave the same
		// state. The notification reports the stored value, not the raw argument.
		operator = newOperator == null ? OPERATOR_EDEFAULT : newOperator;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.DECISION_NODE__OPERATOR, oldOperator, operator));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.DECISION_NODE__BEFORE:
				// Reached when a NodeSuccessor sets its next to this node. basicAdd inserts
				// without calling the inverse again, which would otherwise loop between the two
				// ends. The double cast is needed because the list is typed for NodeSuccessor
				// while basicAdd takes an InternalEObject.
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getBefore()).basicAdd(otherEnd, msgs);
		}
		// The owned successors list is built without an opposite feature, so it needs no
		// inverse-add case. Every other ID is left to NodeImpl.
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.DECISION_NODE__BEFORE:
				// Reached when a successor's next moves away from this node; basicRemove drops the
				// link without notifying the other end again.
				return ((InternalEList<?>) getBefore()).basicRemove(otherEnd, msgs);
			case PipelinePackage.DECISION_NODE__NODE_SUCCESSORS:
				// Reached when a contained successor is detached or moved to another container.
				// basicRemove releases it here without re-entering the move.
				return ((InternalEList<?>) getNodeSuccessors()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.DECISION_NODE__BEFORE:
				return getBefore();
			case PipelinePackage.DECISION_NODE__NODE_SUCCESSORS:
				return getNodeSuccessors();
			case PipelinePackage.DECISION_NODE__CONDITION_ITEM:
				return getConditionItem();
			case PipelinePackage.DECISION_NODE__CONDITION_KEY:
				return getConditionKey();
			case PipelinePackage.DECISION_NODE__CONDITION_VALUE:
				return getConditionValue();
			case PipelinePackage.DECISION_NODE__OPERATOR:
				return getOperator();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.DECISION_NODE__BEFORE:
				// Clearing first resets next on every old incoming successor through the inverse
				// list. The new ones then have next pointed at this node.
				getBefore().clear();
				getBefore().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
			case PipelinePackage.DECISION_NODE__NODE_SUCCESSORS:
				// Clearing releases the old contained successors. The added ones are moved here
				// from whatever container held them.
				getNodeSuccessors().clear();
				getNodeSuccessors().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
			case PipelinePackage.DECISION_NODE__CONDITION_ITEM:
				setConditionItem((String) newValue);
				return;
			case PipelinePackage.DECISION_NODE__CONDITION_KEY:
				setConditionKey((String) newValue);
				return;
			case PipelinePackage.DECISION_NODE__CONDITION_VALUE:
				setConditionValue((String) newValue);
				return;
			case PipelinePackage.DECISION_NODE__OPERATOR:
				// A null passed reflectively ends up as DEF through setOperator.
				setOperator((DecisionOperators) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.DECISION_NODE__BEFORE:
				getBefore().clear();
				return;
			case PipelinePackage.DECISION_NODE__NODE_SUCCESSORS:
				getNodeSuccessors().clear();
				return;
			case PipelinePackage.DECISION_NODE__CONDITION_ITEM:
				setConditionItem(CONDITION_ITEM_EDEFAULT);
				return;
			case PipelinePackage.DECISION_NODE__CONDITION_KEY:
				setConditionKey(CONDITION_KEY_EDEFAULT);
				return;
			case PipelinePackage.DECISION_NODE__CONDITION_VALUE:
				setConditionValue(CONDITION_VALUE_EDEFAULT);
				return;
			case PipelinePackage.DECISION_NODE__OPERATOR:
				setOperator(OPERATOR_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.DECISION_NODE__BEFORE:
				// An empty list and a list never created both count as unset. Testing for null
				// first avoids creating the list just to answer.
				return before != null && !before.isEmpty();
			case PipelinePackage.DECISION_NODE__NODE_SUCCESSORS:
				return nodeSuccessors != null && !nodeSuccessors.isEmpty();
			case PipelinePackage.DECISION_NODE__CONDITION_ITEM:
				return CONDITION_ITEM_EDEFAULT == null ? conditionItem != null : !CONDITION_ITEM_EDEFAULT.equals(conditionItem);
			case PipelinePackage.DECISION_NODE__CONDITION_KEY:
				return CONDITION_KEY_EDEFAULT == null ? conditionKey != null : !CONDITION_KEY_EDEFAULT.equals(conditionKey);
			case PipelinePackage.DECISION_NODE__CONDITION_VALUE:
				return CONDITION_VALUE_EDEFAULT == null ? conditionValue != null : !CONDITION_VALUE_EDEFAULT.equals(conditionValue);
			case PipelinePackage.DECISION_NODE__OPERATOR:
				// Enum literals are singletons, so identity comparison is enough. An operator
				// explicitly set to DEF still reads as unset.
				return operator != OPERATOR_EDEFAULT;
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

		// Appends the four condition attributes after the superclass text, as in "(conditionItem:
		// x, conditionKey: y, conditionValue: z, operator: <operator>)". Neither link list is
		// printed.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (conditionItem: ");
		result.append(conditionItem);
		result.append(", conditionKey: ");
		result.append(conditionKey);
		result.append(", conditionValue: ");
		result.append(conditionValue);
		result.append(", operator: ");
		result.append(operator);
		result.append(')');
		return result.toString();
	}
} // DecisionNodeImpl
