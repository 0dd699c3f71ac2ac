package com.cyrinor.beehive.core.capi.webform;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.emf.webform.FormDefinition;
import com.cyrinor.beehive.emf.webform.FormParameterDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.WebFormFactoryDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

/**
 * <p>Title: Form</p>
 * <p>Description: Basis representation of a generic web form object. Each object has a definition used to represent incoming request data as form parameters and fields.</p>
 *
 */
public class Form
    extends ValidationElement
    implements
    Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Subforms keyed by ID in insertion order; adding a second subform with the same ID replaces
     * the first.
     */
    private Map<String, Form> instances = new LinkedHashMap<>();

    private Map<String, FormParameter> parameters = new LinkedHashMap<>();

    private Form parent;

    private boolean submitted;

    private String localeID;

    private TimeZone timeZone;

    private String id;

    private String alias;

    public String getAlias()
    {
        // A null, empty or whitespace-only alias falls back to the ID.
        return (StringUtils.isBlank(alias)) ? this.getID() : alias;
    }

    public void setAlias(String aAlias)
    {
        alias = aAlias;
    }

    /**
     * Create a new Form object from a form definition.
     *
     *
     * @param aDefinition  form definition
     */
    public Form(FormDefinition aDefinition)
    {
        super(aDefinition);
        // A form is its own owning form; parameters and fields reach it through the inherited form
        // field.
        this.form = this;

        // .. also initialize with view parameters
        FormParameterDefinition paramDef;

        Iterator<? extends FormParameterDefinition> view = aDefinition.getParameters().iterator();

        while (view.hasNext())
        {
            paramDef = (FormParameterDefinition)view.next();
            // The result is not discarded: the FormParameter constructor adds itself to this
            // form's parameters.
            new FormParameter(this,paramDef);
        }
    }

    /**
     * Create a new subform.
     *
     *
     * @param aParent

     * @param aID
     */
    public Form(Form aParent,
                String aID)
    {
        // A subform shares its parent's definition, so it gets the same parameters.
        this(aParent.getDefinition());
        this.id = aID;
        this.parent = aParent;
        // Must follow the ID assignment, because the parent keys the subform by getID();
        // registering earlier would use the definition-derived ID.
        this.parent.addToInstances(this);
    }

    /**
     * Create a new Form object with an empty form definition.
     *
     *
     * @param aID  form id
     * @param aLocale  form locale
     */
    public Form(String aID, LocaleInformation aLocale)
    {
        // The empty definition has no parameters, so this form starts with none; aLocale must not
        // be null.
        this(WebFormFactoryDefinition.eINSTANCE.createForm());
        this.id = aID;
        this.localeID = aLocale.getLocaleID();
    }

    /**
     * Get the parent form of this sub form.
     *
     *
     * @return parent form
     */
    public Form getParent()
    {
        return parent;
    }

    /**
     * Has the form a parent.
     *
     *
     * @return parent-flag
     */
    public boolean hasParent()
    {
        return parent != null;
    }

    /**
     * Get all form elements that have a specific error attached.
     *
     *
     * @param errorId  error id
     *
     * @return  iterator over form elements
     */
    public Iterator<? extends Object> getErrors( String errorId )
    {
        List<ValidationElement> list = new ArrayList<>();
        ValidationElement ve;
        Object obj;

        // Scans only subforms when any exist, otherwise only parameters; fields are never scanned.
        Iterator<? extends Object> it = getElements();

        while( it.hasNext() )
        {
            obj = it.next();

            if( obj instanceof ValidationElement )
            {
                ve = (ValidationElement) obj;

                if( ve.isError( errorId ) )
                {
                    list.add( ve );
                }
            }
        }

        return list.iterator();
    }

    /**
     * a test for a Form instance in this
     */
    public boolean isInInstances(Form aForm)
    {
        return instances.containsValue(aForm);
    }

    /**
     * get the number of Form instances in this
     */
    public int getInstancesCount()
    {
        return instances.size();
    }

    /**
     * get the Form instances matching the given criteria for this
     */
    public Collection<Form> getInstances()
    {
        return instances.values();
    }

    /**
     * Create an Iterator over all Form instances attached to this.
     */
    public Iterator<Form> createInstancesIterator(){
        return instances.values().iterator();
    }

    public void addToInstances(Form instance)
    {
        // Keyed by the ID at the time of adding; if the ID changes later, removeFromInstances
        // looks up the new ID and misses the old entry.
        if (instance != null) this.instances.put(instance.getID(), instance);
    }

    public void removeFromInstances(Form instance)
    {
        if (instance != null) this.instances.remove(instance.getID());
    }

    public FormDefinition getDefinition()
    {
        return (FormDefinition)this.definition;
    }

    /**
     * a test for a FormParameter instance in this
     */
    public boolean isInParameters(FormParameter aFormParameter)
    {
        return parameters.containsValue(aFormParameter);
    }

    /**
     * get the number of FormParameter instances in this
     */
    public int getParametersCount()
    {
        return parameters.size();
    }

    /**
     * get the FormParameter instances matching the given criteria for this
     */
    public Collection<FormParameter> getParameters()
    {
        return parameters.values();
    }

    /**
     * Create an Iterator over all FormParameter instances attached to this.
     */
    public Iterator<FormParameter> createParametersIterator()
    {
        return parameters.values().iterator();
    }

    public void addToParameters(FormParameter instance)
    {
        if (instance != null) this.parameters.put(instance.getID(), instance);
    }

    public void removeFromParameters(FormParameter instance)
    {
        if (instance != null) this.parameters.remove(instance.getID());
    }
    /**
     * @deprecated  use {@link #getParameter(String)} or {@link #getSubForm(String)} instead
     */
    @Deprecated
    public Object get( String id )
    {
        // Once any subform exists, parameters are no longer reachable through this method.
        if (instances.size() > 0) return instances.get(id);

         return parameters.get( id );
    }

    /**
     * Get a element from child objects with the given id.
     *
     *
     * @param id Element name
     *
     * @return element or null if no element with the supplied id exists
     */
    public FormParameter getParameter( String id )
    {
        return parameters.get( id );
    }

    /**
     * Get a instance from child objects by its alias.
     *
     *
     * @param id Instance alias
     *
     * @return instance or null if no instance with the supplied id exists
     */
    public Form getSubForm( String id )
    {
        // Looks up by ID, the key used by addToInstances, not by alias.
        return instances.get( id );
    }

    /**
     * Get all elements.
     *
     *
     * @return Iterator over Forms or FormParameters.
     */
    public Iterator<?> getElements()
    {
        // Returns either subforms or parameters, never both.
        return instances.size() > 0 ? this.createInstancesIterator() : this.createParametersIterator();
    }

    /**
     * Override <code>ValidationElement</code>to return true if any of the parameters is invalid.
     */
    @Override
    public boolean isInvalid()
    {
        // Checks this form, then subforms, then parameters, and stops at the first invalid one;
        // with no children only this form's own state counts.
        boolean invalid = super.isInvalid();

        if( !invalid ) // continue to check
        {
            Iterator<Form> it = instances.values().iterator();
            Form sub;

            while( it.hasNext() )
            {
                sub = it.next();
                if( sub.isInvalid() )
                {
                    invalid = true;
                    break;
                }
            }
        }

        if( !invalid ) // continue to check
        {
            Iterator<FormParameter> it = parameters.values().iterator();
            FormParameter param;

            while( it.hasNext() )
            {
                param = it.next();
                if( param.isInvalid() )
                {
                    invalid = true;
                    break;
                }
            }
        }

        return invalid;
    }

    public List<Form> getInvalidForms()
    {
        List<Form> result = new ArrayList<Form>();

        for( Form sub : instances.values() )
        {
            if( sub.isInvalid() )
            {
                result.add( sub );
            }
        }

        return result;
    }

    public List<FormParameter> getInvalidParameters()
    {
        List<FormParameter> result = new ArrayList<FormParameter>();

        for( FormParameter p : parameters.values() )
        {
            if( p.isInvalid() )
            {
                result.add( p );
            }
        }

        return result;
    }


    /**
     * Was this form postet by the request.
     *
     *
     * @return submitted-flag
     */
    public boolean isSubmitted()
    {
        return submitted;
    }

    public void setSubmitted( boolean aSubmitted )
    {
        submitted = aSubmitted;
    }


    public LocaleInformation getLocale()
    {
        // Only the locale ID is kept; LocaleMgr resolves it on every call, and the result is null
        // when no locale was set.
        return (localeID == null) ? null : NamingMgr.getManager( LocaleMgr.class).getLocaleBy(localeID);
    }

    public void setLocale( LocaleInformation locale )
    {
        // locale must not be null.
        this.localeID = locale.getLocaleID();
    }


    public TimeZone getTimeZone()
    {
        return timeZone;
    }

    public void setTimeZone( TimeZone timeZone )
    {
        this.timeZone = timeZone;
    }

    @Override
    public String getID()
    {
        // An explicitly set ID overrides the one from ValidationElement; null falls back to it.
        return (id == null) ? super.getID() : id;
    }

    public void setID(String id)
    {
        this.id = id;
    }

    /**
     * Return an empty object.
     *
     *
     * @return  empty object
     */
    @Override
    public Object getValue()
    {
        return null;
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

    /*
     * @see com.cyrinor.beehive.core.capi.webform.ValidationElement#getValidatorBindings()
     */
    @Override
    public Collection<ValidatorBindingDefinition> getValidatorBindings()
    {
        // Unchecked cast of the definition's validator bindings.
        return (Collection<ValidatorBindingDefinition>) this.getDefinition().getValidatorBindings();
    }
}
