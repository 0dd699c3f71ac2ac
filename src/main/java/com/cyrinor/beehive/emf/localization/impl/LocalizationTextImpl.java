/*
 * Models one localization key as a referenceable element whose texts feature points to the text
 * instances of that key, one for each localization file. The list is built lazily by getTexts. The
 * reflective eGet, eSet, eUnset and eIsSet handle the texts ID through that getter or the field
 * and pass any other ID to the superclass.
 */
package com.cyrinor.beehive.emf.localization.impl;

import com.cyrinor.beehive.emf.core.impl.ReferenceableElementImpl;
import com.cyrinor.beehive.emf.localization.LocalizationPackage;
import com.cyrinor.beehive.emf.localization.LocalizationText;
import com.cyrinor.beehive.emf.localization.LocalizationTextInstance;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * A localization text: one key of the registry, referencing its text in each localization file.
 */
public class LocalizationTextImpl
    extends ReferenceableElementImpl
    implements LocalizationText
{
    /**
     * The instances of this text, one a locale; referenced, not contained, since the files hold
     * them.
     */
    protected EList<LocalizationTextInstance> texts;

    protected LocalizationTextImpl()
    {
    }

    @Override
    protected EClass eStaticClass()
    {
        return LocalizationPackage.Literals.LOCALIZATION_TEXT;
    }

    public EList<LocalizationTextInstance> getTexts()
    {
        // The list is created on first access only, which is why eIsSet reads the field and treats
        // a null field as not set.
        if (texts == null)
        {
            // A resolving, non-containment list: adding an instance does not take it out of the
            // file that contains it, and proxies among its entries are resolved when read.
            texts = new EObjectResolvingEList<LocalizationTextInstance>(LocalizationTextInstance.class, this,
                                                                         LocalizationPackage.LOCALIZATION_TEXT__TEXTS);
        }
        return texts;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        switch (featureID)
        {
            case LocalizationPackage.LOCALIZATION_TEXT__TEXTS:
                return getTexts();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue)
    {
        switch (featureID)
        {
            case LocalizationPackage.LOCALIZATION_TEXT__TEXTS:
                // Replaces the whole content: clear first, then add all, so setting [a, b] over
                // [c] leaves exactly [a, b]; newValue must be a collection of text instances.
                getTexts().clear();
                getTexts().addAll((Collection<? extends LocalizationTextInstance>) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID)
    {
        switch (featureID)
        {
            case LocalizationPackage.LOCALIZATION_TEXT__TEXTS:
                // The list object stays and is only emptied, which is enough for eIsSet to report
                // false.
                getTexts().clear();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID)
    {
        switch (featureID)
        {
            case LocalizationPackage.LOCALIZATION_TEXT__TEXTS:
                // Both a never-created list and an empty one count as unset.
                return texts != null && !texts.isEmpty();
        }
        return super.eIsSet(featureID);
    }
}
