/*
 * Reads and writes one named attribute of an extensible object per locale, forwarding each call to
 * that object with the stored attribute name. Reads take the attribute value for a locale and cast
 * its content to T. getValue with a fallback list repeats that read across further locales until
 * one yields a value. Writes pick a typed put method from the runtime class of the value, so T
 * itself is never checked. getLocales maps each stored value back to its locale through the locale
 * manager.
 */
package com.cyrinor.beehive.core.internal.businessobject;

import com.cyrinor.beehive.core.capi.businessobject.LocalizedAttribute;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter class for localized attributes that is locale specific.
 * A localized attributes may be bound to one or more locales.
 * 
 * @param <T> the type of the underlying value
 */
public class LocalizedAttributeAdapter<T> implements LocalizedAttribute<T>
{
    /**
     * Length limit that setValue compares string values against to choose between the text store
     * and the string store.
     */
    static final Integer            SWITCH_USE_TEXT = 1332;
    
    // adapted object
    private ExtensibleObject extensibleObject;
    private String attributeName;
    
    /**
     * Both arguments are stored as given, without null checks, and every later call relies on
     * them.
     */
    public LocalizedAttributeAdapter(ExtensibleObject extensibleObject, String attributeName)
    {
        this.extensibleObject = extensibleObject;
        this.attributeName    = attributeName;
    }
    
    @Override
    public T getValue(LocaleInformation locale)
    {
        AttributeValue av = extensibleObject.getAttributeValue(getName(), locale);
        
        // Unchecked cast: a stored value of a type other than T only fails where the caller uses
        // it as T.
        T value = (T) av.getObject();
        
        return value;
    }

    @Override
    public String getName()
    {
        return attributeName;
    }

    @SuppressWarnings("boxing")
    @Override
    public void setValue(LocaleInformation locale, T value)
    {
        // Null is rejected first because the branches below dispatch on instanceof, which is false
        // for null.
        if(value==null){
            throw new IllegalArgumentException("Argument 'value' must not be null.");
        }if(value instanceof Boolean){
            extensibleObject.putLocalizedBoolean(getName(), (Boolean) value, locale);
        }else if(value instanceof BigDecimal){
            extensibleObject.putLocalizedDecimal(getName(), (BigDecimal) value, locale);
        }else if(value instanceof Date){
            extensibleObject.putLocalizedDate(getName(), (Date) value, locale);
        }else if(value instanceof Double){
            extensibleObject.putLocalizedDouble(getName(), (Double) value, locale);
        }else if(value instanceof Integer){
            extensibleObject.putLocalizedInteger(getName(), (Integer) value, locale);
        }else if(value instanceof Long){
            extensibleObject.putLocalizedLong(getName(), (Long) value, locale);
        }else if(value instanceof Money){
            extensibleObject.putLocalizedMoney(getName(), (Money) value, locale);
        }else if(value instanceof Quantity){
            extensibleObject.putLocalizedQuantity(getName(), (Quantity) value, locale);
        }else if(value instanceof String){
            String strValue = (String)value;
            // The comparison is strictly greater: a 1332-character string stays a localized
            // string, while a 1333-character one goes to putLocalizedText.
            if(strValue.length()>SWITCH_USE_TEXT){
                extensibleObject.putLocalizedText(getName(), strValue, locale);
            }else{
                extensibleObject.putLocalizedString(getName(), (String) value, locale);
            }
        }else if(value instanceof PersistentObject){
            extensibleObject.putLocalizedObject(getName(), (PersistentObject) value, locale);
        }else if(value instanceof Iterator<?>){
            // The iterator is drained into a list, and a fresh iterator over that list then
            // replaces value, so the first element is still written even though it is read early
            // to learn the element class. The caller's iterator is exhausted afterwards.
            Iterator<?> it = (Iterator<?>)value;
            // collect the elements so the one read to find the element class is still stored
            List<Object> elements = new ArrayList<Object>();
            while(it.hasNext()){
                elements.add(it.next());
            }
            Class<?> classOfElement = null;
            // Only the first element decides the storage type; later elements are not checked
            // here.
            if(!elements.isEmpty()){
                classOfElement = elements.get(0).getClass();
            }
            value = (T) elements.iterator();
            // An empty iterator leaves the class unknown and is rejected with the same message as
            // a null value.
            if(classOfElement==null){
                throw new IllegalArgumentException("Argument 'value' must not be null.");
            }else if(classOfElement==Boolean.class){
                // All supported element types are stored with the locale.
                extensibleObject.putMultipleLocalizedBooleans(getName(), (Iterator<Boolean>) value, locale);
            }else if(classOfElement==Date.class){
                // Element classes are matched with ==, so a subclass such as java.sql.Timestamp
                // for Date does not match and reaches the unsupported branch.
                extensibleObject.putMultipleLocalizedDates(getName(), (Iterator<Date>) value, locale);
            }else if(classOfElement==BigDecimal.class){
                extensibleObject.putMultipleLocalizedDecimals(getName(), (Iterator<BigDecimal>) value, locale);
            }else if(classOfElement==Double.class){
                extensibleObject.putMultipleLocalizedDoubles(getName(), (Iterator<Double>) value, locale);
            }else if(classOfElement==Integer.class){
                extensibleObject.putMultipleLocalizedIntegers(getName(), (Iterator<Integer>) value, locale);
            }else if(classOfElement==Long.class){
                extensibleObject.putMultipleLocalizedLongs(getName(), (Iterator<Long>) value, locale);
            }else if(classOfElement==String.class){
                extensibleObject.putMultipleLocalizedStrings(getName(), (Iterator<String>) value, locale);
            }else{
                // Any other element class, for example Money, is rejected here even though a
                // single Money value is accepted above.
                throw new IllegalArgumentException("Values of iterator<class> "+classOfElement.getName()+" are not supported for attribute "+getName());
            }
        }else{
            throw new IllegalArgumentException("Values of class "+value.getClass().getName()+" are not supported for attribute "+getName());
        }
    }



    @Override
    public T getValue(LocaleInformation locale, List<LocaleInformation> fallbackList)
    {
        // The requested locale wins. Only when it gives null is fallbackList walked in order,
        // stopping at the first non-null value. For example, if the requested locale gives null
        // and the fallbacks give null, "x" and "y", the result is "x" and the third fallback is
        // never read. If all give null, the result is null.
        T result = getValue(locale);
        if(result==null){
            Iterator<LocaleInformation> iterator = fallbackList.iterator();
            while(iterator.hasNext() && result==null){
                LocaleInformation elem = iterator.next();
                result = getValue(elem);
            }
        }
        return result;
    }

    @Override
    public void removeValue(LocaleInformation aLocale)
    {
        extensibleObject.removeLocalizedAttribute(attributeName, aLocale);
    }

    @Override
    public List<LocaleInformation> getLocales()
    {
        List<LocaleInformation> result = new ArrayList<LocaleInformation>();
        Iterator<AttributeValue> values = extensibleObject.createAttributeValuesIterator(attributeName);
        // The locale manager is looked up once and then resolves the locale ID of each stored
        // value; the list keeps the iterator's order, with one entry per value.
        LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);
        while(values.hasNext()){
            AttributeValue current = values.next();
            String localeID = current.getLocaleID();
            LocaleInformation locale = localeMgr.getLocaleBy(localeID);
            result.add(locale);
        }
        return result;
    }

}
