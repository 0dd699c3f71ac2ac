package com.cyrinor.beehive.emf.core;

import com.cyrinor.beehive.emf.core.impl.CoreFactoryImpl;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.cyrinor.beehive.emf.core.CorePackage
 * @generated
 */
public interface CoreFactory extends EFactory {
    /**
     * The singleton instance of the factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    CoreFactory eINSTANCE = CoreFactoryImpl
            .init();

    /**
     * Returns a new object of class '<em>Registry Element</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Registry Element</em>'.
     * @generated
     */
    <R extends ElementRegistry<?>> RegistryElement<R> createRegistryElement();

    /**
     * Returns a new object of class '<em>Model Element</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Model Element</em>'.
     * @generated
     */
    ModelElement createModelElement();

    /**
     * Returns a new object of class '<em>Location Element</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Location Element</em>'.
     * @generated
     */
    LocationElement createLocationElement();

    /**
     * Returns a new object of class '<em>Parameter</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Parameter</em>'.
     * @generated
     */
    Parameter createParameter();

    /**
     * Returns a new object of class '<em>Parameter Value Binding</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Parameter Value Binding</em>'.
     * @generated
     */
    <P extends Parameter> ParameterValueBinding<P> createParameterValueBinding();

    /**
     * Returns a new object of class '<em>Reference</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Reference</em>'.
     * @generated
     */
    <R extends ReferenceableElement> ElementReference<R> createElementReference();

    /**
     * Returns a new object of class '<em>Named Element Reference</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Named Element Reference</em>'.
     * @generated
     */
    <R extends ReferenceableElement> NamedElementReference<R> createNamedElementReference();

    /**
     * Returns a new object of class '<em>Dynamic Element Reference</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Dynamic Element Reference</em>'.
     * @generated
     */
    DynamicElementReference createDynamicElementReference();

    /**
     * Returns a new object of class '<em>Localizable String</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Localizable String</em>'.
     * @generated
     */
    LocalizableString createLocalizableString();

    /**
     * Returns a new object of class '<em>Model Element With Annotation</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Model Element With Annotation</em>'.
     * @generated
     */
    AnnotatedElement createAnnotatedElement();

    /**
     * Returns a new object of class '<em>Annotation</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Annotation</em>'.
     * @generated
     */
    Annotation createAnnotation();

    /**
     * Returns a new object of class '<em>Document Location</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Document Location</em>'.
     * @generated
     */
    DocumentLocation createDocumentLocation();

    /**
     * Returns a new object of class '<em>Resource Set Identifiable</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Resource Set Identifiable</em>'.
     * @generated
     */
    ResourceSetIdentifiable createResourceSetIdentifiable();

    /**
     * Returns a new object of class '<em>Overridable Mode</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Overridable Mode</em>'.
     * @generated
     */
    OverridableMode createOverridableMode(String value);

    /**
     * Converts the OverridableMode to text representation.
     * @param overridableMode
     * @return
     * @generated
     */
    String convertOverridableMode(OverridableMode overridableMode);

    /**
     * Returns a new object of class '<em>Visibility Kind</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Visibility Kind</em>'.
     * @generated
     */
    VisibilityKind createVisibilityKind(String value);

    /**
     * Converts the VisibilityKind element to its text value.
     * @param visibilityKind
     * @return
     * @generated
     */
    String convertVisibilityKind(VisibilityKind visibilityKind);

    /**
     * Returns a new object of class '<em>Object Path</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Object Path</em>'.
     * @generated
     */
    String createObjectPath(String value);

    /**
     * Converts the Object Path.
     * @param objectPath
     * @return
     * @generated
     */
    String convertObjectPath(String objectPath);

    /**
     * Returns a new object of class '<em>Object Path Constant</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Object Path Constant</em>'.
     * @generated
     */
    String createObjectPathConstant(String value);

    /**
     * Converts the Object Path Constant.
     * @param objectPathConstant
     * @return
     * @generated
     */
    String convertObjectPathConstant(String objectPathConstant);

    /**
     * Returns a new object of class '<em>Qualified Element Type</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Qualified Element Type</em>'.
     * @generated
     */
    String createQualifiedElementType(String value);

    /**
     * Converts the Qualified Element Type.
     * @param qualifiedElementType
     * @return
     * @generated
     */
    String convertQualifiedElementType(String qualifiedElementType);

    /**
     * Returns a new object of class '<em>Java Type Name</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Java Type Name</em>'.
     * @generated
     */
    String createJavaTypeName(String value);

    /**
     * Converts the Java Type Name.
     * @param javaTypeName
     * @return
     * @generated
     */
    String convertJavaTypeName(String javaTypeName);

    /**
     * Returns a new object of class '<em>Element Name</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Element Name</em>'.
     * @generated
     */
    String createElementName(String value);

    /**
     * Converts the Element Name.
     * @param elementName
     * @return
     * @generated
     */
    String convertElementName(String elementName);

    /**
     * Returns a new object of class '<em>Expression</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Expression</em>'.
     * @generated
     */
    String createExpression(String value);

    /**
     * Converts the Expression.
     * @param expression
     * @return
     * @generated
     */
    String convertExpression(String expression);

    /**
     * Returns a new object of class '<em>Reg Ex</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Reg Ex</em>'.
     * @generated
     */
    String createRegEx(String value);

    /**
     * Converts the Reg Ex.
     * @param regEx
     * @return
     * @generated
     */
    String convertRegEx(String regEx);

    /**
     * Returns a new object of class '<em>Version</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Version</em>'.
     * @generated
     */
    String createVersion(String value);

    /**
     * Converts the Version.
     * @param version
     * @return
     * @generated
     */
    String convertVersion(String version);

    /**
     * Returns a new object of class '<em>Path</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Path</em>'.
     * @generated
     */
    IPath createPath(String value);

    /**
     * Converts the Path.
     * @param path
     * @return
     * @generated
     */
    String convertPath(IPath path);

    /**
     * Returns the package supported by this factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the package supported by this factory.
     * @generated
     */
    CorePackage getCorePackage();

}
