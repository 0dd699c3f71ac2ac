package com.cyrinor.beehive.component.capi.description;

/**
 * The contract of component.
 */
public interface ComponentContract {
    
    /**
     * @return the name of the contract
     */
    String getName();

    /**
     * @return the class of this contract
     */
    Class<?> getContractClass();
}
