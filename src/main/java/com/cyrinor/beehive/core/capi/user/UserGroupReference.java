package com.cyrinor.beehive.core.capi.user;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reference to a user group. Is resolved when the
 * {@link #resolveUserGroup()} is called.
 * 
 */
public class UserGroupReference implements Serializable 
{
    /**
     * Only the two final string fields are serialized; the compiled pattern is static and is
     * rebuilt per class load.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Matches any character. Must match at least one
     * occurrence. A user group id may consist of any character.
     */
    private final static String USERGROUP_ID_PATTERN = "^(.+)";
    
    /**
     * Matches any alphanumeric character (and - and _). Must match at least
     * one occurrence. User group domain names may consist of any alphanumeric 
     * character, - or _.
     */
    private final static String USERGROUP_DOMAINNAME_PATTERN = "([\\-_\\p{Alnum}]+)$";
    
    /**
     * Regular expression that parses a user group reference:<br>
     * userGroupId@domainName<br><br>
     * Group 1: user group id<br>
     * Group 2: user group domain name
     */
    private final static String USERGROUPREFERENCE_PATTERN = USERGROUP_ID_PATTERN + "@" + USERGROUP_DOMAINNAME_PATTERN;
    
    /**
     * The greedy id group takes everything up to the last '@', because the domain name part cannot
     * contain '@'. For example, "a@b@Shop-1" gives id "a@b" and domain name "Shop-1".
     */
    private final static Pattern userGroupReferencePattern = Pattern.compile(USERGROUPREFERENCE_PATTERN);
    
    private final String userGroupId;
    
    private final String userGroupDomainName;

    /**
     * Creates a user group reference from the string representation returned by
     * {@link #toString()}.
     * 
     * @param referenceString String identifying a user group.
     * @return The user group reference
     * @throws NullPointerException if the referenceString is <code>null</code>
     * @throws IllegalArgumentException if the <code>referenceString</code> does not match the 
     *                                  pattern {@value #USERGROUPREFERENCE_PATTERN}.
     */
    public static UserGroupReference fromString(String referenceString)
    {
        // matches() must cover the whole string, so an empty id, an empty domain name or a missing
        // '@' are all rejected.
        Matcher matcher = userGroupReferencePattern.matcher(referenceString);
        if (!matcher.matches())
        {
            throw new IllegalArgumentException("'" + referenceString + "' is not a valid user group reference string.");
        }
        else
        {
            // Group 1 is the user group id and group 2 is the domain name. The group is not looked
            // up here, so the reference may point to a group that does not exist yet.
            return new UserGroupReference(matcher.group(1), matcher.group(2));
        }
    }
    
    /**
     * Factory method for creating a reference to a user group. The reference
     * can be resolved with {@link #resolveUserGroup()}.
     * <p>
     * The reference to the containing domain is done by the domain name of the
     * user group. Therefore references to foreign user groups are also possible
     * that way. The object reference however must be resolvable within the
     * current persistence context for the reference too.
     * 
     * @param userGroup User group to that the reference should be created.
     * @return The user group reference.
     * @throws NullPointerException If the user group is <code>null</code>.
     */
    public static UserGroupReference fromUserGroup(UserGroup userGroup)
    {
        // Stores the domain name, not the domain ID, so the result can be resolved later by name
        // through resolveUserGroup().
        return new UserGroupReference(userGroup.getID(), userGroup.getDomain().getDomainName());
    }
    
    /**
     * Creates reference id for UserGroup. The referenceId is a string representation of a
     * user group with the form <em>userGroupId@domainId</em>.
     * 
     * @param userGroup The user group to create the reference id for.
     * @return The reference id to <code>userGroup</code>
     * @throws NullPointerException if the <code>userGroup</code> is <code>null</code>.
     */
    public static String userGroupRefId(UserGroup userGroup)
    {
        // Joins with the domain ID, not the domain name, so this string is not the form produced
        // by toString() or accepted by fromString().
        return userGroup.getID() + "@" + userGroup.getDomain().getDomainID();
    }
    
    /**
     * Constructor 
     * 
     * @param userGroupId               The user group id.
     * @param userGroupDomainName       The domain name of the containing 
     *                                  domain of the user group.
     */
    private UserGroupReference(String userGroupId, String userGroupDomainName)
    {
        this.userGroupId = userGroupId;
        this.userGroupDomainName = userGroupDomainName;
    }
    
    /**
     * Getter for user group id
     * 
     * @return User group id
     */
    public String getUserGroupId()
    {
        return userGroupId;
    }
    
    /**
     * Getter for user group domain name
     * 
     * @return User group domain name
     */
    public String getUserGroupDomainName()
    {
        return userGroupDomainName;
    }
    
    /**
     * Resolves the user group reference in the current persistence context.
     * 
     * @return The user group corresponding to this reference. Returns <code>null</code> 
     *         if the user group is not yet created. 
     */
    public UserGroup resolveUserGroup()
    {
        UserGroup result = null;
        
        // Returns null both when the domain name is unknown and when the group is missing in that
        // domain; callers cannot tell the two cases apart from the result.
        NamingMgr namingMgr = NamingMgr.getInstance();
        
        // Resolve domain of user group
        DomainMgr domainMgr = (DomainMgr) namingMgr.lookupManager("DomainMgr");
        Domain userGroupDomain = domainMgr.getDomainByName(userGroupDomainName);
        if (userGroupDomain == null)
        {
            Logger.debug(this, "Could not found domain with name '{}'.", userGroupDomainName);
        }
        else
        {
            // Resolve user group in the corresponding domain
            UserGroupMgr userGroupMgr = (UserGroupMgr) namingMgr.lookupManager("UserGroupMgr");
            result = userGroupMgr.getUserGroup(userGroupId, userGroupDomain);
            
            if (result == null)
            {
                Logger.debug(this, "Could not found user group with name '{}' and domain '{}'.", userGroupId, userGroupDomainName);
            }
        }
        
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Must combine the same two fields that equals compares. With both fields null, the result
        // is 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + ((userGroupDomainName == null) ? 0 : userGroupDomainName.hashCode());
        result = prime * result + ((userGroupId == null) ? 0 : userGroupId.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) { return true; }
        if (obj == null) { return false; }
        // Compares exact classes, so an instance of a subclass never equals an instance of this
        // class.
        if (getClass() != obj.getClass()) { return false; }
        UserGroupReference other = (UserGroupReference) obj;
        if (userGroupDomainName == null)
        {
            if (other.userGroupDomainName != null) { return false; }
        }
        else if (!userGroupDomainName.equals(other.userGroupDomainName)) { return false; }
        if (userGroupId == null)
        {
            if (other.userGroupId != null) { return false; }
        }
        else if (!userGroupId.equals(other.userGroupId)) { return false; }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Output parses back through fromString() when the domain name consists only of letters,
        // digits, '-' and '_'.
        return userGroupId + "@" + userGroupDomainName;
    }
    
}
