package com.cyrinor.beehive.core.capi.domain;

import java.util.Date;

/**
 * This interface should be implemented by all classes whose instances need to be stored in the RDBMS.
 */

public interface PersistentObject
{

    /**
     * Returns the factory name under which the corresponding DAO implementation was registered.
     *
     * @return the factory name
     */
    public String getFactoryName();



    /**
     * Determines whether another PersistentObject equals this one, i.e. if they belong to the same UUID.
     *
     * @param po       PersistenObject this is compared with
     * @return <code>true</code> if the other PersistentObject equals this one; <code>false</code> otherwise
     */
    public boolean isIdenticalWith(PersistentObject po);



    /**
     * Returns the date when the PersistentObject was modified last.
     *
     * @return the last modification date
     */
    public Date getLastModified();

    /**
     * Sets the date when the PersistentObject was modified last.
     *
     * @param aDate     the date when the PersistentObject was
     *                  modified last
     */
    public void setLastModified(Date aDate);



    /**
     * Determines the domain this PersistentObject belongs to.
     *
     * @return the domain this PersistentObject belongs to
     */
    public Domain getDomain();


    /**
     * Sets the domain this PersistentObject belongs to.
     *
     * @param domain    the domain this PersistentObject belongs to
     */
    public  void setDomain(Domain domain);

    /**
     * Gets the UUID - a unique identifier.
     *
     * @return the UUID
     */
    public String getUUID();



     /**
      * Gets the domain ID - a unique identifier inside one domain.
      *
      * @return the domain ID
      */
     public String getDomainID();

     /**
      * Sets the domain ID - a unique identifier inside one domain.
      *
      * @param aValue     unique identifier inside one domain
      */
     public void setDomainID(String aValue);

}
