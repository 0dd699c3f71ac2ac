package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.DirectCustomAttributesMgr;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.inject.Inject;

/**
 * The class CustomAttributeIterator can be used to iterate over
 * the custom attributes of an <CODE>ExtensibleObject</CODE>.
 *
 * Calling <CODE>next()</CODE> returns the next <CODE>CustomAttribute</CODE>.
 */
@Deprecated
public class CustomAttributeIterator implements Iterator 
{
    /**
     * Filled by NamingMgr.injectMembers in each constructor; getDirectCustomAttributes depends on
     * it.
     */
    @Inject
    private DirectCustomAttributesMgr dcaMgr;
    
    private Iterator attributeValueIterator = null;
    /**
     * Direct custom attributes gathered once at construction. It is null when the class has no
     * direct custom attribute descriptions or the one-argument iterator constructor was used.
     */
    private List customAttributes = null;
    /**
     * Next index into customAttributes. It only advances after attributeValueIterator is
     * exhausted.
     */
    private int position = 0;

    /**
     * Creates a CustomAttributeIterator object for a given 
     * iterator of attribute values. This constructor is usually
     * used in an iteration over direct custom attributes.
     * 
     * @param attributeValueIterator the iterator over 
     *        a list of <CODE>AttributeValue</CODE> objects
     */
    public CustomAttributeIterator(Iterator attributeValueIterator)
    {
        NamingMgr.injectMembers(this);
        
        this.attributeValueIterator = attributeValueIterator;
    }
    
    /**
     * Creates a CustomAttributeIterator object for a given 
     * iterator of attribute values and a given extensible
     * object. 
     * 
     * @param attributeValueIterator the iterator over 
     *        a list of <CODE>AttributeValue</CODE> objects
     * @param extensibleObject the extensible object for which
     *        the iterator will be created
     */
    public CustomAttributeIterator(Iterator attributeValueIterator,
                                   ExtensibleObject extensibleObject)
    {
        // Must run before getDirectCustomAttributes, which calls dcaMgr.
        NamingMgr.injectMembers(this);
        
        this.attributeValueIterator = attributeValueIterator;
        this.customAttributes = getDirectCustomAttributes(extensibleObject);
    }
    
    /**
     * Creates a CustomAttributeIterator object for 
     * a given extensible
     * object. 
     * 
     * @param extensibleObject the extensible object for which
     *        the iterator will be created
     */
    public CustomAttributeIterator(ExtensibleObject extensibleObject)
    {
        NamingMgr.injectMembers(this);
        
        this.attributeValueIterator = extensibleObject
                .createAttributeValuesIterator();
        this.customAttributes = getDirectCustomAttributes(extensibleObject);
    }
    
    /**
     * Returns null, not an empty list, when the manager has no descriptions for the object's
     * class; hasNext and next treat null as having no entries. Descriptions whose value on the
     * object is null are skipped, so existing descriptions can still yield an empty list.
     */
    private List<CustomAttribute> getDirectCustomAttributes(ExtensibleObject extensibleObject)
    {
        List<CustomAttribute> customAttributes = null;
        // Keyed by the runtime class name of the object, not by a declared type.
        Iterator<AttributeDescription> attributeDescriptionIterator = 
            dcaMgr.createDirectCustomAttributesIterator(
                    extensibleObject.getClass().getName());

        if (attributeDescriptionIterator.hasNext())
        {
            customAttributes = new ArrayList<CustomAttribute>();
            do 
            {
                AttributeDescription attributeDescr = 
                    attributeDescriptionIterator.next();
                String attributeName = 
                    attributeDescr.getAttributeName();
                AttributeValue attributeValue =
                    extensibleObject.getAttributeValue(attributeName);

                if (attributeValue != null)
                    customAttributes.add(new CustomAttribute(attributeValue));
                   
            } while (attributeDescriptionIterator.hasNext());
        }
        return customAttributes;
    }
    
    /** 
     * Returns <CODE>true</CODE> if the iteration has more
     * <CODE>CustomAttributes</CODE>.
     * 
     * @return <CODE>true</CODE> if the iteration has more
     *         <CODE>CustomAttributes</CODE>
     */
    @Override
    public boolean hasNext() 
    {
        if (   (attributeValueIterator != null 
             && attributeValueIterator.hasNext())
            || (customAttributes != null
                && position < customAttributes.size()))
        {
            return true;
        }
        return false;
    }
    

    /** 
     * Returns the next <CODE>CustomAttribute</CODE>
     * in the iteration.
     * 
     * @return the next <CODE>CustomAttribute</CODE>
     * 
     * @throws NoSuchElementException if no element is left in the
     *                                iteration
     */
    @Override
    public Object next() 
      throws NoSuchElementException 
    {
        Object o = null;
        // Plain attribute values come first. The direct custom attributes are returned only after
        // attributeValueIterator reports no more elements.
        if (   attributeValueIterator != null 
            && attributeValueIterator.hasNext())
        {
            // Each element must be an AttributeValue, or the cast throws ClassCastException.
            o = new CustomAttribute((AttributeValue) 
                attributeValueIterator.next());
        } else if (   customAttributes != null 
                   && position < customAttributes.size()) {
            o = customAttributes.get(position++);
        } else {
            throw new NoSuchElementException();
        }
        return o;
    }

    /**
     * Removes the last accessed element of the 
     * iteration.
     * 
     * This method is not supported for 
     * <CODE>CustomAttributeIterator</CODE> and
     * throws an UnsupportedOperationException.
     */
    @Override
    public void remove() 
        throws UnsupportedOperationException 
    {
        throw new UnsupportedOperationException("Remove not supported for " + 
                                                "custom attribute iterator.");
    }
}
