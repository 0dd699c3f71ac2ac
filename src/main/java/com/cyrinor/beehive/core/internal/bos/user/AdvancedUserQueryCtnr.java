package com.cyrinor.beehive.core.internal.bos.user;

/**
 *  Container of extended query paramters to query the user service
 */
public class AdvancedUserQueryCtnr extends AdvancedUserQueryBaseCtnr 
{
    /**
     * A Boolean rather than a boolean, so the flag has three states: true, false, or null when not
     * set.
     */
    private Boolean enabled = null;

    /**
     * Returns the enabled flag of the query.
     *
     * @return the enabled flag, or null if it is not set.
     */
    public Boolean getEnabled() 
	{
        return enabled;
    }

    /**
     * Sets the enabled flag of the query.
     *
     * @param aState the enabled flag, or null to leave it unset.
     */
    public void setEnabled(Boolean aState) 
	{
        enabled = aState;
    }
}
