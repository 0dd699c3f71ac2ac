package com.cyrinor.beehive.core.rapi.pipeline;

/**
 * Identifies a set of pipelets, e.g. the pipelets of one cartridge.
 */
public class DPipeletSetIdentifier extends com.cyrinor.beehive.core.common.DObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id of the pipelet set
     */
    private String id;


    /**
     * The setter method for the 'id' property.
     *
     * <BR><B>Property 'id':</B><BR>
     * The id of the pipelet set
     * @param id New value for the property
     */
    public void setId(String id) {
        this.id = id;
    }


    /** Returns the value of the property 'id'.
     *
     * <BR><B>Property 'id':</B><BR>
     * The id of the pipelet set
     * @return The value of the property
     */
    public String getId() {
        return this.id;
    }


    /**
     * Two identifiers are equal when all their properties are equal; they serve as map keys.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        DPipeletSetIdentifier other = (DPipeletSetIdentifier) obj;
        return java.util.Objects.equals(id, other.id);
    }


    @Override
    public int hashCode() {
        return java.util.Objects.hash(id);
    }

}
