/*
 * Holds one pipeline model element: an override mode, three contained localizable strings (display
 * name, description, display group), documentation and type strings, and a contained list of
 * nodes. Id and qualified name are not stored; they are recomputed through ElementOperations on
 * every read, and their setters do nothing. Each stored single-valued setter sends an EMF SET
 * notification when listeners require it. The localizable strings are held by containment, so
 * setting one moves it away from any previous container. The reflective eGet, eSet, eUnset and
 * eIsSet switch on the package feature IDs and hand inherited features to the superclass.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.core.ElementOperations;
import com.cyrinor.beehive.emf.core.ElementRegistry;
import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.OverridableMode;
import com.cyrinor.beehive.emf.core.impl.RegistryElementImpl;
import com.cyrinor.beehive.emf.pipeline.Node;
import com.cyrinor.beehive.emf.pipeline.Pipeline;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;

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
 * An implementation of the model object '<em><b>Pipeline</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipelineImpl#getId <em>Id</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipelineImpl#getQualifiedName <em>QualifiedName</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipelineImpl#getOverrideMode <em>OverrideMode</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipelineImpl#getDisplayName <em>DisplayName</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipelineImpl#getDescription <em>Description</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipelineImpl#getDocumentation <em>Documentation</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipelineImpl#getDisplayGroup <em>DisplayGroup</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipelineImpl#getType <em>Type</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipelineImpl#getNodes <em>Nodes</em>}</li>
 * </ul>
 */
public class PipelineImpl extends RegistryElementImpl<ElementRegistry<?>> implements Pipeline
{
	/**
	 * Used at construction and whenever setOverrideMode receives null; eIsSet compares the field
	 * against it, so a pipeline in REPLACE mode reports the feature as unset.
	 */
	protected static final OverridableMode OVERRIDE_MODE_EDEFAULT = OverridableMode.REPLACE;

	protected OverridableMode overrideMode = OVERRIDE_MODE_EDEFAULT;

	/**
	 * This field, description and displayGroup hold contained objects: their setters wire the
	 * container link through eInverseAdd and eInverseRemove rather than by plain assignment, and
	 * each stays null until set.
	 */
	protected LocalizableString displayName;

	protected LocalizableString description;

	/**
	 * With a null default, the eIsSet check for documentation reduces to documentation != null;
	 * TYPE_EDEFAULT works the same way for type.
	 */
	protected static final String DOCUMENTATION_EDEFAULT = null;

	protected String documentation = DOCUMENTATION_EDEFAULT;

	protected LocalizableString displayGroup;

	protected static final String TYPE_EDEFAULT = null;

	protected String type = TYPE_EDEFAULT;

	/**
	 * Created lazily by getNodes; while it is still null, eIsSet treats it the same as an empty
	 * list.
	 */
	protected EList<Node> nodes;

	protected PipelineImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.PIPELINE;
	}

	/**
	 * Derived from the name and the containers of the element.
	 */
	public String getId()
	{
		// Recomputed on every call and never cached here, so the result follows any change to
		// whatever the calculation reads from this element.
		return ElementOperations.calculateId(this);
	}

	/**
	 * A no-op, like unsetId: assigning through eSet or eUnset leaves the derived id unchanged and
	 * sends no notification.
	 */
	public void setId(String newId)
	{
		// the id is derived from the name and the containers
	}

	public void unsetId()
	{
		// the id is derived from the name and the containers
	}

	/**
	 * Always true, so eIsSet reports the id as set even though no value is stored.
	 */
	public boolean isSetId()
	{
		return true;
	}

	/**
	 * The name serves as the local id.
	 */
	public String getLocalId()
	{
		// Same value as getName, so two pipelines with equal names have equal local ids whatever
		// their containers are.
		return getName();
	}

	/**
	 * Derived from the name and the containers of the element.
	 */
	public String getQualifiedName()
	{
		return ElementOperations.calculateQualifiedName(this);
	}

	/**
	 * Does nothing, so eSet and eUnset for the qualified name have no effect, and eIsSet reports
	 * it as set whenever the computed name is non-null.
	 */
	public void setQualifiedName(String newQualifiedName)
	{
		// the qualified name is derived from the name and the containers
	}

	public OverridableMode getOverrideMode()
	{
		return overrideMode;
	}

	public void setOverrideMode(OverridableMode newOverrideMode)
	{
		OverridableMode oldOverrideMode = overrideMode;
		// Null is mapped to the default, so this setter never stores null; for example,
		// setOverrideMode(null) after a non-default mode leaves REPLACE in the field.
		overrideMode = newOverrideMode == null ? OVERRIDE_MODE_EDEFAULT : newOverrideMode;
		// The notification carries the stored value rather than the argument, so in the null case
		// listeners see REPLACE, not null.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.PIPELINE__OVERRIDE_MODE, oldOverrideMode, overrideMode));
	}

	public LocalizableString getDisplayName()
	{
		return displayName;
	}

	/**
	 * Assigns without touching the containment link of either object. Instead of notifying
	 * directly, it appends its SET notification to the given chain, or starts one, so the caller
	 * can dispatch it together with the link notifications. The returned chain stays null when no
	 * listener needs notifying.
	 */
	public NotificationChain basicSetDisplayName(LocalizableString newDisplayName, NotificationChain msgs)
	{
		LocalizableString oldDisplayName = displayName;
		displayName = newDisplayName;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, PipelinePackage.PIPELINE__DISPLAY_NAME, oldDisplayName, newDisplayName);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setDisplayName(LocalizableString newDisplayName)
	{
		// Identity comparison: setting the same instance again skips the relinking and only sends
		// a touch notification whose old and new values are equal.
		if (newDisplayName != displayName)
		{
			NotificationChain msgs = null;
			// The old string drops this pipeline as its container before the new one is attached;
			// the offset from EOPPOSITE_FEATURE_BASE marks a containment reference that has no
			// opposite feature on the contained class.
			if (displayName != null)
				msgs = ((InternalEObject) displayName).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - PipelinePackage.PIPELINE__DISPLAY_NAME, null, msgs);
			// eInverseAdd takes the new string out of any previous container, which calls back
			// into that container's eInverseRemove, and records this pipeline as its container.
			if (newDisplayName != null)
				msgs = ((InternalEObject) newDisplayName).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - PipelinePackage.PIPELINE__DISPLAY_NAME, null, msgs);
			// The notifications from the unlink, the link and the field change are gathered in one
			// chain and dispatched once, after the field already holds the new value.
			msgs = basicSetDisplayName(newDisplayName, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.PIPELINE__DISPLAY_NAME, newDisplayName, newDisplayName));
	}

	public LocalizableString getDescription()
	{
		return description;
	}

	/**
	 * Chain-building counterpart used by setDescription, and by eInverseRemove when the
	 * description is moved to another container.
	 */
	public NotificationChain basicSetDescription(LocalizableString newDescription, NotificationChain msgs)
	{
		LocalizableString oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, PipelinePackage.PIPELINE__DESCRIPTION, oldDescription, newDescription);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setDescription(LocalizableString newDescription)
	{
		// Follows the same unlink, link, assign and dispatch order as setDisplayName; for example,
		// moving a LocalizableString from another pipeline's display name to this one's
		// description first clears that pipeline's display name through its eInverseRemove.
		if (newDescription != description)
		{
			NotificationChain msgs = null;
			if (description != null)
				msgs = ((InternalEObject) description).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - PipelinePackage.PIPELINE__DESCRIPTION, null, msgs);
			if (newDescription != null)
				msgs = ((InternalEObject) newDescription).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - PipelinePackage.PIPELINE__DESCRIPTION, null, msgs);
			msgs = basicSetDescription(newDescription, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.PIPELINE__DESCRIPTION, newDescription, newDescription));
	}

	public String getDocumentation()
	{
		return documentation;
	}

	/**
	 * Plain attribute with no containment and no null mapping; the notification is sent even when
	 * the value is unchanged.
	 */
	public void setDocumentation(String newDocumentation)
	{
		String oldDocumentation = documentation;
		documentation = newDocumentation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.PIPELINE__DOCUMENTATION, oldDocumentation, documentation));
	}

	public LocalizableString getDisplayGroup()
	{
		return displayGroup;
	}

	/**
	 * Called by setDisplayGroup, and by eInverseRemove, which passes null when the group is being
	 * attached elsewhere.
	 */
	public NotificationChain basicSetDisplayGroup(LocalizableString newDisplayGroup, NotificationChain msgs)
	{
		LocalizableString oldDisplayGroup = displayGroup;
		displayGroup = newDisplayGroup;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, PipelinePackage.PIPELINE__DISPLAY_GROUP, oldDisplayGroup, newDisplayGroup);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setDisplayGroup(LocalizableString newDisplayGroup)
	{
		// Reference comparison, not equals: an equal but distinct LocalizableString is still
		// swapped in, and the old one is detached.
		if (newDisplayGroup != displayGroup)
		{
			NotificationChain msgs = null;
			if (displayGroup != null)
				msgs = ((InternalEObject) displayGroup).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - PipelinePackage.PIPELINE__DISPLAY_GROUP, null, msgs);
			if (newDisplayGroup != null)
				msgs = ((InternalEObject) newDisplayGroup).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - PipelinePackage.PIPELINE__DISPLAY_GROUP, null, msgs);
			msgs = basicSetDisplayGroup(newDisplayGroup, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.PIPELINE__DISPLAY_GROUP, newDisplayGroup, newDisplayGroup));
	}

	public String getType()
	{
		return type;
	}

	/**
	 * Like setDocumentation, stores null as given, and eIsSet then treats the value as unset.
	 */
	public void setType(String newType)
	{
		String oldType = type;
		type = newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.PIPELINE__TYPE, oldType, type));
	}

	/**
	 * The list owns its nodes by containment: adding a node makes this pipeline its container and
	 * removes it from any earlier container's list, and removing it clears that link.
	 */
	public EList<Node> getNodes()
	{
		if (nodes == null)
		{
			nodes = new EObjectContainmentEList<Node>(Node.class, this, PipelinePackage.PIPELINE__NODES);
		}
		return nodes;
	}

	/**
	 * Invoked by a contained object that is being detached from this pipeline, for example when it
	 * is added to another container. The basic setters and basicRemove update only this side,
	 * because the child updates its own.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELINE__DISPLAY_NAME:
				return basicSetDisplayName(null, msgs);
			case PipelinePackage.PIPELINE__DESCRIPTION:
				return basicSetDescription(null, msgs);
			case PipelinePackage.PIPELINE__DISPLAY_GROUP:
				return basicSetDisplayGroup(null, msgs);
			case PipelinePackage.PIPELINE__NODES:
				return ((InternalEList<?>) getNodes()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Reflective read; the resolve and coreType flags only go to the superclass, since none of
	 * these features use them.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELINE__ID:
				return getId();
			case PipelinePackage.PIPELINE__QUALIFIED_NAME:
				return getQualifiedName();
			case PipelinePackage.PIPELINE__OVERRIDE_MODE:
				return getOverrideMode();
			case PipelinePackage.PIPELINE__DISPLAY_NAME:
				return getDisplayName();
			case PipelinePackage.PIPELINE__DESCRIPTION:
				return getDescription();
			case PipelinePackage.PIPELINE__DOCUMENTATION:
				return getDocumentation();
			case PipelinePackage.PIPELINE__DISPLAY_GROUP:
				return getDisplayGroup();
			case PipelinePackage.PIPELINE__TYPE:
				return getType();
			case PipelinePackage.PIPELINE__NODES:
				return getNodes();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Reflective write; list features are replaced wholesale, and a value of the wrong type fails
	 * with a ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELINE__ID:
				setId((String) newValue);
				return;
			case PipelinePackage.PIPELINE__QUALIFIED_NAME:
				setQualifiedName((String) newValue);
				return;
			case PipelinePackage.PIPELINE__OVERRIDE_MODE:
				setOverrideMode((OverridableMode) newValue);
				return;
			case PipelinePackage.PIPELINE__DISPLAY_NAME:
				setDisplayName((LocalizableString) newValue);
				return;
			case PipelinePackage.PIPELINE__DESCRIPTION:
				setDescription((LocalizableString) newValue);
				return;
			case PipelinePackage.PIPELINE__DOCUMENTATION:
				setDocumentation((String) newValue);
				return;
			case PipelinePackage.PIPELINE__DISPLAY_GROUP:
				setDisplayGroup((LocalizableString) newValue);
				return;
			case PipelinePackage.PIPELINE__TYPE:
				setType((String) newValue);
				return;
			case PipelinePackage.PIPELINE__NODES:
				// Clearing first detaches the current nodes, then addAll attaches the given ones
				// in order, so a node present in both is detached and reattached.
				getNodes().clear();
				getNodes().addAll((Collection<? extends Node>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Restores each feature to its default; for the id and qualified name this calls the no-op
	 * setters, so nothing changes.
	 */
	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELINE__ID:
				unsetId();
				return;
			case PipelinePackage.PIPELINE__QUALIFIED_NAME:
				setQualifiedName(null);
				return;
			case PipelinePackage.PIPELINE__OVERRIDE_MODE:
				setOverrideMode(OVERRIDE_MODE_EDEFAULT);
				return;
			case PipelinePackage.PIPELINE__DISPLAY_NAME:
				setDisplayName((LocalizableString) null);
				return;
			case PipelinePackage.PIPELINE__DESCRIPTION:
				setDescription((LocalizableString) null);
				return;
			case PipelinePackage.PIPELINE__DOCUMENTATION:
				setDocumentation(DOCUMENTATION_EDEFAULT);
				return;
			case PipelinePackage.PIPELINE__DISPLAY_GROUP:
				setDisplayGroup((LocalizableString) null);
				return;
			case PipelinePackage.PIPELINE__TYPE:
				setType(TYPE_EDEFAULT);
				return;
			case PipelinePackage.PIPELINE__NODES:
				getNodes().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A feature counts as set when it differs from its default; id and qualified name are answered
	 * from the derived values, not from stored state.
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELINE__ID:
				return isSetId();
			case PipelinePackage.PIPELINE__QUALIFIED_NAME:
				return getQualifiedName() != null;
			case PipelinePackage.PIPELINE__OVERRIDE_MODE:
				return overrideMode != OVERRIDE_MODE_EDEFAULT;
			case PipelinePackage.PIPELINE__DISPLAY_NAME:
				return displayName != null;
			case PipelinePackage.PIPELINE__DESCRIPTION:
				return description != null;
			case PipelinePackage.PIPELINE__DOCUMENTATION:
				return DOCUMENTATION_EDEFAULT == null ? documentation != null : !DOCUMENTATION_EDEFAULT.equals(documentation);
			case PipelinePackage.PIPELINE__DISPLAY_GROUP:
				return displayGroup != null;
			case PipelinePackage.PIPELINE__TYPE:
				return TYPE_EDEFAULT == null ? type != null : !TYPE_EDEFAULT.equals(type);
			case PipelinePackage.PIPELINE__NODES:
				return nodes != null && !nodes.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// An unresolved proxy gets only the inherited description.
		if (eIsProxy())
			return super.toString();

		// Appends only the stored attributes, leaving out the contained strings and nodes; for
		// example, a fresh pipeline's text ends with its default mode followed by ",
		// documentation: null, type: null)".
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (overrideMode: ");
		result.append(overrideMode);
		result.append(", documentation: ");
		result.append(documentation);
		result.append(", type: ");
		result.append(type);
		result.append(')');
		return result.toString();
	}
} // PipelineImpl
