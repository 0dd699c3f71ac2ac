package com.cyrinor.beehive.core.rapi.pipeline;

/**
 * The model of a pipeline: its nodes and the transitions between them.
 */
public class DPipeline extends com.cyrinor.beehive.core.rapi.common.DDescribableObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the pipeline
     */
    private String name;

    /**
     * The type of the pipeline
     */
    private String type;

    /**
     * The name of the pipeline this one extends, or null
     */
    private String parent;

    /**
     * The nodes of the pipeline
     * @dependency
     * @contained
     */
    public java.util.Vector nodes = new java.util.Vector(1);

    /**
     * The transitions between the nodes
     * @dependency
     * @contained
     */
    public java.util.Vector transitions = new java.util.Vector(1);


    /**
     * The setter method for the 'name' property.
     *
     * <BR><B>Property 'name':</B><BR>
     * The name of the pipeline
     * @param name New value for the property
     */
    public void setName(String name) {
        this.name = name;
    }


    /** Returns the value of the property 'name'.
     *
     * <BR><B>Property 'name':</B><BR>
     * The name of the pipeline
     * @return The value of the property
     */
    public String getName() {
        return this.name;
    }


    /**
     * The setter method for the 'type' property.
     *
     * <BR><B>Property 'type':</B><BR>
     * The type of the pipeline
     * @param type New value for the property
     */
    public void setType(String type) {
        this.type = type;
    }


    /** Returns the value of the property 'type'.
     *
     * <BR><B>Property 'type':</B><BR>
     * The type of the pipeline
     * @return The value of the property
     */
    public String getType() {
        return this.type;
    }


    /**
     * The setter method for the 'parent' property.
     *
     * <BR><B>Property 'parent':</B><BR>
     * The name of the pipeline this one extends, or null
     * @param parent New value for the property
     */
    public void setParent(String parent) {
        this.parent = parent;
    }


    /** Returns the value of the property 'parent'.
     *
     * <BR><B>Property 'parent':</B><BR>
     * The name of the pipeline this one extends, or null
     * @return The value of the property
     */
    public String getParent() {
        return this.parent;
    }


    /**
     * The method 'addToNodes' adds an element to the one-to-many
     * association to 'DNode'. If the collection did not exist, the
     * method creates it before adding the element.
     * @param value The 'DNode' object added to the association.
     */
    public void addToNodes(com.cyrinor.beehive.core.rapi.pipeline.DNode value){
        if (this.nodes == null) {
            this.nodes = new java.util.Vector(2);
        }
        nodes.addElement(value);
    }


    /**
     * The method 'removeFromNodes' removes an element from the one-to-many
     * association to 'DNode'. If the collection did not
     * exist, this method does nothing.
     * @param value The 'DNode' object to remove from the
     * collection.
     */
    public void removeFromNodes(com.cyrinor.beehive.core.rapi.pipeline.DNode value){
        if (this.nodes != null)
        {
            this.nodes.removeElement(value);
        }
    }


    /**
     * Returns an enumeration of all the 'DNode' objects in
     * the collection.
     */
    public java.util.Enumeration getNodes(){
        if (this.nodes == null) return com.cyrinor.beehive.foundation.util.Iterators.createEmptyEnumeration();
        return this.nodes.elements();
    }


    /**
     * Returns the number of 'DNode' objects in the collection.
     */
    public int getNodesCount(){
        if (this.nodes == null) return 0;
        return nodes.size();
    }


    /**
     * The method 'addToTransitions' adds an element to the one-to-many
     * association to 'DTransition'. If the collection did not exist, the
     * method creates it before adding the element.
     * @param value The 'DTransition' object added to the association.
     */
    public void addToTransitions(com.cyrinor.beehive.core.rapi.pipeline.DTransition value){
        if (this.transitions == null) {
            this.transitions = new java.util.Vector(2);
        }
        transitions.addElement(value);
    }


    /**
     * The method 'removeFromTransitions' removes an element from the one-to-many
     * association to 'DTransition'. If the collection did not
     * exist, this method does nothing.
     * @param value The 'DTransition' object to remove from the
     * collection.
     */
    public void removeFromTransitions(com.cyrinor.beehive.core.rapi.pipeline.DTransition value){
        if (this.transitions != null)
        {
            this.transitions.removeElement(value);
        }
    }


    /**
     * Returns an enumeration of all the 'DTransition' objects in
     * the collection.
     */
    public java.util.Enumeration getTransitions(){
        if (this.transitions == null) return com.cyrinor.beehive.foundation.util.Iterators.createEmptyEnumeration();
        return this.transitions.elements();
    }


    /**
     * Returns the number of 'DTransition' objects in the collection.
     */
    public int getTransitionsCount(){
        if (this.transitions == null) return 0;
        return transitions.size();
    }

}
