package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.internal.profile.BasicProfilePO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This element represents a profile.
 */
public class ElementProfile extends ElementBusinessObject
{
    /**
     * Reference to the profile's implementation class name.
     */
    protected static final String profileClassName = BasicProfilePO.class.getName();
    
    /**
     * Holds the value of the profile's anniversary.
     */
    protected String anniversary;
            
    /**
     * Holds the value of the profile's department.
     */
    protected String department;

    /**
     * Holds the value of the profile's home phone number.
     */
    protected String phone_home;

    /**
     * Holds the value of the profile's business phone number.
     */
    protected String phone_business;

    /**
     * Holds the value of the profile's mobile phone number.
     */
    protected String phone_mobile;

    /**
     * Holds the value of the profile's fax number.
     */
    protected String fax;

    /**
     * Holds the value of the profile's email address.
     */
    protected String email;

    /**
     * Holds the value of the profile's birthday date.
     */
    protected String birthday;

    /**
     * Holds the value of the profile's business company name.
     */
    protected String company_name;

    /**
     * Holds the value of the profile's business company name (transcription).
     */
    protected String company_name_transcription;

    /**
     * Holds the value of the profile's first name (transcription).
     */
    protected String first_name_transcription;

    /**
     * Holds the value of the profile's gender.
     */
    protected String gender;

    /**
     * Holds the value of the profile's hobbies.
     */
    protected String hobbies;
    
    /**
     * Holds the value of the profile's honorific.
     */
    protected String honorific;
    
    /**
     * Holds the value of the profile's job title.
     */
    protected String job_title;
    
    /**
     * Holds the value of the profile's keywords.
     */
    protected String keywords;
    
    /**
     * Holds the value of the profile's last name.
     */
    protected String last_name;
    
    /**
     * Holds the value of the profile's last name (transcription).
     */
    protected String last_name_transcription;
    
    /**
     * Holds the value of the profile's nick name.
     */
    protected String nick_name;
    
    /**
     * Holds the value of the profile's preferred locale.
     */
    protected String preferred_locale;
    
    /**
     * Holds the value of the profile's preferred currency.
     */
    protected String preferred_currency;

    /**
     * Holds the value of the profile's preferred language.
     */
    protected String preferred_language;
    
    /**
     * Holds the value of the profile's preferred time zone.
     */
    protected String preferred_timezone_id;
    
    /**
     * Holds the value of the profile's profession.
     */
    protected String profession;
    
    /**
     * Holds the value of the profile's suffix.
     */
    protected String suffix;
    
    /**
     * Holds the value of the profile's first name.
     */
    protected String first_name;
    
    /**
     * Holds the value of the profile's second name.
     */
    protected String second_name;
    
    /**
     * Holds the value of the profile's second lastname.
     */
    protected String second_lastname;

    /**
     * Holds the value of the profile's title.
     */
    protected String title;

    /**
     * Holds the value of the profile's description.
     */
    protected String description;

    /**
     * Holds the value of the profile's tax jurisdiction.
     */
    protected String tax_jurisdiction;
    
    /**
     * Holds the value of the profile's tax jurisdiction id.
     */
    protected String taxJurisdictionID;
    
    /**
     * Holds the confirmation data for the email.
     */
    protected String mail_confirmation;

    /**
     * Holds the confirmation data for the fax.
     */
    protected String fax_confirmation;
        
    /**
     * Default address id.
     */
    protected String defaultAddressID;
    
    /**
     * Holds the value of the profile's birthday.
     */
    protected Date birthdayDate;
    
    /**
     * Holds the value of the profile's creation date.
     */
    protected Date creationDate;
            
    /**
        * Holds valid empty birthday date.
        */
    protected boolean birtdayDateEmpty = false;
   
    
    /**
     * Holds the value of the profile's confirmation.
     */
    private int confirmation;

    /**
     * Format used for short date
     */
    static final String IMPORT_DATE_SHORT_FORMAT = "dd/MM/yyyy";

    /**
     * Single credentials element reused for every record; createCredentials hands it out once per
     * cycle and clear() empties it.
     */
    private final ElementCredentials credentialsPool = new ElementCredentials();

    /**
     * Whatever was last passed to setCredentials, pooled or fresh; it is not created or filled
     * here.
     */
    private ElementCredentials credentials;

    /**
     * Counts createCredentials calls since the last clear(); only the count of 1 gets the pooled
     * element.
     */
    private int numCredentialsCreated = 0;


    private ElementBasicAddress defaultAddress;

    /**
     * Holds the ElementBasicAddress pool.
     */
    private final ElementBasicAddress[] addressPool = new ElementBasicAddress[5];

    /**
     * Holds the ElementBasicAddress elements.
     */
    private List<ElementBasicAddress> addresses;
    
    /**
     * Holds the current index of the ElementBasicAddress pool.
     */
    private int idxAddressPool;

    /**
     * Holds a reference to the ProfilePO object.
     */
    protected BasicProfilePO profile;


    /**
     * Constructs a new ElementProfile.
     */
    public ElementProfile()
    {
        // Five address elements are built once and reused for every record, so the first five
        // addresses of a record need no new allocation.
        for (int i=0; i<addressPool.length; i++)
        {
            addressPool[i] = new ElementBasicAddress();
        }
        // Sized to the pool, but the list grows when more than five addresses are added.
        addresses = new ArrayList<ElementBasicAddress>(addressPool.length);
        defaultAddress = null;
        idxAddressPool = 0;
    }

    @Override
    public void clear()
    {
        // Resets every field so the same element can carry the next record; pooled objects are
        // emptied in place rather than replaced.
        super.clear();
        anniversary = null;
        this.birthday = null;
        this.birthdayDate = null;
        this.birtdayDateEmpty = false;
        this.company_name = null;
        this.creationDate = null;
        this.department = null;
        this.phone_home = null;
        this.phone_business = null;
        this.phone_mobile = null;
        this.fax = null;
        this.email = null;
        this.company_name_transcription = null;
        this.first_name_transcription = null;
        this.gender = null;
        this.hobbies = null;
        this.honorific = null;
        this.job_title = null;
        this.keywords = null;
        this.last_name = null;
        this.last_name_transcription = null;
        this.nick_name = null;
        this.preferred_locale = null;
        this.preferred_currency = null;
        this.preferred_language = null;
        this.preferred_timezone_id = null;
        this.profession = null;
        this.suffix = null;
        this.first_name = null;
        this.second_name = null;
        this.second_lastname = null;
        this.title = null;
        this.description = null;
        this.tax_jurisdiction = null;
        this.taxJurisdictionID = null;
        this.mail_confirmation = null;
        this.fax_confirmation = null;
        this.defaultAddressID = null;
        // A primitive, so its reset value is 0 instead of null.
        confirmation = 0;
        // The pooled credentials are emptied so the next record cannot see this one's data.
        credentialsPool.clear();
        credentials = null;
        // Resetting the counter makes the next createCredentials return the pooled instance again.
        numCredentialsCreated = 0;
        
        // Addresses created beyond the pool are dropped with the list; pooled ones are wiped below
        // and handed out again from slot 0.
        addresses.clear();
        // The default address may be a pooled element, so the reference is dropped rather than the
        // element kept.
        defaultAddress = null;
        for (int i=0; i<addressPool.length; i++)
        {
            addressPool[i].clear();
        }
        idxAddressPool = 0;
        // The persistent profile reference is dropped so a reused element never points at the
        // previous record's object.
        profile = null;
    }

    /**
     * Creates a credentials element.
     * @return A credentials element for a profile credentials.
     */
    public ElementCredentials createCredentials()
    {
        // The first call after construction or clear() returns the shared pooled instance; later
        // calls return fresh ones. Three calls give the pooled element, then two new ones.
        numCredentialsCreated++;
        if (numCredentialsCreated == 1)
        {
            // This is the same object on every cycle, so a caller must not hold it past the next
            // clear(), which wipes it.
            return credentialsPool;
        }
        else
        {
            return new ElementCredentials();
        }
    }

    /**
     * Sets the credentials.
     * @param credentials the credentials
     */
    public void setCredentials(ElementCredentials credentials)
    {
        this.credentials = credentials;
    }


    /**
     * Returns the credentials.
     * @return the credentials Element
     */
    public ElementCredentials getCredentials()
    {
         return credentials;
    }

    /**
     * Creates an address element.
     * @return A address element for a profile address.
     */
    public ElementBasicAddress createAddress()
    {
        // The first five calls since construction or clear() return pool slots 0 to 4 in order;
        // the sixth and later calls get new elements. Nothing is added to the address list here;
        // callers must call addAddress.
        if (idxAddressPool < addressPool.length)
        {
            return addressPool[idxAddressPool++];
        }
        else
        {
            return new ElementBasicAddress();
        }
    }

    /**
     * Adds an address to this element.
     * @param address the address to add.
     */
    public void addAddress(ElementBasicAddress address)
    {
        // No duplicate check and no copy: adding the same element twice lists it twice, and later
        // changes to it show in the list.
        addresses.add(address);
    }

    /**
     * Gives access to all addresses.
     * @return a list of elementBasicaddress objects.
     */
    public List<? extends ElementBasicAddress> getAddresses()
    {
         // Returns the live internal list, not a copy; clear() empties it and wipes the pooled
         // elements it held.
         return addresses;
    }

    /**
     * Sets the profile's anniversary.
     * @param anniversary The anniversary date as short format string.
     */
    public void setAnniversary(String anniversary)
    {
        // Stored as given; no parsing or format check happens here.
        this.anniversary = anniversary;
    }

    /**
     * Returns the profile's anniversary.
     * @return The anniversary date as short format string.
     */
    public String getAnniversary()
    {
        return anniversary;
    }
    
    /**
     * Sets the profile's birthday.
     * @param birthday The birthday as short format string.
     */
    public void setBirthday(String birthday)
    {
        // Independent of birthdayDate; setting one does not update the other.
        this.birthday = birthday;
    }

    /**
     * Returns the profile's birthday.
     * @return The birthday as short format string.
     */
    public String getBirthday()
    {
        return birthday;
    }
    
    /**
     * Sets the birthday date.
     * @param birthdayDate The birthday date.
     */
    public void setBirthdayDate(Date birthdayDate)
    {
        // Independent of the birthday string; setting one does not update the other.
        this.birthdayDate = birthdayDate;
    }

    /**
     * Returns the birthday date.
     * @return The birthday date.
     */
    public Date getBirthdayDate()
    {
        return birthdayDate;
    }
    
    /**
     * Sets the profile's department.
     * @param department The department.
     */
    public void setDepartment(String department)
    {
        this.department = department;
    }

    /**
     * Returns the profile's department.
     * @return The department.
     */
    public String getDepartment()
    {
        return department;
    }

    /**
     * Sets the profile's home phone number.
     * @param phoneHome The home phone number.
     */
    public void setPhoneHome(String phoneHome)
    {
        this.phone_home = phoneHome;
    }

    /**
     * Returns the profile's home phone number.
     * @return The home phone number.
     */
    public String getPhoneHome()
    {
        return phone_home;
    }

    /**
     * Sets the profile's business phone number.
     * @param phoneBusiness The business phone number.
     */
    public void setPhoneBusiness(String phoneBusiness)
    {
        this.phone_business = phoneBusiness;
    }

    /**
     * Returns the profile's business phone number.
     * @return The business phone number.
     */
    public String getPhoneBusiness()
    {
        return phone_business;
    }

    /**
     * Sets the profile's mobile phone number.
     * @param phoneMobile The mobile phone number.
     */
    public void setPhoneMobile(String phoneMobile)
    {
        this.phone_mobile = phoneMobile;
    }

    /**
     * Returns the profile's mobile phone number.
     * @return The mobile phone number.
     */
    public String getPhoneMobile()
    {
        return phone_mobile;
    }

    /**
     * Sets the profile's fax number.
     * @param fax The fax number.
     */
    public void setFax(String fax)
    {
        this.fax = fax;
    }

    /**
     * Returns the profile's fax number.
     * @return The fax number.
     */
    public String getFax()
    {
        return fax;
    }

    /**
     * Sets the profile's email address.
     * @param email The email address.
     */
    public void setEmail(String email)
    {
        this.email = email;
    }

    /**
     * Returns the profile's email address.
     * @return The email address.
     */
    public String getEmail()
    {
        return email;
    }

    /**
     * Sets the profile's creation date.
     * @param creationDate The creation date.
     */
    public void setCreationDate(Date creationDate)
    {
        this.creationDate = creationDate;
    }

    /**
     * Returns the profile's creation date.
     * @return The creation date.
     */
    public Date getCreationDate()
    {
        return creationDate;
    }

    /**
     * Sets the profile's business company name.
     * @param company_name The company name.
     */
    public void setCompanyName(String company_name)
    {
        this.company_name = company_name;
    }

    /**
     * Returns the profile's business company name.
     * @return The company name.
     */
    public String getCompanyName()
    {
        return company_name;
    }

    /**
     * Sets the profile's business company name (transcription).
     * @param company_name_transcription The company name (transcription).
     */
    public void setCompanyNameTranscription(String company_name_transcription)
    {
        this.company_name_transcription = company_name_transcription;
    }

    /**
     * Returns the profile's business company name (transcription).
     * @return The company name (transcription).
     */
    public String getCompanyNameTranscription()
    {
        return company_name_transcription;
    }

    /**
     * Sets the profile's first name (transcription).
     * @param first_name_transcription The first name (transcription).
     */
    public void setFirstNameTranscription(String first_name_transcription)
    {
        this.first_name_transcription = first_name_transcription;
    }

    /**
     * Returns the profile's first name (transcription).
     * @return The first name (transcription).
     */
    public String getFirstNameTranscription()
    {
        return first_name_transcription;
    }

    /**
     * Sets the profile's gender.
     * @param gender The gender.
     */
    public void setGender(String gender)
    {
        this.gender = gender;
    }

    /**
     * Returns the profile's gender.
     * @return The gender
     */
    public String getGender()
    {
        return gender;
    }

    /**
     * Sets the profile's hobbies.
     * @param hobbies The hobbies.
     */
    public void setHobbies(String hobbies)
    {
        this.hobbies = hobbies;
    }

    /**
     * Returns the profile's hobbies.
     * @return The hobbies
     */
    public String getHobbies()
    {
        return hobbies;
    }
    
    /**
     * Sets the profile's honorific.
     * @param honorific The honorific.
     */
    public void setHonorific(String honorific)
    {
        this.honorific = honorific;
    }

    /**
     * Returns the profile's honorific.
     * @return The Honorific.
     */
    public String getHonorific()
    {
        return honorific;
    }
    
    /**
     * Sets the profile's job title.
     * @param job_title The job title.
     */
    public void setJobTitle(String job_title)
    {
        this.job_title = job_title;
    }

    /**
     * Returns the profile's job title.
     * @return The job title.
     */
    public String getJobTitle()
    {
        return job_title;
    }
    
    /**
     * Sets the profile's keywords.
     * @param keywords The keywords.
     */
    public void setKeywords(String keywords)
    {
        this.keywords = keywords;
    }

    /**
     * Returns the profile's keywords.
     * @return The keywords
     */
    public String getKeywords()
    {
        return keywords;
    }
    
    /**
     * Sets the profile's last name.
     * @param last_name The last name.
     */
    public void setLastName(String last_name)
    {
        this.last_name = last_name;
    }

    /**
     * Returns the profile's last name.
     * @return The last name
     */
    public String getLastName()
    {
        return last_name;
    }
    
    /**
     * Sets the profile's last name (transcription).
     * @param last_name_transcription The last name (transcription).
     */
    public void setLastNameTranscription(String last_name_transcription)
    {
        this.last_name_transcription = last_name_transcription;
    }

    /**
     * Returns the profile's last name (transcription).
     * @return The last name (transcription)
     */
    public String getLastNameTranscription()
    {
        return last_name_transcription;
    }
    
    /**
     * Sets the profile's nick name.
     * @param nick_name The nick name.
     */
    public void setNickName(String nick_name)
    {
        this.nick_name = nick_name;
    }

    /**
     * Returns the profile's nick name.
     * @return The nick name
     */
    public String getNickName()
    {
        return nick_name;
    }
    
    /**
     * Sets the profile's preferred currency.
     * @param preferred_currency The preferred currency.
     */
    public void setPreferredCurrency(String preferred_currency)
    {
        this.preferred_currency = preferred_currency;
    }

    /**
     * Returns the profile's preferred currency.
     * @return The preferred currency
     */
    public String getPreferredCurrency()
    {
        return preferred_currency;
    }

    /**
     * Sets the profile's preferred language.
     * @param preferredLanguage the preferred language
     */
    public void setPreferredLanguage(String preferredLanguage)
    {
        this.preferred_language = preferredLanguage;
    }

    /**
     * Returns the profile's preferred language.
     * @return the preferred language
     */
    public String getPreferredLanguage()
    {
        return preferred_language;
    }


    /**
     * Sets the profile's preferred locale.
     * @param preferred_locale The preferred locale.
     */
    public void setPreferredLocale(String preferred_locale)
    {
        this.preferred_locale = preferred_locale;
    }

    /**
     * Returns the profile's preferred locale.
     * @return The preferred locale
     */
    public String getPreferredLocale()
    {
        return preferred_locale;
    }
    
    /**
     * Sets the profile's preferred time zone ID.
     * @param preferred_timezone_id The preferred time zone ID.
     */
    public void setPreferredTimeZoneID(String preferred_timezone_id)
    {
        this.preferred_timezone_id = preferred_timezone_id;
    }

    /**
     * Returns the profile's preferred time zone ID.
     * @return The preferred time zone ID
     */
    public String getPreferredTimeZoneID()
    {
        return preferred_timezone_id;
    }
    
    /**
     * Sets the profile's profession.
     * @param profession The profession.
     */
    public void setProfession(String profession)
    {
        this.profession = profession;
    }

    /**
     * Returns the profile's profession.
     * @return The profession
     */
    public String getProfession()
    {
        return profession;
    }
    
    /**
     * Sets the profile's suffix.
     * @param suffix The suffix.
     */
    public void setSuffix(String suffix)
    {
        this.suffix = suffix;
    }

    /**
     * Returns the profile's suffix.
     * @return The suffix
     */
    public String getSuffix()
    {
        return suffix;
    }
    
    /**
     * Sets the profile's first name.
     * @param first_name The first name.
     */
    public void setFirstName(String first_name)
    {
        this.first_name = first_name;
    }

    /**
     * Returns the profile's first name.
     * @return The first name
     */
    public String getFirstName()
    {
        return first_name;
    }
    
    /**
     * Sets the profile's second name.
     * @param second_name The second name.
     */
    public void setSecondName(String second_name)
    {
        this.second_name = second_name;
    }

    /**
     * Returns the profile's second name.
     * @return The second name
     */
    public String getSecondName()
    {
        return second_name;
    }
    
    /**
     * Sets the profile's second lastname.
     * @param second_lastname The second lastname.
     */
    public void setSecondLastName(String second_lastname)
    {
        this.second_lastname = second_lastname;
    }

    /**
     * Returns the profile's second lastname.
     * @return The second lastname
     */
    public String getSecondLastName()
    {
        return second_lastname;
    }

    /**
     * Sets the profile's title.
     * @param title The title.
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Returns the profile's title.
     * @return The title
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Sets the description.
     * @param description The description.
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Returns the description.
     * @return the description.
     */
    public String getDescription()
    {
        return description;
    }

    
    /**
     * Sets the profile's email confirmation.
     * @param mail_confirmation The email confirmation.
     */
    public void setMailConfirmation(String mail_confirmation)
    {
        this.mail_confirmation = mail_confirmation;
    }

    /**
     * Returns the profile's email confirmation.
     * @return The email confirmation
     */
    public String getMailConfirmation()
    {
        return mail_confirmation;
    }
    
    /**
     * Sets the profile's fax confirmation.
     * @param fax_confirmation The fax confirmation.
     */
    public void setFaxConfirmation(String fax_confirmation)
    {
        this.fax_confirmation = fax_confirmation;
    }

    /**
     * Returns the profile's fax confirmation.
     * @return The fax confirmation
     */
    public String getFaxConfirmation()
    {
        return fax_confirmation;
    }
        
    /**
     * Sets the profile's confirmation.
     * @param confirmation The confirmation.
     */
    public void setConfirmation(int confirmation)
    {
        this.confirmation = confirmation;
    }

    /**
     * Returns the profile's confirmation.
     * @return The confirmation
     */
    public int getConfirmation()
    {
        return confirmation;
    }

    /**
     * Sets the profiles default's address id.
     * @param defaultAddressID The default address id.
     */
    public void setDefaultAddressID(String defaultAddressID)
    {
        // Not checked against the address list or the default address element.
        this.defaultAddressID = defaultAddressID;
    }

    /**
     * Returns the profile's default address id.
     * @return The default address id
     */
    public String getDefaultAddressID()
    {
        return defaultAddressID;
    }

    /**
     * Sets the profile's default address.
     * @param defaultAddress The default address.
     */
    public void setDefaultAddress(ElementBasicAddress defaultAddress)
    {
        // Not added to the address list and not matched against defaultAddressID.
        this.defaultAddress = defaultAddress;
    }

    /**
     * Returns the profile's default address.
     * @return The default address
     */
    public ElementBasicAddress getDefaultAddress()
    {
        return defaultAddress;
    }
    
    /**
     * Sets the profile.
     */
    public void setProfile(BasicProfilePO profile)
    {
        this.profile = profile;
    }

    /**
     * Returns the profile.
     */
    public BasicProfilePO getProfile()
    {
        return profile;
    }

    /**
     * Returns the type code of the element.
     * @return the type code.
     */
    public int getTypeCode()
    {
        // Always 0 for this element.
        return 0;
    }
    
    /**
     * Returns true if one of the address has the ShipFromAddress parameter is true.
     * @return true if one of the address has the ShipFromAddress parameter is true.
     */
    public boolean hasShipFromAddress()
    {
        // Boolean.TRUE.equals makes a null flag count as false; an empty list gives false.
        int l = addresses.size();
        for(int i=0;i<l;i++)
        {
            if(Boolean.TRUE.equals(addresses.get(i).getShipFromAddress()))
                return true;
        }
        return false;
    }

    /**
     * Returns true if one of the address has the ShipToAddress parameter is true.
     * @return true if one of the address has the ShipToAddress parameter is true.
     */
    public boolean hasShipToAddress()
    {
        // Same rule as hasShipFromAddress: null flags count as false, no addresses means false.
        int l = addresses.size();
        for(int i=0;i<l;i++)
        {
            if(Boolean.TRUE.equals(addresses.get(i).getShipToAddress()))
                return true;
        }
        return false;
    }

    /**
     * Returns true if one of the address has the InvoiceToAddress parameter is true.
     * @return true if one of the address has the InvoiceToAddress parameter is true.
     */
    public boolean hasInvoiceToAddress()
    {
        // Same rule as hasShipFromAddress: null flags count as false, no addresses means false.
        int l = addresses.size();
        for(int i=0;i<l;i++)
        {
            if(Boolean.TRUE.equals(addresses.get(i).getInvoiceToAddress()))
                return true;
        }
        return false;
    }

    @Override
    public String getClassName()
    {
        // Reports the persistent profile class name rather than this element's own class, unlike
        // ElementProfileAddress.
        return profileClassName;
    }

    /**
     * @return the birtdayDateEmpty
     */
    public boolean isBirtdayDateEmpty()
    {
        return birtdayDateEmpty;
    }

    /**
     * @param birtdayDateEmpty the birtdayDateEmpty to set
     */
    public void setBirtdayDateEmpty(boolean birtdayDateEmpty)
    {
        this.birtdayDateEmpty = birtdayDateEmpty;
    }
}
