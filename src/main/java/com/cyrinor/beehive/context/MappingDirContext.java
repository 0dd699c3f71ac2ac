package com.cyrinor.beehive.context;

import com.cyrinor.beehive.helper.CyrinorHelper;
import com.cyrinor.beehive.rendezvous.EnfinityAccessHelper;
import com.cyrinor.beehive.rendezvous.Rendezvous;
import com.cyrinor.beehive.rendezvous.TomcatAccessHelper;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import org.apache.catalina.connector.Connector;
import org.apache.juli.logging.Log;
import org.apache.naming.NamingContextEnumeration;
import org.apache.naming.NamingEntry;
import org.apache.naming.resources.FileDirContext;

/**
 * Extension of default naming conventions to allow Cyrinor specific
 * web application structures.
 */

public class MappingDirContext extends FileDirContext
{
    private Log log = null;
    private static final String KEY_PREFIX = "cyrinor.warmap.";
    
    private List<String> cartridgeFolders = new ArrayList<>();
    private List<String> siteFolders = new ArrayList<>();
    private List<String> webInfFolders = new ArrayList<>();
    private Map<String, String> webInfFiles = null;
    
    private CyrinorHelper helper = null;
    private String hostname = null;
    
    /**
     * Reads the folder lists from appserver.properties through the helper. A key that is not set
     * leaves its list empty, so nothing of that kind is mapped. Every construction also registers
     * a TomcatAccessHelperImpl for the given connector with Rendezvous.
     */
    public MappingDirContext(Log logger, Connector connector)
    {
        super();
        
        helper = CyrinorHelper.getInstance();
        
        String cartFolderEntries = helper.getProperty(KEY_PREFIX + "root.cartridges.folders");
        String siteFolderEntries = helper.getProperty(KEY_PREFIX + "root.sites.folders");
        String webInfFolderEntries = helper.getProperty(KEY_PREFIX + "web-inf.folders");
        
        if (cartFolderEntries != null)
        {
            parseList(cartFolderEntries, cartridgeFolders);
        }
        
        if (siteFolderEntries != null)
        {
            parseList(siteFolderEntries, siteFolders);
        }
        
        if (webInfFolderEntries != null)
        {
            parseList(webInfFolderEntries, webInfFolders);
        }
        
        // This is the helper's own map, not a copy, so entries added later through addWarMap are
        // seen by list() and file().
        webInfFiles = helper.getWebInfFiles();
        log = logger;
        
    	TomcatAccessHelper tomcatAccessHelper = new TomcatAccessHelperImpl(connector);
    	Rendezvous.setTomcatAccessHelper(tomcatAccessHelper);
    }

    /**
     * Provide a new NameClassPair object for a specified pathname.
     * Note that the contents of the enumerated values must
     * be consistent (same objects when repeatable).
     * 
     * @param name Relative pathname of the directory to list
     */
    public NamingEnumeration list(String name) throws NamingException
    {
        // Mapped cartridge content is merged only into /WEB-INF and its configured folders. Any
        // other name is resolved through file() and listed by the inherited list(File).
        List<NamingEntry> entries = new ArrayList<>();
        NamingEntry entry = null;

        // For /WEB-INF itself, only the configured folders and mapped file names are listed. The
        // physical WEB-INF under base is not merged in, and a folder is listed even when no
        // cartridge holds it.
        if ("/WEB-INF".equals(name))
        {
            // add the mapping directories for configured web-inf directories
            for (int i = 0; i < webInfFolders.size(); i++)
            {
                String folderName = webInfFolders.get(i);
                Object object = new FileResource(null);
                entry = new NamingEntry(folderName, object, NamingEntry.ENTRY);
                entries.add(entry);
            }
            
            // add the web-inf file mappings
            Iterator<String> keyIterator = webInfFiles.keySet().iterator();
            
            while (keyIterator.hasNext())
            {
                String fileName = keyIterator.next();
                
                Object object = new FileResource(null);
                entry = new NamingEntry(fileName, object, NamingEntry.ENTRY);
                entries.add(entry);
            }
        }
        else if (name.startsWith("/WEB-INF/") && name.lastIndexOf('/') == 8)
        {
            // special handling of WEB-INF folders is only required if the name
            // is exactly one below the WEB-INF folder 
            boolean found = false;
            
            // Index 8 is the slash that closes '/WEB-INF/', so only names one segment deep reach
            // here. For example, '/WEB-INF/lib' takes this branch, while '/WEB-INF/lib/a.jar'
            // takes the default branch.
            for (int i = 0; i < webInfFolders.size(); i++)
            {
                String folderName = webInfFolders.get(i);
                
                if (name.equals("/WEB-INF/" + folderName))
                {
                    found = true;
                    
                    // add the cartridge directories
                    Iterator<String> cartridges = helper.createCartridgeNamesIterator();
                    while (cartridges.hasNext())
                    {
                        String cartridgeName = cartridges.next();
                        String cartridgeDir = helper.getCartridgeArtifactDirectory(cartridgeName);
                        File folder = new File(cartridgeDir, folderName);
                        
                        // Each cartridge whose artifact directory holds the folder becomes a
                        // subdirectory named after that cartridge. For example, /WEB-INF/lib lists
                        // one entry per such cartridge.
                        if (folder.exists() && folder.isDirectory())
                        {
                            Object object = new FileResource(folder);
                            entry = new NamingEntry(cartridgeName, object, NamingEntry.ENTRY);
                            entries.add(entry);
                        }
                    }
                }
            }
            
            if (! found)
            {
                // the name is not covered by the moved folders so use the 
                // default handling
                File file = file(name);
                
                if (file == null)
                {
                    throw new NamingException(sm.getString("resources.notFound", name));
                }
                
                entries = list(file);
            }
        }
        else
        {
            // default handling
            File file = file(name);
            
            if (file == null)
            {
                throw new NamingException(sm.getString("resources.notFound", name));
            }
            
            entries = list(file);
        }

        return (new NamingContextEnumeration(entries.iterator()));
    }

    /**
     * The servlet engine resolves every name through this form; the mapping of {@link #file(String)}
     * applies, and a name it does not find is left to the default handling where it need not exist.
     *
     * @param name Normalized context-relative path (with leading '/')
     * @param mustExist true if only an existing file is returned
     */
    @Override
    protected File file(String name, boolean mustExist)
    {
        File file = file(name);
        return (file != null || mustExist) ? file : super.file(name, false);
    }
    
    /**
     * Return a File object representing the specified normalized
     * context-relative path if it exists and is readable.  Otherwise,
     * return <code>null</code>.
     *
     * @param name Normalized context-relative path (with leading '/')
     */
    protected File file(String name)
    {
        // Resolution order: strip a leading host segment, then match the Rendezvous JSP, cartridge
        // and site prefixes, then the WEB-INF mappings, then the base directory. A matched
        // cartridge, site or WEB-INF prefix returns its result, null included, without falling
        // back to base.
        File file = null;
       
        // Checking for an URL prefixed with hostname/IP etc.
        String firstArg = "";
 
        // The first token is the hostname or something different being used in the application server. 
        int pos = name.indexOf('/', 1);
        // firstArg is the first path segment: '/node1/a/b.gif' gives pos 6 and 'node1'. A name
        // with a single segment leaves it empty.
        if (pos != -1)
        {
        	firstArg = name.substring(1, pos);
        }
       
        // Remove the hostname from the URL before rendezvous handling.
        // The hostname for webpages might be used in the application server.
        String realName = name;
        // hostname is only set by getHostName(). While it is null, equalsIgnoreCase returns false
        // and no segment is stripped.
        if (firstArg.equalsIgnoreCase(hostname))
        {
        	// The slash after the host is kept: '/node1/a/b.gif' with hostname 'node1' (length 5)
        	// becomes substring(6), which is '/a/b.gif'.
        	realName = name.substring(hostname.length() + 1);
        }
       
        // Check with Rendezvous framework
        EnfinityAccessHelper enfinityAccesshelper = Rendezvous.getEnfinityAccessHelper();
        // Without a registered EnfinityAccessHelper, the Rendezvous prefixes are not recognized
        // and only the WEB-INF and base lookups apply.
        if (enfinityAccesshelper != null)
        {
            // Check if the path is the Enfinity JSP compile directory
            if (realName.startsWith('/' + enfinityAccesshelper.getJspDirPrefix() + '/') &&
                	  realName.endsWith(".jsp"))
            {
                // A .jsp path under the compile prefix that matches neither identifier falls
                // through to the WEB-INF and base lookups below.
                String subName = realName.substring(5);
                
                // Test if the path represents a cartridge JSP compile directory
                if  (subName.startsWith(enfinityAccesshelper.getCartridgeDirIdentifier() + "/"))
                {
                    subName = subName.substring(enfinityAccesshelper.getCartridgeDirIdentifier().length() + 1);
                    String cartridgeName = subName.substring(0, subName.indexOf('/'));
                    subName = subName.substring(subName.indexOf('/'));
 
                    String pageCompileDir = enfinityAccesshelper.getCartridgePageCompileDirectory(cartridgeName);
                    return (new File(pageCompileDir + File.separatorChar + subName));
                }
                else if  (subName.startsWith(enfinityAccesshelper.getSiteDirIdentifier() + "/"))
                {
                    subName = subName.substring(enfinityAccesshelper.getSiteDirIdentifier().length() + 1);
                    String siteName = subName.substring(0, subName.indexOf('/'));
                    subName = subName.substring(subName.indexOf('/'));
 
                    String pageCompileDir = enfinityAccesshelper.getSitePageCompileDirectory(siteName);
                    return (new File(pageCompileDir + File.separatorChar + subName));
                }
            }
            // handling of other cartridge resources
            else
            {
                if  (realName.startsWith('/' + enfinityAccesshelper.getCartridgeDirIdentifier() + '/'))
                {
                    // Strips the leading slash, the identifier and its trailing slash, so
                    // '/<id>/static/app/x.css' leaves 'static/app/x.css' for folder and cartridge
                    // matching.
                    String subName = realName.substring(enfinityAccesshelper.getCartridgeDirIdentifier().length()+2);
                    file = getCartridgeMappedFile(subName, cartridgeFolders);
                    return file;
                }
                else if  (realName.startsWith('/' + enfinityAccesshelper.getSiteDirIdentifier() + '/'))
                {
                    // Same stripping as for cartridges. The remainder must start with a configured
                    // site folder, followed by the site name.
                    String subName = realName.substring(enfinityAccesshelper.getSiteDirIdentifier().length() + 2);
                    file = getSiteMappedFile(subName);
                    return file;
                }
            }
        }
 
        // Check if the path is the WEB-INF path, remove the web-inf folder
        if (realName.startsWith( "/WEB-INF/" ) && realName.length() > 9)
        {
            // A length above 9 excludes '/WEB-INF/' itself, which falls through to base.
            // substring(9) drops that prefix.
            String subName = realName.substring(9).trim();
            
            // get the mapped file based on a cartridge folder
            if (subName.indexOf('/') != -1)
            {
                // Deeper names such as 'lib/app/a.jar' need a configured web-inf folder as the
                // first segment and a present cartridge as the second.
                file = getCartridgeMappedFile(subName, webInfFolders);
                return file;
            }
            else 
            {
                // Serving a mapped WEB-INF file
                if (! webInfFiles.containsKey(subName))
                { 
                    return null;
                }

                // A single name directly below WEB-INF is served only when it is mapped to a
                // present cartridge and is a readable file in that cartridge's artifact directory.
                // There is no fallback to base.
                String cartridgeName = webInfFiles.get(subName);
                
                if (! helper.isCartridgePresent(cartridgeName))
                {
                    return null;
                }

                String cartridgeDir = helper.getCartridgeArtifactDirectory(cartridgeName);
                file = new File(cartridgeDir, subName);
                
                if (file.exists() && file.isFile() && file.canRead())
                {
                    return file;
                }
                else
                {
                    return null;
                }
            }
        }
        
        file = new File(base, name);
        
        if (file.exists() && file.canRead())
        {
            String canPath = null;
            String absPath = null;
            
            try
            {
                // A file whose canonical path cannot be resolved counts as absent. Unless linking
                // is allowed, the canonical path must also equal the requested name below the
                // canonical base, in the same case; otherwise the non-canonical File is returned.
                canPath = file.getCanonicalPath();
                absPath = new File(base.getCanonicalPath() + name).getAbsolutePath();
            } 
            catch (IOException e)
            {
                log.debug("Could not get the canonical path" + file.getName() + "'.", e);
            }
            
            if (canPath == null)
            {
                return null;
            }
            else if (! allowLinking && ! canPath.equals(absPath))
            {
                return null;
            }
            else
            {
                return file;
            }
        }
        
        return null; 
    }
    
    /**
     * Parse a comma separated list of values to store it in List.
     * 
     * @param entries   a comma separated String
     * @param list      the List to store the values in
     */
    private void parseList(String entries, List<String> list)
    {
        // StringTokenizer drops empty items between commas, but a blank item survives trimming as
        // an empty string. For example, 'a, b,,c' gives [a, b, c], while 'a, ,b' gives [a, '', b].
        StringTokenizer st = new StringTokenizer(entries, ",");
        
        while (st.hasMoreTokens())
        {
            list.add(st.nextToken().trim());
        }
    }

    /**
     * Get the mapped file based on a list of folders and a URI parameter. The system tries
     * to use the first token from the URI as a valid folder name. In case of a successful
     * search the next tokens is taken to get the cartridge name.
     * 
     * @param path          the requested path
     * @param folderDirs    list of folders
     * @return the mapped file object
     */
    private File getCartridgeMappedFile(String path, List<String> folderDirs)
    {
        // Maps 'folder/cartridge/rest' to '<artifact dir of cartridge>/folder/rest', e.g.
        // 'static/app/img/a.png' to '<app artifacts>/static/img/a.png'. The folder must be in
        // folderDirs and the cartridge must be present; a file that does not exist returns null.
        File  file = null;        
        String dirName = "";
        String cartridgeName = "";
        
        StringTokenizer st = new StringTokenizer(path, "/");
        
        if (st.hasMoreTokens())
        {
            dirName = st.nextToken();
        }
        
        // only configured folders are mapped
        if (! folderDirs.contains(dirName))
        { 
            return null;
        }
        
        if (st.hasMoreTokens())
        {
            cartridgeName = st.nextToken();
        }
        
        if (! helper.isCartridgePresent(cartridgeName))
        {
            return null;
        }
        
        String cartridgeDir = helper.getCartridgeArtifactDirectory(cartridgeName);
        
        // create the destination file path
        StringBuffer filePath = new StringBuffer();
        filePath.append(dirName);
        while (st.hasMoreTokens())
        {
            filePath.append(File.separator);
            filePath.append(st.nextToken());
        }
        
        file = new File(cartridgeDir, filePath.toString());
        
        if (file.exists())
        { 
            return file;
        }
        
        return null;
    }
    
    /**
     * Get the mapped file based on  a sites list and a URI parameter. The system tries
     * to use the first token from the URI as a valid folder name. In case of a successful
     * search the next tokens is taken to get the site name.
     * 
     * @param path is requested path
     * @return the mapped file object
     */
    private File getSiteMappedFile(String path)
    {
        // Maps 'folder/site/rest' to '<active site base of site>/folder/rest'. The folder must be
        // in siteFolders. The site name is not checked here and is passed on as found, or as empty
        // when the path has no second segment.
        File file = null;        
        String dirName = "";
        String siteName = "";
        
        StringTokenizer st = new StringTokenizer(path, "/");
        
        if (st.hasMoreTokens())
        {
            dirName = st.nextToken();
        }
 
        // only configured site folders are mapped
        if (! siteFolders.contains(dirName))
        { 
            return null;
        }

        if (st.hasMoreTokens())
        {
            siteName = st.nextToken();
        }

        String mappedSiteDir = getSiteDirectory(siteName, dirName);
        
        if (mappedSiteDir == null)
        {
            return null;
        }
        
        StringBuffer filePath = new StringBuffer();
        
        while (st.hasMoreTokens())
        {
            filePath.append(File.separator);
            filePath.append(st.nextToken());
        }

        file = new File(mappedSiteDir, filePath.toString());
 
        if (file.exists())
        { 
            return file;
        }
 
        return null;
    }

    /**
     * Returns null when no EnfinityAccessHelper is registered, which getSiteMappedFile treats as
     * not found.
     */
    private static String getSiteDirectory(String aSiteName, String aDirName)
    {
		EnfinityAccessHelper enfinityAccesshelper = Rendezvous.getEnfinityAccessHelper();
		
		if (enfinityAccesshelper != null)
		{	    
    	    StringBuffer buffer = new StringBuffer();
    	    buffer.append(enfinityAccesshelper.getActiveSiteBaseDirectory(aSiteName));
    	    buffer.append(File.separator);
    	    buffer.append(aDirName);
    	    return buffer.toString();
 		}
		
		return null;
    }
    
    /**
     * Resolved once and cached in hostname, which file() compares against the first path segment.
     * An unknown host or a denied lookup falls back to 'localhost'.
     */
    public String getHostName()
    {
    	if (hostname != null)
    	{
    		return hostname;
    	}
    	else
    	{
			try
			{
				InetAddress localAddress = InetAddress.getLocalHost();
				// Replaced below by the plain host name, or by 'localhost' if reading the host
				// name is denied.
				hostname = localAddress.toString();

				try
				{
					hostname = localAddress.getHostName();
				}
				catch (SecurityException se)
				{
					hostname = "localhost";
				}

			}
			catch (UnknownHostException uhe)
			{
				hostname = "localhost";
			}
			
			return hostname;
    	}
    }
}
