package com.cyrinor.beehive.core.internal.search.sql;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.jdbc.JDBCRow;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.search.ResultMapper;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.NoSuchElementException;

/**
 * Maps the given JDBC query result to a primary key instance. Therefore the
 * ejbHome object is used to retrieve the primary key class of the business
 * component. The keyMappings object, a Map instance of JDBC column names
 * and attribute names of the primary key class, is used to fill the primary
 * key object.
 */
public class JDBCPrimaryKeyMapper implements ResultMapper
{
    // key class; each resolved row fills and returns a new instance of it
    private Class keyClass = null;
    private String[] keyColumnNames = null;
    private java.util.HashMap columnMethodMap = null;

    /**
     * Unlike JDBCBeanMapper, a key instance is created here once as a check. A key class without
     * an accessible no-arg constructor therefore fails construction with SQLMappingException.
     */
    public JDBCPrimaryKeyMapper(Factory ejbHome, java.util.Map keyMappings)
        throws SQLMappingException, SystemException
    {
        super();

        try
        {
            // Use the keyClass to get the primary object 

            keyClass = ((ORMObjectFactory) ejbHome).getClassDescription()
                    .getPrimaryKeyClass();
            keyClass.newInstance();
        }
        catch (Exception ex)
        {
            throw new SQLMappingException(
                "Couldn't resolve key class for PO Factory '" + ejbHome + "'");
        }

        // The array is sized from keyMappings.size() before iterating, so the map must not change
        // while the loop fills it. Columns land in map iteration order.
        keyColumnNames = new String[keyMappings.size()];
        columnMethodMap = new java.util.HashMap();

        /*
         *  Create the attribute key method mapping
         */
        Method[] methods = keyClass.getMethods();
        int i = 0;
        java.util.Iterator it = keyMappings.keySet().iterator();
        while (it.hasNext())
        {
            String columnName = (String) it.next();
            String attributeName = (String) keyMappings.get(columnName);
            keyColumnNames[i++] = columnName;
            Method method = null;
            for (int j = 0; j < methods.length; j++)
            {
                String methodName = methods[j].getName();
                // Same rule as JDBCBeanMapper: names compared ignoring case, first match in
                // unspecified getMethods order.
                if (methodName.equalsIgnoreCase("set" + attributeName))
                {
                    method = methods[j];
                    break;
                }
            }
            if (method == null)
            {
                throw new SQLMappingException(
                    "Couldn't find matching set method in key class for SQL column '"
                        + columnName + "'.");
            }
            columnMethodMap.put(columnName, method);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.search.ResultMapper#resolve(java.lang.Object)
     */
    public Object resolve(Object data) throws NoSuchElementException
    {
        if (!(data instanceof JDBCRow))
        {
            throw new NoSuchElementException(
                "Bean mapper can not resolve data instances of type: "
                    + data.getClass().getName());
        }

        JDBCRow row = (JDBCRow) data;
        Object key;
        try
        {
            key = keyClass.newInstance();
        }
        catch (Exception ex)
        {
            throw new NoSuchElementException(
                "Couldn't create primary key instance. Reason: " + ex.getMessage());
        }

        // An empty mapping returns a new, unfilled key for every row.
        for (int i = 0; i < keyColumnNames.length; i++)
        {
            String keyName = keyColumnNames[i];
            Object value = row.getObject(keyName);
            // Setters already applied for earlier columns of this row stay applied on this row's
            // key after this throw.
            if (value == null)
            {
                throw new NoSuchElementException(
                    "Couldn't fetch primary key data for column '" + keyName
                        + "'");
            }

            Method method = (Method) columnMethodMap.get(keyName);
            if (method == null)
            {
                throw new NoSuchElementException(
                    "Invalid query object definition.");
            }

            try
            {
                Class[] parameters = method.getParameterTypes();

                Class parameterType = parameters[0];

                // There is no char branch here: a char setter gets the raw value, and invoke
                // accepts only a Character for it.
                if (parameterType.isPrimitive()) // automatic convert of
                // primitives, because
                // method.invoke
                // couldn't do it
                {
                    try
                    {
                        if (parameterType.getName().equals("int"))
                        {
                            // For example, BigDecimal 7.8 becomes Integer 7 for an int setter.
                            value = new java.lang.Integer(((Number) value)
                                .intValue());
                        }
                        else
                            if (parameterType.getName().equals("long"))
                            {
                                value = new java.lang.Long(((Number) value)
                                    .longValue());
                            }
                            else
                                if (parameterType.getName().equals("float"))
                                {
                                    value = new java.lang.Float(((Number) value)
                                        .floatValue());
                                }
                                else
                                    if (parameterType.getName().equals("double"))
                                    {
                                        value = new java.lang.Double(
                                            ((Number) value).doubleValue());
                                    }
                    }
                    catch (ClassCastException ce)
                    {
                        // The unconverted value goes on to invoke, which then throws
                        // IllegalArgumentException, reported below.
                        Logger.debug(this, ce.getMessage(), ce);
                    }
                }

                method.invoke(key, new java.lang.Object[]
                { value });
            }
            catch (IllegalAccessException ex)
            {
                throw new NoSuchElementException(
                    "Couldn't map JDBC data to primary key instance. Reason: "
                        + ex.getMessage());
            }
            catch (IllegalArgumentException ex)
            {
                throw new NoSuchElementException(
                    "Couldn't map JDBC data to primary key instance. Reason: "
                        + ex.getMessage());
            }
            catch (InvocationTargetException ex)
            {

                throw new NoSuchElementException(
                    "Couldn't map JDBC data to primary key instance. Reason: "
                        + ex.getMessage());
            }
        }

        // Every call returns a new key object filled from this row.
        return (key);
    }
}
