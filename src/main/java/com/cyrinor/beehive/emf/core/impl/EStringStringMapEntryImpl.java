/*
 * Holds one string key and one string value as an EMF object, so that an EcoreEMap can keep it as
 * one of its entries. Both fields change only through the typed setters, which send a SET
 * notification when listeners are attached. The reflective eGet, eSet, eUnset and eIsSet route the
 * CorePackage feature IDs to the same accessors, and the map-entry methods getKey, setKey,
 * getValue and setValue delegate to them as well. The key's hash is computed on first use in
 * getHash and cached until setHash overwrites it.
 */
package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CorePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object '<em><b>EString String Map Entry</b></em>': one key and
 * value pair of an EMap of strings.
 */
public class EStringStringMapEntryImpl extends MinimalEObjectImpl.Container implements BasicEMap.Entry<String, String>
{
	protected static final String KEY_EDEFAULT = null;

	protected String key = KEY_EDEFAULT;

	protected static final String VALUE_EDEFAULT = null;

	protected String value = VALUE_EDEFAULT;

	/**
	 * The hash of the key, computed on demand; -1 means not yet computed.
	 */
	protected int hash = -1;

	/**
	 * A new entry starts with a null key, a null value and a hash of -1, so nothing is computed
	 * until getHash is first called.
	 */
	protected EStringStringMapEntryImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return CorePackage.Literals.ESTRING_STRING_MAP_ENTRY;
	}

	public String getTypedKey()
	{
		return key;
	}

	public void setTypedKey(String newKey)
	{
		// The old key is kept so that the notification can carry both the old and the new value.
		String oldKey = key;
		key = newKey;
		// A notification is built only when eNotificationRequired reports that someone listens;
		// otherwise the assignment is all that happens.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.ESTRING_STRING_MAP_ENTRY__KEY, oldKey, key));
	}

	public String getTypedValue()
	{
		return value;
	}

	public void setTypedValue(String newValue)
	{
		String oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.ESTRING_STRING_MAP_ENTRY__VALUE, oldValue, value));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case CorePackage.ESTRING_STRING_MAP_ENTRY__KEY:
				return getTypedKey();
			case CorePackage.ESTRING_STRING_MAP_ENTRY__VALUE:
				return getTypedValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case CorePackage.ESTRING_STRING_MAP_ENTRY__KEY:
				setTypedKey((String) newValue);
				return;
			case CorePackage.ESTRING_STRING_MAP_ENTRY__VALUE:
				setTypedValue((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case CorePackage.ESTRING_STRING_MAP_ENTRY__KEY:
				setTypedKey(KEY_EDEFAULT);
				return;
			case CorePackage.ESTRING_STRING_MAP_ENTRY__VALUE:
				setTypedValue(VALUE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case CorePackage.ESTRING_STRING_MAP_ENTRY__KEY:
				// The default is null, so any non-null key counts as set and unsetting it stores
				// null again.
				return KEY_EDEFAULT == null ? key != null : !KEY_EDEFAULT.equals(key);
			case CorePackage.ESTRING_STRING_MAP_ENTRY__VALUE:
				return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy prints only the base form, because its key and value have not been loaded.
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (key: ");
		result.append(key);
		result.append(", value: ");
		result.append(value);
		result.append(')');
		return result.toString();
	}

	public int getHash()
	{
		// -1 means not computed yet; a null key hashes to 0. A key whose own hashCode is -1 is
		// recomputed on each call and gives the same number each time.
		if (hash == -1)
		{
			Object theKey = getKey();
			hash = theKey == null ? 0 : theKey.hashCode();
		}
		return hash;
	}

	/**
	 * Replaces the cached hash as given; storing -1 makes the next getHash recompute it from the
	 * key.
	 */
	public void setHash(int hash)
	{
		this.hash = hash;
	}

	public String getKey()
	{
		return getTypedKey();
	}

	public void setKey(String key)
	{
		setTypedKey(key);
	}

	public String getValue()
	{
		return getTypedValue();
	}

	public String setValue(String value)
	{
		// The previous value is read before the set so that it can be returned, as
		// Map.Entry.setValue does.
		String oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}

	/**
	 * Returns the map that holds this entry, or null while the entry is not contained in one.
	 */
	@SuppressWarnings("unchecked")
	public EMap<String, String> getEMap()
	{
		// The entry knows its map only through containment. eGet with a feature asks for the core
		// type, so for LocalizableStringImpl's values feature it returns the EcoreEMap itself
		// rather than its java.util.Map view, which is what makes the cast hold.
		EObject container = eContainer();
		return container == null ? null : (EMap<String, String>) container.eGet(eContainmentFeature());
	}
} // EStringStringMapEntryImpl
