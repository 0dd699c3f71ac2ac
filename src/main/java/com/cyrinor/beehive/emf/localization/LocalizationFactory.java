/*
 * Creates the four localization model objects and exposes their package; eINSTANCE is set once, by
 * LocalizationFactoryImpl.init, which prefers a factory already registered for the package
 * namespace.
 */
package com.cyrinor.beehive.emf.localization;

import org.eclipse.emf.ecore.EFactory;

public interface LocalizationFactory
    extends EFactory
{
    LocalizationFactory eINSTANCE = com.cyrinor.beehive.emf.localization.impl.LocalizationFactoryImpl.init();

    LocalizationRegistry createLocalizationRegistry();

    LocalizationFile createLocalizationFile();

    LocalizationText createLocalizationText();

    LocalizationTextInstance createLocalizationTextInstance();

    LocalizationPackage getLocalizationPackage();
}
