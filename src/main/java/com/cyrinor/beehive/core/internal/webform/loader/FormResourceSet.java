package com.cyrinor.beehive.core.internal.webform.loader;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.NamedElement;
import com.cyrinor.beehive.emf.webform.WebFormDefinition;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * A resource set implementation to resolve web form objects from 
 * within a site application.
 * 
 * 
 */
public class FormResourceSet extends ResourceSetImpl
{
    private Domain domain = null;
    private boolean checkForModification = false;
    private boolean loaded = false;
    /**
     * This map exists only when modification checking is on. Every method that reads it returns
     * early otherwise.
     */
    private Map<org.eclipse.emf.common.util.URI, Long> lastModifiedTimestampsOfResources = null; 
    
    static final String URI_FRAGMENT_SEPARATOR = "#";

    /**
     * To create a resource set with the precondition, whether the resource
     * should be loaded every time or whether it should be checked to the last
     * modification date for a reload.
     * 
     * @param checkForModification <tt>true</tt> check, if resources have been
     *            changed since last load
     */
    FormResourceSet(boolean checkForModification)
    {
        this.checkForModification = checkForModification;

        if (checkForModification)
        {
            lastModifiedTimestampsOfResources = new HashMap<org.eclipse.emf.common.util.URI, Long>();
        }
    }

    /**
     * Returns the object that is resolvable by the passed in qualified name.
     * Basically the method searches for the declaring resource (model file),
     * which contains the object to search for. In case of found, the element is
     * searched within the resource.
     * 
     * @param qualifiedName the qualified name of the object to search for
     * @param clazz the class to search for, used as a filter criteria
     * @param <T> the <tt>T extends NamedElement</tt> type parameter
     * @return the found object of type <tt>T</tt>, otherwise <tt>null</tt>
     */
    public <T extends NamedElement> T getEObject(String qualifiedName, Class<T> clazz)
    {
        // A non-null name must contain a dash separating the model name from the element. Without
        // one, the substring in getFormModelResources throws.
        if (qualifiedName == null)
        {
            return null;
        }
        
        // For example, "shop/checkout.webform-address" becomes "checkout-address".
        String qName = convertOldQualifiedName(qualifiedName);
        
        for (Iterator<Resource> iterator = getFormModelResources(qName).iterator(); iterator.hasNext();)
        {
            final Resource resource = iterator.next();

            // Proxies are resolved while walking. The first contained object of the requested
            // class whose qualified name matches is returned.
            for (TreeIterator<EObject> allProperContents = EcoreUtil.getAllProperContents(resource, true); allProperContents.hasNext();)
            {
                final EObject eObject =  allProperContents.next();
                if (clazz.isAssignableFrom(eObject.getClass()))
                {
                    String eObjectQualifiedName = (String) eObject.eGet(CorePackage.eINSTANCE.getReferenceableElement_QualifiedName());
                    if (qName.equals(eObjectQualifiedName))
                    {
                        return clazz.cast(eObject);
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Converts an old style qualified name, which contains the path of the
     * model file with the ".webform" extension, to a new style qualified name.
     * 
     * @param name the name to be converted
     * @return converted name.
     */
    private String convertOldQualifiedName(String name) 
    {
        int wfIdx = name.indexOf(".webform");
        
        // if the ".webform" is missing, this is not an old style name
        if (wfIdx == -1)
        {
            return name;
        }
        
        // look up index of the dash of new style name
        int elemIdx = name.indexOf('-', wfIdx);
        
        // find the last slash before .webform 
        int pathIdx = name.lastIndexOf("/");
        
        // back-calculate the name
        String modelName = name.substring(pathIdx + 1, wfIdx);
        // This uses the first dash after ".webform", so a dash in the path portion is ignored.
        final String elemName = name.substring(elemIdx);
        return modelName + elemName;
    }

    private Collection<Resource> getFormModelResources(String qualifiedName)
    {
        // Resources are matched by the name of their root WebFormDefinition, not by file name.
        final int idx = qualifiedName.indexOf('-');
        final String modelName = qualifiedName.substring(0, idx);
        // Filtering a copy keeps the lazy view stable while loadResource adds to the live list.
        // The predicate runs, and may log, on every iteration.
        return Collections2.filter(new ArrayList<Resource>(getResources()), new Predicate<Resource>()
        {
            @Override
            public boolean apply(Resource resource)
            {
                // A resource that failed to parse has no contents. It is skipped with a warning.
                if (resource.getContents().size() == 0) 
                {
                    Logger.warn(this, "Form model file was not parsed correctly: '{}'. Errors: {}", modelName, 
                                    resource.getErrors());
                    return false;
                }
                
                // The first root object is assumed to be a WebFormDefinition. Any other root type
                // fails the cast.
                WebFormDefinition wf = (WebFormDefinition) resource.getContents().get(0);
                return wf.getName().equals(modelName);
            }
        });
    }

    @Override
    public EObject getEObject(org.eclipse.emf.common.util.URI uri, boolean loadOnDemand)
    {
        String path = uri.path();
        String fragment = uri.fragment();

        if (path == null || path.length() == 0)
        {
            throw new IllegalArgumentException("Invalid URI '" + uri + "', path is missing.");
        }
        else if (fragment == null || fragment.length() == 0)
        {
            throw new IllegalArgumentException("Invalid URI '" + uri + "', fragment is missing.");
        }
        else
        {
            // An absolute URI is cut back to the part below "webforms" so it can be resolved
            // against every base directory. A missing "webforms" segment throws
            // FormLoadingException from here.
            if (!uri.isRelative())
            {
                org.eclipse.emf.common.util.URI relativeURI = FormResolveUtil.createRelativeURI(uri);
                
                path = relativeURI.path();
                fragment = relativeURI.fragment();
            }
            
            // setDomain must have been called first, because the site directory lookup
            // dereferences the domain. Directories are tried site first; the first file yielding
            // the fragment wins.
            for (File base: FormResolveUtil.getBaseDirectories(this.domain))
            {
                File resourceFile = new File(base, path);
                // Once everything is loaded and modification checking is off, the file checks are
                // skipped. Failures then surface as exceptions caught below.
                if (this.checkForModification || !loaded)
                {
                    if (!resourceFile.exists())
                    {
                        Logger.debug(this, "Form model file does not exist: {}.", resourceFile.getAbsolutePath());
                        continue;
                    }

                    if (!resourceFile.isFile())
                    {
                        Logger.debug(this, "File is not a form model file: {}.", resourceFile.getAbsolutePath());
                        continue;
                    }

                    if (!resourceFile.canRead())
                    {
                        Logger.debug(this, "Cannot read form model file: {}.", resourceFile.getAbsolutePath());
                        continue;
                    }
                }

                try
                {
                    Resource resource;
                    // Uses the same lock as loadAllResources, so an unload/reload cannot
                    // interleave with another load on this set.
                    synchronized (this)
                    {
                        resource = loadResource(org.eclipse.emf.common.util.URI.createFileURI(resourceFile.getAbsolutePath()));
                    }
                    if (resource == null)
                    {
                        continue;
                    }
                    
                    final EObject eobj = resource.getEObject(fragment);
                    if (eobj == null)
                    {
                        Logger.warn(this, "Form file found, but no fragment: {}-{}.", resourceFile.getAbsolutePath(), fragment);
                        continue;
                    }
                    return eobj;
                }
                catch (Exception e)
                {
                    Logger.debug(this, "Form file does not exists, is not a file or not readable: {}.", resourceFile.getAbsolutePath());
                }
            }

            // When no base directory yields the object, the default resolution runs with the
            // original URI.
            return super.getEObject(uri, loadOnDemand);
        }
    }

    void setDomain(Domain domain)
    {
        this.domain = domain;
    }

    /**
     * Without modification checking this loads only once. With it, each call reloads changed files
     * and forgets files that are no longer found.
     */
    void loadAllResources()
    {
        if (!checkForModification && loaded)
        {
            return;
        }
        
        Set<org.eclipse.emf.common.util.URI> loadedResourceURIs = new HashSet<org.eclipse.emf.common.util.URI>();
        
        synchronized (this)
        {
            for (org.eclipse.emf.common.util.URI uri : FormResolveUtil.getAllAbsoluteURIs(this.domain))
            {
                Resource resource = loadResource(uri);
                if (resource != null)
                {
                    loadedResourceURIs.add(uri);
                }
            }
            
            updateLastModifiedTimestampsOfResources(loadedResourceURIs);
        }
        
        loaded = true;
    }

    private Resource loadResource(org.eclipse.emf.common.util.URI uri)
    {
        Resource resource = null;
        try
        {
            // The first getResource loads the resource if it is not yet in the set. The unload
            // clears its contents so the second call reads the changed file again.
            if (isResourceModified(uri))
            {
                // the file content has changed, so unload the resource and load it again
                resource = getResource(uri, true);
                resource.unload();
                resource = getResource(uri, true);
            }
            else
            {
                resource = getResource(uri, true);
            }

            // A resource with errors is still returned, but only the warning is logged.
            if (!resource.getErrors().isEmpty())
            {
                Logger.warn(this, "Errors when loading resource '{}': {}", uri, resource.getErrors());
            }
        }
        catch (Exception ex)
        {
            Logger.warn(this, "Error when loading resource '{}'.", uri, ex);
        }
        
        return resource;
    }

    private void updateLastModifiedTimestampsOfResources(Set<org.eclipse.emf.common.util.URI> loadedResourceURIs)
    {
        if (!checkForModification)
        {
            return;
        }

        // Timestamps of files not loaded in this round are dropped. A file that reappears is
        // recorded afresh rather than reported as modified.
        Set<org.eclipse.emf.common.util.URI> resourceURIs = new HashSet<org.eclipse.emf.common.util.URI>(lastModifiedTimestampsOfResources.keySet());
        resourceURIs.removeAll(loadedResourceURIs);

        for (org.eclipse.emf.common.util.URI uri : resourceURIs)
        {
            lastModifiedTimestampsOfResources.remove(uri);
        }
    }

    private boolean isResourceModified(org.eclipse.emf.common.util.URI resourceURI)
    {
        if (!checkForModification)
        {
            return false;
        }

        // File.lastModified gives 0 for a missing file, which is never newer than a stored time.
        long lastModified = new File(resourceURI.toFileString()).lastModified();

        // The first sighting records the time and reports unchanged. A newer time is stored and
        // reported once, so the next call returns false again.
        if (lastModifiedTimestampsOfResources.containsKey(resourceURI))
        {
            if (lastModifiedTimestampsOfResources.get(resourceURI).longValue() < lastModified)
            {
                lastModifiedTimestampsOfResources.put(resourceURI, lastModified);
                return true;
            }
        }
        else
        {
            lastModifiedTimestampsOfResources.put(resourceURI, lastModified);
        }

        return false;
    }

}
