package com.cyrinor.beehive.core.internal.bos.user;

/**
 * Base container class of advanced user query functionality.
 * It contains the fields shared by the user query services
 * and has to be extended for service specific cases
 * 
 */
abstract public class AdvancedUserQueryBaseCtnr extends UserQueryBaseCtnr {

    /** 
     * the user is direct member to the given user context.
     */
    public static final int DIRECT_MEMBERSHIPS = 0;
    
    /** 
     * the user is indirect member to the given user context.
     */
    public static final int INDIRECT_MEMBERSHIPS = 1;

    /** 
     * the user is direct or indirect member to the given user context.
     */
    public static final int ALL_MEMBERSHIPS = 2;
    
    /**
     * Every criterion starts null and stays so until its setter is called. The setters store
     * values as given, without checks.
     */
    private String birthday = null;
    private String businessPartnerNumber = null;
    private String city = null;
    private String country = null;
    private String company = null;
    private String firstName = null;
    private String lastName = null;
    /**
     * -1 matches none of DIRECT_MEMBERSHIPS (0), INDIRECT_MEMBERSHIPS (1) or ALL_MEMBERSHIPS (2),
     * so it marks the type as unset.
     */
    private int membershipType = -1;
    private String postalCode = null;
    private String state = null;

    /**
     * Returns the user's birth date.
     *
     * @return  the birthdate.
     */
    public String getBirthday() {
        return birthday;
    }

    /**
     * Get customer's business partner number <code>businessPartnerNumber</code>
     *
     * @return the business partner number of an customer
     */
    public String getBusinessPartnerNumber() {
        return businessPartnerNumber;
    }

    /**
     * Returns the city that the user lives in.
     *
     * @return  the city that the user lives in.
     */
    public String getCity() {
        return city;
    }

    /**
     * Returns the country that the user lives in.
     *
     * @return  the country that the user lives in.
     */
    public String getCountry() {
        return country;
    }

    /**
     * Returns the company the user works for.
     *
     * @return  the name of the company the user works for.
     */
    public String getCompany() {
        return company;
    }

    /**
     * Returns the first name of the user.
     *
     * @return  the user's first name.
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Returns the last name of the user.
     *
     * @return  the user's last name.
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Returns typ of membership.
     *
     * @return  the typ of membership.
     */
    public int getMembershipType() {
        // Returns -1 if setMembershipType was never called.
        return membershipType;
    }

    /**
     * Returns the postal code of address the user lives in.
     *
     * @return  the user's postal code.
     */
    public String getPostalCode() {
        return postalCode;
    }

    /**
     * Returns the state that the user lives in.
     *
     * @return  the state that the user lives in.
     */
    public String getState() {
        return state;
    }

    /**
     * Set birth date as a string.
     *
     * @param aDate the birthdate.
     */
    public void setBirthday(String aDate) {
        // Stored as a plain string. No date format is checked or parsed here.
        birthday = aDate;
    }

    /**
     * Sets business partner number for that user.
     *
     * @param aString the business partner number.
     */
    public void setBusinessPartnerNumber(String aString) {
        businessPartnerNumber = aString;
    }

    /**
     * Set city that user lives in.
     *
     * @param aString the city the user lives in.
     */
    public void setCity(String aString) {
        city = aString;
    }

    /**
     * Set country that user lives in.
     *
     * @param aString the country the user lives in.
     */
    public void setCountry(String aString) {
        country = aString;
    }

    /**
     * Set the company that the user works for.
     *
     * @param aString  the name of the company the user works for.
     */
    public void setCompany(String aString) {
        company = aString;
    }

    /**
     * Set the first name of the user.
     *
     * @param aString the user's first name.
     */
    public void setFirstName(String aString) {
        firstName = aString;
    }

    /**
     * Set the last name of the user.
     *
     * @param aString the user's last name.
     */
    public void setLastName(String aString) {
        lastName = aString;
    }

    /**
     * Sets the type of membership.
     *
     * @param value the user's type of membership.
     */
    public void setMembershipType(int value) {
        // Any int is accepted. Nothing limits the value to the three membership constants, and -1
        // can be set back.
        membershipType = value;
    }

    /**
     * Set the postal code of the user.
     *
     * @param aString the user's postal code.
     */
    public void setPostalCode(String aString) {
        postalCode = aString;
    }

    /**
     * Set the state address the user lives in.
     *
     * @param aString the user's state.
     */
    public void setState(String aString) {
        state = aString;
    }

}
