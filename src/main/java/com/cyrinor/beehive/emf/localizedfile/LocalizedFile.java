package com.cyrinor.beehive.emf.localizedfile;

import com.cyrinor.beehive.emf.core.LocationElement;
import com.cyrinor.beehive.emf.core.ModelElement;
import com.cyrinor.beehive.emf.core.NamedElement;
import com.cyrinor.beehive.emf.core.Overridable;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.RegistryElement;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>Localized File</b></em>'.
 * 
 * <!-- begin-user-doc --> <!-- end-user-doc -->
 * 
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.localizedfile.LocalizedFile#getLocalizedFiles <em>Localized Files</em>}
 * </li>
 * </ul>
 * <p>
 * </p>
 * 
 * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage#getLocalizedFile()
 * @extends NamedElement
 * @extends ReferenceableElement
 * @extends EObject
 */
public interface LocalizedFile<I extends LocalizedFileInstance>
        extends RegistryElement<LocalizedFileRegistry<?>>, LocationElement, NamedElement,
        ReferenceableElement, ModelElement, Overridable {
    /**
     * Returns the value of the '<em><b>Localized Files</b></em>' containment reference list. The
     * list contents are of type {@link com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance}. It is bidirectional and its opposite is '
     * {@link com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance#getLocalizedFile <em>Localized File</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Localized Files</em>' containment reference list.
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage#getLocalizedFile_LocalizedFiles()
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance#getLocalizedFile
     * @model opposite="localizedFile" containment="true" ordered="false"
     */
    EList<I> getLocalizedFiles();

} // LocalizedFile
