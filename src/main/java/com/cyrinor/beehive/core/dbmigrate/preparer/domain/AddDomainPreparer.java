package com.cyrinor.beehive.core.dbmigrate.preparer.domain;

import com.cyrinor.beehive.core.dbinit.preparer.domain.DomainPreparer;

/**
 * This preparer adds missing domains to the database.
 */
public class AddDomainPreparer extends DomainPreparer
{
    /**
     * Migration runs the same preparation as database initialization and returns its result.
     */
    @Override
    public boolean migrate()
    {
        return super.prepare();
    }
}
