package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.util.FilterCondition;

/**
 * This condition can be used to filter the Domains,
 * which are in a given status.<p>
 */
public class DomainStatusFilterCondition extends FilterCondition
{
    /**
     * Condition for live domain status.
     */
    private static final DomainStatusFilterCondition LIVE_CONDITION = new
        DomainStatusFilterCondition(DomainConstants.STATUS_LIVE);

    /**
     * Condition for maintenance domain status.
     */
    private static final DomainStatusFilterCondition MAINTENANCE_CONDITION = new
        DomainStatusFilterCondition(DomainConstants.STATUS_MAINTENANCE);

    /**
     * Condition for disabled domain status.
     */
    private static final DomainStatusFilterCondition DISABLED_CONDITION = new
        DomainStatusFilterCondition(DomainConstants.STATUS_DISABLED);

    /**
     * Condition for ToBeDeleted  status.
     */
    private static final DomainStatusFilterCondition TOBEDELETED_CONDITION = new
        DomainStatusFilterCondition(DomainConstants.STATUS_TOBEDELETED);

    /**
     * Condition for NOT ToBeDeleted  status.
     */
    private static final DomainStatusFilterCondition NOT_TOBEDELETED_CONDITION = new
        DomainStatusFilterCondition(DomainConstants.STATUS_LIVE,DomainConstants.STATUS_MAINTENANCE,DomainConstants.STATUS_DISABLED);


    /** Flag if Live check is active */
    private boolean liveCondition = false;
    /** Flag if Maintenance check is active */
    private boolean maintenanceCondition = false;
    /** Flag if Disabled check is active */
    private boolean disabledCondition = false;
    /** Flag if ToBeDeleted check is active */
    private boolean toBeDeletedCondition = false;

    /**
     * Default constructor. No status check is active, so no domain is accepted.
     */
    public DomainStatusFilterCondition()
    {
    }

    /**
     * Creates a condition for filtering a domain status.
     * @param status Status of domains to be filtered
     */
    public DomainStatusFilterCondition(int status)
    {
        setCondition(status);
    }

    /**
     * Creates a condition for filtering a domain status.
     * @param status1 One status of domains to be filtered
     * @param status2 A second status to be filtered
     */
    public DomainStatusFilterCondition(int status1, int status2)
    {
        // Passing the same status twice equals passing it once: (1, 1) accepts only live domains.
        setCondition(status1);
        setCondition(status2);
    }

    /**
     * Creates a condition for filtering a domain status.
     * @param status1 One status of domains to be filtered
     * @param status2 A second status to be filtered
     * @param status3 A third status to be filtered
     */
    public DomainStatusFilterCondition(int status1, int status2, int status3)
    {
        setCondition(status1);
        setCondition(status2);
        setCondition(status3);
    }

    /**
     * Creates a condition for filtering a domain status.
     * @param status1 One status of domains to be filtered
     * @param status2 A second status to be filtered
     * @param status3 A third status to be filtered
     * @param status4 A forth status to be filtered
     */
    public DomainStatusFilterCondition(int status1, int status2, int status3, int status4)
    {
        // With all four codes, any domain whose status is 1, 2, 3 or 4 is accepted.
        setCondition(status1);
        setCondition(status2);
        setCondition(status3);
        setCondition(status4);
    }


    /**
     * Sets specified status check
     *
     * @param status
     */
    private void setCondition(int status)
    {
        // Codes other than 1 to 4 match no case and set nothing. A condition built only from such
        // codes accepts no domain.
        switch (status)
        {
            case DomainConstants.STATUS_LIVE: liveCondition = true;
                break;
            case DomainConstants.STATUS_MAINTENANCE: maintenanceCondition = true;
                break;
            case DomainConstants.STATUS_DISABLED: disabledCondition = true;
                break;
            case DomainConstants.STATUS_TOBEDELETED: toBeDeletedCondition = true;
                break;
        }
    }

    /**
     * Return true if supplied object is a Domain with one of the
     * defined status.
     *
     * @param object supplied object
     * @return <b>true</b> if <strong>object</strong> is a Domain with one of the defined status,
     *         otherwise <b>false</b>
     */
    public boolean isValid(Object object)
    {
        // Objects that are not a Domain fail this cast with ClassCastException. A null object
        // passes the cast and reaches getStatus only if some flag is set.
        Domain domain = (Domain) object;
        try
        {
            // A domain has one status, so at most one branch can match and their order does not
            // change the result. Each flag is tested before getStatus, so getStatus is read once
            // per active flag at most.
            if (matchLiveCondition(domain))
            {
                return true;
            }
            else if (matchMaintenanceCondition(domain))
            {
                return true;
            }
            else if (matchDisabledCondition(domain))
            {
                return true;
            }
            else if (matchToBeDeletedCondition(domain))
            {
                return true;
            }

        }
        catch (SystemException ex)
        {
            // SystemException is unchecked here because getStatus declares none. A failing status
            // read is logged at debug level and the domain is rejected.
            Logger.debug(this, ex.getMessage(), ex);
        }

        // No active flag or no matching status rejects the domain, so the default constructor
        // accepts nothing.
        return false;
    }

    /**
     * Returns true if supplied domain is Domain and there is a toBeDeleted condition
     *
     * @param domain given domain
     * @return <b>true</b> if <strong>toBeDeleted status</strong> exists and domain has that status,
     *         otherwise <b>false</b>
     */
    private boolean matchToBeDeletedCondition (Domain domain)
    {
        return (this.toBeDeletedCondition) && (domain.getStatus()== DomainConstants.STATUS_TOBEDELETED);
    }

    /**
     * Returns true if supplied domain is Domain and there is a disabled condition
     *
     * @param domain given domain
     * @return <b>true</b> if <strong>disabled status</strong> exists and domain has that status,
     *         otherwise <b>false</b>
     */
    private boolean matchDisabledCondition(Domain domain)
    {
        return (disabledCondition) && (domain.getStatus()== DomainConstants.STATUS_DISABLED);
    }

    /**
     * Returns true if supplied domain is Domain and there is a maintenance condition
     *
     * @param domain given domain
     * @return <b>true</b> if <strong>maintenance status</strong> exists and domain has that status,
     *         otherwise <b>false</b>
     */
    private boolean matchMaintenanceCondition(Domain domain)
    {
        return (maintenanceCondition) && (domain.getStatus()== DomainConstants.STATUS_MAINTENANCE);
    }

    /**
     * Returns true if supplied domain is Domain and there is a live condition
     *
     * @param domain given domain
     * @return <b>true</b> if <strong>live status</strong> exists and domain has that status,
    *         otherwise <b>false</b>
     */
    private boolean matchLiveCondition(Domain domain)
    {
        return (liveCondition) && (domain.getStatus()== DomainConstants.STATUS_LIVE);
    }

    /**
     * returns the shared filter for live domains only.
     *
     * @return the filter for live domains as instance of {@link DomainStatusFilterCondition} class.
     */
    public static DomainStatusFilterCondition getLiveCondition()
    {
        // The flags are set only in constructors, so this shared instance never changes after
        // class initialization and can be reused by every caller.
        return LIVE_CONDITION;
    }

    /**
     * returns the shared filter for domains in maintenance only.
     *
     * @return the filter for maintenance as instance of {@link DomainStatusFilterCondition} class.
     */
    public static DomainStatusFilterCondition getMaintenanceCondition()
    {
        return MAINTENANCE_CONDITION;
    }

    /**
     * returns the shared filter for disabled domains only.
     *
     * @return the filter for disabled as instance of {@link DomainStatusFilterCondition} class.
     */
    public static DomainStatusFilterCondition getDisabledCondition()
    {
        return DISABLED_CONDITION;
    }

    /**
     * returns the shared filter for ToBeDeleted domains only.
     *
     * @return the filter for ToBeDeleted as instance of {@link DomainStatusFilterCondition} class.
     */
    public static DomainStatusFilterCondition getToBeDeletedCondition()
    {
        return TOBEDELETED_CONDITION;
    }

     /**
     * returns the shared filter for domains which are NOT ToBeDeleted.
     *
     * @return the filter for NOT ToBeDeleted as instance of {@link DomainStatusFilterCondition} class.
     */
    public static DomainStatusFilterCondition getNotToBeDeletedCondition()
    {
        // Accepts status 1, 2 or 3. Status 4, or any other code, is rejected.
        return NOT_TOBEDELETED_CONDITION;
    }


}
