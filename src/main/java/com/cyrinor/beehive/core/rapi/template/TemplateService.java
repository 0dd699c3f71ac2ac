/*
 * Remote service contract for template sets: listing the sets visible to a domain, reading one set
 * in full or restricted to a locale directory, and looking up one template by name, directory
 * path, domain and locale. Each call may fail with RemoteException, and domain lookups fail with
 * NoSuchDomainException.
 */
package com.cyrinor.beehive.core.rapi.template;

import com.cyrinor.beehive.core.rapi.common.NoSuchDomainException;
import com.cyrinor.beehive.core.rapi.common.NoSuchLocaleException;
import com.cyrinor.beehive.core.rapi.common.Service;

import java.rmi.RemoteException;

/**
 * TemplateService<br>
 * Public service allows remote methods to call
 * services.
 *
 */
public interface TemplateService extends Service
{
    /**
     * Constant represents the unique name of service
     */
	String SERVICE_NAME = "TemplateService";
    
    public DTemplateSetInfo[] getTemplateSets(String domainName)
    	throws NoSuchDomainException, RemoteException;
    
    public DTemplateSet getTemplateSet(
    	DTemplateSetIdentifier templateSetIdentifier)
    	throws NoSuchDomainException,RemoteException;
    
    public DTemplateSet getLocalizedTemplateSet(
    	DTemplateSetIdentifier templateSetIdentifier,String localeId)
    	throws NoSuchDomainException,NoSuchLocaleException,RemoteException;
    
    /**
     * The path entries are joined with the file separator before name to form the template name.
     */
    public DTemplateInfo lookupTemplate(
    	String name,String[] path,String domainName,String localeId)
    	throws NoSuchDomainException,RemoteException;
    
    
    
}
