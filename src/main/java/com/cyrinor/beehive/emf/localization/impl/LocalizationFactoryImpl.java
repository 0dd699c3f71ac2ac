/*
 * Builds localization model objects for EMF: init returns the factory registered under the package
 * namespace or a fresh one, create dispatches a generic EClass to a typed creator by classifier
 * id, and each creator returns a new implementation object.
 */
package com.cyrinor.beehive.emf.localization.impl;

import com.cyrinor.beehive.emf.localization.LocalizationFactory;
import com.cyrinor.beehive.emf.localization.LocalizationFile;
import com.cyrinor.beehive.emf.localization.LocalizationPackage;
import com.cyrinor.beehive.emf.localization.LocalizationRegistry;
import com.cyrinor.beehive.emf.localization.LocalizationText;
import com.cyrinor.beehive.emf.localization.LocalizationTextInstance;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class LocalizationFactoryImpl
    extends EFactoryImpl
    implements LocalizationFactory
{
    /**
     * Looked up first so that a factory registered under the package namespace is reused instead
     * of a second instance being made.
     */
    public static LocalizationFactory init()
    {
        try
        {
            LocalizationFactory theLocalizationFactory =
                (LocalizationFactory) EPackage.Registry.INSTANCE.getEFactory("http://www.cyrinor.de/localization/2010");
            // With no registration the lookup gives null and falls through to the new instance
            // below.
            if (theLocalizationFactory != null)
            {
                return theLocalizationFactory;
            }
        }
        catch (Exception exception)
        {
            // Failures, such as a registered factory of another type making the cast throw, are
            // logged rather than thrown, and init still returns a usable factory.
            EcorePlugin.INSTANCE.log(exception);
        }
        return new LocalizationFactoryImpl();
    }

    @Override
    public EObject create(EClass eClass)
    {
        // The ids match LocalizationPackage's classifier constants, e.g. an EClass with id 2 is
        // LOCALIZATION_TEXT and yields a LocalizationTextImpl.
        switch (eClass.getClassifierID())
        {
            case 0:
                return createLocalizationRegistry();
            case 1:
                return createLocalizationFile();
            case 2:
                return createLocalizationText();
            case 3:
                return createLocalizationTextInstance();
            default:
                // Any id outside 0 to 3 is rejected, with the EClass name in the message.
                throw new IllegalArgumentException("The class '" + eClass.getName()
                                                   + "' is not a valid classifier");
        }
    }

    public LocalizationRegistry createLocalizationRegistry()
    {
        LocalizationRegistryImpl localizationRegistry = new LocalizationRegistryImpl();
        return localizationRegistry;
    }

    public LocalizationFile createLocalizationFile()
    {
        LocalizationFileImpl localizationFile = new LocalizationFileImpl();
        return localizationFile;
    }

    public LocalizationText createLocalizationText()
    {
        LocalizationTextImpl localizationText = new LocalizationTextImpl();
        return localizationText;
    }

    public LocalizationTextInstance createLocalizationTextInstance()
    {
        LocalizationTextInstanceImpl localizationTextInstance = new LocalizationTextInstanceImpl();
        return localizationTextInstance;
    }

    public LocalizationPackage getLocalizationPackage()
    {
        // The cast holds only when the package set on this factory is a LocalizationPackage.
        return (LocalizationPackage) getEPackage();
    }

    @Deprecated
    public static LocalizationPackage getPackage()
    {
        return LocalizationPackage.eINSTANCE;
    }
}
