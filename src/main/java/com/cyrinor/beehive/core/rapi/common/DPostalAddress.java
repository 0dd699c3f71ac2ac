package com.cyrinor.beehive.core.rapi.common;

/**
 * The postal part of an address.
 */
public class DPostalAddress extends com.cyrinor.beehive.core.common.DObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the addressed person
     */
    private String person;

    /**
     * The first street line
     */
    private String street;

    /**
     * The second street line
     */
    private String street2;

    /**
     * The city
     */
    private String city;

    /**
     * The state or province
     */
    private String state;

    /**
     * The postal code
     */
    private String postalCode;

    /**
     * The country name
     */
    private String country;

    /**
     * The country code
     */
    private String countryCode;


    /**
     * The setter method for the 'person' property.
     *
     * <BR><B>Property 'person':</B><BR>
     * The name of the addressed person
     * @param person New value for the property
     */
    public void setPerson(String person) {
        this.person = person;
    }


    /** Returns the value of the property 'person'.
     *
     * <BR><B>Property 'person':</B><BR>
     * The name of the addressed person
     * @return The value of the property
     */
    public String getPerson() {
        return this.person;
    }


    /**
     * The setter method for the 'street' property.
     *
     * <BR><B>Property 'street':</B><BR>
     * The first street line
     * @param street New value for the property
     */
    public void setStreet(String street) {
        this.street = street;
    }


    /** Returns the value of the property 'street'.
     *
     * <BR><B>Property 'street':</B><BR>
     * The first street line
     * @return The value of the property
     */
    public String getStreet() {
        return this.street;
    }


    /**
     * The setter method for the 'street2' property.
     *
     * <BR><B>Property 'street2':</B><BR>
     * The second street line
     * @param street2 New value for the property
     */
    public void setStreet2(String street2) {
        this.street2 = street2;
    }


    /** Returns the value of the property 'street2'.
     *
     * <BR><B>Property 'street2':</B><BR>
     * The second street line
     * @return The value of the property
     */
    public String getStreet2() {
        return this.street2;
    }


    /**
     * The setter method for the 'city' property.
     *
     * <BR><B>Property 'city':</B><BR>
     * The city
     * @param city New value for the property
     */
    public void setCity(String city) {
        this.city = city;
    }


    /** Returns the value of the property 'city'.
     *
     * <BR><B>Property 'city':</B><BR>
     * The city
     * @return The value of the property
     */
    public String getCity() {
        return this.city;
    }


    /**
     * The setter method for the 'state' property.
     *
     * <BR><B>Property 'state':</B><BR>
     * The state or province
     * @param state New value for the property
     */
    public void setState(String state) {
        this.state = state;
    }


    /** Returns the value of the property 'state'.
     *
     * <BR><B>Property 'state':</B><BR>
     * The state or province
     * @return The value of the property
     */
    public String getState() {
        return this.state;
    }


    /**
     * The setter method for the 'postalCode' property.
     *
     * <BR><B>Property 'postalCode':</B><BR>
     * The postal code
     * @param postalCode New value for the property
     */
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }


    /** Returns the value of the property 'postalCode'.
     *
     * <BR><B>Property 'postalCode':</B><BR>
     * The postal code
     * @return The value of the property
     */
    public String getPostalCode() {
        return this.postalCode;
    }


    /**
     * The setter method for the 'country' property.
     *
     * <BR><B>Property 'country':</B><BR>
     * The country name
     * @param country New value for the property
     */
    public void setCountry(String country) {
        this.country = country;
    }


    /** Returns the value of the property 'country'.
     *
     * <BR><B>Property 'country':</B><BR>
     * The country name
     * @return The value of the property
     */
    public String getCountry() {
        return this.country;
    }


    /**
     * The setter method for the 'countryCode' property.
     *
     * <BR><B>Property 'countryCode':</B><BR>
     * The country code
     * @param countryCode New value for the property
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }


    /** Returns the value of the property 'countryCode'.
     *
     * <BR><B>Property 'countryCode':</B><BR>
     * The country code
     * @return The value of the property
     */
    public String getCountryCode() {
        return this.countryCode;
    }

}
