package com.cyrinor.beehive.emf.core;

/**
 * Interface for elements that beside listing their children may also provide
 * document locations for children or siblings.
 */
public interface DocumentLocationElement extends ICoreElement {

	/**
	 * Returns the document location of this very object.
	 * @return Document location object.
	 */
	public DocumentLocation getDocumentLocation();
	
	/**
	 * Sets the document location of this very element.
	 * @param dl Document location object.
	 */
	public void setDocumentLocation(DocumentLocation dl);

	/**
	 * The document location for the object.
	 */
	public DocumentLocation getDocumentLocation(Object element);

}
