/*
 * Holds one form field's model data as an EMF object: name, documentation and message strings, two
 * contained localizable texts, a contained formatter binding, a contained list of validator
 * bindings and a non-contained list of resolved localization texts. Typed setters store a value
 * and, when listeners are attached, send a SET notification. The single-valued contained
 * references go through a set/basicSet pair that first detaches the old child and attaches the new
 * one. The reflective eGet, eSet, eUnset and eIsSet methods route each feature ID to those same
 * accessors, so generic EMF code and typed callers take one path and notify alike.
 */
package com.cyrinor.beehive.emf.webform.impl;

import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.impl.CoreElementImpl;
import com.cyrinor.beehive.emf.localization.LocalizationText;
import com.cyrinor.beehive.emf.webform.FormFieldDefinition;
import com.cyrinor.beehive.emf.webform.FormatterBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Form Field</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.FormFieldDefinitionImpl#getName <em>Name</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.FormFieldDefinitionImpl#getDescription <em>Description</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.FormFieldDefinitionImpl#getDocumentation <em>Documentation</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.FormFieldDefinitionImpl#getDisplayName <em>DisplayName</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.FormFieldDefinitionImpl#getResolved <em>Resolved</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.FormFieldDefinitionImpl#getMessage <em>Message</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.FormFieldDefinitionImpl#getValidatorBindings <em>ValidatorBindings</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.FormFieldDefinitionImpl#getFormatterBinding <em>FormatterBinding</em>}</li>
 * </ul>
 */
public class FormFieldDefinitionImpl extends CoreElementImpl implements FormFieldDefinition
{
	/**
	 * Default for the name attribute. Because it is null, eUnset clears the name and eIsSet
	 * reports the name as set whenever it is non-null.
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * Current name, also returned by getReferencedElementName.
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * Contained localizable description. It is changed only through setDescription or
	 * basicSetDescription so that the child's container link stays in step with this field.
	 */
	protected LocalizableString description;

	protected static final String DOCUMENTATION_EDEFAULT = null;

	protected String documentation = DOCUMENTATION_EDEFAULT;

	/**
	 * Contained localizable display name, kept in step with its container the same way as the
	 * description.
	 */
	protected LocalizableString displayName;

	/**
	 * Non-owning list of localization texts, left null until getResolved first runs.
	 */
	protected EList<LocalizationText> resolved;

	protected static final String MESSAGE_EDEFAULT = null;

	/**
	 * Message string, null by default like name and documentation.
	 */
	protected String message = MESSAGE_EDEFAULT;

	/**
	 * Contained validator bindings, created on first use; adding a binding makes this field its
	 * container.
	 */
	protected EList<ValidatorBindingDefinition> validatorBindings;

	/**
	 * Single contained formatter binding, replaced only through setFormatterBinding so the old
	 * binding is detached first.
	 */
	protected FormatterBindingDefinition formatterBinding;

	protected FormFieldDefinitionImpl()
	{
		super();
	}

	/**
	 * Ties this instance to the FORM_FIELD EClass, whose feature IDs the reflective switches below
	 * use.
	 */
	@Override
	protected EClass eStaticClass()
	{
		return WebFormPackageDefinition.Literals.FORM_FIELD;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String newName)
	{
		String oldName = name;
		name = newName;
		// The notification is built only when adapters are listening and delivery is on, so an
		// unobserved object allocates nothing. It carries the old and the new value even when they
		// are equal.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WebFormPackageDefinition.FORM_FIELD__NAME, oldName, name));
	}

	public LocalizableString getDescription()
	{
		return description;
	}

	/**
	 * Stores the description without touching the child's container link and queues a SET
	 * notification on the chain instead of sending it. With a null msgs, the new notification
	 * starts the chain. Callers that already handled the inverse side use this method and then
	 * dispatch the chain themselves.
	 */
	public NotificationChain basicSetDescription(LocalizableString newDescription, NotificationChain msgs)
	{
		LocalizableString oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, WebFormPackageDefinition.FORM_FIELD__DESCRIPTION, oldDescription, newDescription);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setDescription(LocalizableString newDescription)
	{
		// Identity comparison: passing the object already held skips all container work and only
		// sends a touch notification whose old and new values are equal.
		if (newDescription != description)
		{
			NotificationChain msgs = null;
			// Tells the old child it no longer has this field as container. The negative offset
			// from EOPPOSITE_FEATURE_BASE marks a containment with no declared opposite feature.
			if (description != null)
				msgs = ((InternalEObject) description).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - WebFormPackageDefinition.FORM_FIELD__DESCRIPTION, null, msgs);
			// Gives the new child this field as container, which also takes it out of any
			// container it had before; the resulting notifications join the same chain.
			if (newDescription != null)
				msgs = ((InternalEObject) newDescription).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - WebFormPackageDefinition.FORM_FIELD__DESCRIPTION, null, msgs);
			// The assignment comes after both inverse steps so that every notification goes out in
			// one dispatch and listeners see the final state.
			msgs = basicSetDescription(newDescription, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WebFormPackageDefinition.FORM_FIELD__DESCRIPTION, newDescription, newDescription));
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
			eNotify(new ENotificationImpl(this, Notification.SET, WebFormPackageDefinition.FORM_FIELD__DOCUMENTATION, oldDocumentation, documentation));
	}

	public LocalizableString getDisplayName()
	{
		return displayName;
	}

	public NotificationChain basicSetDisplayName(LocalizableString newDisplayName, NotificationChain msgs)
	{
		LocalizableString oldDisplayName = displayName;
		displayName = newDisplayName;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, WebFormPackageDefinition.FORM_FIELD__DISPLAY_NAME, oldDisplayName, newDisplayName);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Follows the same detach, attach, assign and dispatch order as setDescription, here for the
	 * display name child.
	 */
	public void setDisplayName(LocalizableString newDisplayName)
	{
		if (newDisplayName != displayName)
		{
			NotificationChain msgs = null;
			if (displayName != null)
				msgs = ((InternalEObject) displayName).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - WebFormPackageDefinition.FORM_FIELD__DISPLAY_NAME, null, msgs);
			if (newDisplayName != null)
				msgs = ((InternalEObject) newDisplayName).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - WebFormPackageDefinition.FORM_FIELD__DISPLAY_NAME, null, msgs);
			msgs = basicSetDisplayName(newDisplayName, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WebFormPackageDefinition.FORM_FIELD__DISPLAY_NAME, newDisplayName, newDisplayName));
	}

	public EList<LocalizationText> getResolved()
	{
		// Creating the list lazily lets eIsSet check for null instead of forcing an empty list
		// into existence.
		if (resolved == null)
		{
			// A resolving list turns proxy entries into loaded objects when they are read. Its
			// entries are not owned, so adding one leaves that entry's container unchanged.
			resolved = new EObjectResolvingEList<LocalizationText>(LocalizationText.class, this, WebFormPackageDefinition.FORM_FIELD__RESOLVED);
		}
		return resolved;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String newMessage)
	{
		String oldMessage = message;
		message = newMessage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WebFormPackageDefinition.FORM_FIELD__MESSAGE, oldMessage, message));
	}

	public EList<ValidatorBindingDefinition> getValidatorBindings()
	{
		if (validatorBindings == null)
		{
			// Containment list: adding a binding sets this field as its container and removes it
			// from its previous container.
			validatorBindings = new EObjectContainmentEList<ValidatorBindingDefinition>(ValidatorBindingDefinition.class, this, WebFormPackageDefinition.FORM_FIELD__VALIDATOR_BINDINGS);
		}
		return validatorBindings;
	}

	public FormatterBindingDefinition getFormatterBinding()
	{
		return formatterBinding;
	}

	public NotificationChain basicSetFormatterBinding(FormatterBindingDefinition newFormatterBinding, NotificationChain msgs)
	{
		FormatterBindingDefinition oldFormatterBinding = formatterBinding;
		formatterBinding = newFormatterBinding;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, WebFormPackageDefinition.FORM_FIELD__FORMATTER_BINDING, oldFormatterBinding, newFormatterBinding);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setFormatterBinding(FormatterBindingDefinition newFormatterBinding)
	{
		// Same detach, attach, assign and dispatch order as setDescription, applied to the
		// formatter binding.
		if (newFormatterBinding != formatterBinding)
		{
			NotificationChain msgs = null;
			if (formatterBinding != null)
				msgs = ((InternalEObject) formatterBinding).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - WebFormPackageDefinition.FORM_FIELD__FORMATTER_BINDING, null, msgs);
			if (newFormatterBinding != null)
				msgs = ((InternalEObject) newFormatterBinding).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - WebFormPackageDefinition.FORM_FIELD__FORMATTER_BINDING, null, msgs);
			msgs = basicSetFormatterBinding(newFormatterBinding, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WebFormPackageDefinition.FORM_FIELD__FORMATTER_BINDING, newFormatterBinding, newFormatterBinding));
	}

	/**
	 * The text to resolve is the one of the element's name, as for validators.
	 */
	public String getReferencedElementName()
	{
		// Returns null when no name has been set, since the name default is null.
		return getName();
	}

	/**
	 * Called by the containment machinery when a child leaves this field, for example because it
	 * was moved elsewhere. Each case clears the reference locally without another inverse call, so
	 * nothing calls back into the child.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.FORM_FIELD__DESCRIPTION:
				return basicSetDescription(null, msgs);
			case WebFormPackageDefinition.FORM_FIELD__DISPLAY_NAME:
				return basicSetDisplayName(null, msgs);
			case WebFormPackageDefinition.FORM_FIELD__VALIDATOR_BINDINGS:
				// basicRemove drops just this entry and adds its notification to msgs, without
				// touching the child's container link again.
				return ((InternalEList<?>) getValidatorBindings()).basicRemove(otherEnd, msgs);
			case WebFormPackageDefinition.FORM_FIELD__FORMATTER_BINDING:
				return basicSetFormatterBinding(null, msgs);
		}
		// Feature IDs this class does not declare, such as inherited ones, are handled by
		// CoreElementImpl.
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * For these features resolve and coreType are not consulted; the resolved case returns the
	 * proxy-resolving list itself.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.FORM_FIELD__NAME:
				return getName();
			case WebFormPackageDefinition.FORM_FIELD__DESCRIPTION:
				return getDescription();
			case WebFormPackageDefinition.FORM_FIELD__DOCUMENTATION:
				return getDocumentation();
			case WebFormPackageDefinition.FORM_FIELD__DISPLAY_NAME:
				return getDisplayName();
			case WebFormPackageDefinition.FORM_FIELD__RESOLVED:
				return getResolved();
			case WebFormPackageDefinition.FORM_FIELD__MESSAGE:
				return getMessage();
			case WebFormPackageDefinition.FORM_FIELD__VALIDATOR_BINDINGS:
				return getValidatorBindings();
			case WebFormPackageDefinition.FORM_FIELD__FORMATTER_BINDING:
				return getFormatterBinding();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.FORM_FIELD__NAME:
				setName((String) newValue);
				return;
			case WebFormPackageDefinition.FORM_FIELD__DESCRIPTION:
				setDescription((LocalizableString) newValue);
				return;
			case WebFormPackageDefinition.FORM_FIELD__DOCUMENTATION:
				setDocumentation((String) newValue);
				return;
			case WebFormPackageDefinition.FORM_FIELD__DISPLAY_NAME:
				setDisplayName((LocalizableString) newValue);
				return;
			// Replaces the whole list by clearing it and then adding every element of newValue.
			// newValue must be a Collection, or the cast throws ClassCastException.
			case WebFormPackageDefinition.FORM_FIELD__RESOLVED:
				getResolved().clear();
				getResolved().addAll((Collection<? extends LocalizationText>) newValue);
				return;
			case WebFormPackageDefinition.FORM_FIELD__MESSAGE:
				setMessage((String) newValue);
				return;
			// Clearing the containment list first detaches the old bindings; each new binding then
			// gets this field as its container as it is added.
			case WebFormPackageDefinition.FORM_FIELD__VALIDATOR_BINDINGS:
				getValidatorBindings().clear();
				getValidatorBindings().addAll((Collection<? extends ValidatorBindingDefinition>) newValue);
				return;
			case WebFormPackageDefinition.FORM_FIELD__FORMATTER_BINDING:
				setFormatterBinding((FormatterBindingDefinition) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Puts each feature back to its default. Strings become null, single references are set to
	 * null through their setters so the containment link is undone, and lists are emptied.
	 */
	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.FORM_FIELD__NAME:
				setName(NAME_EDEFAULT);
				return;
			case WebFormPackageDefinition.FORM_FIELD__DESCRIPTION:
				setDescription((LocalizableString) null);
				return;
			case WebFormPackageDefinition.FORM_FIELD__DOCUMENTATION:
				setDocumentation(DOCUMENTATION_EDEFAULT);
				return;
			case WebFormPackageDefinition.FORM_FIELD__DISPLAY_NAME:
				setDisplayName((LocalizableString) null);
				return;
			case WebFormPackageDefinition.FORM_FIELD__RESOLVED:
				getResolved().clear();
				return;
			case WebFormPackageDefinition.FORM_FIELD__MESSAGE:
				setMessage(MESSAGE_EDEFAULT);
				return;
			case WebFormPackageDefinition.FORM_FIELD__VALIDATOR_BINDINGS:
				getValidatorBindings().clear();
				return;
			case WebFormPackageDefinition.FORM_FIELD__FORMATTER_BINDING:
				setFormatterBinding((FormatterBindingDefinition) null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A feature counts as set when it differs from its default. For example, a name of "email"
	 * gives true and a null name gives false.
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.FORM_FIELD__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case WebFormPackageDefinition.FORM_FIELD__DESCRIPTION:
				return description != null;
			case WebFormPackageDefinition.FORM_FIELD__DOCUMENTATION:
				return DOCUMENTATION_EDEFAULT == null ? documentation != null : !DOCUMENTATION_EDEFAULT.equals(documentation);
			case WebFormPackageDefinition.FORM_FIELD__DISPLAY_NAME:
				return displayName != null;
			case WebFormPackageDefinition.FORM_FIELD__RESOLVED:
				// An empty list counts as unset whether or not it has been created, so the clear
				// done by eUnset makes this false again.
				return resolved != null && !resolved.isEmpty();
			case WebFormPackageDefinition.FORM_FIELD__MESSAGE:
				return MESSAGE_EDEFAULT == null ? message != null : !MESSAGE_EDEFAULT.equals(message);
			case WebFormPackageDefinition.FORM_FIELD__VALIDATOR_BINDINGS:
				return validatorBindings != null && !validatorBindings.isEmpty();
			case WebFormPackageDefinition.FORM_FIELD__FORMATTER_BINDING:
				return formatterBinding != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy has no loaded attribute values, so only the inherited text is returned.
		if (eIsProxy())
			return super.toString();

		// Appends the three string attributes. For example, a name of email with no documentation
		// or message adds " (name: email, documentation: null, message: null)" after the inherited
		// text.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", documentation: ");
		result.append(documentation);
		result.append(", message: ");
		result.append(message);
		result.append(')');
		return result.toString();
	}
} // FormFieldDefinitionImpl
