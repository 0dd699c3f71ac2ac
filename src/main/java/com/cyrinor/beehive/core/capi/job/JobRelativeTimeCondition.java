package com.cyrinor.beehive.core.capi.job;

/**
 * A JobRelativeTimeCondition describes a job which is supposed to start in a certain preset frame,
 * like for example every first day of month.
 */

public interface JobRelativeTimeCondition extends JobTimeCondition
{

    /**
     * Returns the relation describing the scheduling type.
     * 
     * @return the relation the scheduling type.
     */
    int getRelation();


    /**
     * Sets the scheduling type as relation.
     * 
     * @param relation
     *            the relation for the scheduling type.
     */
    void setRelation(int relation);


    /**
     * Returns the day which effects the scheduling type.
     * 
     * @return the day which effects the scheduling type.
     */
    int getDay();


    /**
     * Sets the day which effects the scheduling type.
     * 
     * @param day
     *            the day which effects the scheduling type.
     */
    void setDay(int day);


    /**
     * Returns the month which effects the scheduling type.
     * 
     * @return the month which effects the scheduling type.
     */
    int getMonth();


    /**
     * Sets the month which effects the scheduling type.
     * 
     * @param month
     *            the month which effects the scheduling type.
     */
    void setMonth(int month);


    /**
     * Returns the year which effects the scheduling type.
     * 
     * @return the year which effects the scheduling type.
     */
    int getYear();


    /**
     * Sets the year which effects the scheduling type.
     * 
     * @param year
     *            the year which effects the scheduling type.
     */
    void setYear(int year);


    /**
     * Returns the X value of this condition.
     * 
     * @return the X value.
     */
    int getX();


    /**
     * Sets the X value of this condition.
     * 
     * @param x
     *            the X value.
     */
    void setX(int x);
}
