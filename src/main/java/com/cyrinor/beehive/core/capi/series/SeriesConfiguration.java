package com.cyrinor.beehive.core.capi.series;

/**
 * Configuration information for modifiction of standard sequence information.
 *
 */
public interface SeriesConfiguration
{
    /**
     * Returns the modification mode which is used on the modification of the sequence number.
     *
     * @return the modification mode for modfying the sequence number value.
     */
    String getModifyMode();

    /**
     * Returns the calculation pattern which is used if the modification mode is set to a calculation mode.
     *
     * @return The pattern which calculates a new sequence number.
     */
    String getCalculationPattern();


    /**
     * Returns the prefix of the number sequence entry.
     *
     * @return the prefix of the number sequence entry.
     */
    String getPrefix();

    /**
     * Returns the suffix of the number sequence entry.
     *
     * @return the suffix of the number sequence entry.
     */
    String getSuffix();

}
