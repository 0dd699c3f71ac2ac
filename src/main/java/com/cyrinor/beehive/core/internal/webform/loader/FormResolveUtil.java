package com.cyrinor.beehive.core.internal.webform.loader;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.webform.FormLoadingException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.eclipse.emf.common.util.URI;

/**
 * Can be used to resolve URIs of web form model files.
 * 
 * 
 */
public class FormResolveUtil
{
    private static final String RESOURCE_BASENAME = "webforms";

    /**
     * Converts the passed URI to a relative URI. The URI is already
     * relative if the path is not absolute. If the path is absolute, the
     * basedirectory is searched inside the path segments and the found
     * base directory is removed.
     * 
     * @param uri the URI to convert
     * @return relative URI if a relative URI can be created, otherwise throws a
     *         {@link FormLoadingException}
     */
    public static final URI createRelativeURI(URI uri)
    {
        // A relative URI is returned unchanged, even if it contains a "webforms" segment.
        if (uri.isRelative())
        {
            return uri;
        }

        String[] segments = uri.segments();
        int resourceIndex = -1;
        // Searching from the end makes the last "webforms" segment the base. For example,
        // /a/webforms/b/webforms/f.webform#x gives f.webform#x.
        for (int i = segments.length - 1; i >= 0 ; i--)
        {
            if (segments[i].equals(RESOURCE_BASENAME))
            {
                resourceIndex = i;
                break;
            }
        }

        // For /site/webforms/shop/order.webform#frag the base is at index 2, leaving
        // shop/order.webform#frag. If "webforms" is the last segment, the path becomes empty.
        if (resourceIndex > -1)
        {
            // found the resource directory name - create a relative URI
            String[] relativeSegments = new String[segments.length - resourceIndex - 1];
            System.arraycopy(segments, resourceIndex + 1, relativeSegments, 0, segments.length
                            - resourceIndex - 1);
            return org.eclipse.emf.common.util.URI.createHierarchicalURI(relativeSegments, null,
                            uri.fragment());
        }
        else
        {
            // resource directory name not found - throw exception
            throw new FormLoadingException("unable to determine relative URI for " + uri);
        }
    }

    /**
     * Returns a list with all the web form definition file URIs
     * that could be found within the specified site
     * 
     * @param site the site containing the web forms definition files
     * @return in any case a list with web form definition file URIs
     */
    public static List<URI> getAllAbsoluteURIs(Domain site)
    {
        // names spans all base directories. Files are matched by file name only, not path, so the
        // first directory listing a name hides later files with that name.
        List<URI> uris = new LinkedList<URI>();
        List<String> names = new LinkedList<String>();

        for (File baseDirectory : getBaseDirectories(site))
        {
            // Cartridge directories can be null when the cartridge or its webforms folder is
            // missing. Those entries are skipped.
            if (baseDirectory != null && baseDirectory.exists() && baseDirectory.canRead())
            {
                // The extension is given without a dot, and subdirectories are searched
                // recursively.
                @SuppressWarnings("unchecked")
                Collection<File> formFiles = FileUtils.listFiles(baseDirectory, new String[]{"webform"}, true);
    
                List<String> localNames = new LinkedList<String>();
    
                for (File formFile : formFiles)
                {
                    if (formFile.canRead())
                    {
                        // A duplicate inside one directory is only logged. Which copy is kept
                        // depends on listFiles order.
                        if (localNames.contains(formFile.getName()))
                        {
                            Logger.warn("FormResolverUtil",
                                            "Base directory '{}' contains multiple resources with name '{}'.",
                                            baseDirectory.getAbsolutePath(), formFile.getName());
                        }
                        else
                        {
                            localNames.add(formFile.getName());
                        }
    
                        // the first found resource wins
                        if (!names.contains(formFile.getName()))
                        {
                            uris.add(org.eclipse.emf.common.util.URI.createFileURI(formFile.getAbsolutePath()));
                            names.add(formFile.getName());
                        }
                    }
                }
            }
        }

        return uris;
    }

    /**
     * Returns the base directories in which the web form model files can be located
     * for the specified site
     * 
     * @param site the site associated with the base directories
     * @return a list with base directories in which the web form model files can be located
     */
    final static List<File> getBaseDirectories(Domain site)
    {
        List<File> directories = new ArrayList<File>();
        
        // The site directory is added before the cartridge directories, so site files take
        // precedence over cartridge files with the same name.
        directories.add(FormResolveUtil.getBaseDirectory(site));
        DomainMgr dmgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        for (String cname : dmgr.getCartridgeNamesList(site))
        {
            directories.add(FormResolveUtil.getBaseDirectory(cname));
        }

        return directories;
    }

    private final static File getBaseDirectory(Domain site)
    {
        return new File(com.cyrinor.beehive.core.capi.file.FileUtils.getActiveSiteBaseDirectory(site.getDomainName()), RESOURCE_BASENAME);
    }

    private final static File getBaseDirectory(String cartridgeName)
    {
        return WebformEMFRegistrationUtils.INSTANCE.getWebformDirectory(cartridgeName);
    }
}
