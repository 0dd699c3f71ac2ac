package com.cyrinor.beehive.emf.core.tools;

import com.cyrinor.beehive.emf.core.CommonTools;
import com.cyrinor.beehive.emf.core.EMFUtils;
import com.cyrinor.beehive.emf.core.IBeehiveResource;
import com.cyrinor.beehive.emf.core.IContentTypeStringProvider;
import com.cyrinor.beehive.emf.core.resource.BeehiveXMLResource;
import com.cyrinor.beehive.emf.core.resource.IMultiResource;
import com.cyrinor.beehive.emf.core.resource.IReloadableResource;
import com.cyrinor.beehive.emf.core.resource.SynchronizedResourceSet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.BasicExtendedMetaData;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.emf.ecore.xmi.XMIException;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Methods dealing with {@link Resource}s.
 */

public class EMFResourceTools implements IBeehiveResource {

    private static final Logger logger = LoggerFactory.getLogger(EMFResourceTools.class);

    /**
     * This shared fallback metadata is returned when neither the resource nor its set supplies
     * one.
     */
    private static ExtendedMetaData ExtendedMetaData = new BasicExtendedMetaData();

    /**
     * Returns whether an object is from a proper resource.
     *
     * @param aNotifier Object to check.
     * @return flag indicating status.
     */
    public static boolean isFromProperResource(final Notifier aNotifier) {
        // An object without a resource is never from a proper resource.
        return isProperResource(getResource(aNotifier));
    }

    /**
     * Returns whether the URI of a resource is proper.
     *
     * @param aResource Resource to check.
     * @return flag indicating status.
     */
    public static boolean isProperResource(final Resource aResource) {
        if (null != aResource) {
            return isProperURI(aResource.getURI());
        }
        return false;
    }

    /**
     * Returns whether a URI is proper.
     *
     * @param aURI URI to check.
     * @return flag indicating status.
     */
    public static boolean isProperURI(final URI aURI) {
        if (null != aURI) {
            // Only file, platform, archive and "enfinity" scheme URIs count as proper. Relative
            // URIs and all other schemes do not.
            return aURI.isFile() || aURI.isPlatform() || aURI.isArchive() || isEnfinityURI(aURI);
        }
        return false;
    }

    /**
     * Returns a direct resource, if any.
     *
     * @param aEObject Object to resolve.
     * @return a formatted resource object.
     */
    public static Resource getDirectResource(final EObject aEObject) {
        if (aEObject instanceof InternalEObject) {
            try {
                // A ClassCastException from the lookup is treated as having no direct resource.
                return ((InternalEObject) aEObject).eDirectResource();
            } catch (final ClassCastException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * getAttribute.
     *
     * @param aResource Resource to inspect.
     * @param attributeName Object to return.
     * @return the matching attribute object.
     */
    public static Object getAttribute(final Resource aResource, final String attributeName) {
        Object result = null;
        if (null != aResource && StringTools.hasContent(attributeName)) {
            final ResourceSet rs = aResource.getResourceSet();
            if (null != rs) {
                final Map<String, Object> options = new HashMap<>();
                // Only this single attribute is requested from the converter.
                options.put(URIConverter.OPTION_REQUESTED_ATTRIBUTES, Collections.singleton(attributeName));
                final Map<String, ?> attributes = rs.getURIConverter().getAttributes(aResource.getURI(), options);
                if (null != attributes) {
                    result = attributes.get(attributeName);
                }
            }
        }
        return result;
    }

    /**
     * Returns whether a resource has changed since it was last loaded.
     *
     * @param aResource Resource to check.
     * @return boolean indicating status.
     */
    public static boolean hasChangedSinceLasLoad(final Resource aResource) {
        boolean result = false;
        if (null != aResource && aResource.isLoaded()) {
            // Only a Long time stamp from the URI converter is compared with the one recorded at
            // load. A missing or non-Long stamp counts as unchanged.
            final Object currentStamp = getAttribute(aResource, URIConverter.ATTRIBUTE_TIME_STAMP);
            if (currentStamp instanceof Long) {
                // time stamp is cached in resource
                result = aResource.getTimeStamp() != ((Long) currentStamp).longValue();
            }
        }
        return result;
    }

    /**
     * Returns whether a URI is using the Enfinity EMF extension.
     *
     * @param aURI URI to check.
     * @return flag indicating status.
     */
    public static boolean isEnfinityURI(final URI aURI) {
        return null != aURI && "enfinity".equals(aURI.scheme()); //$NON-NLS-1$
    }

    /**
     * Returns all affected URIs of a resource.
     *
     * @param aResource Resource to parse.
     * @return the matching URIs.
     */
    public static URI[] getAffectedURIs(final Resource aResource) {
        if (null != aResource && null != aResource.getURI()) {
            if (aResource instanceof IMultiResource) {
                final URI[] uris = ((IMultiResource) aResource).getURIs();
                if (ArrayTools.isNotEmpty(uris)) {
                    if (null != aResource.getURI()) {
                        final int length = uris.length;
                        // The extra URIs come first and the resource's own URI last. Example:
                        // getURIs returning [a, b] yields [a, b, own].
                        final URI[] allURIs = new URI[1 + length];
                        System.arraycopy(uris, 0, allURIs, 0, length);
                        allURIs[length] = aResource.getURI();
                        return allURIs;
                    } else {
                        return uris;
                    }
                }
            }
            // A non-multi resource, or a multi resource with no extra URIs, yields just its own
            // URI.
            return ArrayTools.toArray(new URI[] { aResource.getURI() });
        }
        // A null resource, or one without a URI, yields an empty array rather than null.
        return new URI[0];
    }

    /**
     * Returns all affected actual URIs of a resource.
     *
     * @param aResource Resource to parse.
     * @param fullNormalization Flag indicating whether the URIs should be fully normalized.
     * @return the matching URIs as an Array.
     */
    public static URI[] getAffectedActualURIs(final Resource aResource, boolean fullNormalization) {
        final URI[] uris = getAffectedURIs(aResource);
        for (int i = 0; i < uris.length; i++) {
            // Each entry is replaced in place by its resolved and normalized form, relative to the
            // resource's URI.
            uris[i] = getActualURI(aResource, uris[i], fullNormalization);
        }
        return uris;
    }

    /**
     * getActualURI.
     *
     * @param aResource Resource to inspect.
     * @return the matching URI.
     */
    public static URI getActualURI(final Resource aResource) {
        return getActualURI(aResource, false);
    }

    /**
     * Updates the mapping.
     *
     * @param aResource Resource to inspect.
     * @param aURI URI set.
     */
    public static void uriAboutToSet(Resource aResource, URI aURI) {
        // Re-keys the resource in the set's URI-to-resource cache. It must run before the
        // resource's URI changes, because it removes the old URI read from the resource. A
        // resource that was not cached under its old URI is not added.
        if (null != aResource && null != aURI && !aURI.equals(aResource.getURI())
                        && aResource.getResourceSet() instanceof ResourceSetImpl) {
            final ResourceSetImpl rs = (ResourceSetImpl) aResource.getResourceSet();
            if (null != rs.getURIResourceMap()) {
                final Resource uriMappedToResource = rs.getURIResourceMap().remove(aResource.getURI());
                if (null != uriMappedToResource) {
                    rs.getURIResourceMap().put(aURI, aResource);
                }
            }
        }
    }

    /**
     * Returns the actual URI.
     *
     * @param aResource Resource to inspect.
     * @param fullNormalization Flag indicating whether the URI should be fully normalized.
     * @return the matching URI.
     */
    public static URI getActualURI(final Resource aResource, boolean fullNormalization) {
        if (null != aResource) {
            final ResourceSet resourceSet = aResource.getResourceSet();
            // Without a resource set there is no converter, so the raw URI is returned
            // unnormalized.
            if (null == resourceSet) {
                return aResource.getURI();
            }
            final URI uri = aResource.getURI();
            if (null != uri) {
                return resourceSet.getURIConverter().normalize(uri);
            }
        }
        return null;
    }

    /**
     * getActualURI.
     *
     * @param aResource Resource to inspect.
     * @param aURI Object to return.
     * @param fullNormalization Flag indicating whether the URI should be fully normalized.
     * @return the matching URI.
     */
    public static URI getActualURI(final Resource aResource, final URI aURI, final boolean fullNormalization) {
        if (null != aResource && null != aURI) {
            URI newURI = aURI;
            final URI contextURI = aResource.getURI();
            // The resource must have a URI here. A relative URI is resolved only against a
            // hierarchical, absolute resource URI. Example: "b.xml" against "file:/x/a.xml" gives
            // "file:/x/b.xml".
            if (aResource.getURI().isHierarchical() && !contextURI.isRelative() && newURI.isRelative()) {
                newURI = newURI.resolve(contextURI);
            }
            final ResourceSet resourceSet = aResource.getResourceSet();
            if (null != resourceSet) {
                final URIConverter uriConverter = resourceSet.getURIConverter();
                newURI = uriConverter.normalize(newURI);

                //
                // if the URI only differs from the context URI by its file extension, derive it from the
                // normalized context URI
                //
                if (newURI.equals(aURI) && null != aURI.fileExtension() && contextURI.trimFileExtension()
                                .equals(newURI.trimFileExtension())) {
                    newURI = uriConverter.normalize(contextURI).trimFileExtension().appendFileExtension(aURI.fileExtension());
                }

            }
            return newURI;
        }
        // For a null resource or URI, the given URI is returned unchanged, possibly null.
        return aURI;
    }

    /**
     * Returns the normalized version of a URI.
     *
     * @param resourceSet Resourceset to get URI converter from.
     * @param uri Object to return.
     * @param fullNormalization Flag indicating whether the URI should be fully normalized.
     * @return the matching URI.
     */
    public static URI normalize(ResourceSet resourceSet, final URI uri, final boolean fullNormalization) {
        // Returns the input unchanged when either argument is null.
        if (null != resourceSet && null != uri) {
            return resourceSet.getURIConverter().normalize(uri);
        }
        return uri;
    }

    /**
     * Returns the resource associated with an object, if any.
     *
     * @param eObject Object to start from.
     * @return the matching resource.
     */
    public static Resource getResource(final Notifier eObject) {
        return EMFUtils.getResource(eObject);
    }

    /**
     * Returns the resource associated with an error collector, if any.
     *
     * @param diagnostic Collector to start from.
     * @return the matching resource.
     */
    public static Resource getResource(final org.eclipse.emf.common.util.Diagnostic diagnostic) {
        if (null != diagnostic && !ArrayTools.isEmpty(diagnostic.getData())) {

            // The first Resource in the data list wins. Failing that, only the first element is
            // checked, and only when it is an EObject.
            for (Object o : diagnostic.getData()) {
                if (o instanceof Resource) {
                    return (Resource) o;
                }
            }

            if (diagnostic.getData().get(0) instanceof EObject) {
                return getResource((EObject) diagnostic.getData().get(0));
            }
        }

        return null;
    }

    /**
     * Returns the ResouurceSet associated with an object, if any.
     *
     * @param eObject Object to start from.
     * @return the matching resource.
     */
    public static ResourceSet getResourceSet(final Notifier eObject) {
        // A resource set is returned as itself. Other notifiers go through their resource.
        if (eObject instanceof ResourceSet) {
            return (ResourceSet) eObject;
        } else {
            final Resource resource = getResource(eObject);
            if (null != resource) {
                return resource.getResourceSet();
            }
        }
        return null;
    }

    /**
     * Returns the URI on which an object is persisted
     *
     * @param eObject Object to start from.
     * @return the matching resource URI
     */
    public static URI getResourceURI(final EObject eObject) {
        if (null != eObject) {
            final Resource resource = getResource(eObject);
            if (null != resource) {
                return resource.getURI();
            }
            // An unattached proxy is located by its proxy URI without the fragment. Example:
            // "file:/a.xml#//x" gives "file:/a.xml".
            if (eObject.eIsProxy()) {
                return EMFProxyTools.getProxyURI(eObject).trimFragment();
            }
        }
        return null;
    }

    private static URIConverter defaultURIConverter = null;

    /**
     * getDefaultURIConverter.
     *
     * @return The default URIConverter corresponding to the default implementation of {@link Resource}
     */
    public static URIConverter getDefaultURIConverter() {
        // The converter is created on first use and kept until setDefaultURIConverter replaces it.
        // Passing null there makes the next call create a new one.
        if (null == defaultURIConverter) {
            // The local subclass only gives access to the protected static getDefaultURIConverter
            // of ResourceImpl. Inside it, the unqualified call binds to the inherited method, not
            // to this class's method, so it does not recurse.
            class DefaultURIConverterAccess extends ResourceImpl {
                public org.eclipse.emf.ecore.resource.URIConverter getURIConverterDefault() {
                    return getDefaultURIConverter();
                };
            }
            defaultURIConverter = new DefaultURIConverterAccess().getURIConverterDefault();
        }
        return defaultURIConverter;
    }

    /**
     * Sets the default URIConverter corresponding to the default implementation of {@link Resource}
     * 
     * @param uriConverter the URIConverter to use as default
     */
    public static void setDefaultURIConverter(URIConverter uriConverter) {
        defaultURIConverter = uriConverter;
    }

    /**
     * Returns the file corresponding to a URI
     *
     * @param aURI Object to start from.
     * @return the matching File.
     */
    public static File getFile(final URI aURI) {
        if (null != aURI && aURI.isFile()) {
            // Only file-scheme URIs map to a File. Every other scheme gives null.
            return new File(aURI.toFileString());
        }
        return null;
    }

    /**
     * Returns the file corresponding to a resource URI
     *
     * @param aResource Resource to start from.
     * @return the matching File.
     */
    public static File getFile(final Resource aResource) {
        File result = null;
        if (null != aResource) {
            // The URI is normalized first, so a URI that the converter maps to a file location
            // still yields a File.
            final URI actualUri = getActualURI(aResource, true);
            result = getFile(actualUri);
        }
        return result;
    }

    /**
     * Returns the file corresponding to a element's resource URI
     *
     * @param aElement Element to start from.
     * @return the matching File.
     */
    public static File getFile(final EObject aElement) {
        File result = null;
        if (null != aElement) {
            // eResource is the containing resource of the element, which may be reached through
            // its container.
            result = getFile(aElement.eResource());
        }
        return result;
    }

    /**
     * Returns the file corresponding to a fragment URI within a resource.
     *
     * @param aResource Resource to search in.
     * @param aURI URI matching target.
     * @return the matching File.
     */
    public static File getFile(final Resource aResource, final URI aURI) {
        File result = null;
        if (null != aResource) {
            result = getFile(getActualURI(aResource, aURI, true));
        }
        return result;
    }

    /**
     * Loads the {@link Resource} with the {@link URI} in the ResourceSet.
     *
     * @param aResourceSet ResourceSet to inspect.
     * @param aURI URI matching target.
     * @param reload Flag indicating whether the resource should be forced to reload.
     * @param logExceptions Flag indicating whether exceptions should be logged.
     * @return the loaded Resource.
     */
    public static Resource loadResource(final ResourceSet aResourceSet, final URI aURI, final boolean reload,
                    final boolean logExceptions) {
        return loadResource(aResourceSet, aURI, null, reload, logExceptions);
    }

    /**
     * Loads the {@link Resource} with the {@link URI} in the ResourceSet.
     *
     * @param aResourceSet ResourceSet to inspect.
     * @param aURI URI matching target.
     * @param contentType the content type to use in case the resource cannot be loaded
     * @param reload Flag indicating whether the resource should be forced to reload.
     * @param logExceptions Flag indicating whether exceptions should be logged.
     * @return the loaded Resource.
     */
    public static Resource loadResource(final ResourceSet aResourceSet, final URI aURI, final String contentType,
                    final boolean reload, final boolean logExceptions) {
        Resource result = null;
        if (null != aResourceSet && null != aURI) {
            // The fragment is removed so the lookup and the load work on the whole resource.
            final URI toLoadURI = aURI.trimFragment();
            try {
                // The existing resource is reset only if it is loaded and registered under exactly
                // the fragment-less URI. A resource found through normalization or mapping under
                // another URI is left alone.
                if (reload) { // unload resource if already loaded with uri
                    final Resource alreadyLoaded = aResourceSet.getResource(toLoadURI, false);
                    if (null != alreadyLoaded && alreadyLoaded.isLoaded()
                                    && toLoadURI.equals(alreadyLoaded.getURI())) {
                        // try to re-use EObjects if possible
                        boolean useEObjectSynchronizer = false;
                        if (null != aResourceSet.getLoadOptions()) {
                            // Only a Boolean.TRUE under this key in the set's load options enables
                            // re-use of existing EObjects. A missing key or any other value falls
                            // back to unload.
                            useEObjectSynchronizer = Boolean.TRUE
                                            .equals(aResourceSet.getLoadOptions().get("useEObjectSynchronizer")); //$NON-NLS-1$
                        }
                        if (useEObjectSynchronizer) {
                            if (alreadyLoaded instanceof BeehiveXMLResource) {
                                // a BeehiveXMLResource allows to reset its loaded state directly
                                ((BeehiveXMLResource) alreadyLoaded).setLoaded(false);
                            } else {
                                // setLoaded is protected in ResourceImpl, so reflection is used instead
                                try {
                                    // This marks the resource as not loaded without unloading it,
                                    // so the next load can re-use its EObjects. Any reflection
                                    // failure switches to the unload fallback below.
                                    CommonTools.invokeMethod(
                                                    alreadyLoaded,
                                                    CommonTools.getMethod(alreadyLoaded.getClass(), "setLoaded", Boolean.class), //$NON-NLS-1$
                                                    Boolean.FALSE);
                                    if (alreadyLoaded instanceof ResourceImpl) {
                                        final Map<?, ?> idMap = ((ResourceImpl) alreadyLoaded)
                                                        .getIntrinsicIDToEObjectMap();
                                        if (null != idMap) {
                                            idMap.clear();
                                        }
                                    }
                                } catch (final Exception e) {
                                    // mark as failed
                                    useEObjectSynchronizer = false;
                                }
                            }
                            // The ID map is cleared so that lookups during the coming load do not
                            // return objects from the previous load.
                            if (alreadyLoaded instanceof ResourceImpl && !alreadyLoaded.isLoaded()) {
                                // clear the ID map of the no longer loaded resource
                                final Map<?, ?> idMap = ((ResourceImpl) alreadyLoaded).getIntrinsicIDToEObjectMap();
                                if (null != idMap) {
                                    idMap.clear();
                                }
                            }
                        }
                        if (!useEObjectSynchronizer) {
                            // unload as fallback
                            boolean doUnload = true;
                            // A reloadable resource may take care of the reload itself. A true
                            // result from aboutToReload suppresses the unload.
                            if (alreadyLoaded instanceof IReloadableResource) {
                                final IReloadableResource reloadable = (IReloadableResource) alreadyLoaded;
                                doUnload = !reloadable.aboutToReload(aResourceSet.getLoadOptions());
                            }
                            if (doUnload) {
                                alreadyLoaded.unload();
                                if (alreadyLoaded instanceof ResourceImpl) {
                                    // remove all EObjects of this resource from the ID mapping
                                    final Map<?, ?> idMap = ((ResourceImpl) alreadyLoaded)
                                                    .getIntrinsicIDToEObjectMap();
                                    if (null != idMap) {
                                        idMap.clear();
                                    }
                                }
                            }
                        }
                    }
                }
                // With a content type, a missing resource is created with that type before the
                // demand load, so that type is used for it. In this branch the set must be a
                // ResourceSetImpl, otherwise the cast throws and the catch below handles it.
                if (null != contentType) {
                    result = aResourceSet.getResource(toLoadURI, false);
                    if (null == result) {
                        result = aResourceSet.createResource(toLoadURI, contentType);
                        // map the new resource under the given URI as well
                        final Map<URI, Resource> uriMap = ((ResourceSetImpl) aResourceSet).getURIResourceMap();
                        if (null != uriMap) {
                            // The resource is also keyed by the original URI, fragment included,
                            // alongside the fragment-less one.
                            uriMap.put(aURI, result);
                        }
                    }
                }
                // The demand load throws when loading fails, which leads to the catch below.
                result = aResourceSet.getResource(toLoadURI, true);
                // After a forced reload the resource is reported as unmodified, whatever the load
                // did to the flag.
                if (reload && result.isModified()) {
                    result.setModified(false);
                }
            } catch (final Exception e) {
                if (logExceptions) {
                    logger.error("An error occured loading " + toLoadURI, e); //$NON-NLS-1$
                }
                // Recovery after a failure: null entries are removed from the set, and a
                // concurrent modification during that sweep is ignored. The resource registered
                // under the URI is returned without loading, which may be null.
                try {
                    try {
                        // remove null resources from the resource set, if any
                        for (final Iterator<Resource> iterator = aResourceSet.getResources().iterator(); iterator
                                        .hasNext();) {
                            final Resource r = iterator.next();
                            if (null == r) {
                                iterator.remove();
                            }
                        }
                    } catch (final ConcurrentModificationException e1) {
                    }
                    result = aResourceSet.getResource(toLoadURI, false);
                } catch (final Exception ex) {
                    if (logExceptions) {
                        logger.error("An error occurred loading " + aURI + " into resource set " + aResourceSet); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            }
        }
        return result;
    }

    /**
     * Unloads the {@link Resource} and removes his content if possible.
     * 
     * @param resource the resource {@link Resource} to remove to content
     */
    public static void removeContent(Resource resource) {
        if (null != resource) {
            unload(resource);
            // Clearing after unload also empties any contents the unload left in place.
            resource.getContents().clear();
        }
    }

    /**
     * 
     * Unloads the {@link Resource}. This will remove all elements from the resource
     *
     * @param aResource the resource to unload
     */
    public static void unload(final Resource aResource) {
        if (null != aResource) {
            // removing adapters from EObjects
            for (TreeIterator allProperContents = org.eclipse.emf.ecore.util.EcoreUtil
                            .getAllProperContents(aResource, false); allProperContents.hasNext();) {
                final EObject eObject = (EObject) allProperContents.next();
                eObject.eAdapters().clear();
            }
            try {
                // Unload failures are only logged, so callers continue as if unloaded.
                aResource.unload();
            } catch (final Exception e) {
                logger.error("An error occurred unloading resource " + aResource, e); //$NON-NLS-1$
            }
        }
    }

    /**
     * Loads the {@link Resource} with the {@link URI} in the ResourceSet.
     *
     * @param aResourceSet ResourceSet to inspect.
     * @param aURI URI matching target.
     * @param reload Flag indicating whether the resource should be forced to reload.
     * @return the loaded Resource.
     */
    public static Resource loadResource(final ResourceSet aResourceSet, final URI aURI, final boolean reload) {
        // This overload always logs exceptions.
        return loadResource(aResourceSet, aURI, reload, true);
    }

    /**
     * Loads the {@link Resource} with the {@link URI} in the ResourceSet.
     *
     * @param aResourceSet ResourceSet to inspect.
     * @param aURI URI matching target.
     * @return the loaded Resource.
     */
    public static Resource loadResource(final ResourceSet aResourceSet, final URI aURI) {
        // This overload uses an existing loaded resource as is.
        return loadResource(aResourceSet, aURI, false);
    }

    /**
     * loadResource.
     *
     * @param aResource Resource to load.
     * @param options Load option map to use
     */
    public static void loadResource(final Resource aResource, final Map<?, ?> options) {
        // This overload logs errors and does not force a reload.
        loadResource(aResource, options, true, false);
    }

    /**
     * Loads a Resource and logs exceptions optionally.
     *
     * @param aResource Resource to load.
     * @param options Load option map to use
     * @param logErrors Flag indicating whether errors should be logged.
     * @param reload Flag indicating whether the resource should be forced to reload.
     */
    public static void loadResource(final Resource aResource, final Map<?, ?> options, final boolean logErrors,
                    final boolean reload) {
        if (null != aResource) {
            Map<?, ?> localOptions = options;

            // without given options the load options of the resource set are used
            if (null == localOptions && null != aResource.getResourceSet()) {
                localOptions = aResource.getResourceSet().getLoadOptions();
            }

            boolean useEObjectSynchronizer = false;
            // unload existing
            if (reload && aResource.isLoaded()) {
                // A reload requires the resource to be a ResourceImpl. Any other type makes this
                // cast throw, and nothing here catches it.
                final Map<?, ?> idMap = ((ResourceImpl) aResource).getIntrinsicIDToEObjectMap();
                if (null != idMap) {
                    idMap.clear();
                }

                // Only a Boolean.TRUE in the effective options enables re-use of existing
                // EObjects.
                if (null != localOptions) {
                    // try to re-use EObjects if possible
                    useEObjectSynchronizer = Boolean.TRUE.equals(localOptions.get("useEObjectSynchronizer")); //$NON-NLS-1$
                }
                if (useEObjectSynchronizer) {
                    // a BeehiveXMLResource allows to reset its loaded state directly
                    if (aResource instanceof BeehiveXMLResource) {
                        ((BeehiveXMLResource) aResource).setLoaded(false);
                    } else {
                        // setLoaded is protected in ResourceImpl, so reflection is used instead
                        try {
                            CommonTools.invokeMethod(aResource, CommonTools.getMethod(aResource.getClass(), "setLoaded", Boolean.class), //$NON-NLS-1$
                                            Boolean.FALSE);
                        } catch (final Exception e) {
                            // mark as failed
                            useEObjectSynchronizer = false;
                        }
                    }
                }
                // The fallback unload runs when re-use is off or setting the loaded state failed.
                // A failing unload does not stop the load that follows.
                if (!useEObjectSynchronizer) {
                    try {
                        // unload as fallback
                        aResource.unload();
                    } catch (final Exception e) {
                        if (logErrors) {
                            logger.error("Problems occured un-loading " + aResource, e); //$NON-NLS-1$
                        }
                    }
                }
            }

            try {
                aResource.load(localOptions);
            } catch (final Exception e) {
                if (logErrors) {
                    logger.error("Problems occured loading " + aResource, e); //$NON-NLS-1$
                }
                // register the error so the resource is considered broken
                aResource.getErrors().add(new XMIException(e, String.valueOf(aResource.getURI()), 0, 0));
            }
        }
    }

    /**
     * Reloads a resource that has been modified since the last load.
     *
     * @param aResource Resource to load.
     * @return always false.
     */
    public static boolean reloadIfNecessary(final Resource aResource) {
        // The reload uses the set's load options, suppresses logging and forces a reset of the
        // loaded state. The result is false in every case.
        if (hasChangedSinceLasLoad(aResource)) {
            loadResource(aResource, null, false, true);
        }
        return false;
    }

    /**
     * getContentTypeString.
     *
     * @param eObj Element to start from.
     * @return the matching content type.
     */
    public static String getContentTypeString(final EObject eObj) {
        return getContentTypeString(getResource(eObj));
    }

    /**
     * getContentTypeString.
     *
     * @param aResource Resource to inspect.
     * @return the matching content type.
     */
    public static String getContentTypeString(final Resource aResource) {
        // Content type lookup order: a providing resource set, then a providing URI converter,
        // then the converter's content description. It yields "" when nothing applies or reading
        // fails.
        if (aResource != null) {
            final ResourceSet resourceSet = aResource.getResourceSet();
            if (resourceSet != null) {
                if (resourceSet instanceof IContentTypeStringProvider) {
                    final String contentTypeString = ((IContentTypeStringProvider) resourceSet)
                                    .getContentType(aResource.getURI());
                    if (null != contentTypeString) {
                        return contentTypeString;
                    }
                }
                final URIConverter uriConverter = resourceSet.getURIConverter();
                if (uriConverter != null) {
                    if (uriConverter instanceof IContentTypeStringProvider) {
                        final String contentTypeString = ((IContentTypeStringProvider) uriConverter)
                                        .getContentType(aResource.getURI());
                        if (null != contentTypeString) {
                            return contentTypeString;
                        }
                    }
                    try {
                        final Map<String, ?> contentDescription = uriConverter.contentDescription(aResource.getURI(),
                                        null);
                        // Null is returned when the description has no content type entry.
                        return (String) contentDescription.get("org.eclipse.emf.ecore:contentType"); //$NON-NLS-1$
                    } catch (final IOException e) {
                        return ""; //$NON-NLS-1$
                    }
                }
            }
        }
        return ""; //$NON-NLS-1$
    }

    /**
     * Returns whether a resource exists.
     *
     * @param aResource Resource to check.
     * @return flag indicating status.
     */
    public static boolean exists(final Resource aResource) {
        if (aResource != null) {
            final ResourceSet resourceSet = aResource.getResourceSet();
            if (resourceSet != null) {
                final URIConverter uriConverter = resourceSet.getURIConverter();
                if (uriConverter != null) {
                    // Existence is checked for the resource's own URI, not its normalized form.
                    return uriConverter.exists(aResource.getURI(), null);
                }
            }
        }
        return false;
    }

    /**
     * Creates a new resource with the content of a resource copied, associated to the specified resource set.
     *
     * @param aSourceResource Resource to copy from.
     * @param aResourceSet ResourceSet to add the copy to.
     * @return the newly created resource
     */
    public static Resource createCopy(final Resource aSourceResource, final ResourceSet aResourceSet) {
        // The source resource must not be null here, because its URI is read before any check.
        return createCopy(aSourceResource, aSourceResource.getURI(), aResourceSet);
    }

    /**
     * Creates a new resource with the content of a resource copied, associated to the specified resource set
     *
     * @param aResource Resource to copy from.
     * @param aURI Object to return.
     * @param aResourceSet ResourceSet to add the copy to.
     * @return the newly created resource
     */
    public static Resource createCopy(final Resource aResource, final URI aURI, final ResourceSet aResourceSet) {
        if (null != aResource && null != aResourceSet) {
            Resource copy = aResourceSet.getResource(aURI, false);
            // An existing resource under that URI in this set is re-used. Otherwise a new one is
            // created with the source's content type.
            if (null == copy || copy.getResourceSet() != aResourceSet) {
                copy = aResourceSet.createResource(aURI, getContentTypeString(aResource));
            }
            // The copies are appended to any contents the target already holds; existing contents
            // are not replaced.
            copy.getContents().addAll(EcoreUtil.copyAll(aResource.getContents()));
            // A fresh copy counts as unmodified until it is changed.
            copy.setModified(false);
            return copy;
        }
        return null;
    }

    /**
     * A URI with all components within the archive file URI normalized.
     *
     * @param zipFile the zip file
     * @param entryPath the entry path
     * @return a archive URI relative to the specified file and entry
     */
    public static URI createArchiveURI(final File zipFile, final IPath entryPath) {
        return createArchiveURI(zipFile, StringTools.notNull(entryPath));
    }

    /**
     * A URI with all components within the archive file URI normalized.
     *
     * @param zipFile the zip file
     * @param entryPath the relative path
     * @return a URI with all components within the archive file URI normalized
     */
    public static URI createArchiveURI(final File zipFile, final String entryPath) {
        String zipFileURI = zipFile.toURI().toString();
        // convert from file:/c: to file:///c:/
        if (zipFileURI.startsWith("file:/")) //$NON-NLS-1$
        {
            zipFileURI = StringTools.concat("file:///", zipFileURI.substring("file:/".length())); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return createArchiveURI(zipFileURI, entryPath);
    }

    /**
     * createArchiveURI.
     *
     * @param zipFile the zip file
     * @param entry the entry
     * @return the matching URI.
     */
    public static URI createArchiveURI(final File zipFile, final ZipEntry entry) {
        // ZipEntry names already use "/" separators, so they can be appended directly.
        return createArchiveURI(toZipFileURI(zipFile), entry.getName());
    }

    /**
     * Converts a file an URI-parseable string, while correcting a file:/ to file:/// issue.
     *
     * @param f the file
     * @return a String representing the file URI
     */
    public static String toZipFileURI(File f) {
        String zipFileURI = f.toURI().toString();
        // convert from file:/c: to file:///c:/
        if (zipFileURI.startsWith("file:/")) //$NON-NLS-1$
        {
            zipFileURI = StringTools.concat("file:///", zipFileURI.substring("file:/".length())); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return zipFileURI;
    }

    /**
     * A URI with all components within the archive file URI normalized.
     *
     * @param zipFileURI the zip file URI
     * @param entryPath the relative URI within the archive file
     * @return a URI with all components within the archive file URI normalized
     */
    public static URI createArchiveURI(final String zipFileURI, final String entryPath) {
        return URI.createURI(StringTools.concat("archive:", zipFileURI, "!/", entryPath)); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * getDefaultSaveOptions.
     *
     * @param aResource Resource to inspect.
     * @param monitor Progress monitor to use.
     * @return the default save options.
     */
    public static Map<String, Object> getDefaultSaveOptions(final Resource aResource, final IProgressMonitor monitor) {
        final Map<String, Object> options = new HashMap<>();
        options.put(XMLResource.OPTION_ENCODING, StringTools.getUTF8Encoding());
        // The save is serialised to memory first and written only if it differs from the existing
        // content.
        options.put(XMLResource.OPTION_SAVE_ONLY_IF_CHANGED, XMLResource.OPTION_SAVE_ONLY_IF_CHANGED_MEMORY_BUFFER);
        options.put(XMLResource.OPTION_FORMATTED, Boolean.TRUE);
        // remove invalid dangling href's
        options.put(XMLResource.OPTION_PROCESS_DANGLING_HREF, XMLResource.OPTION_PROCESS_DANGLING_HREF_DISCARD);
        // set customized extended metadata
        options.put(XMLResource.OPTION_EXTENDED_META_DATA, getExtendedMetaData(aResource));
        // A new lookup list is created on every call, so each returned map carries its own cache.
        options.put(XMLResource.OPTION_USE_CACHED_LOOKUP_TABLE, new ArrayList<>());
        options.put(XMLResource.OPTION_CONFIGURATION_CACHE, Boolean.TRUE);

        if (aResource instanceof XMLResource) {
            // The resource's own default save options are applied last and override the values
            // above.
            for (final Map.Entry<Object, Object> option : ((XMLResource) aResource).getDefaultSaveOptions().entrySet()) {
                options.put(String.valueOf(option.getKey()), option.getValue());
            }
        }
        return options;
    }

    /**
     * Removes all content and adapters from a resource and removes it from the resource set, if any
     *
     * @param resource Resource to dispose.
     */
    public static void disposeResource(final Resource resource) {
        if (null != resource) {
            // The set is captured before the content is removed, and the resource is detached from
            // it last.
            final ResourceSet rs = resource.getResourceSet();
            try {
                // A failure while removing content is logged, and disposal continues.
                removeContent(resource);
            } catch (final Exception e) {
                // unexpected exception while unloading resource
                logger.error("An unexpected error occurred while disposing resource " + resource, e); //$NON-NLS-1$
            }
            resource.eAdapters().clear();
            if (null != rs) {
                rs.getResources().remove(resource);
            }
        }
    }

    /**
     * Unloads a resource set.
     *
     * @param aResourceSet Resourceset to dispose.
     */
    public static void disposeResourceSet(final ResourceSet aResourceSet) {
        if (null != aResourceSet) {
            for (final Resource resource : aResourceSet.getResources()) {
                // Any Throwable is caught per resource, so one failing resource does not stop the
                // others from being unloaded.
                try {
                    resource.eAdapters().clear();
                    if (resource.isLoaded()) {
                        resource.unload();
                    }
                } catch (final Throwable t) {
                    // unexpected exception while unloading resource
                    logger.error("An unexpected error occurred while disposing resource " + resource, t); //$NON-NLS-1$
                }
            }
            // The set is emptied even if some resources failed to unload.
            aResourceSet.getResources().clear();
            aResourceSet.eAdapters().clear();
        }
    }

    /**
     * Creates a new resource set to be disposed by {@linkplain #disposeResourceSet(ResourceSet)}.
     *
     * @return Newly created resourceset
     */
    public static ResourceSet createResourceSet() {
        return new SynchronizedResourceSet();
    }

    /**
     * getExtendedMetaData.
     *
     * @param aResource Resource to inspect.
     * @return the matching extended metadata.
     */
    public static ExtendedMetaData getExtendedMetaData(final Resource aResource) {
        if (null != aResource) {
            if (aResource instanceof XMLResource) {
                // The resource's own default load options take precedence over the set's load
                // options. The shared instance is the last fallback.
                final ExtendedMetaData metaData = (ExtendedMetaData) ((XMLResource) aResource)
                                .getDefaultLoadOptions().get(XMLResource.OPTION_EXTENDED_META_DATA);
                if (null != metaData) {
                    return metaData;
                }
            }
            if (null != aResource.getResourceSet()) {
                final ExtendedMetaData metaData = (ExtendedMetaData) aResource.getResourceSet().getLoadOptions()
                                .get(XMLResource.OPTION_EXTENDED_META_DATA);
                if (null != metaData) {
                    return metaData;
                }
            }
        }
        return getExtendedMetaData();
    }

    /**
     * getExtendedMetaData.
     *
     * @return the matching extended metadata.
     */
    public static ExtendedMetaData getExtendedMetaData() {
        return ExtendedMetaData;
    }

    /**
     * Sets the loaded state of a Resource.
     *
     * @param resource Resource to mark.
     * @param loaded flag indicating marked status.
     */
    public static void setResourceLoaded(final Resource resource, final boolean loaded) {
        if (null != resource) {
            try {
                // The flag is boxed to match the Boolean parameter type used in the method lookup.
                // Failures are only logged.
                CommonTools.invokeMethod(resource, CommonTools.getMethod(resource.getClass(), "setLoaded", Boolean.class), loaded); //$NON-NLS-1$
            } catch (final Exception e) {
                logger.error("Unable to set resource loaded: " + resource, e); //$NON-NLS-1$
            }
        }
    }

}
