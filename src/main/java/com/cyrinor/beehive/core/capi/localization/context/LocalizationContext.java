package com.cyrinor.beehive.core.capi.localization.context;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepository;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepositoryMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.domain.ApplicationPO;
import com.cyrinor.beehive.core.internal.localization.LocalizationApplicationAssignmentPO;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * A LocalizationContext is an immutable object, that provides the meta information required for constructing or
 * resolving localized text (translated). <br>
 * Please note that either an Application or an ApplicationType and an owning {@link Domain} can be assigned. A {@link Domain} is
 * required for application type based contexts, as the localization repository is looked up from the repository
 * assignment of the owning {@link Domain} of this context. <br>
 */
public class LocalizationContext implements Serializable
{
	/**
	 * Serialization is custom: writeObject and readObject move only IDs and UUIDs, so the field
	 * layout does not affect the stream format.
	 */
	private static final long serialVersionUID = 1L;
	private LocaleInformation locale;
	private Application application;
	private ApplicationType applicationType;
	private Domain owningDomain;
	/**
	 * Lazily filled cache for getLocalizationDomain. It is not written by writeObject and is
	 * worked out again after deserialization.
	 */
	private Domain localizationDomain;

	public final static LocalizationContext create()
	{
		// Throws IllegalArgumentException when there is no current application, because the
		// application constructor rejects null.
		return new LocalizationContext(Application.getCurrent(), getDefaultLocale());
	}

	public final static LocalizationContext create(LocaleInformation locale)
	{
		return new LocalizationContext(Application.getCurrent(), locale);
	}

	public final static LocalizationContext create(Application application)
	{
		return new LocalizationContext(application, getDefaultLocale());
	}

	/**
	 * Factory method, that creates a LocalizationContext object for an application type based context.<br>
	 * @param applicationType the application type
	 * @return the new LocalizationContext object
	 */
	public final static LocalizationContext create(ApplicationType applicationType)
	{
		// There is no owning domain, so getLocalizationDomain returns null for this context.
		return new LocalizationContext(applicationType, null, getDefaultLocale());
	}

	public final static LocalizationContext create(Application application, LocaleInformation locale)
	{
		return new LocalizationContext(application, locale);
	}

	/**
	 * Factory method, that creates a LocalizationContext object for an app based context.<br>
	 * @param app the app, must be an {@link ApplicationType}
	 * @param domain the owning domain
	 * @param locale the locale
	 * @return the new LocalizationContext object
	 * @deprecated use {@link LocalizationContext#create(ApplicationType, Domain, LocaleInformation)} instead.
	 */
	@Deprecated
	public final static LocalizationContext create(App app, Domain domain, LocaleInformation locale)
	{
		// instanceof is false for null, so a null app is rejected here as well.
		if (!(app instanceof ApplicationType))
		{
			throw new IllegalArgumentException("Parameter app must be of type ApplicationType");
		}
		return new LocalizationContext((ApplicationType) app, domain, locale);
	}

	/**
	 * Factory method, that creates a LocalizationContext object for an application type based context.<br>
	 * @param applicationType the application type
	 * @param owningDomain the owning domain
	 * @param locale the locale
	 * @return the new LocalizationContext object
	 */
	public final static LocalizationContext create(ApplicationType applicationType, Domain owningDomain, LocaleInformation locale)
	{
		return new LocalizationContext(applicationType, owningDomain, locale);
	}

	/*
	 * Factory method, that creates a LocalizationContext object for an application type based context.<br>
	 * It uses {@code null} as owning domain in that case.<br>
	 * @param applicationType the application type
	 * @param locale the locale
	 * @return the new LocalizationContext object
	 */
	public final static LocalizationContext create(ApplicationType applicationType, LocaleInformation locale)
	{
		return new LocalizationContext(applicationType, null, locale);
	}

	/**
	 * Factory method, that creates a LocalizationContext object for an application type based context.<br>
	 * @param lc the localization context
	 * @param locale the locale
	 * @return the new LocalizationContext object
	 */
	public final static LocalizationContext create(LocalizationContext lc, LocaleInformation locale)
	{
		// Keeps the kind of context (application or application type) and swaps only the locale. A
		// null locale falls back to the default locale, not to the locale of lc.
		if (null != lc.application)
			return new LocalizationContext(lc.application, locale);
		else
			return new LocalizationContext(lc.applicationType, lc.owningDomain, locale);
	}

	/**
	 * Factory method, that creates a LocalizationContext object for an application context.<br>
	 * @param site the site
	 * @param locale the locale
	 * @return the new LocalizationContext object
	 * @deprecated use {@link LocalizationContext#create(LocalizationContext, LocaleInformation)} instead.
	 */
	@Deprecated
	@SuppressWarnings("deprecated")
	public final static LocalizationContext create(Domain site, LocaleInformation locale)
	{
		Request req = Request.getCurrent();
		// Uses the site's default application only when there is no request or the site differs
		// from the request's execution site. Otherwise, and for a null site, it uses the current
		// application.
		if (null != site && (req == null || !site.equals(req.getExecutionSite())))
			return new LocalizationContext(site.getDefaultApplication(), locale);
		else
			return new LocalizationContext(Application.getCurrent(), locale);
	}

	/**
	 * Constructor.
	 *
	 * @param anApplication
	 *            the related application
	 * @param aLocale
	 *            the locale information of the context
	 */
	private LocalizationContext(Application anApplication, LocaleInformation aLocale)
	{
		// Together with the other constructor, this keeps exactly one of application and
		// applicationType non-null. getApplicationType relies on that.
		if (null == anApplication)
		{
			throw new IllegalArgumentException("Application must be not null.");
		}
		application = anApplication;
		// A null locale is replaced by getDefaultLocale, so callers may pass null.
		locale = (null == aLocale) ? getDefaultLocale() : aLocale;
		applicationType = null;
		owningDomain = null;
	}

	/**
	 * Constructor.
	 *
	 * @param aApplicationType
	 *            the related application
	 * @param aLocale
	 *            the locale information of the context
	 */
	private LocalizationContext(ApplicationType aApplicationType, Domain aOwningDomain, LocaleInformation aLocale)
	{
		if (null == aApplicationType)
		{
			throw new IllegalArgumentException("anApplicationType must be not null.");
		}
		applicationType = aApplicationType;
		owningDomain = aOwningDomain;
		locale = (null == aLocale) ? getDefaultLocale() : aLocale;
		application = null;
	}

	/**
	 * Lookup order: request locale, then the current application's default locale if the LocaleMgr
	 * resolves it, then the lead locale.
	 */
	private static LocaleInformation getDefaultLocale()
	{
		Request req = Request.getCurrent();
		if (req != null)
		{
			return req.getLocale();
		}

		Application app = Application.getCurrent();
		LocaleMgr localMgr = NamingMgr.getManager(LocaleMgr.class);

		if (app != null)
		{
			String defaultLocale = app.getDefaultLocale();
			if (defaultLocale != null)
			{
				LocaleInformation locale = localMgr.getLocaleBy(defaultLocale);
				if (locale != null)
				{
					return locale;
				}
			}
		}
		return localMgr.getLeadLocale();
	}

	/**
	 * Get the {@link Domain} which contains the localization data assigned.<br>
	 * @return the {@link Domain} localization data is available in the context.
	 */
	public Domain getLocalizationDomain()
	{
		// A null result is not cached, so the lookup runs again on every call until a domain is
		// found. There is no synchronization, so concurrent callers may each compute it.
		if (null == localizationDomain)
		{
			// if application type based
			if (null != applicationType && null != owningDomain)
			{
				LocalizationRepository repo = NamingMgr.getManager(LocalizationRepositoryMgr.class)
						.getLocalizationRepository(owningDomain, applicationType);
				if (null != repo)
				{
					localizationDomain = repo.getRepositoryDomain();
				}
			}
			// its application based.
			if (null != application)
			{
				// Requires the application to be an ApplicationPO. Any other implementation causes
				// a ClassCastException.
				LocalizationApplicationAssignmentPO locAsi = ((ApplicationPO) application).getLocalizationAssignment();
				if (null != locAsi)
				{
					localizationDomain = locAsi.getLocalizationDomain();
				}
			}
		}
		return localizationDomain;
	}


	/**
	 * Get the locale information, which is part of this localization context.
	 *
	 * @return the {@code locale}
	 */
	public LocaleInformation getLocale()
	{
		return locale;
	}

	/**
	 * @deprecated use {@link LocalizationContext#getApplicationType()} instead
	 */
	@Deprecated
	public App getApp()
	{
		// Throws ClassCastException if the application type is not also an App.
		return (App) this.getApplicationType();
	}

	/**
	 * @return the ID of the application type of this context
	 */
	public String getAppID()
	{
		// For application-based contexts, this falls back to the application's own type.
		return this.getApplicationType().getID();
	}

	/**
	 * Get the application object, which is part of this localization context.
	 *
	 * @return the {@code application}
	 */
	public Application getApplication()
	{
		return application;
	}

	/**
	 * Get the application type object, which is part of this localization context.
	 *
	 * @return application type
	 */
	public ApplicationType getApplicationType()
	{
		// Safe from null only because the constructors guarantee that one of the two fields is
		// set.
		return null != applicationType ? applicationType : application.getApplicationType();
	}

	/**
	 * Get the domain owning the application type, which is part of this localization context.
	 *
	 * @return the {@code application type owning domain}
	 */
	public Domain getOwningDomain()
	{
		return owningDomain;
	}

	/**
	 * List of cartridge names, which belong to an application type.
	 *
	 * @return the cartridge names of an app
	 */
	public List<String> getCartridgeNames()
	{
		return this.getApplicationType().getCartridgeNamesList();
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// The four values are written in a fixed order that readObject must read back in the same
		// order. Absent objects are written as null.
		out.writeObject(locale.getLocaleID());
		out.writeObject(null == application ? null : application.getUUID());
		out.writeObject(null == applicationType ? null : applicationType.getID());
		out.writeObject(null == owningDomain ? null : owningDomain.getUUID());
	}

	private void readObject(ObjectInputStream in) throws IOException
	{
		try
		{
			LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);
			// Deserializing resolves every ID through NamingMgr managers, so those managers must
			// be available when the object is read.
			locale = localeMgr.getLocaleBy((String) in.readObject());
			Object appUuid = in.readObject();
			application = null == appUuid ? null : NamingMgr.getManager(ApplicationMgr.class)
					.getApplicationByUUID((String) appUuid);
			Object appId = in.readObject();
			// The resolved app must be an ApplicationType, otherwise a ClassCastException is
			// thrown.
			applicationType = null == appId ? null : (ApplicationType) AppContextUtil.getAppByID((String) appId);
			Object domainUuid = in.readObject();
			owningDomain = null == domainUuid ? null : NamingMgr.getManager(DomainMgr.class).getDomainByUUID(
					(String) domainUuid);
		}
		catch (ClassNotFoundException e)
		{
			// After this error, the fields that were not yet read stay null.
			Logger.error(this, "Failed to read LocalizationContext object", e);
		}
	}
}
