/*
 * Abstract base for pipeline nodes. It adds to CoreElementImpl a name, a documentation string, a
 * node ID, x and y coordinates, a horizontal flag, and two contained LocalizableString objects for
 * display name and description. Plain attributes live in fields, and their setters fire a SET
 * notification when listeners are attached. The two LocalizableString features are containments
 * with no opposite on the child, so their setters and eInverseRemove keep the child's container
 * link in step with the field. The reflective eGet, eSet, eUnset and eIsSet map feature IDs to
 * these accessors and pass unknown IDs to CoreElementImpl; subclasses reach this class through
 * super.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.impl.CoreElementImpl;
import com.cyrinor.beehive.emf.pipeline.Node;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Node</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.NodeImpl#getName <em>Name</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.NodeImpl#getDisplayName <em>DisplayName</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.NodeImpl#getDescription <em>Description</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.NodeImpl#getDocumentation <em>Documentation</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.NodeImpl#getNodeID <em>NodeID</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.NodeImpl#getX <em>X</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.NodeImpl#getY <em>Y</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.NodeImpl#isIsHorizontal <em>IsHorizontal</em>}</li>
 * </ul>
 */
public abstract class NodeImpl extends CoreElementImpl implements Node
{
	/**
	 * Defaults read by eUnset and eIsSet: null for the strings, 0 for x and y, false for
	 * isHorizontal.
	 */
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * Contained child: while it is set here, this node is its container.
	 */
	protected LocalizableString displayName;

	protected LocalizableString description;

	protected static final String DOCUMENTATION_EDEFAULT = null;

	protected String documentation = DOCUMENTATION_EDEFAULT;

	protected static final String NODE_ID_EDEFAULT = null;

	protected String nodeID = NODE_ID_EDEFAULT;

	/**
	 * x and y are plain ints, so eIsSet cannot tell an explicit 0 from the default.
	 */
	protected static final int X_EDEFAULT = 0;

	protected int x = X_EDEFAULT;

	protected static final int Y_EDEFAULT = 0;

	protected int y = Y_EDEFAULT;

	protected static final boolean IS_HORIZONTAL_EDEFAULT = false;

	protected boolean isHorizontal = IS_HORIZONTAL_EDEFAULT;

	protected NodeImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.NODE;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Notifies with the old and new name even when they are the same.
	 */
	public void setName(String newName)
	{
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.NODE__NAME, oldName, name));
	}

	public LocalizableString getDisplayName()
	{
		return displayName;
	}

	/**
	 * Swaps the field and appends the SET notification to msgs, or starts a chain when msgs is
	 * null; the child's container link is not touched here.
	 */
	public NotificationChain basicSetDisplayName(LocalizableString newDisplayName, NotificationChain msgs)
	{
		LocalizableString oldDisplayName = displayName;
		displayName = newDisplayName;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, PipelinePackage.NODE__DISPLAY_NAME, oldDisplayName, newDisplayName);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setDisplayName(LocalizableString newDisplayName)
	{
		// Replacing the display name detaches the old child, attaches the new one, and then sets
		// the field; passing the current value, null over null included, only sends a SET with
		// equal values.
		if (newDisplayName != displayName)
		{
			NotificationChain msgs = null;
			if (displayName != null)
				msgs = ((InternalEObject) displayName).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - PipelinePackage.NODE__DISPLAY_NAME, null, msgs);
			if (newDisplayName != null)
				msgs = ((InternalEObject) newDisplayName).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - PipelinePackage.NODE__DISPLAY_NAME, null, msgs);
			msgs = basicSetDisplayName(newDisplayName, msgs);
			// One dispatch fires all gathered notifications, once the field and both children
			// agree.
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.NODE__DISPLAY_NAME, newDisplayName, newDisplayName));
	}

	public LocalizableString getDescription()
	{
		return description;
	}

	/**
	 * Same chaining as basicSetDisplayName, applied to the description child.
	 */
	public NotificationChain basicSetDescription(LocalizableString newDescription, NotificationChain msgs)
	{
		LocalizableString oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, PipelinePackage.NODE__DESCRIPTION, oldDescription, newDescription);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setDescription(LocalizableString newDescription)
	{
		// Same detach, attach and set order as setDisplayName.
		if (newDescription != description)
		{
			NotificationChain msgs = null;
			if (description != null)
				msgs = ((InternalEObject) description).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - PipelinePackage.NODE__DESCRIPTION, null, msgs);
			if (newDescription != null)
				msgs = ((InternalEObject) newDescription).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - PipelinePackage.NODE__DESCRIPTION, null, msgs);
			msgs = basicSetDescription(newDescription, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.NODE__DESCRIPTION, newDescription, newDescription));
	}

	public String getDocumentation()
	{
		return documentation;
	}

	public void setDocumentation(String newDocumentation)
	{
		String oldDocumentation = documentation;
		documentation = newDocumentation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.NODE__DOCUMENTATION, oldDocumentation, documentation));
	}

	public String getNodeID()
	{
		return nodeID;
	}

	public void setNodeID(String newNodeID)
	{
		String oldNodeID = nodeID;
		nodeID = newNodeID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.NODE__NODE_ID, oldNodeID, nodeID));
	}

	public int getX()
	{
		return x;
	}

	/**
	 * Any int is accepted, negatives included; the setter only adds the SET notification.
	 */
	public void setX(int newX)
	{
		int oldX = x;
		x = newX;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.NODE__X, oldX, x));
	}

	public int getY()
	{
		return y;
	}

	public void setY(int newY)
	{
		int oldY = y;
		y = newY;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.NODE__Y, oldY, y));
	}

	public boolean isIsHorizontal()
	{
		return isHorizontal;
	}

	public void setIsHorizontal(boolean newIsHorizontal)
	{
		boolean oldIsHorizontal = isHorizontal;
		isHorizontal = newIsHorizontal;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.NODE__IS_HORIZONTAL, oldIsHorizontal, isHorizontal));
	}

	/**
	 * Runs when a contained LocalizableString moves to another container; the child has already
	 * changed its side, so only the field is cleared and its notification queued.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.NODE__DISPLAY_NAME:
				return basicSetDisplayName(null, msgs);
			case PipelinePackage.NODE__DESCRIPTION:
				return basicSetDescription(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.NODE__NAME:
				return getName();
			case PipelinePackage.NODE__DISPLAY_NAME:
				return getDisplayName();
			case PipelinePackage.NODE__DESCRIPTION:
				return getDescription();
			case PipelinePackage.NODE__DOCUMENTATION:
				return getDocumentation();
			case PipelinePackage.NODE__NODE_ID:
				return getNodeID();
			case PipelinePackage.NODE__X:
				return getX();
			case PipelinePackage.NODE__Y:
				return getY();
			case PipelinePackage.NODE__IS_HORIZONTAL:
				return isIsHorizontal();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Each case casts newValue to the feature type. For x, y and isHorizontal a null value throws
	 * NullPointerException on unboxing, and a value of the wrong type throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.NODE__NAME:
				setName((String) newValue);
				return;
			case PipelinePackage.NODE__DISPLAY_NAME:
				setDisplayName((LocalizableString) newValue);
				return;
			case PipelinePackage.NODE__DESCRIPTION:
				setDescription((LocalizableString) newValue);
				return;
			case PipelinePackage.NODE__DOCUMENTATION:
				setDocumentation((String) newValue);
				return;
			case PipelinePackage.NODE__NODE_ID:
				setNodeID((String) newValue);
				return;
			case PipelinePackage.NODE__X:
				setX((Integer) newValue);
				return;
			case PipelinePackage.NODE__Y:
				setY((Integer) newValue);
				return;
			case PipelinePackage.NODE__IS_HORIZONTAL:
				setIsHorizontal((Boolean) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Resets each feature to its default; the LocalizableString features go through their setters
	 * with null, so the old child is detached.
	 */
	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.NODE__NAME:
				setName(NAME_EDEFAULT);
				return;
			case PipelinePackage.NODE__DISPLAY_NAME:
				setDisplayName((LocalizableString) null);
				return;
			case PipelinePackage.NODE__DESCRIPTION:
				setDescription((LocalizableString) null);
				return;
			case PipelinePackage.NODE__DOCUMENTATION:
				setDocumentation(DOCUMENTATION_EDEFAULT);
				return;
			case PipelinePackage.NODE__NODE_ID:
				setNodeID(NODE_ID_EDEFAULT);
				return;
			case PipelinePackage.NODE__X:
				setX(X_EDEFAULT);
				return;
			case PipelinePackage.NODE__Y:
				setY(Y_EDEFAULT);
				return;
			case PipelinePackage.NODE__IS_HORIZONTAL:
				setIsHorizontal(IS_HORIZONTAL_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Strings count as set when non-null because their defaults are null; x of 0, y of 0 and
	 * isHorizontal false count as unset.
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.NODE__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case PipelinePackage.NODE__DISPLAY_NAME:
				return displayName != null;
			case PipelinePackage.NODE__DESCRIPTION:
				return description != null;
			case PipelinePackage.NODE__DOCUMENTATION:
				return DOCUMENTATION_EDEFAULT == null ? documentation != null : !DOCUMENTATION_EDEFAULT.equals(documentation);
			case PipelinePackage.NODE__NODE_ID:
				return NODE_ID_EDEFAULT == null ? nodeID != null : !NODE_ID_EDEFAULT.equals(nodeID);
			case PipelinePackage.NODE__X:
				return x != X_EDEFAULT;
			case PipelinePackage.NODE__Y:
				return y != Y_EDEFAULT;
			case PipelinePackage.NODE__IS_HORIZONTAL:
				return isHorizontal != IS_HORIZONTAL_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Lists the plain attributes but not displayName or description, for example " (name: a,
	 * documentation: null, nodeID: null, x: 10, y: 20, isHorizontal: false)".
	 */
	@Override
	public String toString()
	{
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", documentation: ");
		result.append(documentation);
		result.append(", nodeID: ");
		result.append(nodeID);
		result.append(", x: ");
		result.append(x);
		result.append(", y: ");
		result.append(y);
		result.append(", isHorizontal: ");
		result.append(isHorizontal);
		result.append(')');
		return result.toString();
	}
} // NodeImpl
