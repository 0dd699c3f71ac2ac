package com.cyrinor.beehive.emf.core;

/**
 * A model element that may be marked as transactional implements this model feature.
 * 
 * 
 */
public interface TransactionalElement extends ICoreElement {

    /**
     * Gets whether the element requires a new transaction for execution of the operation where the element is used.
     * 
     * @return Returns if the model element requires a new transaction.
     */
    boolean isTransactionRequired();

    /**
     * Sets whether the element requires a new transaction for execution of the operation where the element is used.
     * 
     * @param value
     *            Flag if the model element requires a new transaction.
     */
    void setTransactionRequired(boolean value);

}
