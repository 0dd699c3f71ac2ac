/*
 * Adds localized domain attributes during migration by calling setLocalizedDomainAttributes once
 * for each locale from the locale manager's iterator, then always reports success.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.domain;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.dbinit.preparer.domain.DomainPreparer;

import java.util.Iterator;

/**
 * This preparer adds the localized information of domains for all locales.
 */
public class AddDomainInformationPreparer extends DomainPreparer
{
    @Override
    public boolean migrate()
    {
        Iterator<?> locales = localeMgr.createLocaleIterator();

        while (locales.hasNext())
        {
            setLocalizedDomainAttributes((LocaleInformation) locales.next());
        }

        return true;
    }
}
