package com.cyrinor.beehive.core.rapi.common;

/**
 * A point in the two-dimensional plane, e.g. the position of a pipeline node in the editor.
 */
public class DPoint extends com.cyrinor.beehive.core.common.DObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The horizontal coordinate
     */
    private int x;

    /**
     * The vertical coordinate
     */
    private int y;


    /**
     * The setter method for the 'x' property.
     *
     * <BR><B>Property 'x':</B><BR>
     * The horizontal coordinate
     * @param x New value for the property
     */
    public void setX(int x) {
        this.x = x;
    }


    /** Returns the value of the property 'x'.
     *
     * <BR><B>Property 'x':</B><BR>
     * The horizontal coordinate
     * @return The value of the property
     */
    public int getX() {
        return this.x;
    }


    /**
     * The setter method for the 'y' property.
     *
     * <BR><B>Property 'y':</B><BR>
     * The vertical coordinate
     * @param y New value for the property
     */
    public void setY(int y) {
        this.y = y;
    }


    /** Returns the value of the property 'y'.
     *
     * <BR><B>Property 'y':</B><BR>
     * The vertical coordinate
     * @return The value of the property
     */
    public int getY() {
        return this.y;
    }

}
