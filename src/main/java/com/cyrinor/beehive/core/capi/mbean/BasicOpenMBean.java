package com.cyrinor.beehive.core.capi.mbean;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.xmlutil.TypeCodecMapping;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;
import javax.management.openmbean.OpenMBeanAttributeInfo;
import javax.management.openmbean.OpenMBeanAttributeInfoSupport;
import javax.management.openmbean.OpenMBeanConstructorInfo;
import javax.management.openmbean.OpenMBeanInfoSupport;
import javax.management.openmbean.OpenMBeanOperationInfo;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * This class is a simple implementation of the DynamicMBean which you
 * can base your classes on. Attributes can be reflected automatically
 * from the getter methods of the subclass.
 * 
 * Note: Don't put _any_ application or Enfinity specific logic in this class.
 */

public abstract class BasicOpenMBean implements DynamicMBean
{

    /** The description of the mbean */
    private String description;
    
    /**
     * If true, will automatically reflect attributes from the getXXX and isXXX
     * methods of the object. XXX will then be the "name" of the attribute, which
     * is writable if a matching setXXX method exists.
     */
    private boolean reflectAttributes;

    
    /** The map of attribute descriptions. */
    private Map<String, String> attributeDescriptions = new HashMap<String, String>();
    
    /** The OpenMBeanInfoSupport for the MBean */
    protected OpenMBeanInfoSupport info;
    
    /** The list of constructors for this MBean. */
    protected List< OpenMBeanConstructorInfo> constructors = new ArrayList<OpenMBeanConstructorInfo>();
    
    /**
     * The map of all attributes for this MBean, indexed by the attribute
     * name.
     */
    protected Map<String, OpenMBeanAttributeInfo> attributes = new HashMap<String, OpenMBeanAttributeInfo>();

    /** The list of operation infos for this MBean */
    protected List<OpenMBeanOperationInfo> operations = new ArrayList<OpenMBeanOperationInfo>();
    
    /** The list of notification infos for this MBean */
    protected List<MBeanNotificationInfo> notifications = new ArrayList<MBeanNotificationInfo>();

    
    /**
     * The map of Jmx types
     */
    private static Map<Class, OpenType> types;


    /**
     * The keys are the only return types that reflection turns into attributes. A getter returning
     * any other type is silently skipped.
     */
    static
    {
        types = new HashMap<Class, OpenType>();
       
        // Primitive types are keyed by their TYPE constant. A getter returning boxed Integer or
        // Long finds no entry and is not exposed, while one returning int or long is.
        types.put( Integer.TYPE, SimpleType.INTEGER);
        types.put( Long.TYPE, SimpleType.LONG );
        types.put( Boolean.TYPE, SimpleType.BOOLEAN);
        types.put( Byte.TYPE, SimpleType.BYTE);
        types.put( Character.TYPE, SimpleType.CHARACTER);
        types.put( Double.TYPE, SimpleType.DOUBLE);
        types.put( Float.TYPE, SimpleType.FLOAT);
        types.put( Short.TYPE, SimpleType.SHORT);
        // Reference types are matched exactly by class. A getter returning a subclass, such as
        // java.sql.Timestamp instead of Date, finds no entry.
        types.put( String.class, SimpleType.STRING);
        types.put( BigDecimal.class, SimpleType.BIGDECIMAL);
        types.put( BigInteger.class, SimpleType.BIGINTEGER);
        types.put( Date.class, SimpleType.DATE);
    }
    

    /**
     * Creates a new instance.
     *
     * @param desc The description of the MBean
     * @param reflectAttribute If true, attributes will be automatically added based on reflection.
     */
    public BasicOpenMBean(String desc, boolean reflectAttribute)
    {
        super();
        description = desc;
        reflectAttributes = reflectAttribute;
    }
    
    
    /**
     * The key is the attribute name without its get/is prefix, e.g. "Size" for getSize(). This
     * only takes effect if called before the first getMBeanInfo(), because reflected infos are
     * built once there.
     */
    protected void setAttributeDescription(String attributeName, String desc)
    {
        attributeDescriptions.put(attributeName, desc);
    }


    private void reflectAttributes()
    {
        // getMethods() includes inherited public methods such as getClass() and getMBeanInfo().
        // They drop out below only because Class and MBeanInfo have no entry in the type map.
        Method[] methods = this.getClass().getMethods();
        for (Method m : methods)
        {
            boolean isGet = m.getName().startsWith("get");
            boolean isIs = m.getName().startsWith("is");
            
            if (isGet || isIs)
            {
                // Valid getter
                String attribName = m.getName().substring(isGet ? 3 : 2);
                // An attribute is writable only if a public setter takes exactly the getter's
                // return type. For example, getSize() returning int needs setSize(int);
                // setSize(Integer) does not count.
                boolean writable = true;
                
                // Does setXXX exist with the getter's return type as its only argument?
                try
                {
                    this.getClass().getMethod("set" + attribName, m.getReturnType());
                }
                catch (NoSuchMethodException nsme)
                {
                    writable = false;
                }
                OpenType type = types.get(m.getReturnType());

                // Only valid types.
                if (type != null)
                {
                    String desc = attributeDescriptions.get(attribName);
                    if (desc == null)
                    {
                        desc = "The attribute '" + attribName + "'.";
                    }
                    // The isIs flag is stored so that getAttribute can rebuild the "is" prefix. If
                    // both getFoo and isFoo map to a type, the one seen later in getMethods()
                    // order overwrites the other.
                    attributes.put(attribName, new OpenMBeanAttributeInfoSupport(attribName, desc, type, true, writable, isIs));
                }
            }
        }
    }
    

    /**
     * Get the value of a specific attribute of the Dynamic MBean WITHOUT using an Introspector.
     * @param attribute A String specifying the name of the attribute to be retrieved.
     * @return The value of the attribute retrieved.
     * @throws AttributeNotFoundException
     * @throws MBeanException Wraps a java.lang.Exception thrown by the MBean's getter.
     @throws ReflectionException Wraps a java.lang.Exception thrown while trying
        to invoke the getter.
     @see #setAttribute */
    @Override
    public Object getAttribute(String attribute)
       throws AttributeNotFoundException,
              MBeanException,
              ReflectionException
    {
        // RuntimeOperationsException is unchecked, so callers see it without it being declared.
        if (attribute == null)
        {
            throw new RuntimeOperationsException(new IllegalArgumentException("Attribute name cannot be null"),
                "Cannot call getAttributeInfo with null attribute name");
        }
        // Only attributes present in the info map can be read. Without reflection or manual
        // additions to attributes, every name ends in AttributeNotFoundException.
        OpenMBeanAttributeInfo attrInfo = attributes.get(attribute);
    
        if (attrInfo == null)
        {
            throw new AttributeNotFoundException("Cannot find attribute info for :" + attribute);
        }
        
        // The getter name is derived from the stored info, e.g. attribute "Enabled" with isIs true
        // resolves to isEnabled().
        try
        {
        	// For booleans, we reflect for isFoo instead of getFoo
        	String getterPrefix = attrInfo.isIs() ? "is" : "get";

        	// getter
        	String getterName = getterPrefix + attribute;
            Method getter = getClass().getMethod(getterName);
            if (getter == null)
            {
                throw new AttributeNotFoundException("Cannot find method " + getterName + "()!");
            }
            
            return getter.invoke( this );
        }
        catch (Exception ex)
        {
            // Every failure in the block, including an exception thrown by the getter itself,
            // reaches the caller as a RuntimeOperationsException wrapping a RuntimeException.
            throw new RuntimeOperationsException(new RuntimeException(ex));
        }
    }
    
    /**
     * Set the value of a specific attribute of the Dynamic MBean WITHOUT using an Introspector.
     * @param attribute The identification of the attribute to be set and the new value.
     @throws AttributeNotFoundException
     @throws InvalidAttributeValueException
     @throws MBeanException Wraps a java.lang.Exception thrown by the MBean's setter.
     @throws ReflectionException Wraps a java.lang.Exception thrown while trying
        to invoke the MBean's setter.
     @see #getAttribute */
    @Override
    public void setAttribute(Attribute attribute)
       throws AttributeNotFoundException,
              InvalidAttributeValueException,
              MBeanException,
              ReflectionException
    {
        if (attribute == null)
        {
            throw new RuntimeOperationsException(new IllegalArgumentException("Attribute name cannot be null"),
                "Cannot call getAttributeInfo with null attribute name");
        }

        try
        {
            Method setter = findSetter("set" + attribute.getName());
            if (setter == null)
            {
                throw new AttributeNotFoundException("Cannot find set" + attribute.getName() + " attribute ");
            }

            setter.invoke(this, attribute.getValue());
        }
        catch (Exception ex)
        {
            // Every failure here, including an exception thrown by the setter, reaches the caller
            // wrapped the same way as in getAttribute.
            throw new RuntimeOperationsException(new RuntimeException(ex));
        }
    }
    
    /**
     * Get the values of several attributes of the Dynamic MBean.
     * @param attributes A list of the attributes to be retrieved.
     * @return The list of attributes retrieved.
     @see #setAttributes */
    @Override
    public AttributeList getAttributes(String[] attributes)
    {
        // A null array is rejected, but an empty array returns an empty list.
        if (attributes == null)
        {
            throw new RuntimeOperationsException(new IllegalArgumentException("attributeNames[] cannot be null"),
                "Cannot call getAttributes with null attribute names");
        }
        AttributeList resultList = new AttributeList();
        
        if (attributes.length == 0)
        {
            return resultList;
        }

        for (int i = 0; i < attributes.length; i++)
        {
            try
            {
                Object value = getAttribute(attributes[i]);
                resultList.add(new Attribute(attributes[i], value));
            }
            catch (Exception e)
            {
                // A name that cannot be read is logged and left out. The result can therefore be
                // shorter than the request, so callers must match entries by name, not by
                // position.
                Logger.error(this, "Error getting attribute " + attributes[i], e);
            }
        }
        return(resultList);
    }
    
    /**
     * Sets the values of several attributes of the Dynamic MBean.
     * @param attributes A list of the attributes to be set and their new values.
     * @return The list of attributes that were set, with their new values.
     @see #getAttributes */
    @Override
    public AttributeList setAttributes(AttributeList attributes)
    {
        AttributeList resultList = new AttributeList();
        // Null and empty input are treated alike and return an empty list.
        if ((attributes == null) || (attributes.size() == 0))
        {
            return(resultList);
        }
        for (int i = 0; i < attributes.size(); i++)
        {
            Attribute attribute = (Attribute)attributes.get(i);
            try
            {
                setAttribute(attribute);
                // Only attributes whose setter succeeded are echoed back. Failed ones are logged
                // and omitted.
                resultList.add(attribute);
            }
            catch (Exception e)
            {
                Logger.error(this, "Error setting attribute " + attribute.getName(), e);
            }
        }
        return(resultList);
    }
    
    /**
     * Allows an action to be invoked on the Dynamic MBean.
     *
     * @param actionName The name of the action to be invoked.
     * @param params An array containing the parameters to be set to the operation
     *    when invoked.
     * @param signature An array containing fully qualified Java type names of the parameters.  This
     * is required in case the operation can be overloaded.
     * @return The result returned by the operation, which can be null.
     @throws MBeanException Wraps a java.lang.Exception thrown by the MBean's invoked method.
     @throws ReflectionException Wraps a java.lang.Exception thrown while trying
        to invoke the method.
     */
    @Override
    public Object invoke(String actionName, Object[] params, String[] signature)
       throws MBeanException,
              ReflectionException
    {
        try
        {
            // build the parameter types from the incoming signature, if available
            int len = 0;
            // A null or empty signature yields a zero-length parameter array, which matches only a
            // no-argument method of that name.
            if ((signature != null) && (signature.length > 0))
                len = signature.length;
            
            Class<?>[] sigClass = new Class[len];
            
            for (int i = 0; i < len; i++)
            {
                // Each entry must be a primitive type name or a fully qualified class name loadable
                // through Class.forName. Otherwise the ClassNotFoundException branch reports it
                // together with the whole signature.
                sigClass[i] = TypeCodecMapping.getType(signature[i]);
            }
            
            // getMethod finds any public method, inherited ones included. Any public method whose
            // name and parameter types match can therefore be invoked, whether or not it is listed
            // in operations.
            Method method = getClass().getMethod(actionName, sigClass);

            // The params array is passed as given. A count or type mismatch surfaces as
            // IllegalArgumentException and is reported as a signature problem below.
            return method.invoke(this, params);
        }
        catch ( NoSuchMethodException ex )
        {
            // Invalid operation
            throw new RuntimeOperationsException(new IllegalArgumentException("Unknown operation: " + actionName),
                "Unknown operation: " + actionName);
        }
        catch (IllegalArgumentException e)
        {
            // This signifies a signature problem
            throw new RuntimeOperationsException(e, "Illegal argument: " + actionName);
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeOperationsException(new RuntimeException(e), "Illegal access: " + actionName);
        }
        catch (InvocationTargetException e)
        {
            // An exception thrown by the operation itself arrives here, wrapped in
            // InvocationTargetException.
            throw new RuntimeOperationsException(new RuntimeException(e), "Invocation target exception: " + actionName);
        }
        catch (ClassNotFoundException e)
        {
            throw new RuntimeOperationsException(new RuntimeException(e), "Class not found : " + actionName + " (" + Arrays.toString(signature) + ")");
        }
    }


    private Method findSetter(String setterName) throws NoSuchMethodException
    {
        for (Method m : getClass().getMethods())
        {
            if (m.getName().equals(setterName) && m.getParameterTypes().length == 1)
            {
                return m;
            }
        }
        throw new NoSuchMethodException(setterName);
    }


    /**
     * Get the MBeanInfo for the Dynamic MBean
     * @return The MBeanInfo object for the Dynamic MBean
       describing all of attributes constructors, operations and notifications etc.
     */
    @Override
    public MBeanInfo getMBeanInfo()
    {
        // The info is built once and then cached. Attribute descriptions, operations or
        // notifications added after the first call do not appear in it.
        if (info == null)
        {
            if (reflectAttributes)
            {
                reflectAttributes();
            }

            // A null description falls back to the class name.
            info = new OpenMBeanInfoSupport(getClass().getName(),
                description == null ? getClass().getName() : description,
                attributes.values().toArray( new OpenMBeanAttributeInfo[0] ),
                constructors.toArray( new OpenMBeanConstructorInfo[0] ),
                operations.toArray( new OpenMBeanOperationInfo[0] ),
                notifications.toArray( new MBeanNotificationInfo[0] ));
        }
        return(info);
    }
}
