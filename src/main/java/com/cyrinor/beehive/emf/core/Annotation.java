package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

/**
 * Model interface for an <i>Annotation</i>.
 * 
 * @generated
 */
public interface Annotation extends ICoreElement {

    /**
     * Returns the value of the '<em><b>Source</b></em>' reference.
     * It is bidirectional and its opposite is '{@link AnnotatedElement#getAnnotations
     * <em>Annotations</em>}'.
     * <p>
     * If the meaning of the '<em>Source</em>' reference isn't clear,
     * there really should be more of a description here...
     * </p>
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Source</em>' reference.
     * @see #setSource(AnnotatedElement)
     * @see com.cyrinor.beehive.emf.core.CorePackage#getAnnotation_Source()
     * @see com.cyrinor.beehive.emf.core.AnnotatedElement#getAnnotations
     */
    AnnotatedElement getSource();

    /**
     * Sets the value of the '{@link com.cyrinor.beehive.emf.core.Annotation#getSource <em>Source</em>}'
     * reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @param value the new value of the '<em>Source</em>' reference.
     * @see #getSource()
     */
    void setSource(AnnotatedElement value);

    /**
     * Returns the value of the '<em><b>Details</b></em>' map.
     * The key is of type {@link String},
     * and the value is of type {@link String},
     * <p>
     * If the meaning of the '<em>Details</em>' map isn't clear,
     * there really should be more of a description here...
     * </p>
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Details</em>' map.
     * @see com.cyrinor.beehive.emf.core.CorePackage#getAnnotation_Details()
     */
    EMap<String, String> getDetails();

    /**
     * Returns the value of the '<em><b>Contents</b></em>' containment reference list.
     * The list contents are of type {@link EObject}.
     * <p>
     * If the meaning of the '<em>Contents</em>' containment reference list isn't clear,
     * there really should be more of a description here...
     * </p>
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Contents</em>' containment reference list.
     * @see com.cyrinor.beehive.emf.core.CorePackage#getAnnotation_Contents()
     */
    EList<EObject> getContents();

    /**
     * Returns the value of the '<em><b>References</b></em>' reference list.
     * The list contents are of type {@link EObject}.
     * <p>
     * If the meaning of the '<em>References</em>' reference list isn't clear,
     * there really should be more of a description here...
     * </p>
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>References</em>' reference list.
     * @see com.cyrinor.beehive.emf.core.CorePackage#getAnnotation_References()
     */
    EList<EObject> getReferences();

}
