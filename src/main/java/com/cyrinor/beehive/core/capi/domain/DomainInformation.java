package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;

import java.util.Date;

/** This interface provides access to information regarding
 *  a domain.
 */
public interface DomainInformation
{
    /**
     * Returns the LastModified attribute of this DomainInformation.
     * @return Date
     * @exception SystemException If an internal error occurs
     */
    public Date getLastModified() throws SystemException;

    /**
     * Sets the LastModified attribute of this DomainInformation.
     * @param value
     * @exception SystemException If an internal error occurs
     */
    public void setLastModified(Date value) throws SystemException;

    /**
     * Checks if the LastModified attribute of this DomainInformation is Null.
     * @return boolean
     * @exception SystemException If an internal error occurs
     */
    public boolean getLastModifiedNull() throws SystemException;

    /**
     * Sets the LastModified attribute of this DomainInformation to null.
     * @param isNull
     * @exception SystemException If an internal error occurs
     */
    public void setLastModifiedNull(boolean isNull) throws SystemException;


    /**
     * Returns the FactoryName attribute of this DomainInformation.
     * @return String
     * @exception SystemException If an internal error occurs
     */
    public String getFactoryName() throws SystemException;

    /**
     * Returns the Domain's name
     * @return String
     */
    public String getDomainName();

    /**
     * Returns the Domain's id
     * @return String
     */
    public String getDomainID();

    /**
     * Returns the related Domain of this DomainInformation.
     * @return Domain
     */
    public Domain getDomain();

    /**
     * Sets the related Domain of this DomainInformation.
     * @param value
     */
    public void setDomain(Domain value);

}
