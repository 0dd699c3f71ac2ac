/*
 * Describes one localization file in a registry: the text instances it contains, the single locale
 * they belong to, and a validation hook that reports through an EMF DiagnosticChain.
 */
package com.cyrinor.beehive.emf.localization;

import com.cyrinor.beehive.emf.core.RegistryElement;
import com.cyrinor.beehive.emf.localizedfile.Locale;

import java.util.Map;

import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.EList;

public interface LocalizationFile
    extends RegistryElement<LocalizationRegistry>
{
    EList<LocalizationTextInstance> getTexts();

    Locale getLocale();

    void setLocale(Locale value);

    boolean validateElement(DiagnosticChain chain, Map<Object, Object> context);
}
