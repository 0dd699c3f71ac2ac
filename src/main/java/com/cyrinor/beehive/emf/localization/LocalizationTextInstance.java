/*
 * One named text value that belongs to a LocalizationFile and exposes its locale, with no setter
 * here.
 */
package com.cyrinor.beehive.emf.localization;

import com.cyrinor.beehive.emf.core.NamedElement;
import com.cyrinor.beehive.emf.localizedfile.Locale;

public interface LocalizationTextInstance
    extends NamedElement
{
    String getText();

    void setText(String value);

    LocalizationFile getFile();

    void setFile(LocalizationFile value);

    Locale getLocale();
}
