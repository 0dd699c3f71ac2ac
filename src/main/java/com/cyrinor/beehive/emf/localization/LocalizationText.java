/*
 * Named, referenceable and overridable localization entry whose getTexts list holds its
 * LocalizationTextInstance values.
 */
package com.cyrinor.beehive.emf.localization;

import com.cyrinor.beehive.emf.core.NamedElement;
import com.cyrinor.beehive.emf.core.Overridable;
import com.cyrinor.beehive.emf.core.ReferenceableElement;

import org.eclipse.emf.common.util.EList;

public interface LocalizationText
    extends NamedElement, ReferenceableElement, Overridable
{
    EList<LocalizationTextInstance> getTexts();
}
