package com.cyrinor.beehive.core.capi.user;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.List;

/**
 * PersonalizationGroupProvider implementations return an PersonalizationGroup ID
 * for a given set of user characteristics. This group ID is used
 * to determine important characteristics of the customer (for example debtor group ID)
 * outside of the site context.
 */
public interface PersonalizationGroupProvider extends Provider
{
    /**
     * Registry name of the PersonalizationGroupProvider
     */
    static final String REGISTRY_NAME = "PersonalizationGroupProvider";


    /**
     * Returns the PersonalizationGroup for a given pipeline dictionary. Depending on if
     * a user is logged in the following attributes of the current request can be used:
     * User*, CurrentSession, CurrentPMode.
     * <OL>
     * <LI>For anonymous user only based on the current prefered mode
     * <LI>For logged in users PersonalizationGroup based on the used UserGroup
     * </OL>
     *
     * @param dict    Dictionary containing the required context information to derive the group ID.
     * @return        string that represents the group ID of the personalization group provider for the current users.
     *                The return value <code>null</code> is a valid return value.
     *
     */
    public String getPersonalizationGroupID(PipelineDictionary dict);

    /**
     * Returns the PersonalizationGroup for a given list of UserGroup IDs. Depending on
     * the PersonalizationGroupProvider also call parameters for the current prefered mode
     *
     * @param userGroupIDs    List of IDs of the user groups of the given user.
     * @return string that represents the group ID of the personalization group provider for the current users.
     *                The return value <code>null</code> is a valid return value.
     */
    public String getPersonalizationGroupID(List<String> userGroupIDs);

}
