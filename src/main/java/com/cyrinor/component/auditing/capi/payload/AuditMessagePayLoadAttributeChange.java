package com.cyrinor.component.auditing.capi.payload;

/**
 * The change of one attribute in an audit message: its name, the locale of a localized attribute
 * and the old and new value. A created object has no old values, a deleted one no new values.
 *
 * @param <T> the type of the values
 */
public class AuditMessagePayLoadAttributeChange<T>
{
    private final String attributeName;

    private final String localeID;

    private final T oldValue;

    private final T newValue;

    /**
     * @param attributeName the name of the attribute
     * @param oldValue the value before the change, <code>null</code> if there was none
     * @param newValue the value after the change, <code>null</code> if there is none
     */
    public AuditMessagePayLoadAttributeChange(String attributeName, T oldValue, T newValue)
    {
        this(attributeName, null, oldValue, newValue);
    }

    /**
     * @param attributeName the name of the attribute
     * @param localeID the locale of a localized attribute, <code>null</code> otherwise
     * @param oldValue the value before the change, <code>null</code> if there was none
     * @param newValue the value after the change, <code>null</code> if there is none
     */
    public AuditMessagePayLoadAttributeChange(String attributeName, String localeID, T oldValue, T newValue)
    {
        this.attributeName = attributeName;
        this.localeID = localeID;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public String getAttributeName()
    {
        return attributeName;
    }

    public String getLocaleID()
    {
        return localeID;
    }

    public T getOldValue()
    {
        return oldValue;
    }

    public T getNewValue()
    {
        return newValue;
    }

    @Override
    public String toString()
    {
        return attributeName + (localeID != null ? "(" + localeID + ")" : "") + ": " + oldValue + " -> " + newValue;
    }
}
