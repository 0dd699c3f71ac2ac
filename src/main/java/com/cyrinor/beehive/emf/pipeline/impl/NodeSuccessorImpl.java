/*
 * Implements the link from one pipeline node to the next: a name, a transaction action, a
 * transition ID, an owned list of Point bend points, and a next reference to a SucceedingNode.
 * next is bidirectional with the target's before list, so setNext, eInverseAdd and eInverseRemove
 * update both ends and send their notifications in one chain. next may hold a proxy: getNext
 * resolves it on demand, while basicGetNext returns it as stored, and eGet chooses between them by
 * its resolve flag.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.core.impl.CoreElementImpl;
import com.cyrinor.beehive.emf.pipeline.NodeSuccessor;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;
import com.cyrinor.beehive.emf.pipeline.Point;
import com.cyrinor.beehive.emf.pipeline.SucceedingNode;
import com.cyrinor.beehive.emf.pipeline.TransactionMode;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Node Successor</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.NodeSuccessorImpl#getName <em>Name</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.NodeSuccessorImpl#getNext <em>Next</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.NodeSuccessorImpl#getAction <em>Action</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.NodeSuccessorImpl#getBendPoints <em>BendPoints</em>}</li>
 * </ul>
 */
public class NodeSuccessorImpl extends CoreElementImpl implements NodeSuccessor
{
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * Target node; it may be an unresolved proxy until getNext runs.
	 */
	protected SucceedingNode next;

	/**
	 * Default action; setAction also maps null to it, so the setter never stores a null action.
	 */
	protected static final TransactionMode ACTION_EDEFAULT = TransactionMode.NONE;

	protected TransactionMode action = ACTION_EDEFAULT;

	/**
	 * Bend points owned by this link, created on the first call to getBendPoints.
	 */
	protected EList<Point> bendPoints;

	protected static final String TRANSITION_ID_EDEFAULT = null;

	protected String transitionID = TRANSITION_ID_EDEFAULT;

	protected NodeSuccessorImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.NODE_SUCCESSOR;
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
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.NODE_SUCCESSOR__NAME, oldName, name));
	}

	/**
	 * When next is a proxy, resolves it and keeps the result in the field. A RESOLVE notification
	 * is sent only if a different object came back; a proxy that cannot be resolved is returned
	 * unchanged.
	 */
	public SucceedingNode getNext()
	{
		if (next != null && next.eIsProxy())
		{
			InternalEObject oldNext = (InternalEObject) next;
			next = (SucceedingNode) eResolveProxy(oldNext);
			if (next != oldNext)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, PipelinePackage.NODE_SUCCESSOR__NEXT, oldNext, next));
			}
		}
		return next;
	}

	/**
	 * Reads the field as stored, with no proxy resolution.
	 */
	public SucceedingNode basicGetNext()
	{
		return next;
	}

	/**
	 * Updates this side only and queues a SET into msgs; the target's before list is left
	 * unchanged.
	 */
	public NotificationChain basicSetNext(SucceedingNode newNext, NotificationChain msgs)
	{
		SucceedingNode oldNext = next;
		next = newNext;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, PipelinePackage.NODE_SUCCESSOR__NEXT, oldNext, newNext);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setNext(SucceedingNode newNext)
	{
		// Changing the target removes this link from the old target's before list, adds it to the
		// new one's, and then sets the field; the same target only re-sends SET.
		if (newNext != next)
		{
			NotificationChain msgs = null;
			if (next != null)
				msgs = ((InternalEObject) next).eInverseRemove(this, PipelinePackage.SUCCEEDING_NODE__BEFORE, SucceedingNode.class, msgs);
			if (newNext != null)
				msgs = ((InternalEObject) newNext).eInverseAdd(this, PipelinePackage.SUCCEEDING_NODE__BEFORE, SucceedingNode.class, msgs);
			msgs = basicSetNext(newNext, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.NODE_SUCCESSOR__NEXT, newNext, newNext));
	}

	public TransactionMode getAction()
	{
		return action;
	}

	/**
	 * Null maps to ACTION_EDEFAULT; for example, setAction(null) leaves NONE in action and reports
	 * NONE as the new value.
	 */
	public void setAction(TransactionMode newAction)
	{
		TransactionMode oldAction = action;
		action = newAction == null ? ACTION_EDEFAULT : newAction;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.NODE_SUCCESSOR__ACTION, oldAction, action));
	}

	public EList<Point> getBendPoints()
	{
		if (bendPoints == null)
		{
			bendPoints = new EObjectContainmentEList<Point>(Point.class, this, PipelinePackage.NODE_SUCCESSOR__BEND_POINTS);
		}
		return bendPoints;
	}

	public String getTransitionID()
	{
		return transitionID;
	}

	public void setTransitionID(String newTransitionID)
	{
		String oldTransitionID = transitionID;
		transitionID = newTransitionID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.NODE_SUCCESSOR__TRANSITION_ID, oldTransitionID, transitionID));
	}

	/**
	 * Called when a node adds this link to its before list. The link first leaves the old target's
	 * before list, so it is listed under one target at a time, and then the new target is stored.
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.NODE_SUCCESSOR__NEXT:
				if (next != null)
					msgs = ((InternalEObject) next).eInverseRemove(this, PipelinePackage.SUCCEEDING_NODE__BEFORE, SucceedingNode.class, msgs);
				return basicSetNext((SucceedingNode) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Called by the other end: next is cleared without calling back, and a bend point moved
	 * elsewhere is dropped from the list.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.NODE_SUCCESSOR__NEXT:
				return basicSetNext(null, msgs);
			case PipelinePackage.NODE_SUCCESSOR__BEND_POINTS:
				return ((InternalEList<?>) getBendPoints()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.NODE_SUCCESSOR__NAME:
				return getName();
			case PipelinePackage.NODE_SUCCESSOR__NEXT:
				// With resolve false, the stored value is returned as is, possibly a proxy.
				if (resolve)
					return getNext();
				return basicGetNext();
			case PipelinePackage.NODE_SUCCESSOR__ACTION:
				return getAction();
			case PipelinePackage.NODE_SUCCESSOR__BEND_POINTS:
				return getBendPoints();
			case PipelinePackage.NODE_SUCCESSOR__TRANSITION_ID:
				return getTransitionID();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.NODE_SUCCESSOR__NAME:
				setName((String) newValue);
				return;
			case PipelinePackage.NODE_SUCCESSOR__NEXT:
				setNext((SucceedingNode) newValue);
				return;
			case PipelinePackage.NODE_SUCCESSOR__ACTION:
				setAction((TransactionMode) newValue);
				return;
			// Bend points are replaced by clear plus addAll, so cleared points lose this link as
			// their container.
			case PipelinePackage.NODE_SUCCESSOR__BEND_POINTS:
				getBendPoints().clear();
				getBendPoints().addAll((Collection<? extends Point>) newValue);
				return;
			case PipelinePackage.NODE_SUCCESSOR__TRANSITION_ID:
				setTransitionID((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.NODE_SUCCESSOR__NAME:
				setName(NAME_EDEFAULT);
				return;
			case PipelinePackage.NODE_SUCCESSOR__NEXT:
				setNext((SucceedingNode) null);
				return;
			case PipelinePackage.NODE_SUCCESSOR__ACTION:
				setAction(ACTION_EDEFAULT);
				return;
			case PipelinePackage.NODE_SUCCESSOR__BEND_POINTS:
				getBendPoints().clear();
				return;
			case PipelinePackage.NODE_SUCCESSOR__TRANSITION_ID:
				setTransitionID(TRANSITION_ID_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * action counts as set only when it differs from NONE, so an explicit NONE reads as unset;
	 * next counts when non-null, even as a proxy.
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.NODE_SUCCESSOR__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case PipelinePackage.NODE_SUCCESSOR__NEXT:
				return next != null;
			case PipelinePackage.NODE_SUCCESSOR__ACTION:
				return action != ACTION_EDEFAULT;
			case PipelinePackage.NODE_SUCCESSOR__BEND_POINTS:
				return bendPoints != null && !bendPoints.isEmpty();
			case PipelinePackage.NODE_SUCCESSOR__TRANSITION_ID:
				return TRANSITION_ID_EDEFAULT == null ? transitionID != null : !TRANSITION_ID_EDEFAULT.equals(transitionID);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Adds name, action and transitionID; next and the bend points are left out of the text.
	 */
	@Override
	public String toString()
	{
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", action: ");
		result.append(action);
		result.append(", transitionID: ");
		result.append(transitionID);
		result.append(')');
		return result.toString();
	}
} // NodeSuccessorImpl
