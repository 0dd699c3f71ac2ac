/*
 * Holds the form-specific data of a parameter on top of the features inherited from ParameterImpl:
 * a contained localizable display name, a message string, a contained formatter binding, contained
 * lists of validator bindings and form fields, and a non-contained list of resolved localization
 * texts. The fields list makes a parameter the container of its FormFieldDefinition children,
 * which otherwise follow the same patterns as this class. Typed setters notify attached listeners,
 * and contained single references use a detach, attach, assign and dispatch sequence. The
 * reflective methods route FORM_PARAMETER feature IDs to the same accessors and pass any other ID
 * to ParameterImpl.
 */
package com.cyrinor.beehive.emf.webform.impl;

import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.impl.ParameterImpl;
import com.cyrinor.beehive.emf.localization.LocalizationText;
import com.cyrinor.beehive.emf.webform.FormFieldDefinition;
import com.cyrinor.beehive.emf.webform.FormParameterDefinition;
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
 * An implementation of the model object '<em><b>Form Parameter</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.FormParameterDefinitionImpl#getDisplayName <em>DisplayName</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.FormParameterDefinitionImpl#getResolved <em>Resolved</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.FormParameterDefinitionImpl#getMessage <em>Message</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.FormParameterDefinitionImpl#getValidatorBindings <em>ValidatorBindings</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.FormParameterDefinitionImpl#getFormatterBinding <em>FormatterBinding</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.FormParameterDefinitionImpl#getFields <em>Fields</em>}</li>
 * </ul>
 */
public class FormParameterDefinitionImpl extends ParameterImpl implements FormParameterDefinition
{
	/**
	 * Contained display name, changed only through its setter pair so its container link stays
	 * correct.
	 */
	protected LocalizableString displayName;

	/**
	 * Non-owning list of localization texts, null until getResolved first runs.
	 */
	protected EList<LocalizationText> resolved;

	/**
	 * Null default for the message, used by eUnset and eIsSet.
	 */
	protected static final String MESSAGE_EDEFAULT = null;

	protected String message = MESSAGE_EDEFAULT;

	/**
	 * Contained validator bindings, created on first use.
	 */
	protected EList<ValidatorBindingDefinition> validatorBindings;

	/**
	 * Single contained formatter binding, replaced only through setFormatterBinding.
	 */
	protected FormatterBindingDefinition formatterBinding;

	/**
	 * Contained form fields. Each field added here gets this parameter as its container, and a
	 * field that is moved elsewhere leaves this list through eInverseRemove.
	 */
	protected EList<FormFieldDefinition> fields;

	protected FormParameterDefinitionImpl()
	{
		super();
	}

	/**
	 * Returns the FORM_PARAMETER EClass, whose feature IDs the switches below use.
	 */
	@Override
	protected EClass eStaticClass()
	{
		return WebFormPackageDefinition.Literals.FORM_PARAMETER;
	}

	public LocalizableString getDisplayName()
	{
		return displayName;
	}

	/**
	 * Assigns the display name and queues a SET notification on msgs rather than sending it; with
	 * a null chain, the notification becomes the chain. The child's container link is not touched.
	 */
	public NotificationChain basicSetDisplayName(LocalizableString newDisplayName, NotificationChain msgs)
	{
		LocalizableString oldDisplayName = displayName;
		displayName = newDisplayName;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, WebFormPackageDefinition.FORM_PARAMETER__DISPLAY_NAME, oldDisplayName, newDisplayName);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setDisplayName(LocalizableString newDisplayName)
	{
		// When the same object is passed, no container changes happen; only a touch notification
		// with equal old and new values is sent.
		if (newDisplayName != displayName)
		{
			NotificationChain msgs = null;
			// Detaches the old child and then attaches the new one, collecting notifications. The
			// negative offset from EOPPOSITE_FEATURE_BASE marks a containment without a declared
			// opposite.
			if (displayName != null)
				msgs = ((InternalEObject) displayName).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - WebFormPackageDefinition.FORM_PARAMETER__DISPLAY_NAME, null, msgs);
			if (newDisplayName != null)
				msgs = ((InternalEObject) newDisplayName).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - WebFormPackageDefinition.FORM_PARAMETER__DISPLAY_NAME, null, msgs);
			// Assigns only after both inverse calls, then dispatches everything at once so
			// listeners see the final state.
			msgs = basicSetDisplayName(newDisplayName, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WebFormPackageDefinition.FORM_PARAMETER__DISPLAY_NAME, newDisplayName, newDisplayName));
	}

	public EList<LocalizationText> getResolved()
	{
		// Creating the list lazily lets eIsSet treat a never-created list as unset without
		// allocating one.
		if (resolved == null)
		{
			resolved = new EObjectResolvingEList<LocalizationText>(LocalizationText.class, this, WebFormPackageDefinition.FORM_PARAMETER__RESOLVED);
		}
		return resolved;
	}

	public String getMessage()
	{
		return message;
	}

	/**
	 * Unlike the containment setters there is no identity check, so setting the same string still
	 * notifies, with equal old and new values.
	 */
	public void setMessage(String newMessage)
	{
		String oldMessage = message;
		message = newMessage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WebFormPackageDefinition.FORM_PARAMETER__MESSAGE, oldMessage, message));
	}

	public EList<ValidatorBindingDefinition> getValidatorBindings()
	{
		if (validatorBindings == null)
		{
			validatorBindings = new EObjectContainmentEList<ValidatorBindingDefinition>(ValidatorBindingDefinition.class, this, WebFormPackageDefinition.FORM_PARAMETER__VALIDATOR_BINDINGS);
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
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, WebFormPackageDefinition.FORM_PARAMETER__FORMATTER_BINDING, oldFormatterBinding, newFormatterBinding);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setFormatterBinding(FormatterBindingDefinition newFormatterBinding)
	{
		// Same sequence as setDisplayName, applied to the formatter binding.
		if (newFormatterBinding != formatterBinding)
		{
			NotificationChain msgs = null;
			if (formatterBinding != null)
				msgs = ((InternalEObject) formatterBinding).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - WebFormPackageDefinition.FORM_PARAMETER__FORMATTER_BINDING, null, msgs);
			if (newFormatterBinding != null)
				msgs = ((InternalEObject) newFormatterBinding).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - WebFormPackageDefinition.FORM_PARAMETER__FORMATTER_BINDING, null, msgs);
			msgs = basicSetFormatterBinding(newFormatterBinding, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WebFormPackageDefinition.FORM_PARAMETER__FORMATTER_BINDING, newFormatterBinding, newFormatterBinding));
	}

	public EList<FormFieldDefinition> getFields()
	{
		if (fields == null)
		{
			// The fields list owns its entries, so adding a field already contained elsewhere
			// moves it here.
			fields = new EObjectContainmentEList<FormFieldDefinition>(FormFieldDefinition.class, this, WebFormPackageDefinition.FORM_PARAMETER__FIELDS);
		}
		return fields;
	}

	/**
	 * The text to resolve is the one of the element's name, as for validators.
	 */
	public String getReferencedElementName()
	{
		// Uses the name inherited from ParameterImpl, since this class declares no name of its
		// own.
		return getName();
	}

	/**
	 * Invoked when a contained child leaves this parameter. Each case only drops the reference
	 * locally, so the child is not called back.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.FORM_PARAMETER__DISPLAY_NAME:
				return basicSetDisplayName(null, msgs);
			case WebFormPackageDefinition.FORM_PARAMETER__VALIDATOR_BINDINGS:
				return ((InternalEList<?>) getValidatorBindings()).basicRemove(otherEnd, msgs);
			case WebFormPackageDefinition.FORM_PARAMETER__FORMATTER_BINDING:
				return basicSetFormatterBinding(null, msgs);
			case WebFormPackageDefinition.FORM_PARAMETER__FIELDS:
				return ((InternalEList<?>) getFields()).basicRemove(otherEnd, msgs);
		}
		// Inherited parameter features are handled by ParameterImpl.
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Feature IDs not listed here, such as the inherited name, fall through to ParameterImpl.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.FORM_PARAMETER__DISPLAY_NAME:
				return getDisplayName();
			case WebFormPackageDefinition.FORM_PARAMETER__RESOLVED:
				return getResolved();
			case WebFormPackageDefinition.FORM_PARAMETER__MESSAGE:
				return getMessage();
			case WebFormPackageDefinition.FORM_PARAMETER__VALIDATOR_BINDINGS:
				return getValidatorBindings();
			case WebFormPackageDefinition.FORM_PARAMETER__FORMATTER_BINDING:
				return getFormatterBinding();
			case WebFormPackageDefinition.FORM_PARAMETER__FIELDS:
				return getFields();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.FORM_PARAMETER__DISPLAY_NAME:
				setDisplayName((LocalizableString) newValue);
				return;
			case WebFormPackageDefinition.FORM_PARAMETER__RESOLVED:
				getResolved().clear();
				getResolved().addAll((Collection<? extends LocalizationText>) newValue);
				return;
			case WebFormPackageDefinition.FORM_PARAMETER__MESSAGE:
				setMessage((String) newValue);
				return;
			case WebFormPackageDefinition.FORM_PARAMETER__VALIDATOR_BINDINGS:
				getValidatorBindings().clear();
				getValidatorBindings().addAll((Collection<? extends ValidatorBindingDefinition>) newValue);
				return;
			case WebFormPackageDefinition.FORM_PARAMETER__FORMATTER_BINDING:
				setFormatterBinding((FormatterBindingDefinition) newValue);
				return;
			// Clearing first detaches the current fields. Each element of newValue, which must be
			// a Collection, is then added and given this parameter as its container.
			case WebFormPackageDefinition.FORM_PARAMETER__FIELDS:
				getFields().clear();
				getFields().addAll((Collection<? extends FormFieldDefinition>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Restores defaults: the message becomes null, single references are set to null through their
	 * setters so the child is detached, and lists are emptied.
	 */
	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.FORM_PARAMETER__DISPLAY_NAME:
				setDisplayName((LocalizableString) null);
				return;
			case WebFormPackageDefinition.FORM_PARAMETER__RESOLVED:
				getResolved().clear();
				return;
			case WebFormPackageDefinition.FORM_PARAMETER__MESSAGE:
				setMessage(MESSAGE_EDEFAULT);
				return;
			case WebFormPackageDefinition.FORM_PARAMETER__VALIDATOR_BINDINGS:
				getValidatorBindings().clear();
				return;
			case WebFormPackageDefinition.FORM_PARAMETER__FORMATTER_BINDING:
				setFormatterBinding((FormatterBindingDefinition) null);
				return;
			case WebFormPackageDefinition.FORM_PARAMETER__FIELDS:
				getFields().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Lists count as set only when non-empty, so a created but empty list reads as unset. For
	 * example, two fields give true and none gives false.
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.FORM_PARAMETER__DISPLAY_NAME:
				return displayName != null;
			case WebFormPackageDefinition.FORM_PARAMETER__RESOLVED:
				return resolved != null && !resolved.isEmpty();
			case WebFormPackageDefinition.FORM_PARAMETER__MESSAGE:
				return MESSAGE_EDEFAULT == null ? message != null : !MESSAGE_EDEFAULT.equals(message);
			case WebFormPackageDefinition.FORM_PARAMETER__VALIDATOR_BINDINGS:
				return validatorBindings != null && !validatorBindings.isEmpty();
			case WebFormPackageDefinition.FORM_PARAMETER__FORMATTER_BINDING:
				return formatterBinding != null;
			case WebFormPackageDefinition.FORM_PARAMETER__FIELDS:
				return fields != null && !fields.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy skips the attribute listing and returns only the inherited text.
		if (eIsProxy())
			return super.toString();

		// Only the message is appended here, for example " (message: null)" after the inherited
		// text; the inherited toString may list its own attributes.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (message: ");
		result.append(message);
		result.append(')');
		return result.toString();
	}
} // FormParameterDefinitionImpl
