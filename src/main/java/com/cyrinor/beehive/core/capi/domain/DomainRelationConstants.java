package com.cyrinor.beehive.core.capi.domain;

/**
 * This Interface contains common constants used to set, get and
 * remove relations between domains.
 *
 */
public interface DomainRelationConstants
{
    /**
     * Constant name of the N to M relation between domains which hold users and domains holding UserGroups
     * related.
     */
    public static final String USER_GROUP = "USER_GROUP";

    /**
     * Name of role which refers to the user group.
     */
    public static final int USER_GROUP_USING = 1;

    /**
     * Name of the role which refers to a user.
     */
    public static final int USER_GROUP_PROVIDING = 2;

    /**
     * Constant name of the N to 1 relation between domains which hold businessevents and the domain holding
     * other related businessevent elements
     */
    public static final String BUSINESS_EVENT = "BUSINESS_EVENT";

    /**
     * Name of role which refers to businessevent elements
     */
    public static final int BUSINESS_EVENT_USING = 1;

    /**
     * Name of role which refers to the businessevent
     */
    public static final int BUSINESS_EVENT_PROVIDING = 2;


    /**
     * Constant name of the N to M relation between the several runtime objects and the system objects
     * e.g. between users and user groups
     */
    public static final String REPOSITORY = "REPOSITORY";
	
	 /**
      * Name of role which refers to repository objects.
      */
	 public static final int REPOSITORY_USING = 1;

     /**
     * Name of role which refers to repository objects.
     */
     public static final int REPOSITORY_PROVIDING = 2;

    /**
     * Constant name of the 1 to N relation between the localization repositories: a repository domain
     * (role 2) looks up in one other (role 1).
    */
    public static final String LOCALIZATION_REPOSITORY = "LOCALIZATION_REPOSITORY";

    /**
     * Name of role which refers to the childs of a localization repository.
    */
    public static final int LOCALIZATION_REPOSITORY_LOOKUP = 1;

    /**
     * Name of role which refers to the parents of a localization repository.
    */
    public static final int LOCALIZATION_REPOSITORY_PARENT = 2;
	
	
}
