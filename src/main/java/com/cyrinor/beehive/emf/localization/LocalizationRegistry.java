/*
 * Registry of localization files that also holds the referenceable LocalizationText elements,
 * listed by getTexts.
 */
package com.cyrinor.beehive.emf.localization;

import com.cyrinor.beehive.emf.core.ReferenceableElementContainer;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFileRegistry;

import org.eclipse.emf.common.util.EList;

public interface LocalizationRegistry
    extends LocalizedFileRegistry<LocalizationFile>, ReferenceableElementContainer<LocalizationText>
{
    EList<LocalizationText> getTexts();
}
