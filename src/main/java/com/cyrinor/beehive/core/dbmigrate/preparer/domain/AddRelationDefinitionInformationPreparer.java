/*
 * Localizes relation definitions during migration by calling localizeRelationDefinitions once for
 * each locale from the locale manager's iterator. The step always returns true, so no per-locale
 * outcome changes the result.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.domain;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.dbinit.preparer.domain.RelationDefinitionPreparer;

import java.util.Iterator;

/**
 * This preparer adds the localized information of relation definitions for all locales.
 */
public class AddRelationDefinitionInformationPreparer extends RelationDefinitionPreparer
{
    @Override
    public boolean migrate()
    {
        Iterator<?> locales = localeMgr.createLocaleIterator();

        while (locales.hasNext())
        {
            localizeRelationDefinitions((LocaleInformation) locales.next());
        }

        return true;
    }
}
