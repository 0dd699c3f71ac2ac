/*
 * Model object for a client validator binding, holding a pattern string, the name of a validator
 * and a list of ValidatorDefinition references named resolved. getReferencedElementName hands out
 * the validator name as the name to look up. The resolved list neither contains its elements nor
 * has an opposite end. The string setters send SET notifications when listeners are attached.
 * Reflective eGet, eSet, eUnset and eIsSet route the three feature IDs to the accessors and pass
 * any other ID to CoreElementImpl.
 */
package com.cyrinor.beehive.emf.webform.impl;

import com.cyrinor.beehive.emf.core.impl.CoreElementImpl;
import com.cyrinor.beehive.emf.webform.ClientValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>Client Validator Binding</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ClientValidatorBindingDefinitionImpl#getResolved <em>Resolved</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ClientValidatorBindingDefinitionImpl#getPattern <em>Pattern</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ClientValidatorBindingDefinitionImpl#getValidator <em>Validator</em>}</li>
 * </ul>
 */
public class ClientValidatorBindingDefinitionImpl extends CoreElementImpl implements ClientValidatorBindingDefinition
{
	/**
	 * Null until getResolved first runs; eIsSet reads it directly so a query never creates the
	 * list.
	 */
	protected EList<ValidatorDefinition> resolved;

	/**
	 * With a null default, eIsSet treats any non-null pattern as set.
	 */
	protected static final String PATTERN_EDEFAULT = null;

	protected String pattern = PATTERN_EDEFAULT;

	protected static final String VALIDATOR_EDEFAULT = null;

	protected String validator = VALIDATOR_EDEFAULT;

	protected ClientValidatorBindingDefinitionImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return WebFormPackageDefinition.Literals.CLIENT_VALIDATOR_BINDING;
	}

	public EList<ValidatorDefinition> getResolved()
	{
		if (resolved == null)
		{
			// The list neither contains its elements nor has an opposite feature, so adding a
			// definition here leaves that definition's container unchanged. Proxies in it are
			// resolved when read.
			resolved = new EObjectResolvingEList<ValidatorDefinition>(ValidatorDefinition.class, this, WebFormPackageDefinition.CLIENT_VALIDATOR_BINDING__RESOLVED);
		}
		return resolved;
	}

	public String getPattern()
	{
		return pattern;
	}

	public void setPattern(String newPattern)
	{
		String oldPattern = pattern;
		pattern = newPattern;
		// Old and new values both go into the notification so listeners can tell what changed.
		// Nothing is built when no adapter is attached.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WebFormPackageDefinition.CLIENT_VALIDATOR_BINDING__PATTERN, oldPattern, pattern));
	}

	public String getValidator()
	{
		return validator;
	}

	public void setValidator(String newValidator)
	{
		String oldValidator = validator;
		validator = newValidator;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WebFormPackageDefinition.CLIENT_VALIDATOR_BINDING__VALIDATOR, oldValidator, validator));
	}

	/**
	 * The validator to resolve is the one named by the binding.
	 */
	public String getReferencedElementName()
	{
		// Returns null while no validator name has been set.
		return getValidator();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.CLIENT_VALIDATOR_BINDING__RESOLVED:
				return getResolved();
			case WebFormPackageDefinition.CLIENT_VALIDATOR_BINDING__PATTERN:
				return getPattern();
			case WebFormPackageDefinition.CLIENT_VALIDATOR_BINDING__VALIDATOR:
				return getValidator();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.CLIENT_VALIDATOR_BINDING__RESOLVED:
				getResolved().clear();
				// Clear then addAll replaces the whole list. newValue must be a Collection or the
				// unchecked cast fails here.
				getResolved().addAll((Collection<? extends ValidatorDefinition>) newValue);
				return;
			case WebFormPackageDefinition.CLIENT_VALIDATOR_BINDING__PATTERN:
				setPattern((String) newValue);
				return;
			case WebFormPackageDefinition.CLIENT_VALIDATOR_BINDING__VALIDATOR:
				setValidator((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.CLIENT_VALIDATOR_BINDING__RESOLVED:
				// Unset empties the list rather than dropping it, and eIsSet then reports the
				// empty list as unset.
				getResolved().clear();
				return;
			case WebFormPackageDefinition.CLIENT_VALIDATOR_BINDING__PATTERN:
				setPattern(PATTERN_EDEFAULT);
				return;
			case WebFormPackageDefinition.CLIENT_VALIDATOR_BINDING__VALIDATOR:
				setValidator(VALIDATOR_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case WebFormPackageDefinition.CLIENT_VALIDATOR_BINDING__RESOLVED:
				return resolved != null && !resolved.isEmpty();
			case WebFormPackageDefinition.CLIENT_VALIDATOR_BINDING__PATTERN:
				// Because the default is null the first branch is the one taken: set means
				// non-null.
				return PATTERN_EDEFAULT == null ? pattern != null : !PATTERN_EDEFAULT.equals(pattern);
			case WebFormPackageDefinition.CLIENT_VALIDATOR_BINDING__VALIDATOR:
				return VALIDATOR_EDEFAULT == null ? validator != null : !VALIDATOR_EDEFAULT.equals(validator);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy gets only the CoreElementImpl text, without pattern or validator.
		if (eIsProxy())
			return super.toString();

		// Null fields print as "null", for example " (pattern: null, validator: required)" after
		// the CoreElementImpl text.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (pattern: ");
		result.append(pattern);
		result.append(", validator: ");
		result.append(validator);
		result.append(')');
		return result.toString();
	}
} // ClientValidatorBindingDefinitionImpl
