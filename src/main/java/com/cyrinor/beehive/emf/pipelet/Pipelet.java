package com.cyrinor.beehive.emf.pipelet;

import com.cyrinor.beehive.emf.core.ReferenceableElement;

/**
 * A pipelet as a pipeline node refers to it: a referenceable element whose name is the pipelet name and
 * whose resource tells the cartridge.
 */
public interface Pipelet extends ReferenceableElement
{

} // Pipelet
