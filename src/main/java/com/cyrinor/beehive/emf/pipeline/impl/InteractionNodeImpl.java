/*
 * Holds the state of an interaction node as an EMF model object: a list of incoming successor
 * links, an owned template reference, and four plain attributes. Each attribute setter stores the
 * new value and notifies any listeners. setTemplate also moves the template child between
 * containers and dispatches all resulting notifications as one chain. eInverseAdd and
 * eInverseRemove receive the changes that other objects make to the before list and to the
 * template's container. The reflective methods switch on the feature ID and pass any other ID to
 * NodeImpl, which lets subclasses such as InteractionContinueNodeImpl add features on top.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.core.ObjectPathElementReference;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.pipeline.InteractionNode;
import com.cyrinor.beehive.emf.pipeline.NodeSuccessor;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Interaction Node</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.InteractionNodeImpl#getBefore <em>Before</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.InteractionNodeImpl#isTransactionRequired <em>TransactionRequired</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.InteractionNodeImpl#getTemplate <em>Template</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.InteractionNodeImpl#getInteractionProcessor <em>InteractionProcessor</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.InteractionNodeImpl#isBuffered <em>Buffered</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.InteractionNodeImpl#isDynamic <em>Dynamic</em>}</li>
 * </ul>
 */
public class InteractionNodeImpl extends NodeImpl implements InteractionNode
{
	/**
	 * Successor links whose next reference points at this node. The field stays null until
	 * getBefore first runs.
	 */
	protected EList<NodeSuccessor> before;

	protected static final boolean TRANSACTION_REQUIRED_EDEFAULT = false;

	protected boolean transactionRequired = TRANSACTION_REQUIRED_EDEFAULT;

	/**
	 * Owned template reference. Its container link is kept in step by setTemplate and
	 * eInverseRemove.
	 */
	protected ObjectPathElementReference<ReferenceableElement> template;

	/**
	 * The null default means eIsSet treats any non-null processor name as set.
	 */
	protected static final String INTERACTION_PROCESSOR_EDEFAULT = null;

	protected String interactionProcessor = INTERACTION_PROCESSOR_EDEFAULT;

	protected static final boolean BUFFERED_EDEFAULT = false;

	protected boolean buffered = BUFFERED_EDEFAULT;

	protected static final boolean DYNAMIC_EDEFAULT = false;

	protected boolean dynamic = DYNAMIC_EDEFAULT;

	protected InteractionNodeImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.INTERACTION_NODE;
	}

	public EList<NodeSuccessor> getBefore()
	{
		if (before == null)
		{
			// The list is built with NODE_SUCCESSOR__NEXT as its inverse feature. Adding a
			// successor here sets that successor's next to this node, and removing it clears that
			// reference. Proxies are resolved as the list is read.
			before = new EObjectWithInverseResolvingEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.INTERACTION_NODE__BEFORE, PipelinePackage.NODE_SUCCESSOR__NEXT);
		}
		return before;
	}

	public boolean isTransactionRequired()
	{
		return transactionRequired;
	}

	/**
	 * Listeners are notified whenever any are attached, even if the value has not changed. The
	 * same pattern is used by the buffered, dynamic and interactionProcessor setters.
	 */
	public void setTransactionRequired(boolean newTransactionRequired)
	{
		boolean oldTransactionRequired = transactionRequired;
		transactionRequired = newTransactionRequired;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.INTERACTION_NODE__TRANSACTION_REQUIRED, oldTransactionRequired, transactionRequired));
	}

	public ObjectPathElementReference<ReferenceableElement> getTemplate()
	{
		return template;
	}

	/**
	 * Sets the field and queues a SET notification on msgs without changing the template's
	 * container link. A null msgs is replaced by the notification itself. The caller must dispatch
	 * the returned chain.
	 */
	public NotificationChain basicSetTemplate(ObjectPathElementReference<ReferenceableElement> newTemplate, NotificationChain msgs)
	{
		ObjectPathElementReference<ReferenceableElement> oldTemplate = template;
		template = newTemplate;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, PipelinePackage.INTERACTION_NODE__TEMPLATE, oldTemplate, newTemplate);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * For a new value, the old template is released first and the new one is then attached under
	 * this feature. Attaching takes the new template out of any previous container. Finally the
	 * field is set, and all queued notifications are dispatched together. Setting the same
	 * instance again only sends a SET notification whose old and new values are equal.
	 */
	public void setTemplate(ObjectPathElementReference<ReferenceableElement> newTemplate)
	{
		if (newTemplate != template)
		{
			NotificationChain msgs = null;
			if (template != null)
				msgs = ((InternalEObject) template).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - PipelinePackage.INTERACTION_NODE__TEMPLATE, null, msgs);
			if (newTemplate != null)
				msgs = ((InternalEObject) newTemplate).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - PipelinePackage.INTERACTION_NODE__TEMPLATE, null, msgs);
			msgs = basicSetTemplate(newTemplate, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.INTERACTION_NODE__TEMPLATE, newTemplate, newTemplate));
	}

	public String getInteractionProcessor()
	{
		return interactionProcessor;
	}

	public void setInteractionProcessor(String newInteractionProcessor)
	{
		String oldInteractionProcessor = interactionProcessor;
		interactionProcessor = newInteractionProcessor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.INTERACTION_NODE__INTERACTION_PROCESSOR, oldInteractionProcessor, interactionProcessor));
	}

	public boolean isBuffered()
	{
		return buffered;
	}

	public void setBuffered(boolean newBuffered)
	{
		boolean oldBuffered = buffered;
		buffered = newBuffered;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.INTERACTION_NODE__BUFFERED, oldBuffered, buffered));
	}

	public boolean isDynamic()
	{
		return dynamic;
	}

	public void setDynamic(boolean newDynamic)
	{
		boolean oldDynamic = dynamic;
		dynamic = newDynamic;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.INTERACTION_NODE__DYNAMIC, oldDynamic, dynamic));
	}

	/**
	 * Called after a NodeSuccessor has set its next reference to this node. basicAdd inserts it
	 * without calling back to the successor.
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.INTERACTION_NODE__BEFORE:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getBefore()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * The TEMPLATE case runs when the owned template moves to another container. Only the field is
	 * cleared here.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.INTERACTION_NODE__BEFORE:
				return ((InternalEList<?>) getBefore()).basicRemove(otherEnd, msgs);
			case PipelinePackage.INTERACTION_NODE__TEMPLATE:
				return basicSetTemplate(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.INTERACTION_NODE__BEFORE:
				return getBefore();
			case PipelinePackage.INTERACTION_NODE__TRANSACTION_REQUIRED:
				return isTransactionRequired();
			case PipelinePackage.INTERACTION_NODE__TEMPLATE:
				return getTemplate();
			case PipelinePackage.INTERACTION_NODE__INTERACTION_PROCESSOR:
				return getInteractionProcessor();
			case PipelinePackage.INTERACTION_NODE__BUFFERED:
				return isBuffered();
			case PipelinePackage.INTERACTION_NODE__DYNAMIC:
				return isDynamic();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * The before list is replaced by clearing it and then adding every element of newValue, which
	 * must be a non-null Collection. A null value for any boolean feature throws a
	 * NullPointerException on unboxing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.INTERACTION_NODE__BEFORE:
				getBefore().clear();
				getBefore().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
			case PipelinePackage.INTERACTION_NODE__TRANSACTION_REQUIRED:
				setTransactionRequired((Boolean) newValue);
				return;
			case PipelinePackage.INTERACTION_NODE__TEMPLATE:
				setTemplate((ObjectPathElementReference<ReferenceableElement>) newValue);
				return;
			case PipelinePackage.INTERACTION_NODE__INTERACTION_PROCESSOR:
				setInteractionProcessor((String) newValue);
				return;
			case PipelinePackage.INTERACTION_NODE__BUFFERED:
				setBuffered((Boolean) newValue);
				return;
			case PipelinePackage.INTERACTION_NODE__DYNAMIC:
				setDynamic((Boolean) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Each attribute is reset through its setter so that listeners are told. The template is
	 * detached by setting it to null.
	 */
	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.INTERACTION_NODE__BEFORE:
				getBefore().clear();
				return;
			case PipelinePackage.INTERACTION_NODE__TRANSACTION_REQUIRED:
				setTransactionRequired(TRANSACTION_REQUIRED_EDEFAULT);
				return;
			case PipelinePackage.INTERACTION_NODE__TEMPLATE:
				setTemplate((ObjectPathElementReference<ReferenceableElement>) null);
				return;
			case PipelinePackage.INTERACTION_NODE__INTERACTION_PROCESSOR:
				setInteractionProcessor(INTERACTION_PROCESSOR_EDEFAULT);
				return;
			case PipelinePackage.INTERACTION_NODE__BUFFERED:
				setBuffered(BUFFERED_EDEFAULT);
				return;
			case PipelinePackage.INTERACTION_NODE__DYNAMIC:
				setDynamic(DYNAMIC_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * The fields are read directly, so a query never allocates the before list. A list that exists
	 * but is empty counts as unset.
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.INTERACTION_NODE__BEFORE:
				return before != null && !before.isEmpty();
			case PipelinePackage.INTERACTION_NODE__TRANSACTION_REQUIRED:
				return transactionRequired != TRANSACTION_REQUIRED_EDEFAULT;
			case PipelinePackage.INTERACTION_NODE__TEMPLATE:
				return template != null;
			case PipelinePackage.INTERACTION_NODE__INTERACTION_PROCESSOR:
				// Because the default is null, this reduces to checking interactionProcessor for
				// null.
				return INTERACTION_PROCESSOR_EDEFAULT == null ? interactionProcessor != null : !INTERACTION_PROCESSOR_EDEFAULT.equals(interactionProcessor);
			case PipelinePackage.INTERACTION_NODE__BUFFERED:
				return buffered != BUFFERED_EDEFAULT;
			case PipelinePackage.INTERACTION_NODE__DYNAMIC:
				return dynamic != DYNAMIC_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy returns only the inherited text and skips the attributes.
		if (eIsProxy())
			return super.toString();

		// With default values except buffered set to true and a null processor, this yields "
		// (transactionRequired: false, interactionProcessor: null, buffered: true, dynamic:
		// false)" after the inherited text.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (transactionRequired: ");
		result.append(transactionRequired);
		result.append(", interactionProcessor: ");
		result.append(interactionProcessor);
		result.append(", buffered: ");
		result.append(buffered);
		result.append(", dynamic: ");
		result.append(dynamic);
		result.append(')');
		return result.toString();
	}
} // InteractionNodeImpl
