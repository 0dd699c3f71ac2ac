package com.cyrinor.beehive.core.rapi.common;

/**
 * Holds an id and a list of DDescription entries. Lookup by locale returns the first match, so a
 * later entry with the same locale id is never found by getDescription.
 */
public class DDescribableObject extends com.cyrinor.beehive.core.common.DObject implements java.io.Serializable

{

    private static final long serialVersionUID = 1L;

    /**
    * Collection id
    * @clientCache
    */
    private String id;

    /**
    * (1,N)
    * @dependency
    * @clientCache
    * @contained
    */
    public java.util.Vector descriptions = new java.util.Vector(1);

    /**
     * The setter method for the 'id' property.
     *
     * <BR><B>Property 'id':</B><BR>
     * Collection id
     * @param id New value for the property
     */
    public void setId(String id) {
      this.id = id;
    }


    /** Returns the value of the property 'id'.
     *
     * <BR><B>Property 'id':</B><BR>
     * Collection id
     * @return The value of the property
     */
    public String getId() {
       return this.id;
    }


    /**
     * The method 'addToDescriptions' adds an element to the one-to-many
     * association to 'DDescription'. If the collection did not exist, the
     * method creates it before adding the element.
     * @param value The 'DDescription' object added to the association.
     */
    public void addToDescriptions(com.cyrinor.beehive.core.rapi.common.DDescription value){
        // descriptions is a public field and may be set to null from outside. Every accessor
        // treats null as an empty collection, and this one recreates the Vector.
        if (this.descriptions == null) {
            this.descriptions = new java.util.Vector(2);
        }
        descriptions.addElement(value);
    }


    /**
     * The method 'removeFromDescriptions' removes an element from the one-to-many
     * association to 'DDescription'. If the collection did not
     * exist, this method does nothing.
     * @param value The 'DDescription' object to remove from the
     * collection.
     */
    public void removeFromDescriptions(com.cyrinor.beehive.core.rapi.common.DDescription value){
        if (this.descriptions != null)
        {
            // removeElement drops only the first element equal to value, so duplicates stay in the
            // list.
            this.descriptions.removeElement(value);
        }
    }


    /**
     * Returns an enumeration of all the 'DDescription' objects in
     * the collection.
     */
    public java.util.Enumeration getDescriptions(){
        // Returns an empty enumeration rather than null, so callers can iterate without a check.
        if (this.descriptions == null) return com.cyrinor.beehive.foundation.util.Iterators.createEmptyEnumeration();
        return this.descriptions.elements();
    }


    /**
     * Returns the number of 'DDescription' objects in the collection.
     */
    public int getDescriptionsCount(){
        if (this.descriptions == null) return 0;
        return descriptions.size();
    }


    /**
     * The method 'getDescription' finds a 'DDescription' object in the
     * collection of related objects by its locale id.
     * @param localeId Key which identifies the 'DDescription' object
     */
    public DDescription getDescription(String localeId){
        if(descriptions == null)
            return null;
        for(int i = 0; i < descriptions.size(); ++i)
        {
            // Calls equals on each entry's locale id. An entry with a null locale id throws
            // NullPointerException, and a null argument matches nothing.
            if(((DDescription)descriptions.elementAt(i)).getLocaleId().equals( localeId ))
                return (DDescription)descriptions.elementAt(i);
        }
        return null;
    }

    public void removeAllDescriptions(){
        // Empties the existing Vector in place. A null collection stays null.
        if(descriptions != null)
            descriptions.removeAllElements();
    }


}
