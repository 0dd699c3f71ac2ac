/*
 * Implements a localization file as an EMF object with two features of its own: a lazily created
 * containment list of text instances whose FILE end points back here, and a locale held as a
 * resolving containment reference. Setters keep both ends consistent by gathering inverse updates
 * into one NotificationChain and dispatching it once, and the reflective eGet, eSet, eUnset,
 * eIsSet and eInverse methods handle ids 2 and 3 here and send every other id to
 * RegistryElementImpl.
 */
package com.cyrinor.beehive.emf.localization.impl;

import com.cyrinor.beehive.emf.core.impl.RegistryElementImpl;
import com.cyrinor.beehive.emf.localization.LocalizationFile;
import com.cyrinor.beehive.emf.localization.LocalizationPackage;
import com.cyrinor.beehive.emf.localization.LocalizationRegistry;
import com.cyrinor.beehive.emf.localization.LocalizationTextInstance;
import com.cyrinor.beehive.emf.localizedfile.Locale;

import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class LocalizationFileImpl
    extends RegistryElementImpl<LocalizationRegistry>
    implements LocalizationFile
{
    /**
     * Null until getTexts first runs; eIsSet treats null and empty alike.
     */
    protected EList<LocalizationTextInstance> texts;

    /**
     * Either a resolved locale or an unresolved proxy; getLocale resolves it, basicGetLocale does
     * not.
     */
    protected Locale locale;

    /**
     * Protected, so outside this package and its subclasses instances come from
     * LocalizationFactoryImpl.createLocalizationFile.
     */
    protected LocalizationFileImpl()
    {
    }

    @Override
    protected EClass eStaticClass()
    {
        return LocalizationPackage.Literals.LOCALIZATION_FILE;
    }

    @Override
    public void setRegistry(LocalizationRegistry newRegistry)
    {
        super.setRegistry(newRegistry);
    }

    public EList<LocalizationTextInstance> getTexts()
    {
        if (texts == null)
        {
            // The list's inverse is each instance's FILE feature (2), so adding an instance here
            // makes this file its container and removing one detaches it; Resolving means proxies
            // in the list are resolved when read.
            texts =
                (EList<LocalizationTextInstance>) new EObjectContainmentWithInverseEList.Resolving<LocalizationTextInstance>(LocalizationTextInstance.class,
                                                                                                                             this,
                                                                                                                             LocalizationPackage.LOCALIZATION_FILE__TEXTS,
                                                                                                                             LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__FILE);
        }
        return texts;
    }

    public Locale getLocale()
    {
        // Only a proxy needs work; a resolved or null locale is returned as is.
        if (locale != null && ((EObject) locale).eIsProxy())
        {
            InternalEObject oldLocale = (InternalEObject) locale;
            // eResolveProxy returns the same proxy when resolution fails, which skips the block
            // below.
            locale = (Locale) eResolveProxy(oldLocale);
            if (locale != oldLocale)
            {
                InternalEObject newLocale = (InternalEObject) locale;
                // -4 is EMF's EOPPOSITE_FEATURE_BASE (-1) minus the LOCALE id 3, the code for a
                // containment reference with no opposite; the proxy is first detached from this
                // file.
                NotificationChain msgs = oldLocale.eInverseRemove(this, -4, null, null);
                // The resolved object is adopted only if nothing else contains it yet, so
                // resolution never takes it from another container.
                if (newLocale.eInternalContainer() == null)
                {
                    msgs = newLocale.eInverseAdd(this, -4, null, msgs);
                }
                if (msgs != null)
                {
                    msgs.dispatch();
                }
                if (eNotificationRequired())
                {
                    // Event type 9 is Notification.RESOLVE, telling listeners a proxy was replaced
                    // rather than the value changed.
                    eNotify(new ENotificationImpl(this, 9, LocalizationPackage.LOCALIZATION_FILE__LOCALE, oldLocale,
                                                  locale));
                }
            }
        }
        return locale;
    }

    public Locale basicGetLocale()
    {
        return locale;
    }

    /**
     * Swaps the field and queues a SET (type 1) notification without touching the other end;
     * callers handle the inverse side and dispatch the chain.
     */
    public NotificationChain basicSetLocale(Locale newLocale, NotificationChain msgs)
    {
        Locale oldLocale = locale;
        locale = newLocale;
        if (eNotificationRequired())
        {
            ENotificationImpl notification = new ENotificationImpl(this, 1, LocalizationPackage.LOCALIZATION_FILE__LOCALE,
                                                                   oldLocale, newLocale);
            if (msgs == null)
            {
                // A null chain becomes the notification itself, since ENotificationImpl is also a
                // NotificationChain.
                msgs = notification;
            }
            else
            {
                msgs.add(notification);
            }
        }
        return msgs;
    }

    /**
     * Detaches the old locale, attaches the new one, then updates the field, all into one chain,
     * so listeners get a single dispatch after both ends agree.
     */
    public void setLocale(Locale newLocale)
    {
        if (newLocale != locale)
        {
            NotificationChain msgs = null;
            if (locale != null)
            {
                msgs = ((InternalEObject) locale).eInverseRemove(this, -4, null, msgs);
            }
            if (newLocale != null)
            {
                msgs = ((InternalEObject) newLocale).eInverseAdd(this, -4, null, msgs);
            }
            msgs = basicSetLocale(newLocale, msgs);
            if (msgs != null)
            {
                msgs.dispatch();
            }
        }
        else if (eNotificationRequired())
        {
            // Setting the same locale still sends a SET with equal old and new values, so
            // listeners see the touch.
            eNotify(new ENotificationImpl(this, 1, LocalizationPackage.LOCALIZATION_FILE__LOCALE, newLocale,
                                          newLocale));
        }
    }

    public boolean validateElement(DiagnosticChain diagnostics, Map<Object, Object> context)
    {
        return true;
    }

    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
        switch (featureID)
        {
            case LocalizationPackage.LOCALIZATION_FILE__TEXTS:
                // Called when an instance's FILE end is set to this file; basicAdd inserts it
                // without calling back to the instance, which would recurse.
                return ((InternalEList<InternalEObject>) (InternalEList<?>) getTexts()).basicAdd(otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
        switch (featureID)
        {
            case LocalizationPackage.LOCALIZATION_FILE__TEXTS:
                // Mirror of the add case: drops the instance without calling back to it.
                return ((InternalEList<?>) getTexts()).basicRemove(otherEnd, msgs);
            case LocalizationPackage.LOCALIZATION_FILE__LOCALE:
                // Reached when the locale leaves this file from its own side, e.g. when moved to
                // another container; only the field is cleared, as the locale has already detached
                // itself.
                return basicSetLocale(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        switch (featureID)
        {
            case LocalizationPackage.LOCALIZATION_FILE__TEXTS:
                return getTexts();
            case LocalizationPackage.LOCALIZATION_FILE__LOCALE:
                // With resolve false the raw, possibly proxy, value is returned without the side
                // effects of getLocale.
                if (resolve)
                {
                    return getLocale();
                }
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
            case LocalizationPackage.LOCALIZATION_FILE__TEXTS:
                // Replace semantics: clearing detaches every current instance before the new
                // collection is added and adopted.
                getTexts().clear();
                getTexts().addAll((Collection<? extends LocalizationTextInstance>) newValue);
                return;
            case LocalizationPackage.LOCALIZATION_FILE__LOCALE:
                setLocale((Locale) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID)
    {
        switch (featureID)
        {
            case LocalizationPackage.LOCALIZATION_FILE__TEXTS:
                getTexts().clear();
                return;
            case LocalizationPackage.LOCALIZATION_FILE__LOCALE:
                // Goes through setLocale so the old locale is detached and listeners are told.
                setLocale((Locale) null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID)
    {
        switch (featureID)
        {
            case LocalizationPackage.LOCALIZATION_FILE__TEXTS:
                // An empty list counts as unset, the same as one never created.
                return texts != null && !texts.isEmpty();
            case LocalizationPackage.LOCALIZATION_FILE__LOCALE:
                return locale != null;
        }
        return super.eIsSet(featureID);
    }
}
