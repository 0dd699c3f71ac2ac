/*
 * Implements LocalizationFileInstance with all behaviour inherited from
 * LocalizedContentFileInstanceImpl and no state of its own.
 */
package com.cyrinor.beehive.emf.localization.impl;

import com.cyrinor.beehive.emf.localization.LocalizationFileInstance;
import com.cyrinor.beehive.emf.localizedfile.impl.LocalizedContentFileInstanceImpl;

public class LocalizationFileInstanceImpl
    extends LocalizedContentFileInstanceImpl
    implements LocalizationFileInstance
{
    /**
     * Protected, so only this package and subclasses can construct it.
     */
    protected LocalizationFileInstanceImpl()
    {
    }
}
