/*
 * Holds the text of one key in one localization file: two string attributes, name and text, a
 * container reference to the file, and a locale derived through that file. The string setters fire
 * SET notifications. setFile, eInverseAdd, eInverseRemove and eBasicRemoveFromContainerFeature
 * keep the file link and the file's texts list in step, collecting their events in one
 * NotificationChain that is dispatched at the end. The reflective eGet, eSet, eUnset and eIsSet
 * route feature IDs to these accessors; locale can be read and tested but has no eSet or eUnset
 * case.
 */
package com.cyrinor.beehive.emf.localization.impl;

import com.cyrinor.beehive.emf.core.impl.CoreElementImpl;
import com.cyrinor.beehive.emf.localization.LocalizationFile;
import com.cyrinor.beehive.emf.localization.LocalizationPackage;
import com.cyrinor.beehive.emf.localization.LocalizationTextInstance;
import com.cyrinor.beehive.emf.localizedfile.Locale;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The text of one key in one localization file. The file contains the instance; the locale is the
 * file's.
 */
public class LocalizationTextInstanceImpl
    extends CoreElementImpl
    implements LocalizationTextInstance
{
    protected static final String NAME_EDEFAULT = null;

    protected String name = NAME_EDEFAULT;

    protected static final String TEXT_EDEFAULT = null;

    protected String text = TEXT_EDEFAULT;

    protected LocalizationTextInstanceImpl()
    {
    }

    @Override
    protected EClass eStaticClass()
    {
        return LocalizationPackage.Literals.LOCALIZATION_TEXT_INSTANCE;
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
            eNotify(new ENotificationImpl(this, Notification.SET, LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__NAME, oldName, name));
        }
    }

    public String getText()
    {
        return text;
    }

    public void setText(String newText)
    {
        String oldText = text;
        text = newText;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET, LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__TEXT, oldText, text));
        }
    }

    public LocalizationFile getFile()
    {
        // The container only counts as the file when it holds this instance through the file
        // feature; under any other container this returns null.
        if (eContainerFeatureID() != LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__FILE)
        {
            return null;
        }
        return (LocalizationFile) eContainer();
    }

    /**
     * Updates only this side's container slot and appends its event to msgs; the file's texts list
     * must be changed by the caller, as setFile and the inverse methods do.
     */
    public NotificationChain basicSetFile(LocalizationFile newFile, NotificationChain msgs)
    {
        msgs = eBasicSetContainer((InternalEObject) newFile, LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__FILE, msgs);
        return msgs;
    }

    public void setFile(LocalizationFile newFile)
    {
        // Re-parenting runs when the container differs, or when the same object holds the instance
        // under another feature; setting the current file again takes the else branch instead.
        if (newFile != eInternalContainer()
            || (eContainerFeatureID() != LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__FILE && newFile != null))
        {
            // Rejects a file that lies inside this instance, which would make a containment cycle.
            if (EcoreUtil.isAncestor(this, newFile))
            {
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
            }
            NotificationChain msgs = null;
            if (eInternalContainer() != null)
            {
                // Leaves the old container first, so its list drops the instance and the removal
                // event is queued before the add.
                msgs = eBasicRemoveFromContainer(msgs);
            }
            if (newFile != null)
            {
                // The new file adds this instance to its texts list and queues that event; the
                // slot on this side is still the old one at this point.
                msgs = ((InternalEObject) newFile).eInverseAdd(this, LocalizationPackage.LOCALIZATION_FILE__TEXTS, LocalizationFile.class, msgs);
            }
            // The container slot is set only after both lists are updated, and dispatch then
            // delivers all queued events together.
            msgs = basicSetFile(newFile, msgs);
            if (msgs != null)
            {
                msgs.dispatch();
            }
        }
        else if (eNotificationRequired())
        {
            // Same file again: a touch event with equal old and new values, and no list is
            // changed.
            eNotify(new ENotificationImpl(this, Notification.SET, LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__FILE, newFile, newFile));
        }
    }

    /**
     * Derived: the locale of the file that holds the instance, or null without a file.
     */
    public Locale getLocale()
    {
        // Computed on each call and never stored, so moving the instance to a file of another
        // locale changes the result at once; no file gives null.
        LocalizationFile file = getFile();
        return null != file ? file.getLocale() : null;
    }

    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
        switch (featureID)
        {
            case LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__FILE:
                // Entered when the file adds this instance from its side; any previous container
                // is left first, so the instance is never held by two containers.
                if (eInternalContainer() != null)
                {
                    msgs = eBasicRemoveFromContainer(msgs);
                }
                return basicSetFile((LocalizationFile) otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
        switch (featureID)
        {
            case LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__FILE:
                // The file has already dropped the instance from its list, so only this side's
                // slot is cleared.
                return basicSetFile(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs)
    {
        switch (eContainerFeatureID())
        {
            case LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__FILE:
                // Asks the file to remove this instance from its texts list; used by
                // eBasicRemoveFromContainer while the instance sits in a file.
                return eInternalContainer().eInverseRemove(this, LocalizationPackage.LOCALIZATION_FILE__TEXTS, LocalizationFile.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        switch (featureID)
        {
            case LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__NAME:
                return getName();
            case LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__TEXT:
                return getText();
            case LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__FILE:
                return getFile();
            case LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__LOCALE:
                return getLocale();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue)
    {
        switch (featureID)
        {
            case LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__NAME:
                setName((String) newValue);
                return;
            case LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__TEXT:
                setText((String) newValue);
                return;
            case LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__FILE:
                setFile((LocalizationFile) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID)
    {
        switch (featureID)
        {
            case LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__NAME:
                setName(NAME_EDEFAULT);
                return;
            case LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__TEXT:
                setText(TEXT_EDEFAULT);
                return;
            case LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__FILE:
                // Unsetting detaches the instance through setFile, which also removes it from the
                // file's texts list.
                setFile((LocalizationFile) null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID)
    {
        switch (featureID)
        {
            case LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__NAME:
                return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
            case LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__TEXT:
                return TEXT_EDEFAULT == null ? text != null : !TEXT_EDEFAULT.equals(text);
            case LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__FILE:
                return getFile() != null;
            case LocalizationPackage.LOCALIZATION_TEXT_INSTANCE__LOCALE:
                // True only while there is a file and that file reports a locale.
                return getLocale() != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString()
    {
        // A proxy prints only the superclass form, without name or text.
        if (eIsProxy())
        {
            return super.toString();
        }
        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (name: ");
        result.append(name);
        result.append(", text: ");
        result.append(text);
        result.append(')');
        return result.toString();
    }
}
