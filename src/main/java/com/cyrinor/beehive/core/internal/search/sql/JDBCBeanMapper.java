/*
 * Turns a JDBC result row into a business object. The constructor resolves the factory's primary
 * key class and pairs each mapped column name with a public setter on that class. resolve then
 * creates a fresh key instance for each row, copies each mapped column value into it through its
 * setter, and looks the object up with the factory's findByPrimaryKeyObject. The column list and
 * the column-to-setter map are filled once in the constructor and only read afterwards, so one
 * mapper can resolve many rows. Failures during resolve surface as NoSuchElementException, and
 * failures during construction as SQLMappingException.
 */
package com.cyrinor.beehive.core.internal.search.sql;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.jdbc.JDBCRow;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.search.ResultMapper;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.NoSuchElementException;

/**
 * A class which maps JDBC query rows to instances. The primary key built from
 * the row is passed to the findByPrimaryKeyObject method of the given factory.
 */
public class JDBCBeanMapper implements ResultMapper
{
    /**
     * Factory used both to find the key class and to look up the object for each built key; it
     * must be an ORMObjectFactory or construction fails.
     */
    private Factory ejbHome = null;
    private Class keyClass = null;
    /**
     * Mapped column names in the iteration order of the keyMappings key set; resolve sets the key
     * attributes in this order.
     */
    private java.util.Vector keyNames = null;
    /**
     * Maps each column name to the setter Method on the key class that receives that column's
     * value.
     */
    private java.util.HashMap attributeMethodMap = null;

    public JDBCBeanMapper(Factory ejbHome, java.util.Map keyMappings)
        throws SQLMappingException
    {
        super();
        try
        {
            this.ejbHome = ejbHome;
            // Any exception here, including a ClassCastException when the factory is not an
            // ORMObjectFactory, becomes SQLMappingException, and the original exception is not
            // attached.
            keyClass = ((ORMObjectFactory) this.ejbHome).getClassDescription()
                    .getPrimaryKeyClass();
        }
        catch (Exception ex)
        {
            throw new SQLMappingException(
                "Couldn't resolve key class for PO Factory '" + ejbHome + "'");
        }

        keyNames = new java.util.Vector();
        attributeMethodMap = new java.util.HashMap();

        /*
         *  Create the attribute key method mapping
         */
        Method[] methods = keyClass.getMethods();
        // keyMappings maps SQL column names to key attribute names; an empty map leaves both
        // collections empty, so resolve just looks up an unfilled key instance.
        java.util.Iterator it = keyMappings.keySet().iterator();
        while (it.hasNext())
        {
            String columnName = (String) it.next();
            String attributeName = (String) keyMappings.get(columnName);
            keyNames.add(columnName);

            Method method = null;
            for (int j = 0; j < methods.length; j++)
            {
                String methodName = methods[j].getName();
                // The first public method in getMethods order whose name equals "set" plus the
                // attribute name, ignoring case, is taken, so attribute "orderId" matches
                // setOrderID as well as setOrderId; inherited public methods are included.
                if (methodName.equalsIgnoreCase("set" + attributeName))
                {
                    method = methods[j];
                    break;
                }
            }
            // A column with no matching setter stops construction, so every entry in keyNames has
            // a method in attributeMethodMap.
            if (method == null)
            {
                throw new SQLMappingException(
                    "Couldn't find matching set method in key class for SQL column '"
                        + columnName + "'.");
            }
            attributeMethodMap.put(columnName, method);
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

        try
        {
            // A new key instance per row, created through the key class's no-arg constructor;
            // InstantiationException and IllegalAccessException from this call are caught below
            // and rethrown as NoSuchElementException.
            Object keyInstance = keyClass.newInstance();

            java.util.Iterator keyNamesIterator = keyNames.iterator();
            while (keyNamesIterator.hasNext())
            {
                String keyName = (String) keyNamesIterator.next();
                Object value = row.getObject(keyName);
                // A SQL NULL in any key column rejects the whole row, because a key with a missing
                // part cannot be looked up.
                if (value == null)
                {
                    throw new NoSuchElementException(
                        "Couldn't fetch primary key data for column '" + keyName
                            + "'");
                }

                Method method = (Method) attributeMethodMap.get(keyName);
                if (method == null)
                {
                    throw new NoSuchElementException(
                        "Invalid query object definition.");
                }

                try
                {
                    Class[] parameters = method.getParameterTypes();

                    // Only the first parameter type is consulted to choose a conversion.
                    Class parameterType = parameters[0];

                    // Column values can arrive as other Number types, for example a BigDecimal
                    // 42.9 for an int setter becomes Integer 42 through intValue, dropping the
                    // fraction; boolean, byte and short parameters get no conversion here.
                    if (parameterType.isPrimitive()) // automatic convert of
                    // primitives, because
                    // method.invoke
                    // couldn't do it
                    {
                        try
                        {
                            if (parameterType.getName().equals("int"))
                            {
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
                                        value = new java.lang.Float(
                                            ((Number) value).floatValue());
                                    }
                                    else
                                        if (parameterType.getName().equals(
                                            "double"))
                                        {
                                            value = new java.lang.Double(
                                                ((Number) value).doubleValue());
                                        }
                                        else
                                            if (parameterType.getName().equals(
                                                "char"))
                                            {
                                                // The first character of the value's string form is
                                                // used, so "XY" sets 'X'.
                                                value = new Character(value
                                                    .toString().charAt(0));
                                            }
                        }
                        catch (ClassCastException ce)
                        {
                            // A value that is not a Number for a numeric setter is only logged at
                            // debug level and passed on unchanged, so the invoke below then fails
                            // and the row is rejected through the IllegalArgumentException
                            // handler.
                            Logger.debug(this, ce.getMessage(), ce);
                        }
                    }

                    method.invoke(keyInstance, new Object[]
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

            // Lookup with the fully filled key; a FinderException from the factory is rethrown as
            // NoSuchElementException, so callers see one exception type for both mapping and
            // lookup failures.
            return ejbHome.findByPrimaryKeyObject(keyInstance);
        }
        catch (FinderException ex)
        {
            throw new NoSuchElementException(
                "Error looking up bean instance based on primary key instance. Reason: "
                    + ex.getMessage());
        }
        catch (InstantiationException ex)
        {
            throw new NoSuchElementException(
                "Error looking up bean instance based on primary key instance. Reason: "
                    + ex.getMessage());
        }
        catch (IllegalAccessException ex)
        {
            throw new NoSuchElementException(
                "Error looking up bean instance based on primary key instance. Reason: "
                    + ex.getMessage());
        }
    }
}
