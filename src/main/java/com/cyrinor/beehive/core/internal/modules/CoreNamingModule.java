/*
 * Builds the core object graph for the injector by mapping each core manager, provider and service
 * interface to its implementation, mostly as singletons. It also declares set and map
 * contributions: request, session, login and locale observers, event handlers, user group types
 * and application module configurators. Several implementation classes are bound once as
 * singletons and then linked from both a manager interface and an observer set or event-handler
 * map, so one object fills all of those roles. Provider methods at the end derive engines and
 * encryption objects from other bindings or from static getInstance calls. Nothing is created
 * here; objects appear when the injector resolves a key, and static injection runs while the
 * injector is built.
 */
package com.cyrinor.beehive.core.internal.modules;

import com.google.inject.Provider;
import com.google.inject.Provides;
import com.google.inject.multibindings.MapBinder;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.app.ApplicationInjectorProvider;
import com.cyrinor.beehive.core.capi.app.ApplicationModuleRegistryConfigurator;
import com.cyrinor.beehive.core.capi.businessevent.BusinessEventMgr;
import com.cyrinor.beehive.core.capi.businessobject.BusinessObjectMgr;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ExternalConfigurationMgr;
import com.cyrinor.beehive.core.capi.configuration.NonSensitivePropertiesProvider;
import com.cyrinor.beehive.core.capi.configuration.ServerConfiguration;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.currency.ExchangeRateProvider;
import com.cyrinor.beehive.core.capi.domain.ApplicationContextFactory;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.DirectCustomAttributesMgr;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.XMLCustomAttributeMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.impex.BulkerResultHandler;
import com.cyrinor.beehive.core.capi.jdbc.ContextIndexQueryProvider;
import com.cyrinor.beehive.core.capi.jdbc.DataSourceHeartbeatMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCConnectionListener;
import com.cyrinor.beehive.core.capi.jdbc.JDBCQueryMgr;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.license.LicenseMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleObserver;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.LocalizationQueryMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepositoryMgr;
import com.cyrinor.beehive.core.capi.localization.characterhandling.CharacterHandlingProvider;
import com.cyrinor.beehive.core.capi.localization.provider.CurrentLocaleProvider;
import com.cyrinor.beehive.core.capi.locking.ParentNamedResourceDefinition;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.mail.EMailCheckProvider;
import com.cyrinor.beehive.core.capi.mail.MailFactory;
import com.cyrinor.beehive.core.capi.mail.MailProvider;
import com.cyrinor.beehive.core.capi.management.EnfinityManagement;
import com.cyrinor.beehive.core.capi.management.Inspector;
import com.cyrinor.beehive.core.capi.mbean.MBeanMgr;
import com.cyrinor.beehive.core.capi.messenger.MessengerMgr;
import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.SensorTypes;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineWhitelistParameterProvider;
import com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinitionMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceGroupMgr;
import com.cyrinor.beehive.core.capi.process.ProcessChainMgr;
import com.cyrinor.beehive.core.capi.profile.AddressTypeMgr;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.property.PropertyEngineMgr;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;
import com.cyrinor.beehive.core.capi.replication.ReplicationProcessMgr;
import com.cyrinor.beehive.core.capi.replication.ReplicationTaskMgr;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.SessionLoginObserver;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.request.SessionObserver;
import com.cyrinor.beehive.core.capi.search.ldap.LDAPSearchMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationMgr;
import com.cyrinor.beehive.core.capi.security.CSRFAlertRecoveryHandler;
import com.cyrinor.beehive.core.capi.security.PermissionMgr;
import com.cyrinor.beehive.core.capi.security.PipelineACLCache;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.security.StateChangeGuardProvider;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;
import com.cyrinor.beehive.core.capi.series.NumberSequenceCalculator;
import com.cyrinor.beehive.core.capi.series.NumberSequenceConfiguredCalculator;
import com.cyrinor.beehive.core.capi.series.NumberSequenceConfiguredModifier;
import com.cyrinor.beehive.core.capi.series.NumberSequenceModifier;
import com.cyrinor.beehive.core.capi.series.NumberSequenceProvider;
import com.cyrinor.beehive.core.capi.series.NumberSeriesProvider;
import com.cyrinor.beehive.core.capi.series.SeriesConfiguration;
import com.cyrinor.beehive.core.capi.staging.webservice.BasicWebObjectProvider;
import com.cyrinor.beehive.core.capi.staging.webservice.ExtensibleObjectWOProvider;
import com.cyrinor.beehive.core.capi.staging.webservice.WebObjectProvider;
import com.cyrinor.beehive.core.capi.template.IsmlRenderer;
import com.cyrinor.beehive.core.capi.template.RemoteURLConvertMgr;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifierFactory;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.capi.template.encoding.StringEncodingProvider;
import com.cyrinor.beehive.core.capi.url.URLComposerMgr;
import com.cyrinor.beehive.core.capi.url.URLComposition;
import com.cyrinor.beehive.core.capi.url.URLPathInformationFactory;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandlerMgr;
import com.cyrinor.beehive.core.capi.user.PasswordPreferenceReaderProvider;
import com.cyrinor.beehive.core.capi.user.PasswordValidator;
import com.cyrinor.beehive.core.capi.user.PersonalizationGroupProvider;
import com.cyrinor.beehive.core.capi.user.UnknownUserGroupType;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.capi.user.UserGroupType;
import com.cyrinor.beehive.core.capi.user.UserGroupTypeRegistry;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.capi.user.UserWOProvider;
import com.cyrinor.beehive.core.capi.util.StringGarbler;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.core.capi.webform.ClientValidatorMgr;
import com.cyrinor.beehive.core.capi.webform.FormMgr;
import com.cyrinor.beehive.core.capi.workflow.WorkflowMgr;
import com.cyrinor.beehive.core.internal.app.ApplicationInjectorProviderImpl;
import com.cyrinor.beehive.core.internal.app.MultiApplicationModuleProviderConfigurator;
import com.cyrinor.beehive.core.internal.bos.action.ActionMgr;
import com.cyrinor.beehive.core.internal.bos.action.ActionService;
import com.cyrinor.beehive.core.internal.bos.action.ActionServiceImpl;
import com.cyrinor.beehive.core.internal.bos.action.IActionMgr;
import com.cyrinor.beehive.core.internal.bos.authorization.AuthorizationMgmtService;
import com.cyrinor.beehive.core.internal.bos.authorization.AuthorizationMgmtServiceImpl;
import com.cyrinor.beehive.core.internal.bos.authorization.PermissionMgmtService;
import com.cyrinor.beehive.core.internal.bos.authorization.PermissionMgmtServiceImpl;
import com.cyrinor.beehive.core.internal.bos.domain.DomainService;
import com.cyrinor.beehive.core.internal.bos.domain.DomainServiceImpl;
import com.cyrinor.beehive.core.internal.bos.file.FileMgmtService;
import com.cyrinor.beehive.core.internal.bos.file.FileMgmtServiceImpl;
import com.cyrinor.beehive.core.internal.bos.impex.ImpexMgmtService;
import com.cyrinor.beehive.core.internal.bos.impex.ImpexMgmtServiceImpl;
import com.cyrinor.beehive.core.internal.bos.pxi.PXIService;
import com.cyrinor.beehive.core.internal.bos.pxi.PXIServiceImpl;
import com.cyrinor.beehive.core.internal.bos.session.SessionMgmtService;
import com.cyrinor.beehive.core.internal.bos.session.SessionMgmtServiceImpl;
import com.cyrinor.beehive.core.internal.bos.user.UserMgmtService;
import com.cyrinor.beehive.core.internal.bos.user.UserMgmtServiceImpl;
import com.cyrinor.beehive.core.internal.bos.usergroup.UserGroupMgmtService;
import com.cyrinor.beehive.core.internal.bos.usergroup.UserGroupMgmtServiceImpl;
import com.cyrinor.beehive.core.internal.businessevent.BusinessEventMgrImpl;
import com.cyrinor.beehive.core.internal.businessobject.BusinessObjectMgrImpl;
import com.cyrinor.beehive.core.internal.cartridge.CartridgeMgrImpl;
import com.cyrinor.beehive.core.internal.component.ComponentMgrImpl;
import com.cyrinor.beehive.core.internal.configuration.NonSensitivePropertiesProviderImpl;
import com.cyrinor.beehive.core.internal.configuration.set.ConfigurationSetDefaultPreferenceCache;
import com.cyrinor.beehive.core.internal.configuration.set.ConfigurationSetDefaultPreferenceListener;
import com.cyrinor.beehive.core.internal.currency.BasicExchangeRateProviderImpl;
import com.cyrinor.beehive.core.internal.currency.CurrencyMgrImpl;
import com.cyrinor.beehive.core.internal.domain.ApplicationContextFactoryImpl;
import com.cyrinor.beehive.core.internal.domain.ApplicationMgrImpl;
import com.cyrinor.beehive.core.internal.domain.ApplicationQueryExecutor;
import com.cyrinor.beehive.core.internal.domain.CurrentApplicationProviderImpl;
import com.cyrinor.beehive.core.internal.domain.DirectCustomAttributesMgrImpl;
import com.cyrinor.beehive.core.internal.domain.DomainMgrImpl;
import com.cyrinor.beehive.core.internal.domain.XMLCustomAttributeMgrImpl;
import com.cyrinor.beehive.core.internal.encryption.KeyManagerStdProvider;
import com.cyrinor.beehive.core.internal.encryption.LegacyKeyManagerImpl;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.event.EventMgrImpl;
import com.cyrinor.beehive.core.internal.file.StaticFileMgr;
import com.cyrinor.beehive.core.internal.file.StaticFileMgrImpl;
import com.cyrinor.beehive.core.internal.impex.BulkerResultHandlerImpl;
import com.cyrinor.beehive.core.internal.jdbc.DataSourceHeartbeatMgrImpl;
import com.cyrinor.beehive.core.internal.jdbc.GeneralContextIndexQueryProvider;
import com.cyrinor.beehive.core.internal.jdbc.JDBCQueryMgrImpl;
import com.cyrinor.beehive.core.internal.jdbc.JDBCSharedConnectionMgr;
import com.cyrinor.beehive.core.internal.job.JobMgrImpl;
import com.cyrinor.beehive.core.internal.license.LicenseMgrImpl;
import com.cyrinor.beehive.core.internal.license.counting.LicenseCountingMgr;
import com.cyrinor.beehive.core.internal.license.counting.LicenseCountingMgrImpl;
import com.cyrinor.beehive.core.internal.localization.DefaultLocaleProviderImpl;
import com.cyrinor.beehive.core.internal.localization.LocaleMgrImpl;
import com.cyrinor.beehive.core.internal.localization.LocalizationProviderImpl;
import com.cyrinor.beehive.core.internal.localization.LocalizationQueryImpl;
import com.cyrinor.beehive.core.internal.localization.LocalizationRepositoryMgrImpl;
import com.cyrinor.beehive.core.internal.localization.characterhandling.CharacterHandlingProviderImpl;
import com.cyrinor.beehive.core.internal.localization.provider.CurrentLocaleProviderImpl;
import com.cyrinor.beehive.core.internal.locking.ProcessMgrImpl;
import com.cyrinor.beehive.core.internal.locking.ResourceMgrImpl;
import com.cyrinor.beehive.core.internal.mail.EMailCheckProviderImpl;
import com.cyrinor.beehive.core.internal.mail.MailFactoryImpl;
import com.cyrinor.beehive.core.internal.mail.SMTPMailProviderImpl;
import com.cyrinor.beehive.core.internal.management.DatabaseInspector;
import com.cyrinor.beehive.core.internal.management.EnfinityManagementImpl;
import com.cyrinor.beehive.core.internal.management.FilesystemInspector;
import com.cyrinor.beehive.core.internal.mbean.MBeanMgrImpl;
import com.cyrinor.beehive.core.internal.messenger.MessengerMgrImpl;
import com.cyrinor.beehive.core.internal.naming.NamingMgrImpl;
import com.cyrinor.beehive.core.internal.pagecache.PageCacheMgrImpl;
import com.cyrinor.beehive.core.internal.paging.PagingMgrImpl;
import com.cyrinor.beehive.core.internal.partition.PartitionMgrImpl;
import com.cyrinor.beehive.core.internal.performance.PerformanceMgrImpl;
import com.cyrinor.beehive.core.internal.pipeline.PipelineMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineMgrImpl;
import com.cyrinor.beehive.core.internal.pipeline.PipelineProcessorImpl;
import com.cyrinor.beehive.core.internal.pipeline.PipelineWhitelistParameterProviderImpl;
import com.cyrinor.beehive.core.internal.preference.ApplicationPreferenceMgrImpl;
import com.cyrinor.beehive.core.internal.preference.DomainPreferenceMgrImpl;
import com.cyrinor.beehive.core.internal.preference.PreferenceDefinitionMgrImpl;
import com.cyrinor.beehive.core.internal.preference.PreferenceGroupMgrImpl;
import com.cyrinor.beehive.core.internal.process.ProcessChainMgrImpl;
import com.cyrinor.beehive.core.internal.profile.AddressTypeMgrImpl;
import com.cyrinor.beehive.core.internal.profile.BasicProfileWOProvider;
import com.cyrinor.beehive.core.internal.profile.ProfileMgrImpl;
import com.cyrinor.beehive.core.internal.property.PropertyEngineMgrImpl;
import com.cyrinor.beehive.core.internal.registration.LicensedServersComputer;
import com.cyrinor.beehive.core.internal.registration.LicensedServersComputerImpl;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgr;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgrImpl;
import com.cyrinor.beehive.core.internal.replication.ReplicationProcessMgrImpl;
import com.cyrinor.beehive.core.internal.replication.ReplicationTaskMgrImpl;
import com.cyrinor.beehive.core.internal.request.RequestMgrImpl;
import com.cyrinor.beehive.core.internal.request.RequestObserver;
import com.cyrinor.beehive.core.internal.request.SessionMgrImpl;
import com.cyrinor.beehive.core.internal.request.SessionStorage;
import com.cyrinor.beehive.core.internal.request.SessionTakeoverObserver;
import com.cyrinor.beehive.core.internal.search.ldap.LDAPSearchMgrImpl;
import com.cyrinor.beehive.core.internal.security.AuthorizationMgrImpl;
import com.cyrinor.beehive.core.internal.security.CSRFGuardProvider;
import com.cyrinor.beehive.core.internal.security.CSRFRedirectAlertRecoveryHandlerImpl;
import com.cyrinor.beehive.core.internal.security.PermissionMgrImpl;
import com.cyrinor.beehive.core.internal.security.RoleMgrImpl;
import com.cyrinor.beehive.core.internal.security.StateChangeSafetyMgrImpl;
import com.cyrinor.beehive.core.internal.series.BasicNumberSeriesProviderImpl;
import com.cyrinor.beehive.core.internal.series.NumberSequenceProviderImpl;
import com.cyrinor.beehive.core.internal.series.SeriesConfigurationImpl;
import com.cyrinor.beehive.core.internal.storage.Storage;
import com.cyrinor.beehive.core.internal.template.IsmlRendererImpl;
import com.cyrinor.beehive.core.internal.template.RemoteURLConvertMgrImpl;
import com.cyrinor.beehive.core.internal.template.TemplateIdentifierFactoryImpl;
import com.cyrinor.beehive.core.internal.template.TemplateMgrImpl;
import com.cyrinor.beehive.core.internal.template.encoding.HtmlStringEncodingProviderImpl;
import com.cyrinor.beehive.core.internal.template.encoding.JavaScriptStringEncodingProviderImpl;
import com.cyrinor.beehive.core.internal.template.encoding.JsonStringEncodingProviderImpl;
import com.cyrinor.beehive.core.internal.template.encoding.NL2BREncodingProviderImpl;
import com.cyrinor.beehive.core.internal.template.encoding.NoneStringEncodingProviderImpl;
import com.cyrinor.beehive.core.internal.template.encoding.URLStringEncodingProviderImpl;
import com.cyrinor.beehive.core.internal.template.encoding.WmlStringEncodingProviderImpl;
import com.cyrinor.beehive.core.internal.template.encoding.XmlStringEncodingProviderImpl;
import com.cyrinor.beehive.core.internal.url.URLComposerMgrImpl;
import com.cyrinor.beehive.core.internal.url.URLPathInformationFactoryImpl;
import com.cyrinor.beehive.core.internal.url.URLRewriteHandlerMgrImpl;
import com.cyrinor.beehive.core.internal.urlrewrite.RewriteRuleMgr;
import com.cyrinor.beehive.core.internal.urlrewrite.RewriteRuleMgrImpl;
import com.cyrinor.beehive.core.internal.user.DefaultPasswordGenerator;
import com.cyrinor.beehive.core.internal.user.PasswordExpressionValidator;
import com.cyrinor.beehive.core.internal.user.PasswordGenerator;
import com.cyrinor.beehive.core.internal.user.PasswordGenerator_CharsAndDigits;
import com.cyrinor.beehive.core.internal.user.PasswordGenerator_CharsOnly;
import com.cyrinor.beehive.core.internal.user.PasswordHistoryValidator;
import com.cyrinor.beehive.core.internal.user.PasswordPreferenceReaderProviderImpl;
import com.cyrinor.beehive.core.internal.user.UserGroupBasedPersonalizationGroupProviderImpl;
import com.cyrinor.beehive.core.internal.user.UserGroupMgrImpl;
import com.cyrinor.beehive.core.internal.user.UserGroupTypeRegistryImpl;
import com.cyrinor.beehive.core.internal.user.UserMgrImpl;
import com.cyrinor.beehive.core.internal.util.StringGarblerImpl;
import com.cyrinor.beehive.core.internal.util.UUIDGeneratorImpl;
import com.cyrinor.beehive.core.internal.webform.ClientValidatorMgrImpl;
import com.cyrinor.beehive.core.internal.webform.FormMgrImpl;
import com.cyrinor.beehive.core.internal.webservice.WebServiceMgr;
import com.cyrinor.beehive.core.internal.webservice.WebServiceMgrImpl;
import com.cyrinor.beehive.core.internal.workflow.WorkflowMgrImpl;
import com.cyrinor.beehive.core.rapi.pipeline.PipelineService;
import com.cyrinor.beehive.core.rapi.pipeline.PipelineServiceImpl;
import com.cyrinor.beehive.core.rapi.template.TemplateService;
import com.cyrinor.beehive.core.rapi.template.TemplateServiceImpl;
import com.cyrinor.beehive.emf.core.impl.LocalizableStringImpl;
import com.cyrinor.beehive.emf.core.util.DefaultLocaleProvider;
import com.cyrinor.beehive.foundation.crypt.EncryptionUtils;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.common.encryption.capi.EncryptionConfigManager;
import com.cyrinor.common.encryption.capi.EncryptionManager;
import com.cyrinor.common.encryption.capi.KeyManager;
import com.cyrinor.common.encryption.internal.EncryptionConfigManagerImpl;
import com.cyrinor.common.encryption.internal.EncryptionManagerImpl;
import com.cyrinor.platform.property.capi.PropertyEngine;

import javax.inject.Singleton;

/**
 * Extends the base naming module, whose inherited helpers bindManager, bindProvider, bindService
 * and named supply the builders used below. Deprecation warnings are silenced for the whole class,
 * so any deprecated type referenced in these bindings compiles without warnings.
 */
@SuppressWarnings("deprecation")
public class CoreNamingModule extends AbstractNamingModule {

    /**
     * Only declares bindings, so the order of calls here does not decide creation order. Guice
     * builds objects lazily or eagerly by its own stage rules once every module is installed. A
     * key bound twice across installed modules fails injector creation, so new bindings must not
     * repeat a key already bound here or elsewhere.
     */
    @Override
    protected void configure() {
        // The manager comes from a static accessor rather than from a Guice constructor, so Guice
        // never injects the returned object's members. Whatever wiring it needs must happen inside
        // its own class.
        bindManager(CartridgeMgr.class).toProvider(new Provider<CartridgeMgr>() {
            @Override
            public CartridgeMgr get() {
                // No scope is set on this provider binding, so Guice calls get() on every
                // injection. Any sharing of one instance rests entirely on what getInstance
                // returns.
                return CartridgeMgrImpl.getInstance();
            }
        });

        // Bound with a plain bind rather than a base-module helper, so it gets only the ordinary
        // class-keyed binding.
        bind(NonSensitivePropertiesProvider.class).to(NonSensitivePropertiesProviderImpl.class).in(Singleton.class);

        // Unlike most manager bindings, this one passes an explicit second argument, so the name
        // it is registered under is "ActionMgr" rather than one derived from the interface
        // IActionMgr.
        bindManager(IActionMgr.class, "ActionMgr").to(ActionMgr.class).in(Singleton.class);
        bindManager(AddressTypeMgr.class).to(AddressTypeMgrImpl.class).in(Singleton.class);
        bindManager(ApplicationMgr.class).to(ApplicationMgrImpl.class).in(Singleton.class);
        // No scope is given here, so each injection of QueryExecutor builds a fresh
        // ApplicationQueryExecutor unless that class declares a scope itself.
        bind(QueryExecutor.class).to(ApplicationQueryExecutor.class);
        bindManager(ApplicationPreferenceMgr.class).to(ApplicationPreferenceMgrImpl.class).in(Singleton.class);
        bindManager(AuthorizationMgr.class).to(AuthorizationMgrImpl.class).in(Singleton.class);
        bindManager(BusinessEventMgr.class).to(BusinessEventMgrImpl.class).in(Singleton.class);
        bindManager(BusinessObjectMgr.class).to(BusinessObjectMgrImpl.class).in(Singleton.class);
        bindManager(ClientValidatorMgr.class).to(ClientValidatorMgrImpl.class).in(Singleton.class);
        bindManager(ComponentMgr.class).to(ComponentMgrImpl.class).in(Singleton.class);
        bindManager(CurrencyMgr.class).to(CurrencyMgrImpl.class).in(Singleton.class);
        bindManager(DirectCustomAttributesMgr.class).to(DirectCustomAttributesMgrImpl.class).in(Singleton.class);
        bindManager(DomainMgr.class).to(DomainMgrImpl.class).in(Singleton.class);
        bindManager(DomainPreferenceMgr.class).to(DomainPreferenceMgrImpl.class).in(Singleton.class);
        bindManager(EventMgr.class).to(EventMgrImpl.class).in(Singleton.class);
        bindManager(FormMgr.class).to(FormMgrImpl.class).in(Singleton.class);
        bindManager(JDBCQueryMgr.class).to(JDBCQueryMgrImpl.class).in(Singleton.class);
        bindManager(JobMgr.class).to(JobMgrImpl.class).in(Singleton.class);
        bindManager(LDAPSearchMgr.class).to(LDAPSearchMgrImpl.class).in(Singleton.class);
        // This manager binding is left unscoped on purpose. It links to LicenseCountingMgrImpl,
        // whose own binding on the next line is the singleton. The session observer set further
        // down also targets LicenseCountingMgrImpl, so both roles resolve to the one shared
        // instance.
        bindManager(LicenseCountingMgr.class).to(LicenseCountingMgrImpl.class);
        // Scoping the class key rather than the interface key is what lets the interface link and
        // the session observer set share one object. Moving the scope onto the interface binding
        // instead would give the observer set a separate instance.
        bind(LicenseCountingMgrImpl.class).in(Singleton.class);
        bindManager(LicenseMgr.class).to(LicenseMgrImpl.class).in(Singleton.class);
        bindManager(LocaleMgr.class).to(LocaleMgrImpl.class).in(Singleton.class);
        bindManager(LocalizationQueryMgr.class).to(LocalizationQueryImpl.class).in(Singleton.class);
        bindManager(LocalizationRepositoryMgr.class).to(LocalizationRepositoryMgrImpl.class).in(Singleton.class);
        bindManager(MBeanMgr.class).to(MBeanMgrImpl.class).in(Singleton.class);
        bindManager(MessengerMgr.class).to(MessengerMgrImpl.class).in(Singleton.class);
        // Registered under the explicit name "NamingMgr" instead of one derived from the
        // interface.
        bindManager(NamingMgr.class, "NamingMgr").to(NamingMgrImpl.class)
                        .in(Singleton.class);
        // Static fields or methods in NamingMgr marked for injection are filled when the injector
        // is created. Code that reads them before an injector exists sees them unset.
        requestStaticInjection(NamingMgr.class);

        // No scope is given here, so whether one ORMMgrImpl is shared depends on that class. The
        // singleton ORMEngine provider below calls it only once in any case.
        bindManager(ORMMgr.class).to(ORMMgrImpl.class);
        bindManager(PageCacheMgr.class).to(PageCacheMgrImpl.class).in(Singleton.class);
        bindManager(PagingMgr.class).to(PagingMgrImpl.class).in(Singleton.class);
        bindManager(PartitionMgr.class).to(PartitionMgrImpl.class).in(Singleton.class);
        // Declares an empty String-to-String map qualified with SensorTypes. Injecting that map
        // then succeeds even when no other module adds entries; modules that do add entries must
        // use the same key and value types and the same annotation.
        MapBinder.newMapBinder(binder(), String.class, String.class, SensorTypes.class);
        bindManager(PerformanceMgr.class).to(PerformanceMgrImpl.class).in(Singleton.class);
        bindManager(PermissionMgr.class).to(PermissionMgrImpl.class).in(Singleton.class);
        bindManager(PipelineMgr.class)
        		.to(PipelineMgrImpl.class).in(Singleton.class);
        bindManager(PipelineProcessor.class).to(PipelineProcessorImpl.class).in(Singleton.class);
        bindManager(PreferenceDefinitionMgr.class).to(PreferenceDefinitionMgrImpl.class).in(Singleton.class);
        bindManager(PreferenceGroupMgr.class).to(PreferenceGroupMgrImpl.class).in(Singleton.class);
        bindManager(ProcessChainMgr.class).to(ProcessChainMgrImpl.class).in(Singleton.class);
        bindManager(ProcessMgr.class).to(ProcessMgrImpl.class).in(Singleton.class);
        bindManager(ProfileMgr.class).to(ProfileMgrImpl.class).in(Singleton.class);
        bindManager(PropertyEngineMgr.class).to(PropertyEngineMgrImpl.class).in(Singleton.class);
        bindManager(ReplicationProcessMgr.class).to(ReplicationProcessMgrImpl.class).in(Singleton.class);
        bindManager(ReplicationTaskMgr.class).to(ReplicationTaskMgrImpl.class).in(Singleton.class);
        bindManager(RequestMgr.class).to(RequestMgrImpl.class).in(Singleton.class);
        // Same pattern as the sensor map: an empty, injectable String-to-String map qualified with
        // ParentNamedResourceDefinition, which other modules may fill.
        MapBinder.newMapBinder(binder(), String.class, String.class, ParentNamedResourceDefinition.class);
        // Left unscoped so that it links through to the singleton class binding on the next line.
        // The "locking" event-handler entry targets the same class, so the resource manager and
        // that handler are one object.
        bindManager(ResourceMgr.class).to(ResourceMgrImpl.class);
        bind(ResourceMgrImpl.class).in(Singleton.class);
        bindManager(RewriteRuleMgr.class).to(RewriteRuleMgrImpl.class).in(Singleton.class);
        bindManager(RoleMgr.class).to(RoleMgrImpl.class).in(Singleton.class);
        // Unscoped link to ServerRegistrationMgrImpl, which is made a singleton two lines down.
        // The "registration" event-handler entry targets that same class and so gets the same
        // instance.
        bindManager(ServerRegistrationMgr.class).to(ServerRegistrationMgrImpl.class);
        // Sits between the two registration lines but has no effect on them; it binds its own
        // interface to a singleton implementation.
        bind(LicensedServersComputer.class).to(LicensedServersComputerImpl.class).in(Singleton.class);
        bind(ServerRegistrationMgrImpl.class).in(Singleton.class);
        // Unscoped link to SessionMgrImpl, whose singleton class binding follows. The request
        // observer set also adds SessionMgrImpl, so the session manager seen through SessionMgr is
        // the same object that observes requests.
        bindManager(SessionMgr.class).to(SessionMgrImpl.class);
        bind(SessionMgrImpl.class).in(Singleton.class);
        bindManager(StateChangeSafetyMgr.class).to(StateChangeSafetyMgrImpl.class).in(Singleton.class);
        bindManager(StaticFileMgr.class).to(StaticFileMgrImpl.class).in(Singleton.class);
        bindManager(TemplateMgr.class).to(TemplateMgrImpl.class).in(Singleton.class);
        bind(TemplateIdentifierFactory.class).to(TemplateIdentifierFactoryImpl.class).in(Singleton.class);
        bindManager(URLRewriteHandlerMgr.class).to(URLRewriteHandlerMgrImpl.class).in(Singleton.class);
        bindManager(UserGroupMgr.class).to(UserGroupMgrImpl.class).in(Singleton.class);
        bindManager(UserMgr.class).to(UserMgrImpl.class).in(Singleton.class);
        // Unscoped link to WebServiceMgrImpl, made a singleton on the next line. The "webservice"
        // event-handler entry resolves to that same instance.
        bindManager(WebServiceMgr.class).to(WebServiceMgrImpl.class);
        bind(WebServiceMgrImpl.class).in(Singleton.class);
        bindManager(WorkflowMgr.class).to(WorkflowMgrImpl.class).in(Singleton.class);
        bindManager(XMLCustomAttributeMgr.class).to(XMLCustomAttributeMgrImpl.class).in(Singleton.class);
        bindManager(RemoteURLConvertMgr.class).to(RemoteURLConvertMgrImpl.class).in(Singleton.class);
        bindManager(URLComposerMgr.class).to(URLComposerMgrImpl.class).in(Singleton.class);
        bindManager(DataSourceHeartbeatMgr.class).to(DataSourceHeartbeatMgrImpl.class).in(Singleton.class);

        // inspector classes
        bind(DatabaseInspector.class).in(Singleton.class);
        // Both inspector classes are singletons by class key. The qualified inspector bindings
        // below link to these classes without their own scope, so each qualified key yields the
        // one shared inspector.
        bind(FilesystemInspector.class).in(Singleton.class);
        // Inspector has two implementations, so each is told apart by a name string and a named
        // qualifier. A consumer selects one by requesting Inspector with the matching qualifier.
        // Adding another inspector needs a new, unique qualifier, or the keys collide.
        bindProvider(Inspector.class, "AppserverDatabaseInspector", named("Database")).to(DatabaseInspector.class);
        bindProvider(Inspector.class, "AppserverFilesystemInspector", named("Filesystem")).to(FilesystemInspector.class);

        // Providers
        bindProvider(CharacterHandlingProvider.class).to(CharacterHandlingProviderImpl.class).in(Singleton.class);
        // Each provider below maps a capability interface to its one implementation. All of them
        // are singletons, so state held in an implementation is shared by every consumer.
        bindProvider(EMailCheckProvider.class).to(EMailCheckProviderImpl.class).in(Singleton.class);
        bindProvider(ExchangeRateProvider.class).to(BasicExchangeRateProviderImpl.class).in(Singleton.class);
        // Unlike its neighbours, this provider is registered under an explicit name string,
        // "GeneralContextIndexQueryProvider".
        bindProvider(ContextIndexQueryProvider.class, "GeneralContextIndexQueryProvider").to(GeneralContextIndexQueryProvider.class)
                        .in(Singleton.class);
        bindProvider(LocalizationProvider.class).to(LocalizationProviderImpl.class).in(Singleton.class);
        // Mail sending is bound to the SMTP-based implementation. A consumer asking for
        // MailProvider gets that class and no other.
        bindProvider(MailProvider.class).to(SMTPMailProviderImpl.class).in(Singleton.class);
        bindProvider(NumberSeriesProvider.class).to(BasicNumberSeriesProviderImpl.class).in(Singleton.class);
        // The number series provider and the number sequence provider are separate bindings. The
        // sequence side also draws on the named calculator and modifier bound next.
        bindProvider(NumberSequenceProvider.class).to(NumberSequenceProviderImpl.class).in(Singleton.class);
        // The Guice standard name annotation puts this calculator under a qualified key. Only
        // injection points that ask for NumberSequenceCalculator with
        // @Named("ConfiguredCalculator") receive it; an unqualified request does not match this
        // binding.
        bind(NumberSequenceCalculator.class).annotatedWith(Names.named("ConfiguredCalculator"))
                        .to(NumberSequenceConfiguredCalculator.class)
                        .in(Singleton.class);
        // Same qualification scheme as the calculator: the configured modifier is reachable only
        // under @Named("ConfiguredModifier").
        bind(NumberSequenceModifier.class).annotatedWith(Names.named("ConfiguredModifier"))
                        .to(NumberSequenceConfiguredModifier.class)
                        .in(Singleton.class);
        bind(SeriesConfiguration.class).to(SeriesConfigurationImpl.class).in(Singleton.class);
        // Personalization groups are served by an implementation based on user groups.
        bindProvider(PersonalizationGroupProvider.class).to(UserGroupBasedPersonalizationGroupProviderImpl.class)
                        .in(Singleton.class);
        // The four web object provider calls here pass only a type and a name string and name no
        // implementation class. Each is still scoped as a singleton.
        bindProvider(BasicWebObjectProvider.class, "com.cyrinor.beehive.core.internal.preference.PreferencePO_WOProvider")
            .in(Singleton.class);
        bindProvider(ExtensibleObjectWOProvider.class, "com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO_WOProvider")
            .in(Singleton.class);
        bindProvider(UserWOProvider.class, "com.cyrinor.beehive.core.capi.user.User_WOProvider").in(Singleton.class);
        bindProvider(BasicProfileWOProvider.class, "com.cyrinor.beehive.core.internal.profile.BasicProfilePO_WOProvider")
            .in(Singleton.class);
        // The name string here differs from those above, and the binding reuses
        // BasicWebObjectProvider as the implementation for the general WebObjectProvider
        // interface.
        bindProvider(WebObjectProvider.class, "com.cyrinor.beehive.orm.capi.common.ORMObject_WOProvider")
                        .to(BasicWebObjectProvider.class)
                        .in(Singleton.class);
        // Supplies the whitelist of pipeline parameters through a singleton implementation.
        bindProvider(PipelineWhitelistParameterProvider.class).to(PipelineWhitelistParameterProviderImpl.class)
                        .in(Singleton.class);

        // user
        bindProvider(PasswordValidator.class, "PasswordExpressionValidator", named("Expression")).to(PasswordExpressionValidator.class).in(Singleton.class);
        // Password validators come in two variants keyed by the qualifiers "Expression" and
        // "History". A consumer that wants both must inject each qualified key separately, because
        // no set binding collects them here.
        bindProvider(PasswordValidator.class, "PasswordHistoryValidator", named("History")).to(PasswordHistoryValidator.class).in(Singleton.class);
        // Left unscoped, so each injection receives a new reader provider unless its class
        // declares a scope.
        bind(PasswordPreferenceReaderProvider.class).to(PasswordPreferenceReaderProviderImpl.class);
        // The default generator has a name string but, unlike its two siblings, no named
        // qualifier.
        bindProvider(PasswordGenerator.class, "DefaultPasswordGenerator").to(DefaultPasswordGenerator.class).in(Singleton.class);
        // The two generator variants are told apart only by the qualifiers "CharsAndDigits" and
        // "CharsOnly". Code that injects PasswordGenerator must use the matching qualifier to
        // reach either one.
        bindProvider(PasswordGenerator.class, "PasswordGenerator_CharsAndDigits", named("CharsAndDigits")).to(PasswordGenerator_CharsAndDigits.class).in(Singleton.class);
        bindProvider(PasswordGenerator.class, "PasswordGenerator_CharsOnly", named("CharsOnly")).to(PasswordGenerator_CharsOnly.class).in(Singleton.class);

        // Secure navigation
        bindProvider(StateChangeGuardProvider.class).to(CSRFGuardProvider.class).in(Singleton.class);

        // Encoding providers
        bindProvider(StringEncodingProvider.class, "StringEncodingProvider.html", named("html")).to(HtmlStringEncodingProviderImpl.class).in(Singleton.class);
        // Each encoding keyword gets its own qualifier, and the name string repeats that keyword
        // after the "StringEncodingProvider." prefix. The keyword "off" maps to the pass-through
        // implementation. A new encoding should follow the same pairing so that name and qualifier
        // stay in step.
        bindProvider(StringEncodingProvider.class, "StringEncodingProvider.nl2br", named("nl2br")).to(NL2BREncodingProviderImpl.class).in(Singleton.class);
        bindProvider(StringEncodingProvider.class, "StringEncodingProvider.javascript", named("javascript")).to(JavaScriptStringEncodingProviderImpl.class).in(Singleton.class);
        bindProvider(StringEncodingProvider.class, "StringEncodingProvider.json", named("json")).to(JsonStringEncodingProviderImpl.class).in(Singleton.class);
        bindProvider(StringEncodingProvider.class, "StringEncodingProvider.url", named("url")).to(URLStringEncodingProviderImpl.class).in(Singleton.class);
        bindProvider(StringEncodingProvider.class, "StringEncodingProvider.wml", named("wml")).to(WmlStringEncodingProviderImpl.class).in(Singleton.class);
        bindProvider(StringEncodingProvider.class, "StringEncodingProvider.xml", named("xml")).to(XmlStringEncodingProviderImpl.class).in(Singleton.class);
        bindProvider(StringEncodingProvider.class, "StringEncodingProvider.off", named("off")).to(NoneStringEncodingProviderImpl.class).in(Singleton.class);

        // Services
        bindService(ActionService.class).to(ActionServiceImpl.class).in(Singleton.class);
        // Management services are bound through the service helper, each interface linked to its
        // implementation class as a singleton.
        bindService(AuthorizationMgmtService.class).to(AuthorizationMgmtServiceImpl.class).in(Singleton.class);
        bindService(DomainService.class).to(DomainServiceImpl.class).in(Singleton.class);
        bindService(FileMgmtService.class).to(FileMgmtServiceImpl.class).in(Singleton.class);
        bindService(ImpexMgmtService.class).to(ImpexMgmtServiceImpl.class).in(Singleton.class);
        bindService(PXIService.class).to(PXIServiceImpl.class).in(Singleton.class);
        bindService(PermissionMgmtService.class).to(PermissionMgmtServiceImpl.class).in(Singleton.class);
        // Pipeline and template services come from a different package than the other services but
        // are bound the same way.
        bindService(PipelineService.class).to(PipelineServiceImpl.class).in(Singleton.class);
        bindService(SessionMgmtService.class).to(SessionMgmtServiceImpl.class).in(Singleton.class);
        bindService(TemplateService.class).to(TemplateServiceImpl.class).in(Singleton.class);
        bindService(UserGroupMgmtService.class).to(UserGroupMgmtServiceImpl.class).in(Singleton.class);
        bindService(UserMgmtService.class).to(UserMgmtServiceImpl.class).in(Singleton.class);

        // Guice iterates a multibinder set in the order its elements are bound within a module, so
        // the session manager comes before the CSRF guard here. Contributions from other modules
        // join the same set.
        Multibinder<RequestObserver> requestObservers = Multibinder.newSetBinder(binder(), RequestObserver.class);
        // Resolves through the singleton class binding of SessionMgrImpl, so the observer is the
        // live session manager itself rather than a copy.
        requestObservers.addBinding().to(SessionMgrImpl.class);
        // Targets the class CSRFGuardProvider directly, not the StateChangeGuardProvider interface
        // key.
        requestObservers.addBinding().to(CSRFGuardProvider.class);

        Multibinder<SessionObserver> sessionObservers = Multibinder.newSetBinder(binder(), SessionObserver.class);
        // Resolves to the singleton LicenseCountingMgrImpl, so session events reach the same
        // object that the LicenseCountingMgr binding hands out.
        sessionObservers.addBinding().to(LicenseCountingMgrImpl.class);

        Multibinder<SessionLoginObserver> sessionLoginObservers = Multibinder.newSetBinder(binder(), SessionLoginObserver.class);
        // Login events are delivered to the session takeover observer through this set.
        sessionLoginObservers.addBinding().to(SessionTakeoverObserver.class);

        // observers
        Multibinder<LocaleObserver> localeObservers = Multibinder.newSetBinder(binder(), LocaleObserver.class);
        // Added by interface rather than by implementation class, so the observer is whatever the
        // XMLCustomAttributeMgr binding resolves to.
        localeObservers.addBinding().to(XMLCustomAttributeMgr.class);

        // Event handler
        MapBinder<String, EventHandler> eventHandlers = MapBinder.newMapBinder(binder(), String.class, EventHandler.class).permitDuplicates();
        // Because the map permits duplicates, another module may bind the same key again without
        // failing injector creation. For example, if two modules both add "locking", Map<String,
        // EventHandler> keeps one of the two values arbitrarily, while Map<String,
        // Set<EventHandler>> holds both.
        eventHandlers.addBinding("webservice").to(WebServiceMgrImpl.class);
        // Resolves to the singleton ResourceMgrImpl, so this handler and the resource manager
        // share their state.
        eventHandlers.addBinding("locking").to(ResourceMgrImpl.class);
        // Resolves to the singleton ServerRegistrationMgrImpl that also backs the registration
        // manager.
        eventHandlers.addBinding("registration").to(ServerRegistrationMgrImpl.class);

        // application
        bind(ApplicationContextFactory.class).to(ApplicationContextFactoryImpl.class).in(Singleton.class);

        // JDBC connection listeners
        Multibinder.newSetBinder(binder(), JDBCConnectionListener.class);

        // storage implementation for server
        bind(Storage.class).to(SessionStorage.class).in(Singleton.class);
        // The shared-connection manager has no interface binding; consumers inject the class
        // itself and get one instance.
        bind(JDBCSharedConnectionMgr.class).in(Singleton.class);
        // The current application is supplied by a singleton provider, so any per-request value
        // must come from state held inside that implementation.
        bind(CurrentApplicationProvider.class).to(CurrentApplicationProviderImpl.class).in(Singleton.class);

        // user group type registry
        bind(UserGroupTypeRegistry.class).to(UserGroupTypeRegistryImpl.class).in(Singleton.class);
        // Other modules may add more user group types to this set.
        Multibinder<UserGroupType> userGroupTypes = Multibinder.newSetBinder(binder(), UserGroupType.class);
        // An instance binding adds the one shared INSTANCE object, so the set always holds at
        // least this unknown type even when no other module contributes.
        userGroupTypes.addBinding().toInstance(UnknownUserGroupType.INSTANCE);

        // default locale provider impl
        bind(DefaultLocaleProvider.class).to(DefaultLocaleProviderImpl.class).in(Singleton.class);

        // Static fields or methods of LocalizableStringImpl marked for injection are filled when
        // the injector is built, like NamingMgr above.
        requestStaticInjection(LocalizableStringImpl.class);

        // recovery handler for CSRF alert page
        bind(CSRFAlertRecoveryHandler.class).to(CSRFRedirectAlertRecoveryHandlerImpl.class).in(Singleton.class);

        // These four utilities each bind an interface to one singleton implementation with no
        // qualifier.
        bind(UUIDGenerator.class).to(UUIDGeneratorImpl.class).in(Singleton.class);
        bind(MailFactory.class).to(MailFactoryImpl.class).in(Singleton.class);
        bind(StringGarbler.class).to(StringGarblerImpl.class).in(Singleton.class);
        bind(EnfinityManagement.class).to(EnfinityManagementImpl.class).in(Singleton.class);

        // Encryption stuff
        bind(KeyManager.class).toProvider(KeyManagerStdProvider.class).in(Singleton.class);
        // Written with its fully qualified name because the KeyManager imported above belongs to a
        // different package. The two key manager types are separate keys, and this one resolves to
        // the legacy implementation.
        bind(com.cyrinor.beehive.core.capi.encryption.KeyManager.class).to(LegacyKeyManagerImpl.class).in(Singleton.class);

        // current locale provider
        bindProvider(CurrentLocaleProvider.class)
                        .to(CurrentLocaleProviderImpl.class)
                        .in(Singleton.class);

        // initialize Application Injector Provider
        bind(ApplicationInjectorProvider.class).to(ApplicationInjectorProviderImpl.class).in(Singleton.class);

        // The single configurator binding and the configurator set declared next are different
        // keys. Injecting the interface gives MultiApplicationModuleProviderConfigurator, while
        // injecting Set of the interface gives the set's members.
        bind(ApplicationModuleRegistryConfigurator.class).to(MultiApplicationModuleProviderConfigurator.class).in(Singleton.class);
        Multibinder<ApplicationModuleRegistryConfigurator>  multibinderPAMConfiguratorBinder = Multibinder.newSetBinder(binder(), ApplicationModuleRegistryConfigurator.class);
        // Other modules may add their own configurators to this set alongside the core one.
        multibinderPAMConfiguratorBinder.addBinding().to(CoreApplicationModuleProviderConfigurator.class);

        // Template rendering and external configuration each resolve to a single singleton
        // implementation; the latter is a nested class of its own interface.
        bind(IsmlRenderer.class).to(IsmlRendererImpl.class).in(Singleton.class);
        bind(ExternalConfigurationMgr.class).to(ExternalConfigurationMgr.ExternalConfigurationMgrImpl.class).in(Singleton.class);

        // unscoped: a new instance per injection
        bind(URLComposition.class);
        // Unlike URLComposition just above, the path information factory is a singleton.
        bind(URLPathInformationFactory.class).to(URLPathInformationFactoryImpl.class).in(Singleton.class);
        // Results from bulk processing go to one shared handler, so any state it keeps spans every
        // caller.
        bind(BulkerResultHandler.class).to(BulkerResultHandlerImpl.class).in(Singleton.class);

        // configuration
        bind(ConfigurationSetDefaultPreferenceCache.class).in(Singleton.class);
        // The preference cache and its listener are both bound by class as singletons, so each of
        // them exists once in the injector.
        bind(ConfigurationSetDefaultPreferenceListener.class).in(Singleton.class);

        // static injections
        requestStaticInjection(EncryptionUtils.class);
    }

    /**
     * Because of the singleton scope, Guice calls this once and reuses the returned engine for
     * every later injection. Changes in ORMMgr after that first call are not seen through this
     * binding.
     */
    @Provides
    @Singleton
    public ORMEngine getORMEngine(ORMMgr ormMgr) {
        // Delegates to the injected manager. This binding adds no null check, so a null from the
        // manager becomes a Guice provisioning error on injection.
        return ormMgr.getORMEngine();
    }

    /**
     * Like the ORM engine, the property engine is fetched once and cached by the singleton scope.
     */
    @Provides
    @Singleton
    public PropertyEngine getPropertyEngine(PropertyEngineMgr mgr) {
        // Reads the engine from the singleton property engine manager bound in configure.
        return mgr.getPropertyEngine();
    }

    /**
     * No scope here, so Guice runs this method on every injection. Any sharing of one instance
     * comes from getInstance and not from the injector.
     */
    @Provides
    public UUIDMgr getUUIDMgr() {
        return UUIDMgr.getInstance();
    }

    /**
     * Unscoped like the method above; each injection calls the static accessor again.
     */
    @Provides
    public ServerEnvironment getServerEnvironment() {
        return ServerEnvironment.getInstance();
    }

    /**
     * Unscoped; the cache object comes from its own static accessor on each injection.
     */
    @Provides
    public PipelineACLCache getPipelineACLCache() {
        return PipelineACLCache.getInstance();
    }

    /**
     * Unscoped, so each injection point builds its own config manager. The ServerConfiguration
     * qualifier selects the Configuration bound under that annotation elsewhere, and the
     * KeyManager is the singleton from its provider class.
     */
    @Provides
    public EncryptionConfigManager getEncryptionConfigManager(@ServerConfiguration Configuration serverConfiguration, KeyManager keyManager) {
        // Passes only the configuration's properties, not the Configuration object, so the config
        // manager sees the property set as returned at construction time.
        return new EncryptionConfigManagerImpl(serverConfiguration.getProperties(), keyManager);
    }

    /**
     * Also unscoped, and it asks for an EncryptionConfigManager, which is itself unscoped. Each
     * EncryptionManager therefore gets a separate, freshly built config manager.
     */
    @Provides
    public EncryptionManager getEncryptionManager(EncryptionConfigManager encryptionConfigManager) {
        // Wraps the injected config manager; Guice does not inject members of the object created
        // here.
        return new EncryptionManagerImpl(encryptionConfigManager);
    }
}
