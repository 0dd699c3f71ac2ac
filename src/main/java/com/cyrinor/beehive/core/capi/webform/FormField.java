package com.cyrinor.beehive.core.capi.webform;

import com.cyrinor.beehive.core.internal.webform.FormUtils;
import com.cyrinor.beehive.emf.webform.FormFieldDefinition;
import com.cyrinor.beehive.emf.webform.FormatterBindingDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class FormField extends ValidationElement implements Serializable
{

    private static final long serialVersionUID = 1L;

    private FormParameter parameter;

    private String value;

    private List<FormFieldValue> values;

    private FormatterBindingDefinition formatterBinding;

    /**
     * Create a new form field.
     */
    public FormField( FormParameter parameter, FormFieldDefinition definition )
    {
        super(definition);
        // Fails before anything is assigned or registered.
        if (parameter == null) throw new java.lang.NullPointerException("Form parameter is null.");
        // A field belongs to the same form as its parameter.
        this.form = parameter.getForm();
        this.parameter = parameter;

        formatterBinding = definition.getFormatterBinding();

        // Registers under getID() at this point; a second field with the same ID replaces the
        // first in the parameter.
        parameter.addToFields(this);

    }

    /**
     * Returns the parent form parameter of this field.
     *
     * @return form parameter
     */
    public FormParameter getFormParameter()
    {
        return parameter;
    }

    public void setValue( String value )
    {
        this.value = value;
    }

    public void addValue( String value )
    {
        addValue( value, false );
    }

    public void addValue( String value, boolean selected )
    {
        if ( values == null )
        {
            // Created lazily; null means no value was ever added, and the getters then return an
            // immutable empty list.
            this.values = new LinkedList<FormFieldValue>();
        }

        values.add( new FormFieldValue( this, value, selected ) );
    }

    /**
     * Get the field value if any.
     *
     *
     * @return the value
     */
    @Override
    public String getValue()
    {
        return value;
    }

    /**
     * Gets all selected field values of this field.
     *
     *
     * @return a list of all selected field values of this field
     */
    public List<String> getValues()
    {
        // Only selected values are returned; values added with addValue(String) are unselected and
        // left out.
        if ( values == null )
        {
            return Collections.emptyList();
        }
        else
        {
            List<String> selectedValues = new ArrayList<String>();

            for ( FormFieldValue ffv : values )
            {
                if ( ffv.isSelected() )
                {
                    selectedValues.add( ffv.getValue() );
                }
            }

            return selectedValues;
        }
    }

    /**
     * Gets all field values of this field.
     *
     *
     * @return a list of all field values of this field
     */
    public List<String> getAllValues()
    {
        if ( values == null )
        {
            return Collections.emptyList();
        }
        else
        {
            List<String> allValues = new ArrayList<String>();

            for ( FormFieldValue ffv : values )
            {
                allValues.add( ffv.getValue() );
            }

            return allValues;
        }
    }

    /**
     * Gets all field values of this field.
     *
     *
     * @return a list of all field value objects of this field
     */
    public List<FormFieldValue> getFormFieldValues()
    {
        if ( values == null )
        {
            return Collections.emptyList();
        }
        else
        {
            // Returns the live list, so changes by the caller affect this field; the empty list
            // returned when no values exist cannot be modified.
            return values;
        }
    }

    /**
     * Returns the formatted value of this field.
     *
     *
     * @return the formatted value
     */
    public String getFormattedValue()
    {
        String retVal = (value == null) ? null : value.toString();

        if ( formatterBinding != null )
        {
            // The formatter result replaces the raw value entirely, even when it is null.
            retVal = FormUtils.invokeFormatter( this, formatterBinding.getFormatter() );
        }

        return retVal;
    }
    
    /**
     * Gets all selected field values of this field.
     *
     *
     * @return a list of the formatted selected field values of this field
     */
    public List<String> getFormattedValues()
    {
        if ( values == null )
        {
            return Collections.emptyList();
        }
        else
        {
            List<String> allValues = new ArrayList<String>();

            for ( FormFieldValue ffv : values )
            {
            	if ( ffv.isSelected() )
            	{
	                if ( formatterBinding != null )
	                {
	                	// The formatter is called once per selected value.
	                	allValues.add( FormUtils.invokeFormatter( ffv, this, formatterBinding.getFormatter() ) );
	                }
	                else
	                {
	                	allValues.add( ffv.getValue() );
	                }
            	}
            }

            return allValues;
        }
    }

    /**
     * Gets all field values of this field.
     *
     *
     * @return a list of the formatted field values of this field
     */
    public List<String> getAllFormattedValues()
    {
        if ( values == null )
        {
            return Collections.emptyList();
        }
        else
        {
            List<String> allValues = new ArrayList<String>();

            for ( FormFieldValue ffv : values )
            {
                if ( formatterBinding != null )
                {
                	allValues.add( FormUtils.invokeFormatter( ffv, this, formatterBinding.getFormatter() ) );
                }
                else
                {
                	allValues.add( ffv.getValue() );
                }
            }

            return allValues;
        }
    }

    /**
     * Returns true if the value/values is missing.
     */
    public boolean isValueMissing()
    {
        // string values
        if ( !StringUtils.isBlank( value ) )
        {
            return false;
        }

        // values
        if ( !getValues().isEmpty() )
        {
            return false;
        }

        return true;
    }

    /**
     * Get the qualified name of this field
     *
     * @return parameter related field name
     */
    public String getQualifiedName()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(  getFormParameter().getQualifiedName() );
        sb.append( '_' );
        // Example: parent alias "Order", form alias "Address", parameter "City", field "Zip" gives
        // "Order_Address_City_Zip".
        sb.append( this.getID() ); // add field id

        return sb.toString();
    }

    /*
     * @see com.cyrinor.beehive.core.capi.webform.ValidationElement#isOptional()
     */
    @Override
    public boolean isOptional()
    {
        // Uses the parameter's own optional setting, because FormParameter.isOptional() returns
        // true whenever the parameter has fields.
        return parameter.isSetOptional();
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
        // Calls the formatter, if one is bound, just to build the string.
        String formattedValue = this.getFormattedValue();

        StringBuilder sb = new StringBuilder();

        sb.append( this.getClass().getName() );
        sb.append( "[qualifiedName=" );
        sb.append( qualifiedName );
        sb.append( ", value=" );
        sb.append( formattedValue );
        sb.append( "]" );

        return sb.toString();
    }
}
