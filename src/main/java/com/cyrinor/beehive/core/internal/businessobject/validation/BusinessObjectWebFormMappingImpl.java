package com.cyrinor.beehive.core.internal.businessobject.validation;

import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectFilterCondition;
import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectWebFormMapping;
import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectWebFormPropertyMapping;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormMgr;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Default implementation of the webform mapping.
 */
public class BusinessObjectWebFormMappingImpl implements BusinessObjectWebFormMapping
{
    @Inject
    private FormMgr formMgr;
    @Inject
    private CurrentApplicationProvider applicationProvider;
    
    private Class<?> boClass;
    private String webFormResource;
    private String webFormName;
    private BusinessObjectFilterCondition filterCondition;
    /**
     * The keys are form parameter IDs and the values are business object property names. A
     * parameter without an entry is read from the property of the same name.
     */
    private Map<String, String> propertyMappings = new HashMap<>();
    
    /**
     * Returns the business object class.
     */
    @Override
    public <T> Class<T> getBusinessObjectClass()
    {
        // This cast is unchecked: the caller's T is not compared with the configured class. The
        // value is null until setBusinessObjectClass is called.
        return (Class<T>)boClass;
    }
    
    /** 
     * Sets the name of the business object class the mapping is used for.
     * 
     * @param boClassName the name of the business object class
     */
    public void setBusinessObjectClass(String boClassName)
    {
        Objects.requireNonNull(boClassName);
        try
        {
            // Class.forName uses the class loader of this class and initializes the loaded class.
            // An unknown name becomes an IllegalArgumentException.
            this.boClass = Class.forName(boClassName);   
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalArgumentException("'" + boClassName + "' was not found.", e);
        }
    }
    
    /**
     * Returns an instance of the webform defined by the combination of web-form-resource and web-form-name.
     */
    @Override
    public Form getWebForm()
    {
        // A form is only built when both resource and name are set.
        if (webFormResource == null || webFormName == null)
        {
            return null;
        }
        // This cast requires the current application to be an Application. The form is looked up
        // for that application's site.
        Domain site = applicationProvider.get().getSite();
        return formMgr.createForm(site, webFormResource, webFormName);
    }
    
    /**
     * Sets the web-form-resource.
     * 
     * @param webFormResource the web-form-resource
     */
    public void setWebFormResource(String webFormResource)
    {
        this.webFormResource = webFormResource;
    }
    
    /**
     * Sets the web-form-name.
     * 
     * @param webFormName the web-form-name
     */
    public void setWebFormName(String webFormName)
    {
        this.webFormName = webFormName;
    }
    
    /**
     * Returns the filter condition
     */
    @Override
    public BusinessObjectFilterCondition getFilterCondition()
    {
        return filterCondition;
    }
    
    /** 
     * Sets the filter condition.
     * 
     * @param filterCondition the filter condition
     */
    public void setFilterCondition(BusinessObjectFilterCondition filterCondition)
    {
        this.filterCondition = filterCondition;
    }
    
    /**
     * Returns a map of property mappings.
     */
    @Override
    public Map<String,String> getPropertyMappings()
    {
        return propertyMappings;
    }
    
    /**
     * Add a property mapping.
     * 
     * @param propertyMapping a single property mapping
     */
    public void addPropertyMapping(BusinessObjectWebFormPropertyMapping propertyMapping)
    {
        // Entries are keyed by form parameter, so a second mapping for the same parameter replaces
        // the first.
        this.propertyMappings.put(propertyMapping.getFormParameter(), propertyMapping.getBusinessObjectProperty());
    }
}
