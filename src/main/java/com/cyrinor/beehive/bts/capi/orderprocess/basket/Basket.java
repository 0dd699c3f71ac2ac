package com.cyrinor.beehive.bts.capi.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;

import java.util.Date;

/**
 * Line item container representing a basket.
 */
public interface Basket extends LineItemCtnr
{
    /**
     * Returns the BasketTypeDisplayName.
     *
     * @return the BasketTypeDisplayName
     */
    String getBasketTypeDisplayName();


    /**
     * Returns the BasketTypeStateName.
     *
     * @return the BasketTypeStateName
     */
    String getBasketTypeStateName();


    /**
     * Returns the lastTouchedNull.
     *
     * @return the lastTouchedNull
     */
    boolean getLastTouchedNull();

    /**
     * Sets the value for lastTouchedNull.
     *
     * @param lastTouchedNull
     *            the lastTouchedNull to set
     */
    void setLastTouchedNull(boolean lastTouchedNull);

    /**
     * This method persists a calculation which has been done in accordance with
     * a revision of this Basket.
     *
     * @deprecated
     */
    @Deprecated
    void persistCalculation();

    /**
     * Only used during read operation to detect if the date is stored, 0 date or not at all.
     *
     * @return returns if date is not set - for reading only
     */
    boolean getHistoryDateNull();

    /**
     * Only used during read operation to detect if the date is stored, 0 date or not at all.
     *
     * @param historyDateNull
     *            true if date is not set - for reading only
     */
    void setHistoryDateNull(boolean historyDateNull);

    /**
     * Returns if the basket shipTo address can not be changed by the user.
     *
     * @return the information if the basket shipTo address can not be changed
     *         by the user.
     * @deprecated
     */
    @Deprecated
    boolean isShipToAddressFixed();

    /**
     * Returns if the basket invoice address can not be changed by the user.
     *
     * @return the information if the basket invoice address can not be changed
     *         by the user.
     * @deprecated
     */
    @Deprecated
    boolean isInvoiceToAddressFixed();

    /**
     * Returns the type of the basket.
     *
     * @return the type of the basket. Possible value see {@link BasketConstants}.
     */
    int getType();

    /**
     * Sets the basket type.
     *
     * @param type
     *            type to set
     */
    void setType(int type);


    /**
     * Returns the last touched date. (Date when the basket was processed the last time.)
     *
     * @return last touched date
     */
    Date getLastTouched();


    /**
     * Sets the last touched date.
     *
     * @param lastTouched
     *            the last touched date
     */
    void setLastTouched(Date lastTouched);

    /**
     * Gets the history date.
     *
     * @return the history date
     */
    Date getHistoryDate();


    /**
     * Sets the history date.
     *
     * @param historyDate
     *            the history date
     */
    void setHistoryDate(Date historyDate);

    /**
     * Check if split shipment is allowed or not.
     *
     * @return true = allowed, otherwise false
     */
    boolean isSplitShipmentAllowed();


    /**
     * Sets the status for splitShipment.
     *
     * @param splitShipmentAllowed
     *            true = allowed, otherwise false
     */
    void setSplitShipmentAllowed(boolean splitShipmentAllowed);

    /**
     * True if the basket is session based.
     *
     * @return true = session based, otherwise false
     */
    boolean isSessionBased();


    /**
     * Sets the session based status.
     *
     * @param sessionBased
     *            true = session based, otherwise false
     */
    void setSessionBased(boolean sessionBased);

    /**
     * Gets the basket onhold status.
     *
     * @return true = basket 'on hold', otherwise false
     */
    boolean isOnHold();

    /**
     * Sets the basket onhold status.
     *
     * @param onHold
     *            the hold status (true=onhold)
     */
    void setOnHold(boolean onHold);

    /**
     * Sets if the calculation of the basket is invalid.
     * 
     * @param value 
     *            the boolean if the calculation is invalid
     */
    void setCalculationInvalid(boolean value);

    /**
     * Returns if the calculation of the basket is invalid.
     * 
     * @return the string if the calculation is invalid
     */
    String isCalculationInvalid();
}
