package com.cyrinor.beehive.core.rapi.template;

/**
 * Identifies a set of templates. Its type tells where the set comes from.
 */
public class DTemplateSetIdentifier extends com.cyrinor.beehive.core.common.DObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id of the template set
     */
    private String id;

    /**
     * The type of the template set
     */
    private int type;


    /**
     * The setter method for the 'id' property.
     *
     * <BR><B>Property 'id':</B><BR>
     * The id of the template set
     * @param id New value for the property
     */
    public void setId(String id) {
        this.id = id;
    }


    /** Returns the value of the property 'id'.
     *
     * <BR><B>Property 'id':</B><BR>
     * The id of the template set
     * @return The value of the property
     */
    public String getId() {
        return this.id;
    }


    /**
     * The setter method for the 'type' property.
     *
     * <BR><B>Property 'type':</B><BR>
     * The type of the template set
     * @param type New value for the property
     */
    public void setType(int type) {
        this.type = type;
    }


    /** Returns the value of the property 'type'.
     *
     * <BR><B>Property 'type':</B><BR>
     * The type of the template set
     * @return The value of the property
     */
    public int getType() {
        return this.type;
    }


    /**
     * Two identifiers are equal when all their properties are equal; they serve as map keys.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        DTemplateSetIdentifier other = (DTemplateSetIdentifier) obj;
        return java.util.Objects.equals(id, other.id) && type == other.type;
    }


    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, type);
    }

}
