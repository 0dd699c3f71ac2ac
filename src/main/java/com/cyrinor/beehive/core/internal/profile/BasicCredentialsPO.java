package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.core.capi.profile.Credentials;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Date;

/**
 * Persistent credentials linked to a basic profile. The static descriptors start as null and every
 * accessor reads them, so they must be assigned before any getter or setter runs. The string
 * getters turn a stored null into "", and the matching ...Null methods are the only way to tell a
 * stored null from an empty string.
 */
public class BasicCredentialsPO extends PersistentObjectPO implements Credentials
{
    /**
     * description of the attribute login
     */
    public static AttributeDescription loginAttribute = null;
    /**
     * description of the attribute basicProfileID
     */
    public static AttributeDescription basicProfileIDAttribute = null;
    /**
     * description of the attribute disabledFlag
     */
    public static AttributeDescription disabledFlagAttribute = null;
    /**
     * description of the attribute password
     */
    public static AttributeDescription passwordAttribute = null;
    /**
     * description of the attribute passwordDisabledFlag
     */
    public static AttributeDescription passwordDisabledFlagAttribute = null;
    /**
     * description of the attribute passwordReminder
     */
    public static AttributeDescription passwordReminderAttribute = null;
    /**
     * description of the attribute reminderEmail
     */
    public static AttributeDescription reminderEmailAttribute = null;
    /**
     * description of the attribute iPRange
     */
    public static AttributeDescription iPRangeAttribute = null;
    /**
     * description of the attribute securityQuestion
     */
    public static AttributeDescription securityQuestionAttribute = null;
    /**
     * description of the attribute newPasswordExpiry
     */
    public static AttributeDescription newPasswordExpiryAttribute = null;
    /**
     * description of the attribute lastLoggedIn
     */
    public static AttributeDescription lastLoggedInAttribute = null;
    /**
     * description of the attribute passwordCreationDate
     */
    public static AttributeDescription passwordCreationDateAttribute = null;
    /**
     * description of the attribute failureCount
     */
    public static AttributeDescription failureCountAttribute = null;
    /**
     * description of the attribute disabledUntil
     */
    public static AttributeDescription disabledUntilAttribute = null;
    /**
     * description of the attribute secureCode
     */
    public static AttributeDescription secureCodeAttribute = null;
    /**
     * description of the basicProfile relation
     */
    public static RelationDescription basicProfileRelation = null;
   
    /**
     * creates the persistent object for the given key
     */
    public BasicCredentialsPO(ORMObjectFactory factory, BasicCredentialsPOKey key)
    {
        // The key passed here becomes the object's identity through the superclass.
        super(factory, key);
    }

    /**
     * The factory name is the fully qualified name of this class, which is the naming the
     * factories in this package use for FACTORY_NAME.
     */
    @Override
    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    @Override
    public void load()
    {
        // Loading re-reads the persistent state through refresh.
        this.refresh();
    }

    @Override
    public void onChange()
    {
        // Every setter below calls onChange after a successful write, so an override of this
        // method affects all of them.
        super.onChange();
    }

    /**
     * get the value of attribute login.
     */
    @Override
    public String getLogin()
    {
    	// A null login reads as "". This class offers no null check for the login.
    	String value = (String)this.getAttributeValue(BasicCredentialsPO.loginAttribute);
    	return (value != null) ? value : "";
    }

    /**
     * set the value of attribute login.
     */
    @Override
    public void setLogin(String aValue)
    {
        // onChange runs only when setAttributeValue returns true, so a false result skips the
        // change notification. Every attribute setter in this class follows this rule.
        if(this.setAttributeValue(BasicCredentialsPO.loginAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * get the value of attribute basicProfileID.
     */
    public String getBasicProfileID()
    {
    	String value = (String)this.getAttributeValue(BasicCredentialsPO.basicProfileIDAttribute);
    	return (value != null) ? value : "";
    }

    /**
     * returns if the attribute basicProfileID contains a null value.
     * @return true if the attribute basicProfileID is null, false otherwise
     */
    public boolean getBasicProfileIDNull()
    {
        // This tells a missing profile ID apart from an empty one, which getBasicProfileID hides
        // by returning "".
        Object obj = this.getAttributeValue(BasicCredentialsPO.basicProfileIDAttribute);
        return obj == null;
    }

    /**
     * get the value of attribute disabledFlag.
     */
    @Override
    public boolean isDisabled()
    {
    	// A null flag reads as false, so an unset flag and an explicit false look the same to
    	// callers.
    	Boolean value = (Boolean)this.getAttributeValue(BasicCredentialsPO.disabledFlagAttribute);
    	return (value != null) ? value.booleanValue() : false;
    }

    /**
     * set the value of attribute disabledFlag.
     */
    @Override
    public void setDisabled(boolean aFlag)
    {
        // The primitive flag is boxed because the attribute API stores objects.
        if(this.setAttributeValue(BasicCredentialsPO.disabledFlagAttribute, new Boolean(aFlag)))
        {
            this.onChange();
        }
    }

    /**
     * get the value of attribute password.
     */
    @Override
    public java.lang.String getPassword()
    {
    	// A null password reads as "". Use getPasswordNull to detect that no password is stored.
    	String value = (String)this.getAttributeValue(BasicCredentialsPO.passwordAttribute);
    	return (value != null) ? value : "";
    }

    /**
     * set the value of attribute password.
     */
    @Override
    public void setPassword(String aValue)
    {
        if(this.setAttributeValue(BasicCredentialsPO.passwordAttribute, aValue))
        {
            this.onChange();
        }
    }
    
    @Override
    public boolean getPasswordNull()
    { 
    	return this.getAttributeValue(BasicCredentialsPO.passwordAttribute) == null;
    }

    public void setPasswordNull(boolean aFlag)
    {
        if(aFlag && this.setAttributeValue(BasicCredentialsPO.passwordAttribute, null))
        {
            this.onChange();
        }
    }

    /**
     * get the value of attribute passwordDisabledFlag.
     */
    @Override
    public boolean isPasswordDisabled()
    {
    	// A null flag reads as false, as with the disabled flag.
    	Boolean value = (Boolean)this.getAttributeValue(BasicCredentialsPO.passwordDisabledFlagAttribute);
    	return (value != null) ? value.booleanValue() : false;
    }

    /**
     * set the value of attribute passwordDisabledFlag.
     */
    @Override
    public void setPasswordDisabled(boolean aFlag)
    {
        if(this.setAttributeValue(BasicCredentialsPO.passwordDisabledFlagAttribute, new Boolean(aFlag)))
        {
            this.onChange();
        }
    }

    /**
     * get the value of attribute passwordReminder.
     */
    @Override
    public java.lang.String getPasswordReminder()
    {
    	// A null reminder reads as "". getPasswordReminderNull tells the two cases apart.
    	String value = (String)this.getAttributeValue(BasicCredentialsPO.passwordReminderAttribute);
    	return (value != null) ? value : "";
    }

    /**
     * set the value of attribute passwordReminder.
     */
    @Override
	public void setPasswordReminder(String aValue)
    {
        if(this.setAttributeValue(BasicCredentialsPO.passwordReminderAttribute, aValue))
        {
            this.onChange();
        }
    }
    	
    /**
     * returns if the attribute passwordReminder contains a null value.
     * @return true if the attribute passwordReminder is null, false otherwise
     */
    public boolean getPasswordReminderNull()
    {
        Object obj = this.getAttributeValue(BasicCredentialsPO.passwordReminderAttribute);
        return obj == null;
    }

    public void setPasswordReminderNull(boolean aFlag)
    {
        if(aFlag && this.setAttributeValue(BasicCredentialsPO.passwordReminderAttribute, null))
        {
            this.onChange();
        }
    }

    /**
     * get the value of attribute reminderEmail.
     */
    @Override
    public String getReminderEmail()
    {
    	// A null reminder email reads as "". getReminderEmailNull tells the two cases apart.
    	String value = (String)this.getAttributeValue(BasicCredentialsPO.reminderEmailAttribute);
    	return (value != null) ? value : "";
    }

    /**
     * set the value of attribute reminderEmail.
     */
    @Override
    public void setReminderEmail(String aValue)
    {
        if(this.setAttributeValue(BasicCredentialsPO.reminderEmailAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * returns if the attribute reminderEmail contains a null value.
     * @return true if the attribute reminderEmail is null, false otherwise
     */
    public boolean getReminderEmailNull()
    {
        Object obj = this.getAttributeValue(BasicCredentialsPO.reminderEmailAttribute);
        return obj == null;
    }

    public void setReminderEmailNull(boolean aFlag)
    {
        if(aFlag && this.setAttributeValue(BasicCredentialsPO.reminderEmailAttribute, null))
        {
            this.onChange();
        }
    }

    /**
     * get the value of attribute iPRange.
     */
    @Override
    public String getIPRange()
    {
    	// A null IP range reads as "". getIPRangeNull tells the two cases apart.
    	String value = (String)this.getAttributeValue(BasicCredentialsPO.iPRangeAttribute);
    	return (value != null) ? value : "";
    }

    /**
     * set the value of attribute iPRange.
     */
    @Override
    public void setIPRange(String aValue)
    {
        if(this.setAttributeValue(BasicCredentialsPO.iPRangeAttribute, aValue))
        {
            this.onChange();
        }
    }
    
    /**
     * returns if the attribute iPRange contains a null value.
     * @return true if the attribute iPRange is null, false otherwise
     */
    public boolean getIPRangeNull()
    {
        Object obj = this.getAttributeValue(BasicCredentialsPO.iPRangeAttribute);
        return obj == null;
    }

    public void setIPRangeNull(boolean aFlag)
    {
        if(aFlag && this.setAttributeValue(BasicCredentialsPO.iPRangeAttribute, null))
        {
            this.onChange();
        }
    }

    /**
     * get the value of attribute securityQuestion.
     */
    @Override
    public String getSecurityQuestion()
    {
    	// A null security question reads as "". getSecurityQuestionNull tells the two cases apart.
    	String value = (String)this.getAttributeValue(BasicCredentialsPO.securityQuestionAttribute);
    	return (value != null) ? value : "";
    }

    /**
     * set the value of attribute securityQuestion.
     */
    @Override
    public void setSecurityQuestion(String aValue)
    {
        if(this.setAttributeValue(BasicCredentialsPO.securityQuestionAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * returns if the attribute securityQuestion contains a null value.
     * @return true if the attribute securityQuestion is null, false otherwise
     */
    @Override
    public boolean getSecurityQuestionNull()
    {
        Object obj = this.getAttributeValue(BasicCredentialsPO.securityQuestionAttribute);
        return obj == null;
    }

    @Override
    public void setSecurityQuestionNull(boolean aFlag)
    {
        if(aFlag && this.setAttributeValue(BasicCredentialsPO.securityQuestionAttribute, null))
        {
            this.onChange();
        }
    }

    /**
     * get the value of attribute newPasswordExpiry.
     */
    @Override
    public Date getNewPasswordExpiry()
    {
    	// Unlike the string getters, the date getters return null unchanged, so callers must
    	// null-check the result.
    	return (Date)this.getAttributeValue(BasicCredentialsPO.newPasswordExpiryAttribute);
    }

    /**
     * set the value of attribute newPasswordExpiry.
     */
    @Override
    public void setNewPasswordExpiry(Date aValue)
    {
        if(this.setAttributeValue(BasicCredentialsPO.newPasswordExpiryAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * returns if the attribute newPasswordExpiry contains a null value.
     * @return true if the attribute newPasswordExpiry is null, false otherwise
     */
    @Override
    public boolean getNewPasswordExpiryNull()
    {
        Object obj = this.getAttributeValue(BasicCredentialsPO.newPasswordExpiryAttribute);
        return obj == null;
    }

    @Override
    public void setNewPasswordExpiryNull(boolean aFlag)
    {
        if(aFlag && this.setAttributeValue(BasicCredentialsPO.newPasswordExpiryAttribute, null))
        {
            this.onChange();
        }
    }

    /**
     * get the value of attribute lastLoggedIn.
     */
    @Override
    public java.util.Date getLastLoggedIn()
    {
    	// May return null when no login has been stored.
    	return (Date)this.getAttributeValue(BasicCredentialsPO.lastLoggedInAttribute);
    }

    /**
     * set the value of attribute lastLoggedIn.
     */
    @Override
    public void setLastLoggedIn(java.util.Date aValue)
    {
        if(this.setAttributeValue(BasicCredentialsPO.lastLoggedInAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * returns if the attribute lastLoggedIn contains a null value.
     * @return true if the attribute lastLoggedIn is null, false otherwise
     */
    @Override
    public boolean getLastLoggedInNull()
    {
        Object obj = this.getAttributeValue(BasicCredentialsPO.lastLoggedInAttribute);
        return obj == null;
    }

    @Override
    public void setLastLoggedInNull(boolean aFlag)
    {
        if(aFlag && this.setAttributeValue(BasicCredentialsPO.lastLoggedInAttribute, null))
        {
            this.onChange();
        }

    }

    /**
     * get the value of attribute passwordCreationDate.
     */
    @Override
    public java.util.Date getPasswordCreationDate()
    {
    	// May return null when no creation date has been stored.
    	return (Date)this.getAttributeValue(BasicCredentialsPO.passwordCreationDateAttribute);
    }

    /**
     * set the value of attribute passwordCreationDate.
     */
    @Override
    public void setPasswordCreationDate(java.util.Date aValue)
    {
        if(this.setAttributeValue(BasicCredentialsPO.passwordCreationDateAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * returns if the attribute passwordCreationDate contains a null value.
     * @return true if the attribute passwordCreationDate is null, false otherwise
     */
    @Override
    public boolean getPasswordCreationDateNull()
    {
        Object obj = this.getAttributeValue(BasicCredentialsPO.passwordCreationDateAttribute);
        return obj == null;
    }

    @Override
    public void setPasswordCreationDateNull(boolean aFlag)
    {
        if(aFlag && this.setAttributeValue(BasicCredentialsPO.passwordCreationDateAttribute, null))
        {
            this.onChange();
        }
    }

    /**
     * get the value of attribute failureCount.
     */
    @Override
	public int getFailureCount()
    {
    	// A null count reads as 0, so an unset count and a zero count look the same.
    	// getFailureCountNull tells them apart.
    	Integer obj = (Integer)this.getAttributeValue(BasicCredentialsPO.failureCountAttribute);
    	return (obj != null) ? obj.intValue() : 0;
    }

    /**
     * set the value of attribute failureCount.
     */
    @Override
    public void setFailureCount(int aValue)
    {
        // The int is boxed because the attribute API stores objects.
        if(this.setAttributeValue(BasicCredentialsPO.failureCountAttribute, new Integer(aValue)))
        {
            this.onChange();
        }
    }

    /**
     * returns if the attribute failureCount contains a null value.
     * @return true if the attribute failureCount is null, false otherwise
     */
    @Override
    public boolean getFailureCountNull()
    {
        Object obj = this.getAttributeValue(BasicCredentialsPO.failureCountAttribute);
        return obj == null;
    }

    @Override
    public void setFailureCountNull(boolean aFlag)
    {
        if(aFlag && this.setAttributeValue(BasicCredentialsPO.failureCountAttribute, null))
        {
            this.onChange();
        }
    }

    /**
     * get the value of attribute disabledUntil.
     */
    @Override
    public java.util.Date getDisabledUntil()
    {
    	// May return null, which this getter does not distinguish from any other state.
    	return (Date)this.getAttributeValue(BasicCredentialsPO.disabledUntilAttribute);
    }

    /**
     * set the value of attribute disabledUntil.
     */
    @Override
    public void setDisabledUntil(java.util.Date aValue)
    {
        if(this.setAttributeValue(BasicCredentialsPO.disabledUntilAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * returns if the attribute disabledUntil contains a null value.
     * @return true if the attribute disabledUntil is null, false otherwise
     */
    @Override
    public boolean getDisabledUntilNull()
    {
        Object obj = this.getAttributeValue(BasicCredentialsPO.disabledUntilAttribute);
        return obj == null;
    }

    @Override
    public void setDisabledUntilNull(boolean aFlag)
    {
        if(aFlag && this.setAttributeValue(BasicCredentialsPO.disabledUntilAttribute, null))
        {
            this.onChange();
        }
    }

    /**
	 * @return Secure Code string.
     */
    @Override
    public String getSecureCode()
    {
    	// A null secure code reads as "". getSecureCodeNull tells the two cases apart.
    	String value = (String)this.getAttributeValue(BasicCredentialsPO.secureCodeAttribute);
    	return (value != null) ? value : "";
    }

    /**
	 * @param aValue - new secure code value.
     */
    @Override
    public void setSecureCode(String aValue)
    {
        if(this.setAttributeValue(BasicCredentialsPO.secureCodeAttribute, aValue))
        {
            this.onChange();
        }
    }
    
    /**
	 * @return true if the Secure Code string is null.
     */
    @Override
    public boolean getSecureCodeNull()
    {
        Object obj = this.getAttributeValue(BasicCredentialsPO.secureCodeAttribute);
        return obj == null;
    }

    /**
	 * Sets the Secure Code string to a null value.
     */
    @Override
    public void setSecureCodeNull(boolean aFlag)
    {
        if(aFlag && this.setAttributeValue(BasicCredentialsPO.secureCodeAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * get the related object for role 'basicProfile'
     */
    public BasicProfilePO getBasicProfile()
    {
    	// The cast throws ClassCastException if the related object is not a BasicProfilePO.
    	return (BasicProfilePO)this.getRelatedObject(BasicCredentialsPO.basicProfileRelation);
    }

    /**
     * set the related object for role 'basicProfile'
     */
    public void setBasicProfile(BasicProfilePO anInstance)
    {
    	// The result of setRelatedObject is not checked, so unlike the attribute setters this
    	// setter never calls onChange.
    	this.setRelatedObject(BasicCredentialsPO.basicProfileRelation, anInstance);
    }
}
