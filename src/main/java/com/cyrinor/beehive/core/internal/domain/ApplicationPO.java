package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutor;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;
import com.cyrinor.beehive.core.internal.job.JobConfigurationPO;
import com.cyrinor.beehive.core.internal.localization.LocalizationApplicationAssignmentPO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * This is the implementation class for a application.
 * All application requests and respond actions will be handled under an outer site request/response flow.
 * It holds a pipeline to define it's behavior depending on a given pipeline dictionary.
 */
public class ApplicationPO
    extends com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO
    implements com.cyrinor.beehive.core.capi.domain.Application

{
    /**
     *  Static member for the <code>siteID</code>
     *  attribute description.
     */
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription siteIDAttribute = null;

    /**
     *  Static member for the <code>appID</code>
     *  attribute description.
     */
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription appIDAttribute = null;

    /**
     *  Static member for the <code>urlIdentifier</code>
     *  attribute description.
     */
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription urlIdentifierAttribute = null;

    /**
     *  Static member for the <code>enabledFlag</code>
     *  attribute description.
     */
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription enabledFlagAttribute = null;

    /**
     *  Static member for the <code>defaultCurrency</code>
     *  attribute description.
     */
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription defaultCurrencyAttribute = null;

    /**
     *  Static member for the <code>currencies</code>
     *  attribute description.
     */
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription currenciesAttribute = null;

    /**
     * Static member for the <code>defaultLocale</code>
     */
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription defaultLocaleAttribute = null;

    /**
     * Static member for the <code>locales</code>
     */
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription localesAttribute = null;

    /**
     * Static member for the <code>defaultTimeZone</code>
     */
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription defaultTimeZoneAttribute = null;

    /**
     *  Static member for the <code>sitePO</code>
     *  relation description.
     */
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription sitePORelation = null;

    /**
     * Static member for the <code>applicationDomainRelationsPO</code>
     * relation description.
     */
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription applicationDomainRelationsPORelation
        = null;

    /** The relation to the localization assignment. */
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription localizationAssignmentRelation = null;

    /**
     *  Static member for the <code>jobConfigurationPO</code>
     *  relation description.
     */
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription jobConfigurationPORelation = null;

    /**
     * Static member for the <code>attributeValuePOs</code>
     * relation description.
     */
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription attributeValuePOsRelation = null;

    /** The app engine used for resolving apps */
    private com.cyrinor.beehive.app.capi.AppEngine appEngine = null;

    /** The query executor for this application. */
    private final QueryExecutor queryExecutor;

    /** The pipeline executor of the application. */
    private final PipelineExecutor pipelineExecutor;

    /** The application manager for additional features */
    private final ApplicationMgrImpl applicationMgr;


    /**
    *  Constructor with factory and key for delegation
    *  to superclass.
    *  @param aFactory The applications factory.
    *  @param aKey     The applications key.
    */
   public ApplicationPO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory aFactory,
                        com.cyrinor.beehive.core.internal.domain.ApplicationPOKey aKey)
   {
       // The superclass must be initialised first, because both executors below receive this
       // object and may read its state.
       super(aFactory, aKey);

       queryExecutor = new ApplicationQueryExecutor(this);

       // The query executor is created with new, so its members are injected explicitly here; the
       // pipeline executor gets no such call.
       com.cyrinor.beehive.core.capi.naming.NamingMgr.injectMembers(queryExecutor);

       pipelineExecutor = new ApplicationPipelineExecutor(this);

       // The manager is cast to the implementation type because createApplicationContextImpl needs
       // getApplicationContextFactory. A manager of another type fails here with a
       // ClassCastException.
       applicationMgr = (ApplicationMgrImpl)com.cyrinor.beehive.core.capi.naming.NamingMgr.getManager(ApplicationMgr.class);
   }


  /**
   *  Gets the name of the corresponding factory for this PO.
   *  @return  The name of the corresponding factory for this PO.
   */
  public String getFactoryName()
  {
      // The runtime class name is returned, so a subclass reports its own name rather than this
      // one.
      return (this.getClass()).getName();
  }


  /**
   *  Overrides method of super class to avoid
   *  instantiating Application object manually.
   */
  public void load()
  {
      // Loading is a plain refresh of the persistent state; the object is never built up by hand.
      refresh();
  }


  /**
   *  Method gets called if the state of the PO changes.
   */
  public void onChange()
  {
      super.onChange();
  }


 /**
   * Returns the name of the object as default value. The name can be localized in
   * the objects locale.
   *
   * @return The name of the object as default.
   */
  public String getDisplayName()
  {
      return getString("displayName");
  }


  /**
   * Returns the name of the object localized in the given locale.
   *
   * @param aLocale The locale for which the name should be localized.
   * @return The name of the object localized in the given locale.
   */
  public String getDisplayName(com.cyrinor.beehive.core.capi.localization.LocaleInformation aLocale)
  {
      return getLocalizedString("displayName", aLocale);
  }


  /**
   * Sets the name of the object localized in the given locale.
   *
   * @param aDisplayName The name to set.
   * @param aLocale The locale in which the name will be displayed.
   */
  public void setDisplayName(String aDisplayName,
                             com.cyrinor.beehive.core.capi.localization.LocaleInformation aLocale)
  {
      putLocalizedString("displayName", aDisplayName, aLocale);
      onChange();
  }


  /**
   * Returns the description of the application as default value.
   * The description can be localized in the objects default locale.
   *
   * @return The description of the object as default.
   */
  public String getDescription()
  {
      return getString("description");
  }


  /**
   * Returns the description of the application localized in the given locale.
   *
   * @param aLocale The locale for which the description should be localized.
   * @return The localized description in the given locale.
   */
  public String getDescription(com.cyrinor.beehive.core.capi.localization.LocaleInformation aLocale)
  {
      return getLocalizedString("description", aLocale);
  }


  /**
   * Sets the description of the object localized in the given locale.
   *
   * @param aDescription a description.
   * @param aLocale The locale in which the description will be displayed.
   */
  public void setDescription(String aDescription,
                             com.cyrinor.beehive.core.capi.localization.LocaleInformation aLocale)
  {
      putLocalizedString("description", aDescription, aLocale);
      onChange();
  }


  /**
   * Returns the ID of the site that this application runs in.
   *
   * @return The ID of the site that this application runs in.
   */
  public String getSiteID()
  {
      String value = (String)getAttributeValue(siteIDAttribute);
      // A missing site ID comes back as an empty string, never null.
      return (value != null ? value : "");
  }


  /**
   * Returns the ID of the app implemented by this application.
   *
   * @return The ID of the app implemented by this application.
   */
  public String getAppID()
  {
      String value = (String)getAttributeValue(appIDAttribute);
      return (value != null ? value : "");
  }


  /**
   * Returns the app engine for this application.
   *
   * @return The app engine for this application.
   */
  private synchronized com.cyrinor.beehive.app.capi.AppEngine getAppEngine()
  {
      // The method is synchronized so that the lazy lookup of the global "AppEngine" component
      // runs once per instance and is then cached.
      if(appEngine == null)
      {
          appEngine = (com.cyrinor.beehive.app.capi.AppEngine)com.cyrinor.beehive.core.capi.naming.NamingMgr.getManager(
              com.cyrinor.beehive.core.capi.component.ComponentMgr.class).getGlobalComponentInstance("AppEngine");
      }

      return appEngine;
  }


  /**
   * Returns the app, which is implemented by this application.
   *
   * @return The app, which is implemented by this application.
   */
  @SuppressWarnings("unchecked")
  public <T extends com.cyrinor.beehive.app.capi.App> T getApp()
  {
      // An app ID unknown to the engine throws an AppException naming the URL identifier and site,
      // so the getSite() call there also needs a related site.
      com.cyrinor.beehive.app.capi.App app = getAppEngine().getApp(getAppID());

      if(app == null)
      {
          throw
              new com.cyrinor.beehive.app.capi.AppException(
                  "Application " + "(" + getUrlIdentifier()
                      + "@" + getSite().getDomainName()
                      + ") references an invalid app: " + getAppID());
      }

      // The cast is unchecked; a wrong T only fails at the caller's assignment.
      return (T)app;
  }


  /**
   * Sets the ID of the app implemented by this application.
   *
   * @param aValue The ID of the app implemented by this application.
   */
  public void setAppID(String aValue)
  {
      // onChange fires only when setAttributeValue reports a change, so setting the current value
      // again does nothing.
      if(setAttributeValue(appIDAttribute, aValue))
      {
          onChange();
      }
  }


  /**
   * Sets the app implemented by this application.
   *
   * @param app The app implemented by this application.
   */
  public <T extends com.cyrinor.beehive.app.capi.App> void setApp(T app)
  {
      // Only the app's ID is stored, so app must not be null.
      setAppID(app.getID());
  }


  /**
   * Returns the id of the application under which it is
   * accessible via url. Application can be used publicly
   * if they own that id over the URL-channel.
   *
   * @return The id of the application under which it is
   *         accessible via url.
   */
  public String getUrlIdentifier()
  {
      // The site's default application answers "-" instead of its stored identifier. For example,
      // stored "foo" gives "-" when it is the default and "foo" otherwise. getId always returns
      // the stored value.
      if(getUUID().equals(((DomainPO)getSite()).getDefaultApplicationID()))
      {
          return "-";
      }
      return getId();
  }

 /**
   * Returns the id this application. They can't be changed at all. This is a "soft"
   * foreign key to other tables. The main identifier for the objects are
   * based on UUIDs. Using this id may make the code bound to a certain situation.
   *
   * @return the id of the object
   *
   */
  public String getId()
  {
      // This reads the same attribute as getUrlIdentifier, without the default-application
      // substitution.
      String value = (String)getAttributeValue(urlIdentifierAttribute);
      return (value != null ? value : "");
  }


  /**
   * Sets the id of the application.
   *
   * @param aValue The id to be set.
   */
  public void setUrlIdentifier(String aValue)
  {
      if(setAttributeValue(urlIdentifierAttribute, aValue))
      {
          onChange();
      }
  }


  /**
   * Returns a flag indicating if this application is currently enabled (or disabled).
   *
   * @return A flag indicating if this application is currently enabled (or disabled).
   */
  public boolean isEnabled()
  {
      Boolean value = (Boolean)getAttributeValue(enabledFlagAttribute);
      // An unset flag counts as disabled.
      return (value != null ? value.booleanValue() : false);
  }


  /**
   * Sets a flag indicating if this application is currently enabled (or disabled).
   *
   * @param aFlag The flag to be set.
   */
  public void setEnabled(boolean aFlag)
  {
      if(setAttributeValue(enabledFlagAttribute, new Boolean(aFlag)))
      {
              onChange();
      }
  }


  /**
   * Returns the default ISO 4217 currency code to be used by this site.
   *
   * @return The default ISO 4217 currency code to be used by this site.
   */
  public String getDefaultCurrency()
  {
      return (String)getAttributeValue(defaultCurrencyAttribute);
  }


  /**
   * Sets the default ISO 4217 currency code to be used by this site. If the given currency is valid and
   * not contained in the current list of currencies of this domain, it will be added.
   *
   * @param aValue the default ISO 4217 currency code.
   */
  public void setDefaultCurrency(String aValue)
  {
      // A non-empty value is stored as the default and also added to the currency set. A null or
      // empty value only clears the default and leaves the set untouched.
      if(aValue != null && !aValue.isEmpty())
      {
          // The default is stored before addCurrency, so the containment check in setCurrencies
          // already sees the new default and does not throw.
          if(setAttributeValue(defaultCurrencyAttribute, aValue))
          {
              onChange();
          }
          addCurrency(aValue);
      }
      else
      {
          if(setAttributeValue(defaultCurrencyAttribute, null))
          {
              onChange();
          }
      }
  }


  /**
   * Method returns whether the corresponding attribute is null.
   * @return <code>true</code> if the corresponding attribute
   *         is null, <code>false</code> otherwise.
   */
  public boolean getDefaultCurrencyNull()
  {
      return (getAttributeValue(defaultCurrencyAttribute) == null);
  }


  /**
   * Method sets whether the corresponding attribute is null.
   * @param aFlag <code>true</code> if the corresponding attribute should be null
   *              <code>false</code> otherwise.
   */
  public void setDefaultCurrencyNull(boolean aFlag)
  {
      if(aFlag && setAttributeValue(defaultCurrencyAttribute, null))
      {
          onChange();
      }
  }


  /**
   * Returns the currently allowed list of ISO 4217 currency codes to be used by users of this site.
   * If the getDefaultCurrency set is not empty, the returned set will be guaranteed to include at least this one.
   *
   * @return the currently allowed list of ISO 4217 currency codes to be used by this site.
   */
  @SuppressWarnings("unchecked")
  public Set<String> getCurrencies()
  {
      Set<String> currencies = (Set<String>)getAttributeValue(currenciesAttribute);

      // For now we don't want to deal with null values, also just checking for !isEmpty won't work
      // since the object might be immutable
      if(currencies == null)
      {
          currencies = new HashSet<>();
      }

      String defaultCurrency = getDefaultCurrency();
      // The result holds the default currency whenever one is set, even if the stored set does
      // not. For example, stored {EUR} with default USD gives {EUR, USD}, and no stored set gives
      // {USD}.
      if(defaultCurrency != null && (currencies.isEmpty() || !currencies.contains(defaultCurrency)))
      {
          currencies.add(defaultCurrency);
      }

      return currencies;
  }


  /**
   * Method returns whether the corresponding attribute is null.
   * @return <code>true</code> if the corresponding attribute
   *         is null, <code>false</code> otherwise.
   */
  public boolean getCurrenciesNull()
  {
      return (getAttributeValue(currenciesAttribute) == null);
  }


  /**
   * Method sets whether the corresponding attribute is null.
   * @param aFlag <code>true</code> if the corresponding attribute should be null
   *              <code>false</code> otherwise.
   */
  public void setCurrenciesNull(boolean aFlag)
  {
      if(aFlag && setAttributeValue(currenciesAttribute, null))
      {
          onChange();
      }
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public String getDefaultLocale()
  {
      return (String)getAttributeValue(defaultLocaleAttribute);
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void setDefaultLocale(String aValue)
  {
      // Same rule as setDefaultCurrency. The default is stored first so that addLocale's save
      // passes the default-locale check in setLocales.
      if(aValue != null && !aValue.isEmpty())
      {
          if(setAttributeValue(defaultLocaleAttribute, aValue))
          {
              onChange();
          }
          addLocale(aValue);
      }
      else
      {
          if(setAttributeValue(defaultLocaleAttribute, null))
          {
              onChange();
          }
      }
  }


  /**
   * Method returns whether the corresponding attribute is null.
   * @return <code>true</code> if the corresponding attribute
   *         is null, <code>false</code> otherwise.
   */
  public boolean getDefaultLocaleNull()
  {
      return (getAttributeValue(defaultLocaleAttribute) == null);
  }


  /**
   * Method sets whether the corresponding attribute is null.
   * @param aFlag <code>true</code> if the corresponding attribute should be null
   *              <code>false</code> otherwise.
   */
  public void setDefaultLocaleNull(boolean aFlag)
  {
      if(aFlag && setAttributeValue(defaultLocaleAttribute, null))
      {
          onChange();
      }
  }


  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @Override
  public Set<String> getLocales()
  {
      Set<String> locales = (Set<String>)getAttributeValue(localesAttribute);

      // For now we don't want to deal with null values, also just checking for !isEmpty won't work
      // since the object might be immutable
      if(locales == null)
      {
          locales = new HashSet<>();
      }

      String defaultLocale = getDefaultLocale();
      // The result holds the default locale whenever one is set, even when the stored set lacks it
      // or is null.
      if(defaultLocale != null && (locales.isEmpty() || !locales.contains(defaultLocale)))
      {
          locales.add(defaultLocale);
      }

      return locales;
  }


  /**
   * Method returns whether the corresponding attribute is null.
   * @return <code>true</code> if the corresponding attribute
   *         is null, <code>false</code> otherwise.
   */
  public boolean getLocalesNull()
  {
      return (getAttributeValue(localesAttribute) == null);
  }


  /**
   * Method sets whether the corresponding attribute is null.
   * @param aFlag <code>true</code> if the corresponding attribute should be null
   *              <code>false</code> otherwise.
   */
  public void setLocalesNull(boolean aFlag)
  {
      if(aFlag && setAttributeValue(localesAttribute, null))
      {
          onChange();
      }
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public TimeZone getDefaultTimeZone()
  {
      return (TimeZone)getAttributeValue(defaultTimeZoneAttribute);
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void setDefaultTimeZone(TimeZone aValue)
  {
      if(setAttributeValue(defaultTimeZoneAttribute, aValue))
      {
          onChange();
      }
  }


  /**
   * Method returns whether the corresponding attribute is null.
   * @return <code>true</code> if the corresponding attribute
   *         is null, <code>false</code> otherwise.
   */
  public boolean getDefaultTimeZoneNull()
  {
      return (getAttributeValue(defaultTimeZoneAttribute) == null);
  }


  /**
   * Method sets whether the corresponding attribute is null.
   * @param aFlag <code>true</code> if the corresponding attribute should be null
   *              <code>false</code> otherwise.
   */
  public void setDefaultTimeZoneNull(boolean aFlag)
  {
      if(aFlag && setAttributeValue(defaultTimeZoneAttribute, null))
      {
          onChange();
      }
  }


  /** Method gets the related <code>DomainPO</code> object.
   *
   * @return Handle of found object; <code>null</code> if no
   *         such object has been found.
   */
  public DomainPO getSitePO()
  {
      // This returns null when no site is related; getSite, toString, getUrlIdentifier and
      // isDefault all dereference the result.
      return (DomainPO)getRelatedObject(sitePORelation);
  }


  /** Method sets the relation to a <code>com.cyrinor.beehive.core.internal.domain.DomainPO</code> object.
   *
   * @param instance Object to set the relation to.
   */
  public void setSitePO(DomainPO instance)
  {
      setRelatedObject(sitePORelation, instance);
  }


  /**
   * Returns the collection of all related elements.
   *
   * @return the collection of all related elements.
   */
  public Collection<ApplicationDomainRelationPO> getApplicationDomainRelationsPO()
  {
      return getRelatedObjects(applicationDomainRelationsPORelation);
  }


  /**
   * Returns <code>true</code> if the given argument is an element of the same relation.
   *
   * @param anElement ApplicationDomainRelationPO to be compared with the current element.
   * @return <code>true</code> if the given argument is an element of the same relation.
   */
  public boolean isInApplicationDomainRelationsPO(ApplicationDomainRelationPO anElement)
  {
      return getApplicationDomainRelationsPO().contains(anElement);
  }


  /** Get the number of elements assigned to this object along the specified relation.
   *
   * @return The size of the related set of ApplicationDomainRelationPO objects.
   */
  public int getApplicationDomainRelationsPOCount()
  {
      return getApplicationDomainRelationsPO().size();
  }


  /**
   * Returns an iterator over all currently related objects.
   *
   * @return An iterator over all currently related objects.
   */
  public Iterator<ApplicationDomainRelationPO> createApplicationDomainRelationsPOIterator()
  {
      return getApplicationDomainRelationsPO().iterator();
  }


  /** Method gets the related <code>LocalizationApplicationAssignmentPO</code> object.
   *
   * @return Handle of found <code>LocalizationApplicationAssignmentPO</code> object; <code>null</code> if no such object has been found.
   */
  public LocalizationApplicationAssignmentPO getLocalizationAssignment()
  {
      return (LocalizationApplicationAssignmentPO)getRelatedObject(localizationAssignmentRelation);
  }

  /** Method sets the relation to a <code>LocalizationApplicationAssignmentPO</code> object.
   *
   * @param instance Object to set the relation to.
   */
  public void setLocalizationAssignment(LocalizationApplicationAssignmentPO instance)
  {
      setRelatedObject(localizationAssignmentRelation, instance);
  }


  /** Returns all <code>com.cyrinor.beehive.core.internal.job.JobConfigurationPO</code> objects related to this object.
   *
   * @return Set of related <code>com.cyrinor.beehive.core.internal.job.JobConfigurationPO</code> objects.
   */
  public Collection<JobConfigurationPO> getJobConfigurationPO()
  {
      return getRelatedObjects(jobConfigurationPORelation);
  }

  /**
   * Returns <code>true</code> if the given argument is an element of the same relation.
   *
   * @param anElement com.cyrinor.beehive.core.internal.job.JobConfigurationPO to be compared with the current element.
   * @return <code>true</code> if the given argument is an element of the same relation.
   */
  public boolean isInJobConfigurationPO(JobConfigurationPO anElement)
  {
      return getJobConfigurationPO().contains(anElement);
  }

  /** Get the number of elements assigned to this object along the specified relation.
   *
   * @return The size of the related set of "com.cyrinor.beehive.core.internal.job.JobConfigurationPO" objects.
   */
  public int getJobConfigurationPOCount()
  {
      return getJobConfigurationPO().size();
  }

  /** Returns an iterator over all currently related objects.
   *
   * @return An iterator over all currently related objects.
   */
  public Iterator<JobConfigurationPO> createJobConfigurationPOIterator()
  {
      return getJobConfigurationPO().iterator();
  }


  /** Method adds an object to the set of related objects.
   *
   * @param instance Object to be added.
   */
  public void addToJobConfigurationPO(JobConfigurationPO instance)
  {
      // A null element is rejected before the relation is touched.
      if (instance == null)
      {
          throw new NullPointerException("JobConfigurationPO parameter is null.");
      }

      addToRelatedObjects(jobConfigurationPORelation, instance);
  }

  /** Method removes an object from the set of related objects.
   *
   * @param instance Object to be removed.
   */
  public void removeFromJobConfigurationPO(JobConfigurationPO instance)
  {
      if (instance == null)
      {
          throw new NullPointerException("JobConfigurationPO parameter is null.");
      }

      removeFromRelatedObjects(jobConfigurationPORelation, instance);
  }


  /**
   * Returns the site this application is part of.
   *
   * @return The site this application is part of.
   */
  public com.cyrinor.beehive.core.capi.domain.Domain getSite()
  {
      return getSitePO();
  }


  /**
   * Sets the site this application is part of.
   *
   * @param site The site this application is part of.
   */
  public void setSite(com.cyrinor.beehive.core.capi.domain.Domain site)
  {
      setSitePO((DomainPO)site);
  }


  /**
   * Returns the collection of all related elements.
   *
   * @return the collection of all related elements.
   */
  public Collection<ApplicationPOAttributeValuePO> getAttributeValuePOs()
  {
      return getRelatedObjects(attributeValuePOsRelation);
  }


  /**
   * Returns <code>true</code> if the given argument is an element of the same relation.
   *
   * @param anElement ApplicationPOAttributeValuePO to be compared with the current element.
   * @return <code>true</code> if the given argument is an element of the same relation.
   */
  public boolean isInAttributeValuePOs(ApplicationPOAttributeValuePO anElement)
  {
      return getAttributeValuePOs().contains(anElement);
  }


  /** Get the number of elements assigned to this object along the specified relation.
   *
   * @return The size of the related set of ApplicationPOAttributeValuePO objects.
   */
  public int getAttributeValuePOsCount()
  {
      return getAttributeValuePOs().size();
  }


  /**
   * Returns an iterator over all currently related objects.
   *
   * @return An iterator over all currently related objects.
   */
  public Iterator<ApplicationPOAttributeValuePO> createAttributeValuePOsIterator()
  {
      return getAttributeValuePOs().iterator();
  }


  /**
   * Returns <code>true</code> if the given argument is an element of the same relation.
   *
   * @param anElement ApplicationPOAttributeValuePO to be compared with the current element.
   * @return <code>true</code> if the given argument is an element of the same relation.
   */
  public boolean isInAttributeValues(AttributeValue anElement)
  {
      // Any AttributeValue that is not an ApplicationPOAttributeValuePO ends in a
      // ClassCastException.
      return isInAttributeValuePOs((ApplicationPOAttributeValuePO)anElement);
  }


  /** Get the number of elements assigned to this object along the specified relation.
   *
   * @return The size of the related set of ApplicationPOAttributeValuePO objects.
   */
  public int getAttributeValuesCount()
  {
      return getAttributeValuePOsCount();
  }


  /**
   * Returns an iterator over all currently related objects.
   *
   * @return An iterator over all currently related objects.
   */
  public Iterator<AttributeValue> createAttributeValuesIterator()
  {
      // This is a raw cast; the iterator only yields ApplicationPOAttributeValuePO objects viewed
      // as AttributeValue.
      return ((Iterator)createAttributeValuePOsIterator());
  }


  /**
   * Returns whether this application is the default application or not.
   *
   * @return <code>true</code> if this application is the default application, <code>false</code> otherwise.
   */
  public boolean isDefault()
  {
      // This compares UUIDs with the site's default application; with no default application the
      // answer is false.
      Application defaultApplication = getSite().getDefaultApplication();
      if(defaultApplication == null)
      {
          return false;
      }

      return getUUID().equals(defaultApplication.getUUID());
  }

  /**
  * {@inheritDoc}
  * @deprecated
   * App contexts shouldn't contain any application references anymore to avoid propagating
   * the usage of application objects. Use {@link #forceApplicationContext()} instead.
  */
  @Deprecated
  public AppContext createAppContext()
  {
      // The full application context is built and only its AppContext part is handed out.
      return createApplicationContextImpl(null).getAppContext();
  }


  /**
  * {@inheritDoc}
  * @deprecated
   * App contexts shouldn't contain any application references anymore to avoid propagating
   * the usage of application objects. Use {@link #forceApplicationContext(String)} instead.
  */
  @Deprecated
  public AppContext createAppContext(String localeID)
  {
      return createApplicationContextImpl(localeID).getAppContext();
  }


  /**
   * Returns the configuration for this application.
   * The configuration describes logically all custom attributes of all extensible
   * objects that can be used with this application.
   *
   * @return The configuration for this application.
   */
  public Configuration getConfiguration()
  {
      return ConfigurationMgr.getInstance().getConfiguration(this);
  }

  /**
   * Returns a string representation of the application.
   * The string representation contains the identifier within the site, the site and the app implemented
   * by this application.
   *
   * @return A string representation of the application.
   */
  public String toString()
  {
      // The format is "id@domainName (app=appID)", using the stored identifier rather than "-" for
      // the default application.
      return getId() + "@" + getSite().getDomainName() + " (app=" + getAppID() + ")";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addDomainRelation(String relationName, Domain domain)
  {
      ApplicationDomainRelationPOFactory factory =
          (ApplicationDomainRelationPOFactory)NamingMgr.getInstance().lookupFactory(
              ApplicationDomainRelationPO.class);
      // A single relation is always created with 0 as its second argument. Existing relations of
      // the same name are kept, so repeated calls add further rows.
      factory.create(relationName, 0, this, (DomainPO)domain);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addDomainsRelation(String relationName, List<Domain> domains)
  {
      ApplicationDomainRelationPOFactory factory =
          (ApplicationDomainRelationPOFactory)NamingMgr.getInstance().lookupFactory(
              ApplicationDomainRelationPO.class);

      // Each domain is created with its list index as the second argument, 0 to n-1. An empty list
      // creates nothing.
      for(int i = 0; i < domains.size(); i++)
      {
          factory.create(relationName, i, this, (DomainPO)domains.get(i));
      }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void removeDomainRelation(String relationName)
  {
      ApplicationDomainRelationPOFactory factory =
          (ApplicationDomainRelationPOFactory)NamingMgr.getInstance().lookupFactory(
              ApplicationDomainRelationPO.class);

      // This deletes every relation of the given name for this application, whatever its index; if
      // none match, nothing happens.
      List<ApplicationDomainRelationPO> relationsList = new ArrayList<ApplicationDomainRelationPO>(
          factory.getObjectsBySQLWhere("applicationUUID=? AND name=?", new Object[]{getUUID(), relationName}));

      for (ApplicationDomainRelationPO po : relationsList)
      {
          po.remove();
      }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<Domain> getRelatedDomains(String relationName)
  {
      LinkedList<ApplicationDomainRelationPO> filteredRelations = new LinkedList<>();

      Iterator<ApplicationDomainRelationPO> allRelations = createApplicationDomainRelationsPOIterator();
      while (allRelations.hasNext())
      {
          ApplicationDomainRelationPO relation = allRelations.next();

          // The match is an exact, case-sensitive String.equals on the relation name.
          if (relation.getName().equals(relationName))
          {
              filteredRelations.add(relation);
          }
      }

      // The order of the returned domains comes from ApplicationDomainRelationPOComparator, not
      // from the iteration order of the relation.
      Collections.sort(filteredRelations, new ApplicationDomainRelationPOComparator());

      List<Domain> relatedDomains = new ArrayList<>();
      for(ApplicationDomainRelationPO po : filteredRelations)
      {
          relatedDomains.add(po.getDomainPO());
      }

      return relatedDomains;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Domain getRelatedDomain(String relationName)
  {
      List<Domain> domains = getRelatedDomains(relationName);

      // No matching relation gives null.
      if(domains.size() == 0)
      {
          return null;
      }

      // More than one match is logged as a warning, and the first domain in sorted order is
      // returned.
      if(domains.size() > 1)
      {
          Logger.warn(this, "Relation {} of application {} defines more than 1 relation: {}! Return first!", relationName,
              this, domains.size());
      }

      return domains.iterator().next();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addCurrency(String currency)
  {
      // A null or empty currency is ignored without any change.
      if(currency == null || currency.isEmpty())
      {
          return;
      }

      // getCurrencies already adds the default currency, so the set saved below passes the check
      // in setCurrencies.
      Set<String> currencies = getCurrencies();
      if(currencies == null)
      {
          currencies = new HashSet<>();
      }
      currencies.add(currency);

      setCurrencies(currencies);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setCurrencies(Set<String> currencies) throws IllegalArgumentException
  {
      // A null or empty set is stored unchecked. A non-empty set must contain the current default,
      // or nothing is stored: with default EUR, {USD} throws.
      if(currencies != null && !currencies.isEmpty() && !currencies.contains(getDefaultCurrency()))
      {
          throw new IllegalArgumentException("The set of currencies to be saved does not contain the default currency: "
              + getDefaultCurrency());
      }

      if(setAttributeValue(currenciesAttribute, currencies))
      {
          onChange();
      }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void removeCurrency(String currency) throws IllegalArgumentException
  {
      if(currency == null)
      {
          return;
      }
      
      // The default currency can never be removed; the call throws before anything is changed. A
      // null currency is ignored.
      if(currency.equals(getDefaultCurrency()))
      {
          throw new IllegalArgumentException("Removing the default currency is not permitted");
      }
      
      Set<String> currencies = getCurrencies();
      if(currencies == null)
      {
          return;
      }

      // Removing a currency that is not in the set still saves the set, which now holds the
      // default currency even if the stored set lacked it.
      currencies.remove(currency);

      setCurrencies(currencies);
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void addLocale(String locale)
  {
      // A null or empty locale is ignored without any change.
      if(locale == null || locale.isEmpty())
      {
          return;
      }

      // getLocales already adds the default locale, so the set saved below passes the check in
      // setLocales.
      Set<String> locales = getLocales();
      if(locales == null)
      {
          locales = new HashSet<>();
      }
      locales.add(locale);

      setLocales(locales);
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void setLocales(Set<String> locales) throws IllegalArgumentException
  {
      // A null or empty set is stored unchecked. A non-empty set must contain the current default
      // locale, or nothing is stored.
      if(locales != null && !locales.isEmpty() && !locales.contains(getDefaultLocale()))
      {
          throw new IllegalArgumentException("The set of locales to be saved does not contain the default locale: "
              + getDefaultLocale());
      }

      if(setAttributeValue(localesAttribute, locales))
      {
          onChange();
      }
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void removeLocale(String locale) throws IllegalArgumentException
  {
      if(locale == null)
      {
          return;
      }

      // The default locale can never be removed; the call throws before anything is changed. A
      // null locale is ignored.
      if(locale.equals(getDefaultLocale()))
      {
          throw new IllegalArgumentException("Removing the default locale is not permitted");
      }

      Set<String> locales = getLocales();
      if(locales == null)
      {
          return;
      }

      // Removing a locale that is not in the set still saves the set, which now holds the default
      // locale.
      locales.remove(locale);

      setLocales(locales);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ApplicationContext forceApplicationContext()
  {
      return createApplicationContextImpl(null);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ApplicationContext forceApplicationContext(String localeID)
  {
      return createApplicationContextImpl(localeID);
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @Override
  public ApplicationType getApplicationType()
  {
      // This resolves through getApp, so an unknown app ID throws an AppException. An app that is
      // not an ApplicationType fails with a ClassCastException.
      return (ApplicationType)getApp();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setApplicationType(ApplicationType type)
  {
      // Only the type's ID is stored; type must not be null.
      setAppID(type.getID());
  }

  /**
   * Creates an internal application context internal including all needed information.
   *
   * @param localeID The identifier of the locale of the context or <code>null</code> if the application context is
   *        independent from the locale.
   * @return An internal application context internal including all needed information.
   */
  private ApplicationContextImpl createApplicationContextImpl(String localeID)
  {
      // The factory result is cast to the implementation type because the deprecated
      // createAppContext methods need getAppContext. A null localeID asks for a locale-independent
      // context.
      return (ApplicationContextImpl)applicationMgr.getApplicationContextFactory().createApplicationContext(this,
          localeID);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public QueryExecutor getQueryExecutor()
  {
      return queryExecutor;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public PipelineExecutor getPipelineExecutor()
  {
      return pipelineExecutor;
  }

}
