/*
 * Holds the EMF metadata of the localization model: integer ids for its four classes and their
 * features, getters for the matching EClass and feature objects, and Literals, which caches those
 * objects. The generated implementation classes switch on these ids in eGet, eSet and the eInverse
 * methods, and LocalizationFactoryImpl.create switches on the classifier ids, so each id must stay
 * in step with the objects the getters return.
 */
package com.cyrinor.beehive.emf.localization;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface LocalizationPackage
    extends EPackage
{
    String eNAME = "localization";

    String eNS_URI = "http://www.cyrinor.de/localization/2010";

    String eNS_PREFIX = "localization";

    /**
     * Obtained from LocalizationPackageImpl.init when this interface is first initialised, so the
     * first use of eINSTANCE or of Literals triggers that call.
     */
    LocalizationPackage eINSTANCE = com.cyrinor.beehive.emf.localization.impl.LocalizationPackageImpl.init();

    /**
     * Classifier ids 0 to 3 number the four classes; LocalizationFactoryImpl.create maps each one
     * to its create method.
     */
    int LOCALIZATION_REGISTRY = 0;

    /**
     * Feature ids count from 0 within each class, and each FEATURE_COUNT is the highest id plus
     * one, e.g. registry ids 0 to 9 give a count of 10.
     */
    int LOCALIZATION_REGISTRY__NAME = 0;

    int LOCALIZATION_REGISTRY__LOCATION = 1;

    int LOCALIZATION_REGISTRY__LOADED = 2;

    int LOCALIZATION_REGISTRY__LOADING = 3;

    int LOCALIZATION_REGISTRY__ELEMENTS = 4;

    int LOCALIZATION_REGISTRY__OWNED_ELEMENTS = 5;

    int LOCALIZATION_REGISTRY__FILE_EXTENSION = 6;

    int LOCALIZATION_REGISTRY__CARTRIDGE = 7;

    int LOCALIZATION_REGISTRY__LOCALES = 8;

    int LOCALIZATION_REGISTRY__TEXTS = 9;

    int LOCALIZATION_REGISTRY_FEATURE_COUNT = 10;

    int LOCALIZATION_FILE = 1;

    /**
     * Of the file's four ids, only TEXTS (2) and LOCALE (3) have getters below;
     * LocalizationFileImpl handles those two itself and passes the others to RegistryElementImpl.
     */
    int LOCALIZATION_FILE__NAME = 0;

    int LOCALIZATION_FILE__REGISTRY = 1;

    int LOCALIZATION_FILE__TEXTS = 2;

    int LOCALIZATION_FILE__LOCALE = 3;

    int LOCALIZATION_FILE_FEATURE_COUNT = 4;

    int LOCALIZATION_TEXT = 2;

    int LOCALIZATION_TEXT__NAME = 0;

    int LOCALIZATION_TEXT__ID = 1;

    int LOCALIZATION_TEXT__QUALIFIED_NAME = 2;

    int LOCALIZATION_TEXT__TEXTS = 3;

    int LOCALIZATION_TEXT_FEATURE_COUNT = 4;

    int LOCALIZATION_TEXT_INSTANCE = 3;

    int LOCALIZATION_TEXT_INSTANCE__NAME = 0;

    /**
     * FILE (2) is the inverse end of the file's TEXTS list, as LocalizationFileImpl.getTexts wires
     * them.
     */
    int LOCALIZATION_TEXT_INSTANCE__TEXT = 1;

    int LOCALIZATION_TEXT_INSTANCE__FILE = 2;

    int LOCALIZATION_TEXT_INSTANCE__LOCALE = 3;

    int LOCALIZATION_TEXT_INSTANCE_FEATURE_COUNT = 4;

    EClass getLocalizationRegistry();

    EReference getLocalizationRegistry_Texts();

    EClass getLocalizationFile();

    EReference getLocalizationFile_Texts();

    EReference getLocalizationFile_Locale();

    EClass getLocalizationText();

    EReference getLocalizationText_Texts();

    EClass getLocalizationTextInstance();

    EAttribute getLocalizationTextInstance_Text();

    EReference getLocalizationTextInstance_File();

    EReference getLocalizationTextInstance_Locale();

    LocalizationFactory getLocalizationFactory();

    /**
     * Caches the same objects the getters return, read from eINSTANCE when Literals is first used;
     * LocalizationFileImpl.eStaticClass reads LOCALIZATION_FILE from here.
     */
    interface Literals
    {
        EClass LOCALIZATION_REGISTRY = com.cyrinor.beehive.emf.localization.LocalizationPackage.eINSTANCE.getLocalizationRegistry();

        EReference LOCALIZATION_REGISTRY__TEXTS = com.cyrinor.beehive.emf.localization.LocalizationPackage.eINSTANCE.getLocalizationRegistry_Texts();

        EClass LOCALIZATION_FILE = com.cyrinor.beehive.emf.localization.LocalizationPackage.eINSTANCE.getLocalizationFile();

        EReference LOCALIZATION_FILE__TEXTS = com.cyrinor.beehive.emf.localization.LocalizationPackage.eINSTANCE.getLocalizationFile_Texts();

        EReference LOCALIZATION_FILE__LOCALE = com.cyrinor.beehive.emf.localization.LocalizationPackage.eINSTANCE.getLocalizationFile_Locale();

        EClass LOCALIZATION_TEXT = com.cyrinor.beehive.emf.localization.LocalizationPackage.eINSTANCE.getLocalizationText();

        EReference LOCALIZATION_TEXT__TEXTS = com.cyrinor.beehive.emf.localization.LocalizationPackage.eINSTANCE.getLocalizationText_Texts();

        EClass LOCALIZATION_TEXT_INSTANCE = com.cyrinor.beehive.emf.localization.LocalizationPackage.eINSTANCE.getLocalizationTextInstance();

        EAttribute LOCALIZATION_TEXT_INSTANCE__TEXT = com.cyrinor.beehive.emf.localization.LocalizationPackage.eINSTANCE.getLocalizationTextInstance_Text();

        EReference LOCALIZATION_TEXT_INSTANCE__FILE = com.cyrinor.beehive.emf.localization.LocalizationPackage.eINSTANCE.getLocalizationTextInstance_File();

        EReference LOCALIZATION_TEXT_INSTANCE__LOCALE = com.cyrinor.beehive.emf.localization.LocalizationPackage.eINSTANCE.getLocalizationTextInstance_Locale();
    }
}
