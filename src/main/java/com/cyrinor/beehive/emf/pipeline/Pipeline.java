package com.cyrinor.beehive.emf.pipeline;

import com.cyrinor.beehive.emf.core.DescribableElement;
import com.cyrinor.beehive.emf.core.ElementRegistry;
import com.cyrinor.beehive.emf.core.GroupableElement;
import com.cyrinor.beehive.emf.core.InheritingOverridable;
import com.cyrinor.beehive.emf.core.NameableElement;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.RegistryElement;

import org.eclipse.emf.common.util.EList;

/**
 * A pipeline: the model of one pipeline file, holding the nodes of the pipeline. Its name is the
 * pipeline name; with the inherit override mode it extends the pipeline of the same name.
 */
public interface Pipeline extends RegistryElement<ElementRegistry<?>>, ReferenceableElement, InheritingOverridable, NameableElement,
		DescribableElement, GroupableElement
{

	/**
	 * Returns the value of the '<em><b>Type</b></em>' feature.
	 */
	String getType();

	/**
	 * Sets the value of the '<em><b>Type</b></em>' feature.
	 */
	void setType(String value);

	/**
	 * Returns the value of the '<em><b>Nodes</b></em>' list.
	 */
	EList<Node> getNodes();

} // Pipeline
