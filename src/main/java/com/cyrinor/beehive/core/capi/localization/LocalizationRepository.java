package com.cyrinor.beehive.core.capi.localization;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;

/**
 * This interface defines a persistent objects which contains LocalizationResources
 * on a database. There is one LocalizationRepository for each Application,
 *
 */
public interface LocalizationRepository extends PersistentObject
{

    /**
     * Returns the application id of this repository. This type is documented as having one
     * repository per application.
     */
    public String getAppID();

    /**
     * Returns the Domain where this LocalizationRepository belongs to.
     * This is usually a Cartridge Domain.
     *
     * @return the Domain for this LocalizationRepository.
     */
    public Domain getRepositoryDomain();

    /**
     * Returns the Domain where this LocalizationRepository is used.
     * This may be the repository domain or another domain.
     *
     * @return the Domain for this LocalizationRepository.
     */
    public Domain getOwningDomain();

}
