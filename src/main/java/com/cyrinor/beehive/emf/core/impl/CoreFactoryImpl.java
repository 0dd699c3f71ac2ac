/*
 * Builds the core model's objects and converts its data-type values to and from strings, choosing
 * the branch by the classifier ID of the EClass or EDataType passed in. Each of the reflective
 * entry points create, createFromString and convertToString switches on that ID and hands off to
 * one typed method. That method either instantiates an Impl class, looks up an enumerator literal,
 * or defers to the generic EFactoryImpl conversion for the data type's instance class. init first
 * looks for a factory already registered globally, and builds a new one only when none is found or
 * the lookup throws.
 */
package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.AnnotatedElement;
import com.cyrinor.beehive.emf.core.Annotation;
import com.cyrinor.beehive.emf.core.CoreFactory;
import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.DocumentLocation;
import com.cyrinor.beehive.emf.core.DynamicElementReference;
import com.cyrinor.beehive.emf.core.ElementReference;
import com.cyrinor.beehive.emf.core.ElementRegistry;
import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.LocationElement;
import com.cyrinor.beehive.emf.core.ModelElement;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.emf.core.OverridableMode;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.RegistryElement;
import com.cyrinor.beehive.emf.core.ResourceSetIdentifiable;
import com.cyrinor.beehive.emf.core.VisibilityKind;

import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class CoreFactoryImpl extends EFactoryImpl implements CoreFactory {

	/**
	 * Creates the default factory implementation.
	 */
	public static CoreFactory init() {
		// Looks up the factory registered under the package's namespace URI in the global EPackage
		// registry, so an already registered factory is reused instead of another being created.
		try {
			CoreFactory theCoreFactory = (CoreFactory) EPackage.Registry.INSTANCE.getEFactory("http://www.cyrinor.de/core/2010"); //$NON-NLS-1$
			if (theCoreFactory != null) {
				return theCoreFactory;
			}
		} catch (Exception exception) {
			// A failed lookup is only logged, for example when a registered factory of another
			// type makes the cast throw ClassCastException; control then falls through to the new
			// instance below.
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached when nothing is registered under the URI or the lookup failed. This method does
		// not register the new factory, so each such call returns a fresh instance.
		return new CoreFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 */
	public CoreFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Only classes are handled here. IDs skipped in the sequence, such as 4, fall to default
		// and throw IllegalArgumentException, and so does any data-type ID such as 43, which
		// belongs to createFromString. Only the number is compared, so a class from another
		// package whose ID matches would still be built as the core type with that ID.
		switch (eClass.getClassifierID()) {
		case 2:
			return createRegistryElement();
		case 3:
			return createModelElement();
		case 6:
			return createLocationElement();
		case 14:
			return createParameter();
		case 23:
			return createParameterValueBinding();
		case 26:
			return createElementReference();
		case 27:
			return createNamedElementReference();
		case 28:
			return createDynamicElementReference();
		case 33:
			return createLocalizableString();
		case 35:
			return createAnnotatedElement();
		case 36:
			return createAnnotation();
		case 37:
			// createEStringStringMapEntry is typed as Map.Entry, so its result is cast to EObject
			// to fit the return type. The cast holds only while EStringStringMapEntryImpl is an
			// EObject.
			return (EObject) createEStringStringMapEntry();
		case 40:
			return createDocumentLocation();
		case 42:
			// Cast to EObject in the same way as the map entry above, for the
			// ResourceSetIdentifiable result.
			return (EObject) createResourceSetIdentifiable();
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$//$NON-NLS-2$
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// Parses the string form of a data-type value. IDs 43 and 44 go to enumerator literal
		// lookup, which throws on unknown text, and IDs 46 to 54 go to the generic conversion. ID
		// 45 and every class ID are rejected by the default branch.
		switch (eDataType.getClassifierID()) {
		case 43:
			return createOverridableModeFromString(eDataType, initialValue);
		case 44:
			return createVisibilityKindFromString(eDataType, initialValue);
		case 46:
			return createObjectPathFromString(eDataType, initialValue);
		case 47:
			return createObjectPathConstantFromString(eDataType, initialValue);
		case 48:
			return createQualifiedElementTypeFromString(eDataType, initialValue);
		case 49:
			return createJavaTypeNameFromString(eDataType, initialValue);
		case 50:
			return createElementNameFromString(eDataType, initialValue);
		case 51:
			return createExpressionFromString(eDataType, initialValue);
		case 52:
			return createRegExFromString(eDataType, initialValue);
		case 53:
			return createVersionFromString(eDataType, initialValue);
		case 54:
			return createPathFromString(eDataType, initialValue);
		default:
			throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		// Mirrors createFromString with the same IDs. Each branch casts instanceValue to the data
		// type's Java type, so a value of another type throws ClassCastException.
		switch (eDataType.getClassifierID()) {
		case 43:
			return convertOverridableModeToString(eDataType, instanceValue);
		case 44:
			return convertVisibilityKindToString(eDataType, instanceValue);
		case 46:
			return convertObjectPathToString(eDataType, instanceValue);
		case 47:
			return convertObjectPathConstantToString(eDataType, instanceValue);
		case 48:
			return convertQualifiedElementTypeToString(eDataType, instanceValue);
		case 49:
			return convertJavaTypeNameToString(eDataType, instanceValue);
		case 50:
			return convertElementNameToString(eDataType, instanceValue);
		case 51:
			return convertExpressionToString(eDataType, instanceValue);
		case 52:
			return convertRegExToString(eDataType, instanceValue);
		case 53:
			return convertVersionToString(eDataType, instanceValue);
		case 54:
			return convertPathToString(eDataType, instanceValue);
		default:
			throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public <R extends ElementRegistry<?>> RegistryElement<R> createRegistryElement() {
		// R is erased at run time, so this call cannot check it; the caller's type argument is
		// only a compile-time promise.
		RegistryElementImpl<R> registryElement = new RegistryElementImpl<R>();
		return registryElement;
	}

	@Override
	public ModelElement createModelElement() {
		ModelElementImpl modelElement = new ModelElementImpl();
		return modelElement;
	}

	@Override
	public LocationElement createLocationElement() {
		LocationElementImpl locationElement = new LocationElementImpl();
		return locationElement;
	}

	@Override
	public Parameter createParameter() {
		ParameterImpl parameter = new ParameterImpl();
		return parameter;
	}

	@Override
	public <P extends Parameter> ParameterValueBinding<P> createParameterValueBinding() {
		ParameterValueBindingImpl<P> parameterValueBinding = new ParameterValueBindingImpl<P>();
		return parameterValueBinding;
	}

	@Override
	public <R extends ReferenceableElement> ElementReference<R> createElementReference() {
		// As with createRegistryElement, R is unchecked here. createDynamicElementReference below
		// returns a reference already fixed to ReferenceableElement instead.
		ElementReferenceImpl<R> elementReference = new ElementReferenceImpl<R>();
		return elementReference;
	}

	@Override
	public <R extends ReferenceableElement> NamedElementReference<R> createNamedElementReference() {
		NamedElementReferenceImpl<R> namedElementReference = new NamedElementReferenceImpl<R>();
		return namedElementReference;
	}

	@Override
	public DynamicElementReference createDynamicElementReference() {
		DynamicElementReferenceImpl dynamicElementReference = new DynamicElementReferenceImpl();
		return dynamicElementReference;
	}

	@Override
	public LocalizableString createLocalizableString() {
		LocalizableStringImpl localizableString = new LocalizableStringImpl();
		return localizableString;
	}

	@Override
	public AnnotatedElement createAnnotatedElement() {
		AnnotatedElementImpl annotatedElement = new AnnotatedElementImpl();
		return annotatedElement;
	}

	@Override
	public Annotation createAnnotation() {
		AnnotationImpl annotation = new AnnotationImpl();
		return annotation;
	}

	public Map.Entry<String, String> createEStringStringMapEntry() {
		// Called from create for classifier 37; the entry is typed by its String key and String
		// value.
		EStringStringMapEntryImpl eStringStringMapEntry = new EStringStringMapEntryImpl();
		return eStringStringMapEntry;
	}

	@Override
	public DocumentLocation createDocumentLocation() {
		DocumentLocationImpl documentLocation = new DocumentLocationImpl();
		return documentLocation;
	}

	@Override
	public ResourceSetIdentifiable createResourceSetIdentifiable() {
		ResourceSetIdentifiableImpl resourceSetIdentifiable = new ResourceSetIdentifiableImpl();
		return resourceSetIdentifiable;
	}

	@Override
	public OverridableMode createOverridableMode(String literal) {
		// A null from get means the text matches no enumerator of OverridableMode. The exception
		// names the data type taken from CorePackage.Literals, so the failing type shows in the
		// message.
		OverridableMode result = OverridableMode.get(literal);
		if (result == null)
			throw new IllegalArgumentException("The value '" + literal + "' is not a valid enumerator of '" //$NON-NLS-1$ //$NON-NLS-2$
					+ CorePackage.Literals.OVERRIDABLE_MODE.getName() + "'"); //$NON-NLS-1$
		return result;
	}

	public OverridableMode createOverridableModeFromString(EDataType eDataType, String initialValue) {
		// The EDataType argument is ignored because the dispatch switch has already chosen the
		// type.
		return createOverridableMode(initialValue);
	}

	@Override
	public String convertOverridableMode(OverridableMode instanceValue) {
		// A null value stays null instead of throwing. Otherwise the enumerator's toString is
		// used, so the pair round-trips only while that text is a literal get accepts.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public String convertOverridableModeToString(EDataType eDataType, Object instanceValue) {
		return convertOverridableMode((OverridableMode) instanceValue);
	}

	@Override
	public VisibilityKind createVisibilityKind(String literal) {
		// Applies the same literal check as createOverridableMode, but for VisibilityKind.
		VisibilityKind result = VisibilityKind.get(literal);
		if (result == null)
			throw new IllegalArgumentException("The value '" + literal + "' is not a valid enumerator of '" //$NON-NLS-1$ //$NON-NLS-2$
					+ CorePackage.Literals.VISIBILITY_KIND.getName() + "'"); //$NON-NLS-1$
		return result;
	}

	public VisibilityKind createVisibilityKindFromString(EDataType eDataType, String initialValue) {
		return createVisibilityKind(initialValue);
	}

	@Override
	public String convertVisibilityKind(VisibilityKind instanceValue) {
		// Accepts null like convertOverridableMode. The cast in convertVisibilityKindToString runs
		// first and throws for a value that is not a VisibilityKind.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public String convertVisibilityKindToString(EDataType eDataType, Object instanceValue) {
		return convertVisibilityKind((VisibilityKind) instanceValue);
	}

	@Override
	public String createObjectPath(String literal) {
		// Calls super.createFromString, the inherited EFactoryImpl version, deliberately. This
		// class's own createFromString would switch back to case 46 and recurse through
		// createObjectPathFromString until the stack overflows. The generic code derives the value
		// from the data type's instance class, and the result is cast to String.
		return (String) super.createFromString(CorePackage.Literals.OBJECT_PATH, literal);
	}

	public String createObjectPathFromString(EDataType eDataType, String initialValue) {
		return createObjectPath(initialValue);
	}

	@Override
	public String convertObjectPath(String instanceValue) {
		// Goes through super for the same reason; this class's convertToString would loop back
		// here via case 46.
		return super.convertToString(CorePackage.Literals.OBJECT_PATH, instanceValue);
	}

	public String convertObjectPathToString(EDataType eDataType, Object instanceValue) {
		return convertObjectPath((String) instanceValue);
	}

	@Override
	public String createObjectPathConstant(String literal) {
		// Uses the same super delegation as createObjectPath. The two data types share the parsing
		// but remain distinct classifiers with their own IDs, 46 and 47.
		return (String) super.createFromString(CorePackage.Literals.OBJECT_PATH_CONSTANT, literal);
	}

	public String createObjectPathConstantFromString(EDataType eDataType, String initialValue) {
		return createObjectPathConstant(initialValue);
	}

	@Override
	public String convertObjectPathConstant(String instanceValue) {
		return super.convertToString(CorePackage.Literals.OBJECT_PATH_CONSTANT, instanceValue);
	}

	public String convertObjectPathConstantToString(EDataType eDataType, Object instanceValue) {
		return convertObjectPathConstant((String) instanceValue);
	}

	@Override
	public String createQualifiedElementType(String literal) {
		return (String) super.createFromString(CorePackage.Literals.QUALIFIED_ELEMENT_TYPE, literal);
	}

	public String createQualifiedElementTypeFromString(EDataType eDataType, String initialValue) {
		return createQualifiedElementType(initialValue);
	}

	@Override
	public String convertQualifiedElementType(String instanceValue) {
		return super.convertToString(CorePackage.Literals.QUALIFIED_ELEMENT_TYPE, instanceValue);
	}

	public String convertQualifiedElementTypeToString(EDataType eDataType, Object instanceValue) {
		return convertQualifiedElementType((String) instanceValue);
	}

	@Override
	public String createJavaTypeName(String literal) {
		return (String) super.createFromString(CorePackage.Literals.JAVA_TYPE_NAME, literal);
	}

	public String createJavaTypeNameFromString(EDataType eDataType, String initialValue) {
		return createJavaTypeName(initialValue);
	}

	@Override
	public String convertJavaTypeName(String instanceValue) {
		return super.convertToString(CorePackage.Literals.JAVA_TYPE_NAME, instanceValue);
	}

	public String convertJavaTypeNameToString(EDataType eDataType, Object instanceValue) {
		return convertJavaTypeName((String) instanceValue);
	}

	@Override
	public String createElementName(String literal) {
		return (String) super.createFromString(CorePackage.Literals.ELEMENT_NAME, literal);
	}

	public String createElementNameFromString(EDataType eDataType, String initialValue) {
		return createElementName(initialValue);
	}

	@Override
	public String convertElementName(String instanceValue) {
		return super.convertToString(CorePackage.Literals.ELEMENT_NAME, instanceValue);
	}

	public String convertElementNameToString(EDataType eDataType, Object instanceValue) {
		return convertElementName((String) instanceValue);
	}

	@Override
	public String createExpression(String literal) {
		// The expression stays plain text; this factory neither checks nor evaluates it.
		return (String) super.createFromString(CorePackage.Literals.EXPRESSION, literal);
	}

	public String createExpressionFromString(EDataType eDataType, String initialValue) {
		return createExpression(initialValue);
	}

	@Override
	public String convertExpression(String instanceValue) {
		return super.convertToString(CorePackage.Literals.EXPRESSION, instanceValue);
	}

	public String convertExpressionToString(EDataType eDataType, Object instanceValue) {
		return convertExpression((String) instanceValue);
	}

	@Override
	public String createRegEx(String literal) {
		// The pattern comes back as text from the generic conversion; nothing here compiles or
		// checks it as a regular expression.
		return (String) super.createFromString(CorePackage.Literals.REG_EX, literal);
	}

	public String createRegExFromString(EDataType eDataType, String initialValue) {
		return createRegEx(initialValue);
	}

	@Override
	public String convertRegEx(String instanceValue) {
		return super.convertToString(CorePackage.Literals.REG_EX, instanceValue);
	}

	public String convertRegExToString(EDataType eDataType, Object instanceValue) {
		return convertRegEx((String) instanceValue);
	}

	@Override
	public String createVersion(String literal) {
		// The version is kept as a String; nothing here parses or compares its parts.
		return (String) super.createFromString(CorePackage.Literals.VERSION, literal);
	}

	public String createVersionFromString(EDataType eDataType, String initialValue) {
		return createVersion(initialValue);
	}

	@Override
	public String convertVersion(String instanceValue) {
		return super.convertToString(CorePackage.Literals.VERSION, instanceValue);
	}

	public String convertVersionToString(EDataType eDataType, Object instanceValue) {
		return convertVersion((String) instanceValue);
	}

	@Override
	public IPath createPath(String literal) {
		// The result of the generic conversion is cast to IPath, so that conversion must yield an
		// IPath for this data type; anything else throws ClassCastException here.
		return (IPath) super.createFromString(CorePackage.Literals.PATH, literal);
	}

	public IPath createPathFromString(EDataType eDataType, String initialValue) {
		return createPath(initialValue);
	}

	@Override
	public String convertPath(IPath instanceValue) {
		// Uses the inherited conversion like the other data types. Because the parameter is typed
		// IPath, only the cast in convertPathToString guards against other values arriving through
		// convertToString.
		return super.convertToString(CorePackage.Literals.PATH, instanceValue);
	}

	public String convertPathToString(EDataType eDataType, Object instanceValue) {
		return convertPath((IPath) instanceValue);
	}

	@Override
	public CorePackage getCorePackage() {
		// Casts the package this factory is attached to, and throws ClassCastException if that
		// package is of another type.
		return (CorePackage) getEPackage();
	}

	@Deprecated
	public static CorePackage getPackage() {
		// Ignores instance state and returns the package singleton, so it can differ from
		// getCorePackage on a factory attached to another package.
		return CorePackage.eINSTANCE;
	}

} // CoreFactoryImpl
