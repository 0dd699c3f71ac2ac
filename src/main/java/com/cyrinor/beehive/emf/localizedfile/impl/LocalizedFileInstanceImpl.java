/*
 * Implements one locale-specific variant of a localized file: it lives in a LocalizedFile's
 * localizedFiles list, reaches that owner through its EMF container, and holds a non-owning
 * reference to a Locale that may still be a proxy. setLocalizedFile and the inverse-add and
 * inverse-remove hooks work with the owner's containment list so that changing either end updates
 * the other within one notification chain. The locale is resolved lazily on read, and the
 * reflective methods route by feature ID to these accessors.
 */
package com.cyrinor.beehive.emf.localizedfile.impl;

import com.cyrinor.beehive.emf.core.impl.ReferenceableElementImpl;
import com.cyrinor.beehive.emf.localizedfile.Locale;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFile;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Localized File Instance</b></em>'.
 */
public class LocalizedFileInstanceImpl extends ReferenceableElementImpl
                implements LocalizedFileInstance
{
    /**
     * The cached value of the '{@link #getLocale() <em>Locale</em>}' reference.
     * @see #getLocale()
     */
    protected Locale locale;

    protected LocalizedFileInstanceImpl()
    {
        super();
    }

    @Override
    protected EClass eStaticClass()
    {
        return LocalizedFilePackage.Literals.LOCALIZED_FILE_INSTANCE;
    }

    public LocalizedFile<?> getLocalizedFile()
    {
        // The container may hold this object under a different feature, so only a container
        // reached through the localizedFile feature counts; otherwise the result is null.
        if (eContainerFeatureID() != LocalizedFilePackage.LOCALIZED_FILE_INSTANCE__LOCALIZED_FILE)
        {
            return null;
        }
        return (LocalizedFile<?>)eInternalContainer();
    }

    public NotificationChain basicSetLocalizedFile(LocalizedFile<?> newLocalizedFile, NotificationChain msgs)
    {
        // Only records the new container and queues notifications on msgs; it does not touch the
        // owner's list, which callers handle separately.
        msgs = eBasicSetContainer((InternalEObject)newLocalizedFile, LocalizedFilePackage.LOCALIZED_FILE_INSTANCE__LOCALIZED_FILE, msgs);
        return msgs;
    }

    public void setLocalizedFile(LocalizedFile<?> newLocalizedFile)
    {
        // Proceeds when the owner changes, or when it is the same object but currently holds this
        // under another feature; re-setting the current owner, or setting null while already
        // detached, goes to the else branch, which only emits a SET with identical old and new
        // values.
        if (newLocalizedFile != eInternalContainer() || (eContainerFeatureID() != LocalizedFilePackage.LOCALIZED_FILE_INSTANCE__LOCALIZED_FILE && newLocalizedFile != null))
        {
            // Rejects a new owner that is this object or lies inside it, since containing it would
            // form a containment cycle.
            if (EcoreUtil.isAncestor(this, newLocalizedFile))
            {
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
            }
            NotificationChain msgs = null;
            if (eInternalContainer() != null)
            {
                // Detaching comes first so the old owner drops this from its list before the new
                // owner gains it; moving from file A to file B removes it from A's localizedFiles,
                // adds it to B's, then sets the container to B.
                msgs = eBasicRemoveFromContainer(msgs);
            }
            if (newLocalizedFile != null)
            {
                msgs = ((InternalEObject)newLocalizedFile).eInverseAdd(this, LocalizedFilePackage.LOCALIZED_FILE__LOCALIZED_FILES, LocalizedFile.class, msgs);
            }
            msgs = basicSetLocalizedFile(newLocalizedFile, msgs);
            if (msgs != null)
            {
                // All notifications gathered along the way are sent together, only after both ends
                // are consistent.
                msgs.dispatch();
            }
        }
        else if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET, LocalizedFilePackage.LOCALIZED_FILE_INSTANCE__LOCALIZED_FILE, newLocalizedFile, newLocalizedFile));
        }
    }

    public Locale getLocale()
    {
        // A proxy stands for a locale that is not yet loaded; eResolveProxy loads it and the field
        // is replaced with the result so later calls skip resolution.
        if (locale != null && ((EObject)locale).eIsProxy())
        {
            InternalEObject oldLocale = (InternalEObject)locale;
            locale = (Locale)eResolveProxy(oldLocale);
            // When resolution fails the same proxy comes back, so no RESOLVE notification is sent.
            if (locale != oldLocale)
            {
                if (eNotificationRequired())
                {
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, LocalizedFilePackage.LOCALIZED_FILE_INSTANCE__LOCALE, oldLocale, locale));
                }
            }
        }
        return locale;
    }

    public Locale basicGetLocale()
    {
        // Returns the stored value, possibly an unresolved proxy, without loading anything.
        return locale;
    }

    public void setLocale(Locale newLocale)
    {
        Locale oldLocale = locale;
        locale = newLocale;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET, LocalizedFilePackage.LOCALIZED_FILE_INSTANCE__LOCALE, oldLocale, locale));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
        switch (featureID)
        {
            case LocalizedFilePackage.LOCALIZED_FILE_INSTANCE__LOCALIZED_FILE:
                // Reached when an owner's localizedFiles list adds this instance; leaving any
                // previous container first keeps the instance in at most one list.
                if (eInternalContainer() != null)
                    msgs = eBasicRemoveFromContainer(msgs);
                return basicSetLocalizedFile((LocalizedFile<?>)otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
        switch (featureID)
        {
            case LocalizedFilePackage.LOCALIZED_FILE_INSTANCE__LOCALIZED_FILE:
                // Reached when the owner's list removes this instance, so only the container link
                // is cleared here.
                return basicSetLocalizedFile(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs)
    {
        switch (eContainerFeatureID())
        {
            case LocalizedFilePackage.LOCALIZED_FILE_INSTANCE__LOCALIZED_FILE:
                // Asks the current owner to take this out of its localizedFiles list, without the
                // owner calling back into this instance.
                return eInternalContainer().eInverseRemove(this, LocalizedFilePackage.LOCALIZED_FILE__LOCALIZED_FILES, LocalizedFile.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        switch (featureID)
        {
            case LocalizedFilePackage.LOCALIZED_FILE_INSTANCE__LOCALIZED_FILE:
                return getLocalizedFile();
            case LocalizedFilePackage.LOCALIZED_FILE_INSTANCE__LOCALE:
                // With resolve false the caller reads the locale without triggering a proxy load.
                if (resolve) return getLocale();
                return basicGetLocale();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue)
    {
        switch (featureID)
        {
            case LocalizedFilePackage.LOCALIZED_FILE_INSTANCE__LOCALIZED_FILE:
                setLocalizedFile((LocalizedFile<?>)newValue);
                return;
            case LocalizedFilePackage.LOCALIZED_FILE_INSTANCE__LOCALE:
                setLocale((Locale)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID)
    {
        switch (featureID)
        {
            case LocalizedFilePackage.LOCALIZED_FILE_INSTANCE__LOCALIZED_FILE:
                setLocalizedFile((LocalizedFile<?>)null);
                return;
            case LocalizedFilePackage.LOCALIZED_FILE_INSTANCE__LOCALE:
                setLocale((Locale)null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID)
    {
        switch (featureID)
        {
            case LocalizedFilePackage.LOCALIZED_FILE_INSTANCE__LOCALIZED_FILE:
                return getLocalizedFile() != null;
            case LocalizedFilePackage.LOCALIZED_FILE_INSTANCE__LOCALE:
                // Reads the field directly, so an unresolved proxy still counts as set.
                return locale != null;
        }
        return super.eIsSet(featureID);
    }

} //LocalizedFileInstanceImpl
