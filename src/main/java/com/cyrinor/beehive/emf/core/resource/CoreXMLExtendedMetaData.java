/*
 * Maps the documentation of describable elements onto XML comments during EMF serialization. On
 * load, a comment read for an element becomes its documentation; on save, that documentation is
 * handed back as the comment text. The documentation feature itself is skipped as a regular
 * feature, so it is written only as a comment. One shared instance serves every resource that asks
 * for it, and no XSI type is reported for any object.
 */
package com.cyrinor.beehive.emf.core.resource;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.DescribableElement;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.BasicExtendedMetaData;
import org.eclipse.emf.ecore.util.ExtendedMetaData;

/**
 * ExtendedMetaData to convert content of {@link DescribableElement#getDocumentation()} to xml comment and back.
 */
public class CoreXMLExtendedMetaData extends BasicExtendedMetaData implements IExtendedMetaDataExtension {
	/**
	 * The shared instance that CoreXMLResource.getExtendedMetaData returns.
	 */
	static public ExtendedMetaData INSTANCE = new CoreXMLExtendedMetaData();

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.emf.ecore.util.BasicExtendedMetaData#setCommentValue(
	 * org.eclipse.emf.ecore.EObject, java.lang.String)
	 */
	@Override
	public boolean setCommentValue(EObject element, String comment) {
		// Comments on elements of other types are dropped.
		if (element instanceof DescribableElement) {
			((DescribableElement) element).setDocumentation(comment);
		}

		// False is returned in every case, including after the documentation has been stored.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.emf.ecore.util.BasicExtendedMetaData#getCommentValue(
	 * org.eclipse.emf.ecore.EObject)
	 */
	@Override
	public String getCommentValue(EObject element) {
		if (element instanceof DescribableElement) {
			return ((DescribableElement) element).getDocumentation();
		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.emf.core.resource.IExtendedMetaDataExtension#skipFeatureSave(org.eclipse.emf.ecore.EObject,
	 * org.eclipse.emf.ecore.EStructuralFeature)
	 */
	@Override
	public boolean skipFeatureSave(EObject o, EStructuralFeature f) {
		// Skipping the documentation feature keeps its text out of the element content. It then
		// appears only as the XML comment supplied by getCommentValue. The save created in
		// CoreXMLResource checks this through shouldSaveFeature.
		if (CorePackage.eINSTANCE.getDescribableElement_Documentation().equals(f)) {
			return true;
		}

		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.emf.core.resource.IExtendedMetaDataExtension#avoidSave(org.eclipse.emf.ecore.EObject, org.eclipse.emf.ecore.EStructuralFeature)
	 */
	@Override
	public boolean avoidSave(EObject o, EStructuralFeature f) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.emf.ecore.util.BasicExtendedMetaData#getXSIType(org.eclipse.emf.ecore.EObject,
	 * org.eclipse.emf.ecore.EStructuralFeature)
	 */
	@Override
	public String getXSIType(EObject peekObject, EStructuralFeature feature) {
		// No XSI type is reported for any object or feature.
		return null;
	}

	protected String getXSIType(EClass eClass) {
		// Joins the package name and the class name with a colon. For example, package "core" and
		// class "Element" give "core:Element".
		return eClass.getEPackage().getName() + ':' + eClass.getName();
	}

}
