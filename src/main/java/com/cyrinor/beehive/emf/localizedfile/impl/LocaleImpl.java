/*
 * Models a locale as a named element contained in a localized-file registry, whose locales list is
 * the other end of the fileRegistry reference. The name setter fires SET notifications.
 * setFileRegistry, eInverseAdd, eInverseRemove and eBasicRemoveFromContainerFeature keep the
 * locale's container slot and the registry's locales list consistent, gathering their events in
 * one NotificationChain that is dispatched once. The reflective eGet, eSet, eUnset and eIsSet
 * switch on the name and fileRegistry IDs and hand any other ID to the superclass.
 */
package com.cyrinor.beehive.emf.localizedfile.impl;

import com.cyrinor.beehive.emf.core.impl.CoreElementImpl;
import com.cyrinor.beehive.emf.localizedfile.Locale;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFileRegistry;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Locale</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.localizedfile.impl.LocaleImpl#getName <em>Name</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.localizedfile.impl.LocaleImpl#getFileRegistry <em>File Registry</em>}</li>
 * </ul>
 * The file registry is the container of the locale: it holds the locale in its locales.
 */
public class LocaleImpl extends CoreElementImpl implements Locale
{
    /**
     * A null default: a new locale has no name, and eIsSet reports the name as set exactly when it
     * is non-null.
     */
    protected static final String NAME_EDEFAULT = null;

    protected String name = NAME_EDEFAULT;

    protected LocaleImpl()
    {
        super();
    }

    @Override
    protected EClass eStaticClass()
    {
        return LocalizedFilePackage.Literals.LOCALE;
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
        {
            eNotify(new ENotificationImpl(this, Notification.SET, LocalizedFilePackage.LOCALE__NAME, oldName, name));
        }
    }

    public LocalizedFileRegistry<?> getFileRegistry()
    {
        // The registry is returned only when the locale is held through its fileRegistry feature;
        // a locale held by any other container reports null.
        if (eContainerFeatureID() != LocalizedFilePackage.LOCALE__FILE_REGISTRY)
        {
            return null;
        }
        // The type argument of the registry is not known here, so a wildcard is used.
        return (LocalizedFileRegistry<?>)eInternalContainer();
    }

    /**
     * Sets only the container slot on this side and queues its event; the registry's locales list
     * has to be changed by the caller.
     */
    public NotificationChain basicSetFileRegistry(LocalizedFileRegistry<?> newFileRegistry, NotificationChain msgs)
    {
        msgs = eBasicSetContainer((InternalEObject)newFileRegistry, LocalizedFilePackage.LOCALE__FILE_REGISTRY, msgs);
        return msgs;
    }

    public void setFileRegistry(LocalizedFileRegistry<?> newFileRegistry)
    {
        // A different registry, or the same object holding the locale through another feature,
        // triggers a full move; passing the current registry again goes to the touch branch.
        if (newFileRegistry != eInternalContainer() || (eContainerFeatureID() != LocalizedFilePackage.LOCALE__FILE_REGISTRY && newFileRegistry != null))
        {
            // A registry nested inside this locale is rejected, since containing it would form a
            // cycle.
            if (EcoreUtil.isAncestor(this, newFileRegistry))
            {
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
            }
            NotificationChain msgs = null;
            if (eInternalContainer() != null)
            {
                // The locale first leaves its old container's list, whose removal event is queued
                // ahead of the add.
                msgs = eBasicRemoveFromContainer(msgs);
            }
            if (newFileRegistry != null)
            {
                // The new registry adds this locale to its locales list and queues that event.
                msgs = ((InternalEObject)newFileRegistry).eInverseAdd(this, LocalizedFilePackage.LOCALIZED_FILE_REGISTRY__LOCALES, LocalizedFileRegistry.class, msgs);
            }
            // Setting the slot last and dispatching once lets listeners see both sides already
            // updated.
            msgs = basicSetFileRegistry(newFileRegistry, msgs);
            if (msgs != null)
            {
                msgs.dispatch();
            }
        }
        else if (eNotificationRequired())
        {
            // Reassigning the current registry changes nothing and only sends a touch event whose
            // old and new values are equal.
            eNotify(new ENotificationImpl(this, Notification.SET, LocalizedFilePackage.LOCALE__FILE_REGISTRY, newFileRegistry, newFileRegistry));
        }
    }

    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
        switch (featureID)
        {
            case LocalizedFilePackage.LOCALE__FILE_REGISTRY:
                // Reached when the registry adds the locale from its side; leaving any earlier
                // container first keeps the locale in a single container.
                if (eInternalContainer() != null)
                {
                    msgs = eBasicRemoveFromContainer(msgs);
                }
                return basicSetFileRegistry((LocalizedFileRegistry<?>)otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
        switch (featureID)
        {
            case LocalizedFilePackage.LOCALE__FILE_REGISTRY:
                // The registry has already removed the locale from its list, so only the slot here
                // is cleared.
                return basicSetFileRegistry(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs)
    {
        switch (eContainerFeatureID())
        {
            case LocalizedFilePackage.LOCALE__FILE_REGISTRY:
                // Removes the locale from the registry's locales list while it is contained there.
                return eInternalContainer().eInverseRemove(this, LocalizedFilePackage.LOCALIZED_FILE_REGISTRY__LOCALES, LocalizedFileRegistry.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        switch (featureID)
        {
            case LocalizedFilePackage.LOCALE__NAME:
                return getName();
            case LocalizedFilePackage.LOCALE__FILE_REGISTRY:
                return getFileRegistry();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue)
    {
        switch (featureID)
        {
            case LocalizedFilePackage.LOCALE__NAME:
                setName((String)newValue);
                return;
            case LocalizedFilePackage.LOCALE__FILE_REGISTRY:
                setFileRegistry((LocalizedFileRegistry<?>)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID)
    {
        switch (featureID)
        {
            case LocalizedFilePackage.LOCALE__NAME:
                setName(NAME_EDEFAULT);
                return;
            case LocalizedFilePackage.LOCALE__FILE_REGISTRY:
                // Unsetting means detaching through setFileRegistry(null), which also removes the
                // locale from the registry's list.
                setFileRegistry((LocalizedFileRegistry<?>)null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID)
    {
        switch (featureID)
        {
            case LocalizedFilePackage.LOCALE__NAME:
                return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
            case LocalizedFilePackage.LOCALE__FILE_REGISTRY:
                return getFileRegistry() != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString()
    {
        // For a proxy the name is left out and only the superclass form is returned.
        if (eIsProxy())
        {
            return super.toString();
        }
        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (name: ");
        result.append(name);
        result.append(')');
        return result.toString();
    }
} //LocaleImpl
