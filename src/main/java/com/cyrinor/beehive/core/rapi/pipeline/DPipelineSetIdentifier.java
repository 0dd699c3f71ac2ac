package com.cyrinor.beehive.core.rapi.pipeline;

/**
 * Identifies a set of pipelines. Type 0 is the pipeline set of a domain (site), type 1 the one of a cartridge.
 */
public class DPipelineSetIdentifier extends com.cyrinor.beehive.core.common.DObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id of the pipeline set: a domain name or a cartridge name
     */
    private String id;

    /**
     * The type of the pipeline set: 0 domain, 1 cartridge
     */
    private int type;


    /**
     * The setter method for the 'id' property.
     *
     * <BR><B>Property 'id':</B><BR>
     * The id of the pipeline set: a domain name or a cartridge name
     * @param id New value for the property
     */
    public void setId(String id) {
        this.id = id;
    }


    /** Returns the value of the property 'id'.
     *
     * <BR><B>Property 'id':</B><BR>
     * The id of the pipeline set: a domain name or a cartridge name
     * @return The value of the property
     */
    public String getId() {
        return this.id;
    }


    /**
     * The setter method for the 'type' property.
     *
     * <BR><B>Property 'type':</B><BR>
     * The type of the pipeline set: 0 domain, 1 cartridge
     * @param type New value for the property
     */
    public void setType(int type) {
        this.type = type;
    }


    /** Returns the value of the property 'type'.
     *
     * <BR><B>Property 'type':</B><BR>
     * The type of the pipeline set: 0 domain, 1 cartridge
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
        DPipelineSetIdentifier other = (DPipelineSetIdentifier) obj;
        return java.util.Objects.equals(id, other.id) && type == other.type;
    }


    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, type);
    }

}
