package com.cyrinor.platform.property.capi.validation;

import com.cyrinor.platform.property.capi.model.PropertyDescriptor;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;

import java.util.Locale;

/**
 * A value that breaks a constraint of a property group: where it is, its message and the value.
 */
public class ConstraintViolation
{
    private final Path path;
    private final String messageTemplate;
    private final Object invalidValue;
    private final MessageRenderer renderer;

    /**
     * @param path the property group and, if the violation concerns one, the property
     * @param messageTemplate the message, or {key} of a localized message
     * @param invalidValue the value breaking the constraint
     * @param renderer renders the message, may be null
     */
    public ConstraintViolation(Path path, String messageTemplate, Object invalidValue, MessageRenderer renderer)
    {
        this.path = path;
        this.messageTemplate = messageTemplate;
        this.invalidValue = invalidValue;
        this.renderer = renderer;
    }

    public Path getPath()
    {
        return path;
    }

    public String getMessageTemplate()
    {
        return messageTemplate;
    }

    public Object getInvalidValue()
    {
        return invalidValue;
    }

    /**
     * @return the message in the given locale
     */
    public String getMessage(Locale locale)
    {
        return renderer == null ? messageTemplate : renderer.getMessage(locale, messageTemplate);
    }

    @Override
    public String toString()
    {
        return path + ": " + getMessage(Locale.getDefault()) + " (" + invalidValue + ")";
    }

    /**
     * Where a violation is: a property group and optionally one of its properties.
     */
    public static class Path
    {
        private final PropertyGroupDescriptor propertyGroup;
        private final PropertyDescriptor<?> property;

        public Path(PropertyGroupDescriptor propertyGroup, PropertyDescriptor<?> property)
        {
            this.propertyGroup = propertyGroup;
            this.property = property;
        }

        public PropertyGroupDescriptor getPropertyGroup()
        {
            return propertyGroup;
        }

        /**
         * @return the property, null for a violation of the whole group
         */
        public PropertyDescriptor<?> getProperty()
        {
            return property;
        }

        @Override
        public String toString()
        {
            return property == null ? propertyGroup.getID() : property.toString();
        }
    }
}
