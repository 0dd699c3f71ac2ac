package com.cyrinor.beehive.core.internal.query.definition.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * This utility class contains the information about one declared query return
 * mapping
 * 
 * <p>
 * Sample return mapping
 * <xmp>
 * <return-mapping name="bo-value" type="rename"/>
 * <return-mapping name="bo-attr" type="orm" class="com.cyrinor.domain.TestBO" provider="java.lang.String">
 *   <return-attribute name="attr1"/>
 *   <return-attribute name="attr2"/>
 * </return-mapping>
 * </xmp>
 * </p>
 * 
 * 
 */
public class XMLQueryReturnMappingDefinition extends DescribableObject
{
    /**
     * This type indicates that the column in result set is mapped to a column
     * in the physical storage. This means, that the given name must be the same
     * as the name in the physical storage.
     */
    public static final int RENAME = 1;

    /**
     * This type indicates that the column in result set is mapped to an
     * attribute of a value object which class is given in the return mapping.
     */
    public static final int ORM = 2;

    /**
     * This type indicates that the values of the row in the result set build
     * the parameters of the constructor of the named class
     */
    public static final int CONSTRUCTOR = 3;

    /**
     * This type indicates that the values of the row in the result set build
     * the parameters of a provided map
     */
    public static final int PROVIDER = 4;

    /**
     * This type indicates that the column in result set is mapped to an
     * attribute of a business object which class is given in the return mapping.
     * The business object is optionally finalized using the mapper given in the 
     * return mapping.
     */
    public static final int BO_ORM = 5;

    /**
     * This type indicates that the values of the row in the result set build
     * the parameters of the constructor of the named subclass of the business object type
     * given in the return mapping. The business is optionally finalized using the mapper given
     * in the return mapping.
     */
    public static final int BO_CONSTRUCTOR = 6;

    /**
     * This type indicates that the values of the row in the result set build
     * the parameters of a provided map which is used as a parameter for the provider
     * configured to obtain the business object. The business is optionally finalized 
     * using the mapper given in the return mapping.
     */
    public static final int BO_PROVIDER = 7;

    /**
     * The name that will be used in the declaration to map the call of the
     * instance of this mapping function.
     */
    private String name;

    /**
     * The type of the implementation of this mapping function.
     */
    private int type;

    /**
     * The typename for the mapping functions 'orm' and 'constructore'
     */
    private String className;

    /**
     * Optinal mapper class for business objects.
     */
    private String mapperClassName;
    
    /**
     * The list of input parameter names which are mapped through this return
     * mapping.
     */
    private List<String> inputParameters = new ArrayList<String>();

    /**
     * Setter for the name of the return mapping.
     * 
     * @param the
     *            name of the return mapping
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Setter for the type of the return mapping.
     * 
     * @param the
     *            type of the return mapping
     */
    public void setType(int type)
    {
        // The value is expected to be one of the constants from RENAME (1) to BO_PROVIDER (7), but
        // it is not checked here.
        this.type = type;
    }

    /**
     * Setter for the type name of the return mapping.
     * 
     * @param the
     *            type of the return mapping
     */
    public void setClassName(String className)
    {
        // By the constant docs, the class is used by the orm, constructor and business-object
        // kinds. For rename it may stay null.
        this.className = className;
    }

    /**
     * Adds an input parameter to the return mapping
     * 
     * @param the
     *            name of the input parameter
     */
    public void addInputParameter(String name)
    {
        // Names are appended in order, one per return attribute, and duplicates are kept.
        inputParameters.add(name);
    }

    /**
     * Getter for the name of the return mapping
     * 
     * @return the name of the return mapping
     */
    public String getName()
    {
        return name;
    }

    /**
     * Getter for the type of the return mamapping
     * 
     * @return the type of the return mapping
     */
    public int getType()
    {
        // This returns 0 if setType was never called, and 0 matches none of the type constants.
        return type;
    }

    /**
     * Getter for the return typename of the return mamapping
     * 
     * @return the type name of the return mapping
     */
    public String getClassName()
    {
        return className;
    }

    /**
     * Getter for the list of input parameters
     * 
     * @return the list of input parameters
     */
    public List<String> getInputParameters()
    {
        // This returns the internal list rather than a copy.
        return inputParameters;
    }
    
    /**
     * Setter for the mapper class name
     * 
     * @param mapperClassName  the mapper class name
     */
    public void setMapperClassName(String mapperClassName)
    {
        // By the constant docs, the mapper applies only to the BO_ORM, BO_CONSTRUCTOR and
        // BO_PROVIDER kinds. It is optional, so null is a valid value.
        this.mapperClassName = mapperClassName;
    }

    /**
     * Getter for the mapper class name
     * 
     * @return mapperClassName
     */
    public String getMapperClassName()
    {
        return mapperClassName;
    }
}
