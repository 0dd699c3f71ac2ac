package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.common.util.EList;

/**
 * Model interface for an <i>IModelElementWithAnnotation</i>.
 * 
 * @generated
 */
public interface AnnotatedElement extends ICoreElement {

    /**
     * Returns the value of the '<em><b>Annotations</b></em>' reference list.
     * The list contents are of type {@link Annotation}.
     * It is bidirectional and its opposite is '{@link Annotation#getSource <em>Source</em>}'.
     * <p>
     * If the meaning of the '<em>Annotations</em>' reference list isn't clear,
     * there really should be more of a description here...
     * </p>
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Annotations</em>' reference list.
     * @see com.cyrinor.beehive.emf.core.CorePackage#getAnnotatedElement_Annotations()
     * @see com.cyrinor.beehive.emf.core.Annotation#getSource
     */
    EList<Annotation> getAnnotations();

}
