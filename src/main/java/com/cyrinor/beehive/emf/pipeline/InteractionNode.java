package com.cyrinor.beehive.emf.pipeline;

import com.cyrinor.beehive.emf.core.ObjectPathElementReference;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.TransactionalElement;

/**
 * A node that ends the request with the response of a template.
 */
public interface InteractionNode extends SucceedingNode, TransactionalElement
{

	/**
	 * Returns the value of the '<em><b>Template</b></em>' feature.
	 */
	ObjectPathElementReference<ReferenceableElement> getTemplate();

	/**
	 * Sets the value of the '<em><b>Template</b></em>' feature.
	 */
	void setTemplate(ObjectPathElementReference<ReferenceableElement> value);

	/**
	 * Returns the value of the '<em><b>InteractionProcessor</b></em>' feature.
	 */
	String getInteractionProcessor();

	/**
	 * Sets the value of the '<em><b>InteractionProcessor</b></em>' feature.
	 */
	void setInteractionProcessor(String value);

	/**
	 * Returns the value of the '<em><b>Buffered</b></em>' feature.
	 */
	boolean isBuffered();

	/**
	 * Sets the value of the '<em><b>Buffered</b></em>' feature.
	 */
	void setBuffered(boolean value);

	/**
	 * Returns the value of the '<em><b>Dynamic</b></em>' feature.
	 */
	boolean isDynamic();

	/**
	 * Sets the value of the '<em><b>Dynamic</b></em>' feature.
	 */
	void setDynamic(boolean value);

} // InteractionNode
