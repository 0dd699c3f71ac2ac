package com.cyrinor.beehive.core.internal.bos.user;

import com.cyrinor.beehive.core.bos.common.AddressCtnr;
import com.cyrinor.beehive.core.bos.usergroup.UserGroupRefCtnr;

import java.util.Hashtable;

/**
 * Full container with all user attributes. 
 */
public class UserCtnr extends UserBaseCtnr
{
    private String birthday = null;
    
    private String companyName = null;
    
    private String firstNameTranscription = null;
    
    private String honorific = null;
    
    private String lastNameTranscription = null;
    
    private String secondLastName = null;
    
    private String secondName = null;
    
    private String suffix = null;
    
    private String title = null;
    
    /**
     * Defaults to false until setMailConfirmation is called.
     */
    private boolean mailConfirmation = false;
    
    /**
     * Addresses and user groups stay null until set, not empty arrays, so readers must check for
     * null.
     */
    private AddressCtnr[] addresses = null;
    
    private Hashtable attributes = null;
    
    private CredentialsCtnr credentials = null;
    
    private UserGroupRefCtnr[] userGroups = null;
    

    /**
     * Standard construcotr. Instantiates data containers.
     */
    public UserCtnr()
    {
        // Credentials has no setter, so this instance is the only one the container ever holds.
        // Callers change it through getCredentials.
        this.credentials = new CredentialsCtnr();
        // Attributes start as an empty table, but setAttributes can replace it with null or with a
        // table shared with the caller.
        this.attributes = new Hashtable();
    }

    
    /**
     * Returns the user's group memberships as an array of container objects.
     */
    public UserGroupRefCtnr[] getUserGroups()
    {
        return this.userGroups;
    }

    /**
     * Set the user's group memberships as as array of container objects
     * @param values the user's group memberships.
     */
    public void setUserGroups(UserGroupRefCtnr[] values)
    {
        // Stores the caller's array, not a copy, so later writes to that array show here. The same
        // holds for setAddresses.
        this.userGroups = values;
    }
    
    
    /**
     * Returns the user's addresses as an array of container objects.
     */
    public AddressCtnr[] getAddresses()
    {
        return (this.addresses);
    }

    /**
     * Set addrerss for a user
     * @param value the user's addresses.
     */
    public void setAddresses(AddressCtnr[] value) 
    {
        this.addresses = value;
    }
    
    
    /**
     * Returns attributes of a business user.
     */
    public Hashtable getAttributes() 
    {
        return (this.attributes);
    }

    /**
     * Set attributes for a user
     * @param value the attributes for a user.
     */
    public void setAttributes(Hashtable value)
    {
        this.attributes = value;
    }
    
    
    /**
     * Returns the credentials of a user as acontainer object.
     */
    public CredentialsCtnr getCredentials()
    {
        return (this.credentials);
    }

    /**
     * Set the birthday for a user
     * @param value the birthday for this user
     */
    public void setBirthday(String value) 
    {
        // The birthday is kept as free text; this class applies no date format or check.
        this.birthday = value;
    }
    
    public String getBirthday()
    {
        return (this.birthday);
    }

    /**
     * Set the company Name for a user
     * @param value the company Name for this user
     */
    public void setCompanyName(String value)
    {
        this.companyName = value;
    }
    
    public String getCompanyName() 
    {
        return (this.companyName);
    }

    /**
     * Set the firstNameTranscription for a user
     * @param value the firstNameTranscription for this user
     */
    public void setFirstNameTranscription(String value) 
    {
        this.firstNameTranscription = value;
    }
    
    public String getFirstNameTranscription()
    {
        return (this.firstNameTranscription);
    }

    /**
     * Set the honorific for a user
     * @param value the honorific for this user
     */
    public void setHonorific(String value)
    {
        this.honorific = value;
    }
    
    public String getHonorific() 
    {
        return (this.honorific);
    }

    /**
     * Set the lastNameTranscription for a user
     * @param value the lastNameTranscription for this user
     */
    public void setLastNameTranscription(String value) 
    {
        this.lastNameTranscription = value;
    }
    
    public String getLastNameTranscription() 
    {
        return (this.lastNameTranscription);
    }

    /**
     * Set the secondLastName for a user
     * @param value the secondLastName for this user
     */
    public void setSecondLastName(String value) 
    {
        this.secondLastName = value;
    }
    
    public String getSecondLastName() 
    {
        return (this.secondLastName);
    }

    /**
     * Set the secondName for a user
     * @param value the secondName for this user
     */
    public void setSecondName(String value) 
    {
        this.secondName = value;
    }
    
    public String getSecondName() 
    {
        return (this.secondName);
    }

    /**
     * Set the suffix for a user
     * @param value the suffix for this user
     */
    public void setSuffix(String value) 
    {
        this.suffix = value;
    }
    
    public String getSuffix()
    {
        return (this.suffix);
    }

    /**
     * Set the title for a user
     * @param value the title for this user
     */
    public void setTitle(String value) 
    {
        this.title = value;
    }
    
    public String getTitle() 
    {
        return (this.title);
    }    
     
    public boolean isMailConfirmation()
    {
        return this.mailConfirmation;
    }

    public void setMailConfirmation(boolean flag)
    {
        this.mailConfirmation = flag;
    }
}
