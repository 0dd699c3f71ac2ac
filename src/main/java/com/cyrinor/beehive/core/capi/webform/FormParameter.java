package com.cyrinor.beehive.core.capi.webform;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.webform.FormUtils;
import com.cyrinor.beehive.emf.webform.FormFieldDefinition;
import com.cyrinor.beehive.emf.webform.FormParameterDefinition;
import com.cyrinor.beehive.emf.webform.FormatterBindingDefinition;
import com.cyrinor.beehive.emf.webform.WebFormFactoryDefinition;
import com.cyrinor.beehive.foundation.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class FormParameter
    extends ValidationElement
    implements
    Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Fields keyed by ID in insertion order; a duplicate ID replaces the earlier field.
     */
    private final Map<String,FormField> fields = new LinkedHashMap<String,FormField>();

    private Object value;

    private FormatterBindingDefinition formatterBinding;

    /**
     * Joins the parent alias, form alias, parameter ID and field ID in qualified names.
     */
    public static final char NAME_SEPARATOR = '_';

    /**
     * Create a new form parameter.
     */
    public FormParameter(final Form aForm,
                         final FormParameterDefinition definition)
    {
        super(definition);
        if (aForm == null)
            throw new java.lang.NullPointerException("Form is null.");
        this.form = aForm;

        // Registered with the form before its fields are built; each FormField constructor then
        // adds itself to this parameter.
        aForm.addToParameters( this );

        // .. also initialize with view fields
        FormFieldDefinition fieldDef;

        Iterator<? extends FormFieldDefinition> view = definition.getFields().iterator();

        while (view.hasNext())
        {
            fieldDef = view.next();
            new FormField(this,fieldDef);
        }

        // Only the parameter's own binding; each field takes its binding from its own definition.
        formatterBinding = definition.getFormatterBinding();
    }

    public FormParameter( Form aForm,
                          FormParameterDefinition definition,
                          String id,
                          Boolean optional )
    {
        super( definition, id, optional );

        if ( aForm == null )
        {
            throw new java.lang.NullPointerException( "Form is null." );
        }

        form = aForm;
        form.addToParameters( this );

        // .. also initialize with view fields
        FormFieldDefinition fieldDef;

        Iterator<? extends FormFieldDefinition> view = definition.getFields().iterator();

        while ( view.hasNext() )
        {
            fieldDef = view.next();
            new FormField( this, fieldDef );
        }

        formatterBinding = definition.getFormatterBinding();
    }

    /**
     * Returns the parent form of this form parameter.
     *
     *
     * @return form
     */
    @Override
    public Form getForm()
    {
        return form;
    }

    /**
     * a test for a FormField instance in this
     */
    public boolean isInFields(FormField aFormField)
    {
        return fields.containsValue(aFormField);
    }

    /**
     * get the number of FormField instances in this
     */
    public int getFieldsCount()
    {
        return this.fields.size();
    }

    /**
     * Create an Iterator over all FormField instances attached to this.
     */
    public Iterator<FormField> createFieldsIterator(){
        return fields.values().iterator();
    }

    public void addToFields(FormField instance)
    {
        if (instance != null) fields.put(instance.getID(), instance);
    }

    public void removeFromFields(FormField instance)
    {
        if (instance != null) fields.remove(instance.getID());
    }


    /**
     * Checks whether a field with the given id exists.
     *
     * @param aName Element name
     *
     * @return true if a field with the supplied id exists
     */
    public boolean containsField(final String aName)
    {
        return fields.containsKey(aName);
    }

    /**
     * Get a object with the given id.
     *
     *
     * @param aName Element name
     *
     * @return element or null if no element with the supplied id exists
     */
    public FormField getField(final String aName)
    {
        return fields.get(aName);
    }

    /**
     * Returns the type of the form parameter (eg java.lang.String).
     *
     *
     * @return type of the form parameter
     */
    public String getType()
    {
        return ((FormParameterDefinition)this.definition).getType();
    }

    /**
     * Get a object with the given id.
     *
     *
     * @param aName Element name
     *
     * @return element or artificial generated dummy field if no element with the supplied id exists
     */
    public FormField get(final String aName)
    {
        // With fields present, an unknown name returns null. With none, the new field registers
        // itself, so later calls look up by name and isOptional() turns true.
        if (fields.size() > 0){
            return fields.get(aName);
        }
        FormFieldDefinition ffDef = WebFormFactoryDefinition.eINSTANCE.createFormField();
        ffDef.setName("Field");
        FormField field = new FormField(this, ffDef);

        return field;
    }

    /**
     * Get all fields.
     *
     *
     * @return Collection of FormFields.
     */
    public Collection<FormField> getFields()
    {
        return fields.values();
    }

    /*
     * @see com.cyrinor.beehive.core.capi.webform.ValidationElement#getClientValidationConfig(java.lang.String)
     */
    @Override
    public String getClientValidationConfig( String type )
    {
        ClientValidationBuilder cvb = getClientValidationBuilder( type );
        
        if ( cvb != null )
        {
        	return cvb.getClientString( this );
        }
        else
        {
        	return null;
        }
    }

    /**
     * Returns the formatted value of this form parameter.
     *
     *
     * @return formatted value
     */
    public String getFormattedValue()
    {
        String retVal = (value == null) ? null : value.toString();

        if (formatterBinding != null) {
            retVal = FormUtils.invokeFormatter(this,formatterBinding.getFormatter());
        }

        return retVal;
    }

    /**
     * Validate that the value has the correct type
     */
    public void validateValueType()
    {
    	try
    	{
	        // The class named by getType() is loaded through this class's loader; conversion runs
	        // only when the value is not already an instance.
	        Class<?> clazz = this.getClass().getClassLoader().loadClass(getType());
	
	        if (!clazz.isInstance(this.value)){
	            // A null value is never an instance, so it goes through convert(): null for most
	            // types, Boolean.FALSE for Boolean.
	            this.value = convert(this.value);
	        }
    	}
    	catch(ClassNotFoundException e)
    	{
    		String msg = String.format("Invalid type '%s' configured in form parameter definition '%s'.", getType(), this.definition.getName());
    		// An unknown type leaves the value unchanged and is only logged.
    		Logger.error(this, msg, e);    		
    	}
    }

    /**
     * Set the value of the form parameter.
     *
     * @param value the value to set
     */
    public void setValue(Object value)
    {
        this.value = value;
    }

    /**
     * Performs a type conversion of the given value to according to the
     * set type of the form parameter.
     * If the backing type should be a <code>String</code> the object itself will be returned
     * as it is no conversion needed to String.
     *
     * @param value The value to convert.
     * @return the converted value with the parameters type or the provided value if the type matches
     */
    protected Object convert(Object value)
    {
        final String type = getType();

        // A null value or a String type skips all conversion and goes to the else branch.
        if (value != null && !type.equals("java.lang.String")) {
            if (value instanceof String && StringUtils.isBlank((String)value)){
                    // The type is never String here, so blank strings always become null.
                    return type.equals("java.lang.String") ? value : null;
            }

            if(value.getClass().getName().equals(type) ) return value;
            // Multi-value collections pass through unconverted.
            if(value instanceof Collection) return value;

            // Ensure that a boolean value is properly converted.
            if (type.equals("java.lang.Boolean")) {
            	if(value instanceof String &&
            	   (StringUtils.equalsIgnoreCase((String) value, "on") ||
            	    StringUtils.equalsIgnoreCase((String) value, "yes"))
            	  ) {
            		// "on" and "yes", ignoring case, are turned into "true" before conversion;
            		// other strings go through unchanged.
            		value = "true";                    
            	}
            }

            try
            {
                Class<?> clazz = this.getClass().getClassLoader().loadClass(type);
                Object convertedValue = StringUtil.convertStringValue(value.toString(), clazz, this.getForm().getLocale());
        
                // If conversion yields null, the original value is kept, so getValue() may still
                // return a String.
                return (convertedValue != null) ? convertedValue : value; 
            }
            catch(ClassNotFoundException e)
            {
                String msg = String.format("Invalid type '%s' configured in form parameter definition '%s'.", getType(), this.definition.getName());
                Logger.error(this, msg, e);
            }

            return value;
        } else {
        	// A missing Boolean reads as false; for a String type the value is returned as is,
        	// null included.
        	return (type.equals("java.lang.Boolean")) ? Boolean.FALSE : value;
        }
    }

    /**
     * Get the typed value of the form parameter; null if no value was set
     *
     * @return value
     *
     */
    @Override
    public Object getValue()
    {
        return value;
    }

    /**
     * Override <code>ValidationElement</code>to return true if any of the fields is invalid.
     */
    @Override
    public boolean isInvalid()
    {
        boolean invalid = super.isInvalid();

        FormField f;

        if ( !invalid ) // continue to check
        {
            Iterator<FormField> it = fields.values().iterator();

            while ( it.hasNext() )
            {
                f = it.next();
                if ( f.isInvalid() )
                {
                    invalid = true;
                    break;
                }
            }
        }

        return invalid;
    }

    public List<FormField> getInvalidFields()
    {
        List<FormField> result = new ArrayList<FormField>();

        for ( FormField f : fields.values() )
        {
            if ( f.isInvalid() )
            {
                result.add( f );
            }
        }

        return result;
    }

    /**
     * Returns true if the value, or the value/values of all of the fields, is missing.
     */
    public boolean isValueMissing()
    {
        boolean missing = false;

        // With fields, the parameter is missing only if every field is missing; without fields, a
        // null or blank string value counts as missing.
        if ( fields.size() != 0 )
        {
            missing = true;

            FormField f;

            Iterator<FormField> it = fields.values().iterator();

            while ( it.hasNext() )
            {
                f = it.next();
                if ( !f.isValueMissing() )
                {
                    missing = false;
                    break;
                }
            }
        }
        else
        {
            missing = ( value == null ) || ( value instanceof String && StringUtils.isBlank( (String)value ) );
        }

        return missing;
    }

    /**
     * Get the qualified name of this form parameter. Also adds the prefix - if any.
     *
     * @return formparameter name
     */
    public String getQualifiedName()
    {
        StringBuilder sb = new StringBuilder();

        if ( form.hasParent() )
        {
            // Only one parent level is included. Example: parent alias "Order", form alias
            // "Address", ID "City" gives "Order_Address_City".
            sb.append( form.getParent().getAlias() ).append( NAME_SEPARATOR );
        }

        sb.append( form.getAlias() ).append( NAME_SEPARATOR ).append( getID() );

        return sb.toString();
    }

    @Override
    public boolean isOptional()
    {
        // Any parameter with fields reports optional; required checks then rest on the fields,
        // which use isSetOptional().
        if ( fields.isEmpty() )
        {
            return isSetOptional();
        }
        else
        {
            return true;
        }
    }

    boolean isSetOptional()
    {
        // An explicit optional flag overrides the definition's setting.
        if ( optional != null )
        {
            return optional;
        }
        else
        {
            return ( (FormParameterDefinition)definition ).isOptional();
        }
    }

    /**
     * @return the formatterBinding
     */
    public FormatterBindingDefinition getFormatterBinding()
    {
        return formatterBinding;
    }

    /**
     * @param formatterBinding the formatterBinding to set
     */
    public void setFormatterBinding( FormatterBindingDefinition formatterBinding )
    {
        this.formatterBinding = formatterBinding;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        String qualifiedName = this.getQualifiedName();
        String formattedValue = this.getFormattedValue();

        StringBuilder sb = new StringBuilder();

        sb.append( this.getClass().getName() );
        sb.append( "[qualfiedName=" );
        sb.append( qualifiedName );

        if ( this.getFieldsCount() == 0 )
        {
            sb.append( ", value=" );
            sb.append( formattedValue );
        }
        else
        {
            sb.append( ", formFields[" );

            int cnt = this.getFieldsCount();
            for ( FormField ff : this.getFields() )
            {
                sb.append( ff );
                // Counts down so a separator follows every field but the last.
                if ( cnt-- > 1 )
                {
                    sb.append( ", " );
                }
            }

            sb.append( "]" );
        }

        sb.append( "]" );

        return sb.toString();
    }

    /**
     * Returns the definition of the form parameter.
     *
     * @return the form parameter definition
     */
    public FormParameterDefinition getFormParameterDefinition()
    {
        return (FormParameterDefinition)definition;
    }
}
