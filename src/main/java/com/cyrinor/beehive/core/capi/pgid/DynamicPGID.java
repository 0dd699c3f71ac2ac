package com.cyrinor.beehive.core.capi.pgid;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;

import java.util.Date;

/**
 * A <code>DynamicPGID</code> represents a wrapper for a system wide unique identifier.
 *
 */
public interface DynamicPGID extends PersistentObject
{

    /**
     * Returns the Date this pgid was dispensed.
     *
     * @return the Date this pgid was dispensed.
     */
    public Date getStartDate();

   /**
     * Sets the Date this pgid was dispensed.
     *
     * @param startDate
     */
    public void setStartDate(Date startDate);

    /**
     * Returns true if the start date is null.
     *
     * @return true if the start date is null.
     */
    public boolean getStartDateNull();

   /**
     * Sets true, if the start date is null.
     *
     * @param startDateNull
     */
    public void setStartDateNull(boolean startDateNull);

    /**
     * Returns the Date this pgid was finished.
     *
     * @return the Date this pgid was finished.
     */
    public Date getEndDate();

    /**
     * Sets the Date this pgid was finished.
     *
     * @param endDate
     */
    public void setEndDate(Date endDate);

    /**
     * Returns true if the end date is null.
     *
     * @return true if the end date is null.
     */
    public boolean getEndDateNull();

    /**
     * Sets true, if the end date is null.
     *
     * @param endDateNull
     */
    public void setEndDateNull(boolean endDateNull);

    /**
     * Returns the description of the pgid's origin.
     *
     * @return the description of the pgid's origin.
     */
    public String getOriginDescription();

    /**
     * Sets the description of the pgid's origin.
     *
     * @param originDescription
     */
    public void setOriginDescription(String originDescription);

    /**
     * Returns true if the origin description is null.
     *
     * @return true if the origin description is null.
     */
    public boolean getOriginDescriptionNull();

    /**
     * Sets true, if the origin description is null.
     *
     * @param originDescriptionNull
     */
    public void setOriginDescriptionNull(boolean originDescriptionNull);
}
