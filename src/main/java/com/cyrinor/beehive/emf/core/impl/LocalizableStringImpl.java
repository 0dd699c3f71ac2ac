package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ElementOperations;
import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.util.DefaultLocaleProvider;

import java.util.Locale;

import javax.inject.Inject;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Localizable String</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.LocalizableStringImpl#getValues <em>Values</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.LocalizableStringImpl#getText <em>Text</em>}</li>
 * </ul>
 */
public class LocalizableStringImpl extends CoreElementImpl implements LocalizableString
{
	/**
	 * Provides the locale of the text without a locale. Set by the object graph through static
	 * injection; while it is unset the JVM's default locale is used.
	 */
	@Inject
	private static DefaultLocaleProvider defaultLocaleProvider;

	protected EMap<String, String> values;

	protected static final String TEXT_EDEFAULT = null;

	protected LocalizableStringImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return CorePackage.Literals.LOCALIZABLE_STRING;
	}

	/**
	 * The key under which the text of the default locale is stored.
	 */
	protected static String getDefaultLocaleKey()
	{
		Locale locale = null;
		if (null != defaultLocaleProvider)
		{
			locale = defaultLocaleProvider.get();
		}
		if (null == locale)
		{
			locale = ElementOperations.getDefaultLocale();
		}
		return locale.toString();
	}

	public EMap<String, String> getValues()
	{
		if (values == null)
		{
			values = new EcoreEMap<String, String>(CorePackage.Literals.ESTRING_STRING_MAP_ENTRY, EStringStringMapEntryImpl.class,
					this, CorePackage.LOCALIZABLE_STRING__VALUES);
		}
		return values;
	}

	public String getText()
	{
		return get(null);
	}

	public void setText(String value)
	{
		set(null, value);
	}

	/**
	 * A null locale stands for the default locale.
	 */
	public String get(String locale)
	{
		if (values == null)
		{
			return null;
		}
		return values.get(null != locale ? locale : getDefaultLocaleKey());
	}

	/**
	 * A null locale stands for the default locale; a null value removes the text of the locale.
	 */
	public void set(String locale, String value)
	{
		String key = null != locale ? locale : getDefaultLocaleKey();
		if (null == value)
		{
			if (values != null)
			{
				values.removeKey(key);
			}
		}
		else
		{
			getValues().put(key, value);
		}
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case CorePackage.LOCALIZABLE_STRING__VALUES:
				return ((InternalEList<?>) getValues()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case CorePackage.LOCALIZABLE_STRING__VALUES:
				if (coreType)
					return getValues();
				else
					return getValues().map();
			case CorePackage.LOCALIZABLE_STRING__TEXT:
				return getText();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case CorePackage.LOCALIZABLE_STRING__VALUES:
				((EStructuralFeature.Setting) getValues()).set(newValue);
				return;
			case CorePackage.LOCALIZABLE_STRING__TEXT:
				setText((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case CorePackage.LOCALIZABLE_STRING__VALUES:
				getValues().clear();
				return;
			case CorePackage.LOCALIZABLE_STRING__TEXT:
				setText(TEXT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case CorePackage.LOCALIZABLE_STRING__VALUES:
				return values != null && !values.isEmpty();
			case CorePackage.LOCALIZABLE_STRING__TEXT:
				return TEXT_EDEFAULT == null ? getText() != null : !TEXT_EDEFAULT.equals(getText());
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		if (eIsProxy())
			return super.toString();
		return String.valueOf(values != null ? values.map() : null);
	}
} // LocalizableStringImpl
