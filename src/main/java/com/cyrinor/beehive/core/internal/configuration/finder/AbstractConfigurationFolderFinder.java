package com.cyrinor.beehive.core.internal.configuration.finder;

import com.cyrinor.beehive.configuration.capi.common.ConfigurationFindException;
import com.cyrinor.beehive.configuration.capi.common.ConfigurationInstantiationException;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationFinder;
import com.cyrinor.beehive.configuration.capi.extension.ReferenceResolver;
import com.cyrinor.beehive.core.internal.configuration.common.ConfigurationConstants;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Base class for all {@link ConfigurationFinder} 
 * that searches for configuration files in a folder 
 */
public abstract class AbstractConfigurationFolderFinder implements ConfigurationFinder
{

    private final String scheme;
    /**
     * Empty until setFileExtensions() replaces the whole set.
     */
    private Set<String> fileExtensions;
    private String matches;

    /**
     * Constructor for the finder.
     * 
     * @param scheme the URI scheme of the created URIs
     */
    public AbstractConfigurationFolderFinder(String scheme)
    {
        this.scheme = scheme;
        fileExtensions = new HashSet<String>();
        matches = "";
    }

    /**
     * Gets the folder string.
     * 
     * @return the folder string
     */
    protected abstract String getFolderString();

    /**
     * Sets the fileExtension.
     * 
     * @param fileExtensions the fileExtension to set
     */
    public void setFileExtensions(String fileExtensions)
    {
        // Null or empty input keeps the previous set rather than clearing it, unlike setMatches().
        if (fileExtensions == null || fileExtensions.isEmpty())
        {
            return;
        }
        // Tokens are not trimmed, so "xml, properties" stores " properties". Empty tokens as in
        // "a,,b" are skipped, and duplicates collapse.
        StringTokenizer st = new StringTokenizer(fileExtensions, ",");
        Set<String> fileExts = new HashSet<String>(st.countTokens());
        while(st.hasMoreTokens())
        {
            fileExts.add(st.nextToken());
        }
        
        this.fileExtensions = fileExts;
    }

    /**
     * Gets the file extensions.
     * 
     * @return the file extensions
     */
    protected Set<String> getFileExtensions()
    {
        return fileExtensions;
    }
    
    /**
     * Creates the fragment, which represents the filter for the configuration file.
     * 
     * @return the fragment
     */
    protected String createFragment(Set<String> extensions, String includes)
    {
        StringBuilder sb = new StringBuilder();
        // Plain layout before encoding: "fileExtensions=xml,properties~matches=<includes>".
        // Extension order follows HashSet iteration, not configuration order.
        sb.append("fileExtensions=");
        if (extensions == null || extensions.isEmpty())
        {
            // nothing to do
        } else
        {
            for (Iterator<String> iter = extensions.iterator(); iter.hasNext();)
            {
                sb.append(iter.next());
                if (iter.hasNext())
                {
                    sb.append(",");
                }
            }
        }
        // This '~' is why setMatches() rejects the character. It would make the two parts
        // ambiguous.
        sb.append(ConfigurationConstants.FRAGMENT_SEPARATOR); 
        sb.append("matches=");
        sb.append(includes);
        // getBytes() uses the platform default charset. Each byte is written as a signed decimal,
        // so the fragment holds only digits, '-' and '_', and needs no URI escaping. Example: "ab"
        // becomes "97_98", and bytes above 127 appear negative.
        return byteEncodeString(sb.toString().getBytes());
    }

    private String byteEncodeString(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder();
        int bytesLength = bytes.length;
        for (int i = 0; i < bytesLength; i++)
        {
            byte b = bytes[i];
            sb.append(b);
            
            // No trailing separator. An empty array gives "".
            if (i+1 < bytesLength)
            {
                sb.append(ConfigurationConstants.ENCODED_FRAGMENT_CHAR_SEPARATOR);
            }
        }
        return sb.toString();
    }

    /**
     * Sets the include expression
     * 
     * @param includes the include expression
     */
    public void setMatches(String includes)
    {
        if (includes == null || includes.isEmpty())
        {
            // Null and empty both reset to "", so createFragment() never appends "null" for an
            // unset value.
            this.matches = ""; //$NON-NLS-1$
            return;
        }
        
        if (includes.contains(ConfigurationConstants.FRAGMENT_SEPARATOR))
        {
            throw new ConfigurationInstantiationException("include attribute must not contain '" + ConfigurationConstants.FRAGMENT_SEPARATOR + "'");
        }
        this.matches = includes; 
    }

    /**
     * Gets the include expression.
     * 
     * @return the include expression
     */
    protected String getMatches()
    {
        return this.matches;
    }
    
    /**
     * returns the list of file URIs for the Finder.
     * 
     * @param resolver the resolver
     * @param context configuration context
     * @see com.cyrinor.beehive.configuration.capi.extension.ConfigurationFinder#getURIs(com.cyrinor.beehive.configuration.capi.extension.ReferenceResolver, com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext)
     */
    @Override
    public List<URI> getURIs(ReferenceResolver resolver, ConfigurationContext context)
    {
        String folderString = getFolderString();
        // job done if string is empty
        if (folderString == null || folderString.isEmpty())
        {
            return Collections.emptyList();
        }

        String tempFolderName = null;
        String tempMatches = null;

        // Without a resolver the path and matches are used literally, ${IS_SHARE} placeholder
        // included.
        if (resolver == null)
        {
            tempFolderName = folderString;
            tempMatches = getMatches();
        }
        else
        {
            tempFolderName = resolver.interpolate(folderString, context);
            tempMatches = resolver.interpolate(getMatches(), context);
        }

        // The result holds at most one URI.
        List<URI> uris = new ArrayList<URI>(1);
        File configFile = new File(tempFolderName);

        // A missing folder, or a plain file at that path, gives an empty list, not an error.
        if (configFile.exists() && configFile.isDirectory())
        {
            try
            {
                // The folder path becomes the scheme-specific part, which this constructor quotes
                // where needed.
                URI uri = new URI(scheme, configFile.getPath(), createFragment(getFileExtensions(), tempMatches));
                uris.add(uri);
            }
            catch (URISyntaxException e)
            {
                // The message shows the uninterpolated folder string.
                throw new ConfigurationFindException("Unable to create URI for " + folderString, e);
            }
        }
        return uris;
    }
}
