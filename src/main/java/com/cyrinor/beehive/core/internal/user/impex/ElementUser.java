package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.ArrayList;
import java.util.List;

/**
 * This element represents a user.
 */
public class ElementUser extends Element
{

    /**
     * Holds the value of the user's business partner no.
     */
    protected String businessPartnerNo;

    /**
     * Holds the value of the user's business partner no id.
     */
    protected String businessPartnerNoID;
    
    /**
     * Domain ID.
     */
    private String domainID;

    /**
     * Reference to the user object.
     */
    protected User user;

    /**
     * Holds the ElementProfile object.
     */
    private ElementProfile profile;

    /**
     * Holds the ElementUserGroupUserAssignment pool.
     */
    private ElementUserGroupUserAssignment[] userGroupAssignmentsPool;

    /**
     * Holds the ElementUserGroupUserAssignment elements.
     */
    private List<ElementUserGroupUserAssignment> userGroupAssignments;
    
    /**
     * Holds the current index of the ElementUserGroupUserAssignment pool.
     */
    private int idxUGA;

    /**
     * Constructs a new ElementUser.
     */
    public ElementUser()
    {
        // Ten assignment elements are built once and reused for every user this element carries.
        userGroupAssignmentsPool = new ElementUserGroupUserAssignment[10];
        userGroupAssignments = new ArrayList<ElementUserGroupUserAssignment>(userGroupAssignmentsPool.length);

        for (int i=0; i<userGroupAssignmentsPool.length; i++)
        {
            userGroupAssignmentsPool[i] = new ElementUserGroupUserAssignment();
        }
        idxUGA = 0;
    }

    @Override
    public void clear()
    {
        super.clear();
        businessPartnerNo = null;
        businessPartnerNoID = null;
        domainID = null;
        // The list is emptied and the pooled elements wiped, and the index goes back to 0, so the
        // next user starts at slot 0.
        userGroupAssignments.clear();
        for (int i=0; i<userGroupAssignmentsPool.length; i++)
        {
            userGroupAssignmentsPool[i].clear();
        }
        idxUGA = 0;

        // The profile element is dropped, not cleared; the next setProfileID or createProfile
        // builds a new one.
        profile = null;
        user = null;
    }

    /**
     * Creates an element for profile data.
     */
    public void createProfile()
    {
            // Always builds a new element, replacing any existing profile and its data; each new
            // one also allocates its own five address elements.
            profile = new ElementProfile();
    }

    /**
     * Returns the profile element.
     * @return The profile element.
     */
    public ElementProfile getProfile()
    {
         return profile;
    }

    /**
     * @param businessPartnerNo the businessPartnerNo to set
     */
    public void setBusinessPartnerNo(String businessPartnerNo)
    {
        this.businessPartnerNo = businessPartnerNo;
    }

    /**
     * @return the businessPartnerNo
     */
    public String getBusinessPartnerNo()
    {
        return businessPartnerNo;
    }

    /**
     * @param businessPartnerNoID the businessPartnerNoID to set
     */
    public void setBusinessPartnerNoID(String businessPartnerNoID)
    {
        this.businessPartnerNoID = businessPartnerNoID;
    }

    /**
     * @return the businessPartnerNoID
     */
    public String getBusinessPartnerNoID()
    {
        return businessPartnerNoID;
    }

    /**
     * Sets the refID, which is stored as the profile UUID.
     * 
     * @param refID ID to set
     */
    public void setRefID(String refID)
    {
        // Ref ID and profile ID are the same value, kept as the profile element's UUID.
        setProfileID(refID);
    }

    /**
     * @return Account refID
     */
    public String getRefID()
    {
        return getProfileID();
    }
    
    
    /**
     * @param profileID the profileID to set
     */
    public void setProfileID(String profileID)
    {
        // Created when absent so an ID can be set before any other profile data.
        if(getProfile() == null)
            createProfile();

        getProfile().setUUID(profileID);

    }

    /**
     * @return the profileID
     */
    public String getProfileID()
    {
        // Null when no profile element exists yet.
        return getProfile() != null ? getProfile().getUUID() : null;
    }
    
    /**
     * @param domainID
     *            ID to set
     */
    public void setDomainID(String domainID)
    {
        this.domainID = domainID;
    }

    /**
     * @return the domain ID
     */
    public String getDomainID()
    {
        return domainID;
    }

    /**
     * Creates an element for a assignment to a user group.
     * @return An element for the assignment.
     */
    public ElementUserGroupUserAssignment createUserGroupAssignment()
    {
        // The first ten calls since construction or clear() return pooled elements; later ones
        // return new elements. Nothing is added to the list here.
        if (idxUGA < userGroupAssignmentsPool.length)
        {
            return userGroupAssignmentsPool[idxUGA++];
        }
        return new ElementUserGroupUserAssignment();
    }

    /**
     * Adds an assignment element to the user.
     * @param userGroupAssignment the assignment element.
     */
    public void addUserGroupAssignment(ElementUserGroupUserAssignment userGroupAssignment)
    {
        // No duplicate check, even though equals is defined on the element.
        userGroupAssignments.add(userGroupAssignment);
    }

    /**
     * Returns all assignments to user groups (including reference to the user group)
     * @return a list of ElementUserGroupUserAssignment objects.
     */
    public List<? extends ElementUserGroupUserAssignment> getUserGroupAssignments()
    {
        // Returns the live internal list, not a copy.
        return userGroupAssignments;
    }

    /**
     * Sets the user.
     * @param user The user.
     */
    public void setUser(User user)
    {
        this.user = user;
    }

    /**
     * Returns the user.
     * @return The user.
     */
    public User getUser()
    {
        return user;
    }

}
