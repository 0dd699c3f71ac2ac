package com.cyrinor.beehive.core.internal.query.definition.xml;

import java.util.ArrayList;

/**
 * Call of a named sub query.
 * <p>
 * The callStmt is either based on an extension point or by a explicite name of the sub query.
 * The content of a call stmt might either be a parameter map (call-addall) or a list of parameters for the
 * values and objects which should be passed to the sub query.
 * </p>
 * <code>
 * <template-call name="..." extension="...">
 *      <call-parameter name="subflag" value="argument.Property"/>
 *      <call-addall map="..."/>
 * </template-call>
 * </code>
 * 
 * 
 */
public class XMLQueryTemplateCallStmt implements XMLQueryTemplateStatement
{
    private String callTarget;

    private String callExtensionPoint;

    /**
     * Value parameters and parameter maps share one list in the order they are added, so the
     * call's arguments keep document order.
     */
    private ArrayList<XMLCallParameter> parameters = new ArrayList<XMLCallParameter>();

    /**
     * Setter for the name of the called sub query
     * 
     * @param callTarget
     *            name of the sub query
     */
    public void setCallTarget(String callTarget)
    {
        // By the class contract, a call names either a target or an extension point, and the other
        // stays null.
        this.callTarget = callTarget;
    }

    /**
     * Getter for the name of the called sub query
     * 
     * @return name of the sub query
     */
    public String getCallTarget()
    {
        return callTarget;
    }

    /**
     * Setter for the called extension point
     * 
     * @param callExtensionPoint
     *            name of the extension point
     */
    public void setCallExtensionPoint(String callExtensionPoint)
    {
        this.callExtensionPoint = callExtensionPoint;
    }

    /**
     * Getter for the called extension point
     * 
     * @return name of the extension point
     */
    public String getCallExtensionPoint()
    {
        return callExtensionPoint;
    }

    /**
     * Getter for the array list of call parameters
     * 
     * @return parameters for a call stmt
     */
    public ArrayList<XMLCallParameter> getParameters()
    {
        // This returns the internal list. Each element is either an XMLCallValueParameter or an
        // XMLCallParameterMap, and consumers must tell them apart.
        return parameters;
    }

    /**
     * Add a simple call parameter statement
     * 
     * @param name
     *            name of the parameter
     * @param value
     *            value of the parameter
     */
    public void addCallParameter(String name,
            String value)
    {
        // Parameter names are not checked for duplicates.
        parameters.add(new XMLCallValueParameter(name, value));
    }

    /**
     * Add a call parameter map statemenet
     * 
     * @param map
     *            path to the map that might contains the seed values for this call
     *            if null there is no seed map needed.
     */
    public void addCallParameterMap(String map)
    {
        // A null map is stored as given and means that no seed map is needed.
        parameters.add(new XMLCallParameterMap(map));
    }

    /**
     * Inline class to implement a simple mapping between parameters name and value.
     */
    public static class XMLCallValueParameter implements XMLCallParameter
    {
        private String name;

        private String value;

        /**
         * Constructor for a new parameter object
         * 
         * @param name
         * @param value
         */
        public XMLCallValueParameter(String name, String value)
        {
            super();
            this.name = name;
            this.value = value;
        }

        public String getName()
        {
            return name;
        }

        public String getValue()
        {
            return value;
        }
    }

    /**
     * Inline class to implement the call parameter map element
     */
    public static class XMLCallParameterMap implements XMLCallParameter
    {
        private String map;

        public XMLCallParameterMap(String map)
        {
            super();
            this.map = map;
        }

        public String getMap()
        {
            return map;
        }
    }

    /**
     * For grouping only, no implementation
     */
    public static interface XMLCallParameter
    {
    }
}
