/*
 * Guice module that binds the audit manager as a singleton and contributes each report auditor to
 * a set binding. AuditMgrImpl receives that set through its injected registerAuditors method.
 */
package com.cyrinor.beehive.core.internal.license;

import com.google.inject.multibindings.Multibinder;
import com.cyrinor.beehive.core.capi.license.AuditMgr;
import com.cyrinor.beehive.core.capi.license.Auditor;
import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.beehive.core.internal.license.counting.LicenseCountingAuditor;

import javax.inject.Singleton;

/**
 * Bind the required components to produce auditing data.
 */
public class AuditingModule extends AbstractNamingModule
{
    /**
     * Create the bindings. 
     */
    protected void configure()
    {
        // Singleton, so all users share one manager and one auditor list.
        bindManager(AuditMgr.class).to(AuditMgrImpl.class).in(Singleton.class); 
        
        Multibinder<Auditor> auditors = Multibinder.newSetBinder(binder(), Auditor.class);
        // The multibound set keeps binding order, so report sections appear in the order listed
        // here.
        auditors.addBinding().to(TimeAuditor.class);
        auditors.addBinding().to(LicenseFileAuditor.class);
        auditors.addBinding().to(CartridgeListAuditor.class);
        auditors.addBinding().to(SiteListAuditor.class);
        auditors.addBinding().to(UserListAuditor.class);
        auditors.addBinding().to(ClusterInformationAuditor.class);
        auditors.addBinding().to(LicenseCountingAuditor.class);
        
    }
}
