/*
 * Marks a localized content file instance as a localization one; adds no members.
 */
package com.cyrinor.beehive.emf.localization;

import com.cyrinor.beehive.emf.localizedfile.LocalizedContentFileInstance;

public interface LocalizationFileInstance
    extends LocalizedContentFileInstance
{
}
