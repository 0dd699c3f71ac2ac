package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileTools;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingDirectory;
import com.cyrinor.beehive.core.capi.staging.StagingFileMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.internal.file.DirectoryNode;
import com.cyrinor.beehive.core.internal.file.FileNode;
import com.cyrinor.beehive.core.internal.file.LastmodifiedFileFingerPrintProvider;
import com.cyrinor.beehive.core.internal.file.Node;
import com.cyrinor.beehive.core.internal.file.NodeNotFoundException;
import com.cyrinor.beehive.core.internal.file.StaticFileException;
import com.cyrinor.beehive.core.internal.file.StaticFileMgr;
import com.cyrinor.beehive.core.rapi.staging.IdentificationException;
import com.cyrinor.beehive.core.rapi.staging.StagingService;
import com.cyrinor.beehive.core.rapi.staging.StagingService_SOAPStub;
import com.cyrinor.beehive.foundation.url.HTTPUtils;
import com.cyrinor.beehive.foundation.util.DRPUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.inject.Inject;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The StagingFileMgrImpl is a Manager Implementation class which is responsible for operating DRP index,
 * Zip files and directories. 
 */
public class StagingFileMgrImpl implements StagingFileMgr 
{
	/**
	 * Response header that carries the total resource size. Every part request depends on it.
	 */
	private static final String RESPHEADER_LENGTH = "X-ResourceLength";
	/**
	 * Upper bound in bytes for one download request, about 20 MB.
	 */
	private static final int DEFAULT_MAX_FILE_DOWNLOAD_CHUNKSIZE = 20000000;
	
	/* Data members */
	@Inject
	private StaticFileMgr staticFileMgr;
	@Inject
	private StagingMgr stagingMgr;
	@Inject
	private DomainMgr domainMgr;
	private String zipDirectory = FileTools.combine(FileUtils.getDistSharedDirectory(), "staging");
	private String tempDownloadDirectory = (FileUtils.getHomeDirectory() + File.separatorChar + "temp" + File.separator + "staging");
	private long drpIndexBuildTimeout;
	
	/**
	 * This constructor initializes the DRP index build timeout (configured in seconds).
	 * @param propertyMgr
	 */
	@Inject
	public StagingFileMgrImpl(PropertyMgr propertyMgr) 
	{
		// The property is given in seconds and stored in milliseconds. The default "1800" becomes
		// 1,800,000 ms. A non-numeric value makes construction fail with a NumberFormatException.
		String prop = propertyMgr.getProperty("staging.drpIndexBuildTimeout", "1800");
		drpIndexBuildTimeout = Long.parseLong(prop) * 1000;
	}

    /**
     * This method returns a name of the directory where files are downloaded  
     * during staging.
     * 
     * @return A download directory name.
     */
    public String getDownloadDirectory()
    {
        return (tempDownloadDirectory);
    }

    /**
     *  This method returns a name of the directory where zip files are stored
     *  during staging.
     * @return {@link String}  zip directory string.
     */
    public String getZipDirectory()
    {
        return (zipDirectory);
    }
    
    
    /**
     * Synchronizes all files and directories of the given domain from the active file system
     * to the inactive file system.
     * 
     * To do this, firstly, DRP indexes are built for the active and the inactive directory.
     * Next, these DRP indexes are compared and the differing nodes are copied from the active
     * to the inactive file system. Then the nodes that only exist in the inactive file system
     * are removed from it.
     * 
     * @param domainName The name of the domain to synchronize.
     * @param path The path of a directory to synchronize.
     * @throws IOException Thrown if a file cannot be copied or deleted.
     */
    @Override
    public void synchronizeFileSystem(String domainName, String path) throws IOException
    {
    	// An unknown domain is ignored without an error.
    	Domain domain = domainMgr.getDomainByName(domainName);
    	if (domain == null)
    		return;

    	// get the base file system paths
    	String activeBaseDirectory = null;
    	String inactiveBaseDirectory = null;
    	// Sites and units have separate active and inactive base directories.
    	if (domain.isSite())
    	{
	    	activeBaseDirectory = FileUtils.getActiveSiteBaseDirectory(domainName); 
	        inactiveBaseDirectory = FileUtils.getInactiveSiteBaseDirectory(domainName);
    	}
    	else 
    	{
    		activeBaseDirectory = FileUtils.getActiveUnitBaseDirectory(domainName); 
    		inactiveBaseDirectory = FileUtils.getInactiveUnitBaseDirectory(domainName);
    	}
        // Only the active directory is checked for null here.
        if (activeBaseDirectory == null)
            return;
        
        // build name of file or directory to synchronize
        try
        {
        	// A null path synchronises the whole base directory.
        	if (path != null)
            {
        		activeBaseDirectory = FileTools.combine(activeBaseDirectory, path);
            	inactiveBaseDirectory = FileTools.combine(inactiveBaseDirectory, path);
            }
        	
            File srcDirFile = new File(activeBaseDirectory);
            File destDirFile = new File(inactiveBaseDirectory);
            // check if the source file exists
            if (!srcDirFile.exists())
                return;
            // create the destination directory and all its parents if necessary
            if (!destDirFile.exists())
            	destDirFile.mkdirs();

            DirectoryNode srcDir = staticFileMgr.getDirectory(srcDirFile.getAbsolutePath());
            DirectoryNode destDir = staticFileMgr.getDirectory(destDirFile.getAbsolutePath());
            Document srcIndex = buildDRPIndex(srcDir);
            Document destIndex = buildDRPIndex(destDir);

            // copy the directories that differ between source and dest
            DRPUtils.compareIndexNodes(srcIndex, destIndex);
            if (srcIndex != null)
            	copyChanges(srcIndex.getDocumentElement(), srcDir, destDir);
 
            // delete indexed files from the second tree which are not in the first tree
            deleteIndexedFiles(destIndex, srcIndex, destDir.getAbsolutePath()); 
            
        }
        catch (StaticFileException ex)
        {
        	// Only the message of the StaticFileException is carried into the IOException.
        	Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-992", ex);
            throw new IOException(ex.getMessage());
        }
    }

   
    /**
     * Synchronizes all files and directories of the given site from the active file system
     * to the inactive file system.
     * 
     * @param siteName The name of the site to synchronize.
     * @throws IOException Thrown if a file cannot be copied or deleted.
     */
    @Override
    public void synchronizeFileSystem(String siteName) throws IOException
    {
        // A null path means the whole site is synchronised.
        synchronizeFileSystem(siteName, null);
    }
    
    
    /**
     * Gets the DRP index from a local directory in the file system.
     * 
     * @param siteName  The name of the target site.
     * @param path    The directory for which the DRP index is to be build.
     * @return The DRP index (an empty one if the directory does not exist) or null if the DRP index is not available yet.
     */
    @Override
    public Document getLocalDRPIndex(String siteName, String path) 
    throws SystemException, IOException 
    {
        // If siteName parameter is empty
        if (siteName == null) 
        {
            throw new IllegalArgumentException(
                    "Mandatory input parameter 'siteName' is not available.");
        }
        // If path parameter is empty
        if (path == null) 
        {
            throw new IllegalArgumentException(
                    "Mandatory input parameter 'path' is not available.");
        }
        
        // The index is always looked up under the active site directory.
        String siteDirStr = FileUtils.getActiveSiteBaseDirectory(siteName);
        
        if (siteDirStr == null) 
        {
            Logger.logDebug("staging", this, "Site " + siteName
                    + " does not have an active directory.");
            return (null);
        } 
        else 
        {
            try
            {
            	String p = FileTools.combine(siteDirStr, path);
            	// check if directory exists
	            DirectoryNode dir = staticFileMgr.getDirectory(p);
	            if (dir == null)
	            {
	                Logger.logDebug("staging", this, "Directory " + p + " does not exists.");
	                return (null);
	            }
            	
	            String name = getDocumentName(dir.getAbsolutePath());
            	File tempFile = getDRPIndexFile(getTempName(name));
            	// A temporary index file means buildDRPIndex has not finished. Null is returned,
            	// and getRemoteDRPIndex, polling through the staging service, treats it as "not
            	// ready yet" and asks again.
            	if (tempFile.exists())
            	{
            		Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
    	            		"core.StdInfo1", "The DRP index is still rebuilt (current size: " + tempFile.length() + "): " + getDRPIndexFile(name).getPath());
                    return (null);
            	}
                return staticFileMgr.getStoredDRPIndex(name);
            }
            catch (NodeNotFoundException ex)
            {
            	// A directory that does not exist has an empty index, as the live system's staging
            	// service answers for it: null tells that its index is still being built.
            	try
            	{
            		return convertStringToXMLDocument(EMPTY_DRP_INDEX_STRING);
            	}
            	catch (SAXException sax)
            	{
            		throw new IOException(sax);
            	}
            }
            catch (StaticFileException ex)
            {
            	// A directory that cannot be resolved is reported as null, the same as "not
            	// available".
            	return null;
            }
        }
    }

    /**
     * This method creates a DRP index for a given site and in a given path. The returned DRP index is a 
     * DOM tree created form XML. 
     * @param siteName the name of the active site, for which a DRP index should be created.
     * @param path the directory in that site for that the DRP index should be created.
     * @return the DRP index or null if the site has no file system content or the directory does not exist.
     */
    @Override
    public Document buildDRPIndex(String siteName, String path) 
    {
        DirectoryNode dir = null;
        Document index = null;
        
        String directory = FileUtils.getActiveSiteBaseDirectory(siteName);
        
        if (directory == null) 
        {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
            		"core.StdInfo1", siteName + " does not contain files system content.");
            return (null);
        }
        else 
        {
        	directory = FileTools.combine(directory,  path);
            try 
            {
                dir = staticFileMgr.getDirectory(directory);
            }
            catch (StaticFileException ex) 
            {
            	// the directory does not exist 
            	Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1", 
            	"Directory '" + directory + "' does not exist.");
            }
        }

        // Null when the site has no file system content or the directory could not be resolved.
        index = (dir == null) ? null : buildDRPIndex(dir);
        return (index);
    }

    /**
     * Gets a DRP index file from the file system. The file is identified by its file name.
     * @param dir a directory for that the DRP index is needed.
     * @return the content of the XML file with the DRP index.
     */
    @Override
    public String loadDRPIndexFile(File dir) 
    {
        String file = FileTools.combine(FileUtils.getDRPIndexDirectory(),
        		getDocumentName(dir.getAbsolutePath()) + ".xml");
        // The name has to match what getDRPIndexFile builds: the document name plus ".xml" in the
        // DRP index directory.
        return (FileUtils.getFileContent(file,"ISO-8859-1"));
    }

   
    /**
     * This methods builds the DRP index structure for a directory and stores it in the DRP index directory.
     * @param dir the directory that should be used for building the DRP structure.
     * @return a DOMDocument containing the DRP structure for the directory. 
     */
    private Document buildDRPIndex(DirectoryNode dir) 
    {
        long start = System.currentTimeMillis();

        Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-1974", dir.getAbsolutePath());

      	String docName = getDocumentName(dir.getAbsolutePath());
       	File idxFile = getDRPIndexFile(docName);
       	
       	// The old index is removed before the new build starts, so a stale index is never served
       	// while the directory is being re-indexed. If the delete fails, the build is aborted with
       	// a SystemException.
       	if (idxFile.exists() && !idxFile.delete())
       	{
       		throw new SystemException("Error removing old DRP index file: " + idxFile.getPath());
       	}
       	
        // The index fingerprints files by last-modified time only. A content change that keeps the
        // old time is not seen as a difference. For that reason copyChanges, writeFileIntoZip and
        // unzipFilesToDirectory all carry the time along with the content.
        Document index = staticFileMgr.getDRPIndex(
        		dir, 
        		null,
                new LastmodifiedFileFingerPrintProvider());

        // store DRP index
        idxFile.getParentFile().mkdirs();
        
        // the DRP index is stored under a temporary name and moved to its final name
        // only after it has been completely written
        
        // the temporary file name is the document name prefixed with "_"
        String tempName = getTempName(docName);
        // While this "_"-prefixed file exists, getLocalDRPIndex reports the index as still being
        // built and returns null. The final name appears only after the file is complete.
        staticFileMgr.setStoredDRPIndex(tempName, index);
        File tempFile = getDRPIndexFile(tempName);
        // When rename succeeds, the temporary file is gone. When it fails, the content is copied
        // instead and the temporary file is deleted in the finally block, whether or not the copy
        // succeeded.
        if (!tempFile.renameTo(idxFile))
        {
            try
            {
                FileUtils.copyFile(tempFile,idxFile);
                Logger.logDebug("staging", this, "Copying the created DRP index file...Ok!");
            }
	        catch (IOException ex)
            {
		          Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
			                 "core.Exception", ex);
	            throw new SystemException("Error moving DRP index from temp to index directory: " + idxFile.getAbsolutePath());
            }
            finally
            {
                // If this delete fails, the temporary file stays behind. getLocalDRPIndex then
                // keeps returning null for this directory until the file is removed.
                if (!tempFile.delete())
                    Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
        		  "core.StdInfo1", "Error removing old DRP index file: " + tempFile.getAbsolutePath());
            }
        }

        Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
        		"Build DRP index for " +  dir.getAbsolutePath() +
                 " (" + (System.currentTimeMillis() - start) + "ms)");

        return (index);
    }


	@Override
	public void createZipFile(Domain domain, StagingDirectory dir, StagingService ss) throws IOException, IdentificationException, SQLException, SAXException
	{
		ZipOutputStream zipOut = null;
		
		// If domain parameter is empty
		if (domain == null)
	    {
	        throw new IllegalArgumentException("Mandatory input parameter 'domain' is not available.");
	    }
		// If it is a system domain, do nothing
		if (domain.isSystemDomain())
			return;
		
		// Without a staging directory, no zip is written.
		if (dir == null)
			return;
			
	       
        try
        {
            String domainName = domain.getDomainName();
            // The site of the domain, not the domain itself, names the indexes and the zip file,
            // and it locates the files.
            String siteName = domain.getSite().getDomainName();

            // The placeholders are ${SITE} and ${UNIT}, filled with the site name and the domain
            // name.
            String relativePath = substitutePlaceholders(dir.getPath(), siteName, domainName);

            // normalize path
            relativePath = FileUtils.adjustSeparator(relativePath);

            // ask the live system to build its DRP index
            TargetSystem targetSystem = (TargetSystem)((StagingService_SOAPStub)ss).getConnectionProperties().get("TargetSystem");

            // The live system is asked to build its index before the local build starts.
            // getRemoteDRPIndex then polls until the live index can be fetched.
            ss.buildDRPIndex(stagingMgr.createPermissionID(), targetSystem, siteName, relativePath);

             // build the staging site index
	        Document localIndex =  buildDRPIndex(siteName, relativePath);
            // get the live site index
            Document remoteIndex = getRemoteDRPIndex(siteName, relativePath, ss);
            
            // do nothing if "nothing" was modified 
            if (localIndex == null && remoteIndex == null)
	            return;
            
            // compare the indexes. After this operation remoteIndex only contains
            // the nodes that were deleted compared to localIndex, localIndex only 
            // the files that were newly created or modified.
            DRPUtils.compareIndexNodes(localIndex, remoteIndex);

            // create directory that contains all zip files
            new File(zipDirectory).mkdirs();

            // create a zip file that contains the new or modified files
            // and the DRP index files
            String zipFileName = createZipFileName(siteName, relativePath);
            OutputStream out = new FileOutputStream(FileTools.combine(zipDirectory, zipFileName));
            zipOut = new ZipOutputStream(out);
            // The deletion index goes in first, and only when the live system has something the
            // staging system lacks.
            if (remoteIndex != null)
            {
            	// DRP deletion index file: the index for all deleted (nodes/files)
            	String delIndexName = createDeletionDRPIndexName(siteName, relativePath);
            	// The index is written to disk only to be copied into the zip. The file is removed
            	// right after.
            	staticFileMgr.setStoredDRPIndex(zipDirectory, delIndexName, remoteIndex);
                String aFileName = delIndexName.concat(".xml");
                String indexFileName = FileUtils.combine(zipDirectory,aFileName);
                // The index is stored at the zip root as "<index name>.xml".
                // replicateFileSystemContent looks for exactly these two names in the root of the
                // unpacked directory.
                writeFileIntoZip(indexFileName, aFileName, zipOut);
	            // delete physical index file, because it is added to zip file
	            (new File(zipDirectory, aFileName)).delete();
            }
            
        	// the DRP update index and the files are only added if there are new or modified files
        	if (localIndex != null)
            {
            	// DRP update index file: the index for adoption
            	String indexName = createDRPIndexName(siteName, relativePath);
            	staticFileMgr.setStoredDRPIndex(zipDirectory, indexName, localIndex);
                String aFileName = (new StringBuffer(indexName)).append(".xml").toString();
                String indexFileName = FileUtils.combine(zipDirectory, aFileName);
                writeFileIntoZip(indexFileName, aFileName, zipOut);
                // delete physical index file, because it is added to zip file
	            (new File(zipDirectory, aFileName)).delete();

	            // Files are read from the active site directory of the site, below relativePath.
	            String zipPath = FileUtils.combine(FileUtils.getActiveSiteBaseDirectory(siteName), relativePath);
	            DirectoryNode siteDir = staticFileMgr.getDirectory(zipPath);
	            if (siteDir != null)
	            {
	            	 // zip all files that are included in the DRP update index
		            Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1954", zipPath);
		            // Entry names are relativePath joined with each indexed path. Extracting into
		            // the inactive site base directory therefore puts every file at the same
		            // relative place it had in the active site.
		            zipFiles(localIndex.getDocumentElement(), siteDir, relativePath, zipOut);
	            }
	    		 else
	    		 {
	    			 Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1955", zipPath);
	    		 }         
            }
            // log that the zip file was created 
            Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1956", relativePath, siteName);

        }
        catch (StaticFileException ex)
        {
            throw new IOException(ex.getMessage());
        }
        finally
        {
            // close the ZIP file
            try
            {
                // Closing the ZipOutputStream also closes the FileOutputStream it wraps. A failure
                // on close is only logged, not rethrown.
                if (zipOut != null) zipOut.close();
            }
            catch (Exception ex)
            {
            	Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-993", ex);
            }
        }
	}

		
	/**
	 * This method asks the live system for its DRP index for the given site and directory.
	 * It polls the live system until the index is available or the build timeout is reached.
	 * @param siteName Name of the active site to which the directory belongs.
	 * @param path the directory for that the DRP index should be computed.
	 * @param ss Live system to which the DRP index request is addressed
	 * @return the XML DRP document created form XML sent from the live system. Null will be returned if the operation failed.
	 * @throws SAXException Whenever the XML document cannot be processed correctly.
	 * @throws IdentificationException 
	 * @throws SQLException 
	 * @throws IOException 
	 */
	private Document getRemoteDRPIndex(String siteName, String path, StagingService ss) throws SAXException, IdentificationException, SQLException, IOException
	{
	    String remoteIndexStr = null;
	    // the way to call the live system is WebService call
	    Document remoteIndex = null;
	    
        long start = System.currentTimeMillis();
        
        TargetSystem targetSystem = (TargetSystem)((StagingService_SOAPStub)ss).getConnectionProperties().get("TargetSystem");
	    // get the live site index
	    while ((System.currentTimeMillis() - start) < drpIndexBuildTimeout)
	    {
		    remoteIndexStr = ss.getDRPIndexString(stagingMgr.createPermissionID(), targetSystem, siteName, path);

	    	if (remoteIndexStr != null)
	    		break;

	        Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
	    	        	
	    	        		"core.StdInfo1", "Waiting for live system building DRP index for " + path + "@" + siteName);
	    	try
	    	{
	    		// An interrupted sleep is logged and polling continues.
	    		Thread.sleep(5000);
	    	}
	    	catch (InterruptedException ex)
	    	{
	    		Logger.debug(this, ex.getMessage(), ex);
	    	}
	    }
	    Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
	        	
	        		"core.StdInfo1", "Get DRP index from live system for " + path + "@" + siteName + " (" + (System.currentTimeMillis() - start) + "ms)");
	    // convert the string into a DOM representation
	    remoteIndex = convertStringToXMLDocument(remoteIndexStr);
	    
        return (remoteIndex);
	}
	
	/**
     * Converts a given XML document into the equivalent XML as string.
     *
     * @param document is the XML document that should be translated into string.
     * @return the XML document as a String.
     * @throws IOException if the XML document cannot be correctly converted into a String.
     */
    @Override
    public String convertXMLDocumentToString(Document document) throws java.io.IOException
    {
        // If document is null
        if (document == null)
        {
            return (null);
        }

        StringWriter writer = new StringWriter();
       	TransformerFactory factory = TransformerFactory.newInstance();
        try
        {
        	Transformer transformer = factory.newTransformer();

            transformer.setOutputProperty( OutputKeys.METHOD, "xml" );
            // The string is declared as ISO-8859-1. loadDRPIndexFile reads stored index files with
            // the same encoding.
            transformer.setOutputProperty( OutputKeys.ENCODING, "ISO-8859-1" );
            transformer.setOutputProperty( OutputKeys.INDENT, "yes" );
            transformer.setOutputProperty( "{http://xml.apache.org/xslt}indent-amount", "4" );
            
            transformer.transform(new DOMSource(document), new StreamResult(writer));
        }
        catch (Exception ex)
        {
        	// Every transformer failure surfaces as a RuntimeException, not as the declared
        	// IOException.
        	throw new RuntimeException(ex);
        }

        return (writer.toString());
    }

    /**
     * Converts a given XML string into an equivalent XML document with DOM notation.
     * 
     * @param xmlData is the XML string that should be translated into document tree.
     * @return the XML document as a DOM tree or null if it cannot be parsed.
     * @throws SAXException if the XML string cannot be translated into a correct DOM tree.
     */
    @Override
    public Document convertStringToXMLDocument(String xmlData) throws SAXException
    {
        Document result;
        
        if (xmlData == null)
        {
            return (null);
        }

        // Every failure below is logged and turned into null. Callers cannot tell a parse error
        // from null input.
        InputSource src = new InputSource(new StringReader(xmlData));
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        disableExternalEntities(dbf);
        DocumentBuilder db;

        try
        {
            db = dbf.newDocumentBuilder();
            result = db.parse(src);
        }
        catch (SAXException ex)
        {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-994", ex);
            result = null;
        }
        catch (ParserConfigurationException ex)
        {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2600", ex);
            result = null;
        }           
        catch (IOException ex)
        {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-995", ex);
            result = null;
        }
        return (result);
    }

    /**
     * Switches off the resolution of external entities and DTDs where the parser supports it.
     * @param dbf the factory to configure.
     */
    private void disableExternalEntities(DocumentBuilderFactory dbf)
    {
        // These features keep the parser from loading external entities and DTDs. A parser that
        // does not know a feature is logged at debug level and left with whatever the remaining
        // features set.
        String[] features = {
            "http://xml.org/sax/features/external-general-entities",
            "http://xml.org/sax/features/external-parameter-entities",
            "http://apache.org/xml/features/nonvalidating/load-external-dtd" };
        for (String feature : features)
        {
            try
            {
                dbf.setFeature(feature, false);
            }
            catch (ParserConfigurationException ex)
            {
                Logger.debug(this, ex.getMessage(), ex);
            }
        }
    }
    
   
	/**
     * Creates a repository structure for the unit defined with
     * <code>unitName</code>. The site default directories will be created 
     * if necessary.
     * 
     * @param unitName - The name for the unit to have a repository structure
     *                     created for.
     * @param parentSiteName      The parent site name which is necessary to
     *                     determine the shared site directory.
     * @return true - environment was created successfully
     * @return false - failed to create the environment
     */
    @Override
    public boolean createUnitFileStructure(String unitName, String parentSiteName)
    {
        // The result reflects only createUnitsPartFileStructure. Failed mkdirs calls are not
        // reported.
        boolean ret = false;

        // Retrieves the shared directory path
        StringBuffer siteDirectory = new StringBuffer(FileUtils.getSiteShareDirectory());

        // Append the site directory
        siteDirectory.append(File.separator);
        // The unit structure is created below "<site share>/<site>/units/<unit>".
        siteDirectory.append(parentSiteName);
        siteDirectory.append(File.separator);
        // Create the unit path and all of missing subdirectories of this path
        // (if this path already exists, nothing will be created)
        ret = createUnitsPartFileStructure(unitName, parentSiteName, siteDirectory);

        Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1957", unitName);

        return (ret);
    }

    /**
     * Creates a repository structure for the site defined with
     * <code>siteName</code>. The site default directories will be created if
     * necessary.
     * 
     * @param siteName - The name for the site to have a repository structure
     *                     created for.
     * @return true - environment was created successfully
     * @return false - failed to create the environment
     */
    @Override
    public boolean createSiteFileStructure(String siteName)
    {
    	  char   activeVersion = '1'; // active version
        FileWriter fileWriter = null;
        File directoryPath = null;

    	  // Retrieves the shared directory path
    	  String siteShareDirectory = FileUtils.getSiteShareDirectory();
    	  // Concatenates shared directory, site, version parts of the pathnames
    	  StringBuffer buffer1 = new StringBuffer();
        buffer1.append(siteShareDirectory);
        buffer1.append(File.separator);
        buffer1.append(siteName);
        buffer1.append(File.separator); 
        
        StringBuffer buffer21 = new StringBuffer(buffer1.toString());
        // The version directory "1" gets pipelines, templates and static. The ".active" file
        // written below names it as active.
        buffer21.append("1");
        buffer21.append(File.separator);
    	  
    	  // Create the site pipelines path and all of missing subdirectories of this path
    	  // (if this path already exists, nothing will be created)
        StringBuffer buffer31 = new StringBuffer(buffer21.toString());
        buffer31.append("pipelines");
        directoryPath = new File(buffer31.toString());
        directoryPath.mkdirs();
    	  // Create the site templates path and all of missing subdirectories of this path
    	  // (if this path already exists, nothing will be created)
        buffer31 = new StringBuffer(buffer21.toString());
        buffer31.append("templates");
        directoryPath = new File(buffer31.toString());
        directoryPath.mkdirs();
    	  // Create the site static path and all of missing subdirectories of this path
    	  // (if this path already exists, nothing will be created)
        buffer31 = new StringBuffer(buffer21.toString());
        buffer31.append("static");
        directoryPath = new File(buffer31.toString());
        directoryPath.mkdirs();

    	  // Creates domain directory with subdirectories
    	  createUnitsPartFileStructure(siteName, siteName, buffer1);

    	  // Creates site version file
        
        try
	       {
            buffer31 = new StringBuffer(buffer1.toString());
            buffer31.append(".active");
            // ".active" is created inside the site directory, because buffer1 ends with a
            // separator. It holds the single character '1'.
            fileWriter = new FileWriter(buffer31.toString());
            fileWriter.write(activeVersion);
        }
        catch (IOException ie)
        {
		        Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-996", ie);
		        return false;
        }
        finally
        {
            if (fileWriter != null){
                try
               	{
			            fileWriter.close();
                }
            catch (IOException ie)
	            {
			           Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
			        		 "ISH-CORE-997", ie);
	            }
            }
        }
        
        Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1958", siteName);

        return true;
    }
    
    /**
     * This method gets the files that were zipped among the DRP index files
     * from the given URL. Then it applies all necessary file system updates:
     * <ul>
     *   <li> zip files are unzipped to the inactive site directory</li>
     *   <li> deleted files are deleted from the file system</li>
     *   <li> the DRP index files are removed afterwards</li>
     * </ul>
     * 
     * In contrast to <code>replicateFileSystemContent(String, String, StagingDirectory, String)</code>
     * a relative path can be specified here. 
     * 
     * @param unitName the name of the unit to which the file system update was exported.
     * @param siteName the name of the site to which the updated files belong.
     * @param relativePath the path within that site where the files that have to be updated are located.
     * @param basicDownloadURL is the download server base url for the synchronized document
     */
    @Override
    @Deprecated
    public void replicateFileSystemContent(String unitName, String siteName, String relativePath, String basicDownloadURL) throws IOException
    {
		
        // The name must be the one createZipFile produced with createZipFileName(siteName,
        // relativePath) on the sending side, or the download targets a different resource.
        String zipFileName = createZipFileName(siteName, relativePath);
        File zip = new File(FileTools.combine(tempDownloadDirectory, zipFileName));
        String downloadURL = basicDownloadURL + '/' + HTTPUtils.encodePathInfo(zipFileName);
	


        downloadStagingFiles(downloadURL, zip.getAbsolutePath());
        
        // A missing or empty download ends replication before the inactive directory is touched.
        if (!zip.exists() || zip.length() == 0)
        {
            // nothing was modified, the method can be finished
            return;
        }

        
        // unzip content of staging zip file into directory where the inactive files are located
        String unpackDir = FileUtils.getInactiveSiteBaseDirectory(siteName);
        // A missing inactive directory is created through createSiteFileStructure, and its path is
        // looked up again afterwards.
        if (unpackDir == null || (new File(unpackDir)).exists() != true)
        {
            // create the site file structure
            createSiteFileStructure(siteName);
            // determine the inactive directory again
            unpackDir = FileUtils.getInactiveSiteBaseDirectory(siteName);
        }
        
        // The zip is unpacked before any deletion. The deletion and update index files are read
        // from the unpacked directory, not from the zip.
        unzipFilesToDirectory(unpackDir, zip.getAbsolutePath());
        
        String deleteFile = FileUtils.combine(unpackDir, createDeletionDRPIndexName(siteName, relativePath) + ".xml");
        String updateFile =  FileUtils.combine(unpackDir, createDRPIndexName(siteName, relativePath) + ".xml");
        // delete the files listed in the deletion DRP index.
        // The deleted file names in the deletion DRP index use the relative root of the 
        // file in the staging zip file.
        File aFile = new File(deleteFile);
        if (aFile.exists())
        {
            Document deletedIndex = readXMLDocumentFromFile(deleteFile);
            Document updatedIndex = readXMLDocumentFromFile(updateFile);
            // deletion in inactive site file system because changed files and deleted files are both stored to inactive file system
            deleteIndexedFiles(deletedIndex != null ? deletedIndex.getDocumentElement() : null,
            				   updatedIndex != null ? updatedIndex.getDocumentElement() : null,
            				   FileUtils.combine(unpackDir, relativePath));
            //  delete deleted DRP index, because it is no longer needed
            aFile.delete();	
        }
        
        // delete the update DRP index, because it is no longer needed
        aFile = new File(updateFile);
        if (aFile.exists())
        {
            aFile.delete();
        }
       
        // delete the staging zip file, it isn't needed when staging process has finished 
        if (zip.exists())
            zip.delete();
   
    }
    
    /**
     * This method gets the files that were zipped among the DRP index files from the 
     * given URL. Then it applies all necessary file system updates:
     * <ul>
     *   <li> zip files are unzipped to the inactive site directory</li>
     *   <li> deleted files are deleted from the file system</li>
     *   <li> the DRP index files are removed afterwards</li>
     * </ul>
     * 
     * In contrast to <code>replicateFileSystemContent(String, String, String, String)</code>
     * a relative path must not be specified here, but a directory object can be passed to determine 
     * the corresponding file system objects. 
     * 
     * @param unitName the name of the unit to which the file system update was exported.
     * @param siteName the name of the site to which the updated files belong.
     * @param dir the directory within that site where the files that have to be updated are located.
     * @param basicDownloadURL is the download server base url for the synchronized document
     * @throws IOException 
     */
    @Override
    public void replicateFileSystemContent(String unitName, String siteName, StagingDirectory dir, 
                                           String basicDownloadURL) throws IOException
    {
        // Placeholders are filled with the unit name, just as createZipFile fills them with the
        // domain name.
        String relativePath = substitutePlaceholders(dir.getPath(), siteName, unitName);
        replicateFileSystemContent(unitName, siteName, relativePath, basicDownloadURL);
    }

    private void downloadStagingFiles(String downloadURL, String aDest) throws IOException
    {
        File file = new File(aDest);
		File dir = file.getParentFile();
		
		dir.mkdirs();
		
        Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1959",
                   downloadURL, aDest);

        long offset = 0;
        DownloadResult dr;
        BufferedOutputStream bout = null;
        try
        {
            // Opening the target this way truncates any earlier file of the same name. All parts
            // are appended through this one stream.
            bout = new BufferedOutputStream(new FileOutputStream(aDest));
			do
			{
				// Each request fetches at most DEFAULT_MAX_FILE_DOWNLOAD_CHUNKSIZE bytes starting
				// at offset. For a 45,000,000 byte resource the offsets are 0, 20,000,000 and
				// 40,000,000, and the last part returns 5,000,000 bytes.
				dr = downloadResourcePart(downloadURL, offset, DEFAULT_MAX_FILE_DOWNLOAD_CHUNKSIZE, bout);
				// A request that returns no bytes ends the download with an IOException. Without
				// this check the loop would never finish.
				if (dr.bytesRead < 1)
					throw new IOException("Error while downloading " + aDest + ", offset=" + offset + ", totalLength=" + dr.totalLength + ", bytesRead=" + dr.bytesRead);
				offset += dr.bytesRead;
			}
			while (offset < dr.totalLength);
			
			// More bytes than the announced total means the parts do not line up, so the download
			// is rejected.
			if (offset > dr.totalLength)
			{
				throw new IOException("Error while downloading " + aDest + ", offset=" + offset + ", totalLength=" + dr.totalLength + ", bytesRead=" + dr.bytesRead);
			}
	
            Logger.log(StagingConstants.LOG_SCOPE, "core", this,
            		"ISH-CORE-1960", aDest);
       }
       finally
       {
            if (bout != null)
            {
                try
                {
                    bout.flush();
                    bout.close();
                }
                catch (Exception ex)
                {
                    Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
                		"core.Exception", ex);
                }
            }
       }
    }
    
    /**
     * Downloads a part of a resource from the server given by <code>downloadURL</code>.
     *  
     * @param downloadURL the URL of the resource to download from the server.
     * @param offset the offset to start at.
     * @param length the length to download.
     * @param out the OutputStream to write the content to.
     * @return the number of bytes read and the total length of the resource, which is determined by the header
     * value "X-ResourceLength". If this header field is not available or can not be parsed this method fails
     * with an exception.  
     * @throws IOException
     */
    private DownloadResult downloadResourcePart(String downloadURL, long offset, long length, OutputStream out) throws IOException
    {
    	HttpURLConnection connection = null;
    	BufferedInputStream bin = null;
		// Offset and length are appended as the only query string, so downloadURL is expected to
		// carry none of its own.
		downloadURL += "?offset=" + offset + "&length=" + length;
		URL url = new URL(downloadURL);
		byte buf[] = new byte[4096];
		int read = 0;
		int totalRead = 0;
    	long totalLength = 0;
    	
		try
		{
			connection = (HttpURLConnection)url.openConnection();
			bin = new BufferedInputStream(connection.getInputStream());
			
		    String totalLengthString = connection.getHeaderField(RESPHEADER_LENGTH);
		    if (totalLengthString != null)
		    {
		    	try
		    	{
		    		totalLength = Long.parseLong(totalLengthString);
		    	}
		    	catch (NumberFormatException nfe)
		    	{
		    		// leave zero at this point
		    		Logger.debug(this, nfe.getMessage(), nfe);
		    	}
		    }
		    
		    // A missing header, an unparseable one and a value of 0 are all treated alike. A
		    // zero-length resource therefore always fails here.
		    if (totalLength == 0)
		    	throw new IOException("Couldn't determine header field " + RESPHEADER_LENGTH);
			
		    // Bytes are copied until the server closes the stream. The requested length is only
		    // passed to the server and is not enforced on the client side.
		    while ((read = bin.read(buf)) >= 0)
			{
		    	out.write(buf, 0, read);
				totalRead += read;
			}
		}
		finally
		{
			if (bin != null)
			{
				try
				{
					bin.close();
				}
				catch (Exception ex)
				{
					Logger.debug(this, ex.getMessage(), ex);
				}
			}
			if (connection != null)
			{
				try
				{
					connection.disconnect();
				}
				catch (Exception ex)
				{
					Logger.debug(this, ex.getMessage(), ex);
				}
			}
		}
		
		DownloadResult dr = new DownloadResult();
		dr.bytesRead = totalRead;
		dr.totalLength = totalLength;
		
		return(dr);
    }
    
    /**
     * Result of one part request: the bytes actually read, and the total resource size taken from
     * the X-ResourceLength header.
     */
    private static class DownloadResult
    {
    	public long totalLength;
    	public long bytesRead;
    }
    
    /**
	 * This method zips all files under the directory that are listed in the given DRP index element.
	 * @param indexElement a DRP index XML element referenced by the dir component.
	 * This index defines which files of the dir directory should be included in the Zip file.
	 * @param dir a Directory in the file system of the active site.
	 * @param path the relative path of the directory. This is needed to create relative paths.
	 * @param zipOut an output stream that the zip file is created in.
	 * @throws IOException if the method fails.
	 */
    private void zipFiles(Element indexElement, DirectoryNode dir, String path, ZipOutputStream zipOut) throws IOException 
    {
        // Walks the index recursively and adds every listed file and directory to the zip. A file
        // that cannot be found or read is logged and left out, and the zip is still produced
        // without it.
        NodeList nl = indexElement.getChildNodes();
		Node node = null;
		String tmp = null;
		String file=null;   
        int length = nl.getLength();
		
        for (int i = 0; i < length; ++i)
        {
             if (nl.item(i).getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)
             {
				if ("file".equals(nl.item(i).getNodeName()))
				{
                    tmp = ((Element) nl.item(i)).getAttribute("path");
                    file = FileTools.combine(path, tmp);
					try
					{ 
						node = dir.getNode(tmp);
						writeFileIntoZip(((FileNode) node).getAbsolutePath(), file, zipOut);
					} 
					catch (IOException ex)
					{
						Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1962", file, ex);
					} 
					catch (NodeNotFoundException ex)
					{
						Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1963", file, ex);
					} 
					catch (StaticFileException ex)
					{
						Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1964", file, ex);
					}
				}
				else if ("dir".equals(nl.item(i).getNodeName()))
				{
                    tmp = ((Element) nl.item(i)).getAttribute("path");
					try
					{ 
						node = dir.getNode(tmp);
						String file2 = FileUtils.combine(path, tmp);
						// write directory to zip. Directories must be included so that the DRP index
						// fits the file system on the target system.
						writeDirIntoZip(file2, zipOut);
						
						zipFiles((Element) nl.item(i), (DirectoryNode) node, file2, zipOut);
					} 
					catch (IOException ex)
					{
						Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1965", tmp, ex.toString());
					} 
					catch (NodeNotFoundException ex)
					{
						Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1966", tmp, ex.toString());
					} 
					catch (StaticFileException ex)
					{
						Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1967", tmp, ex.toString());
					}
				}
			}
        }
    }

    /**
	 * This method parses the index element and copies the changes represented through that 
	 * element to the directory specified with destDir.
	 * @param srcIndexElement the index that represents the changes that should be made in the destDir directory.
	 * @param srcDir the directory that contains the updated files and directories.  
	 * @param destDir the directory in which the updates should be processed.  
	 * @throws IOException if the operation fails.
	 */
	private void copyChanges(Element srcIndexElement, DirectoryNode srcDir, DirectoryNode destDir) throws IOException 
	{
	    // Copies the files listed under srcIndexElement from srcDir to destDir and descends into
	    // "dir" elements. Directories are created in destDir before their children are copied, so
	    // each file's parent exists.
	    NodeList nl = srcIndexElement.getChildNodes();
		String tmp = null;
		InputStream in = null;
		OutputStream out = null; 
		int sChunk = 8*1024;
		int length = 0;
		byte[] buffer = new byte[sChunk];
		File srcFile = null;
		File destFile = null;
		DirectoryNode node = null;
		int nlLength = nl.getLength();

		for (int i = 0; i < nlLength; ++i)
         {
            if (nl.item(i).getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)
            {
				if ("file".equals(nl.item(i).getNodeName()))
				{
				    tmp = ((Element) nl.item(i)).getAttribute("path");
					try
					{
						srcFile = new File(((FileNode) srcDir.getNode(tmp)).getAbsolutePath());
						in = new BufferedInputStream(new FileInputStream(srcFile));
						// destDir already exists
						destFile = new File(FileTools.combine(destDir.getAbsolutePath(), tmp));
				        out = new FileOutputStream(destFile);
				        
				        while ((length = in.read(buffer, 0, sChunk)) != -1) 
				        {
			                out.write(buffer, 0, length);
				        }
			            out.close();
			            in.close();
			            // set the modified same as the source file, default is current time
			            destFile.setLastModified(srcFile.lastModified());
					}
					catch (Exception ex) 
					{
						// The file could not be found or opened.
						Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1969", tmp, ex);
						throw (new IOException(ex.getMessage()));
					}
				}
				else if ("dir".equals(nl.item(i).getNodeName()))
				{
                    tmp = ((Element)nl.item(i)).getAttribute("path");
					try
					{
						try
						{	
							node = (DirectoryNode) destDir.getNode(tmp);						
					    }
						catch (NodeNotFoundException ex)
						{
							// the path needed to create node is combined from destDir.getAbsolutePath() and tmp
							(new File(FileUtils.combine(destDir.getAbsolutePath(), tmp))).mkdirs();
							node = (DirectoryNode) destDir.getNode(tmp);
							Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-1970", tmp, destDir.getAbsolutePath());
					    }
						copyChanges((Element) nl.item(i), (DirectoryNode) srcDir.getNode(tmp), node);
					}
					catch (Exception ex)
					{
						Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1971", tmp, ex);
						throw (new IOException(ex.getMessage()));
					}
				}
			}
        }
    }

    /**
     * This method deletes all files on the file system that are referenced by the 'delete' DRP index but not by the 'update' DRP index.
     * Directories are only deleted if they are not referenced by the 'update' DRP index; files listed in the
     * 'delete' DRP index are always deleted.
     * @param deleteNode the node in the to deleted tree.
     * @param updateNode the node in the update tree.
     * @param aRootDirName the absolute path of the directory that contains to delete nodes.
     */
	private void deleteIndexedFiles(org.w3c.dom.Node deleteNode, org.w3c.dom.Node updateNode, String aRootDirName)
	{	
        String name= null;
	    org.w3c.dom.Node dNode = null;
	    org.w3c.dom.Node uNode = null;
		NodeList uNodeList = null;
        File aDir = null;
	    
	    if (deleteNode == null)
        {
        	return;
        }
	    
	    NodeList nodeList = deleteNode.getChildNodes();
	    if (updateNode != null)	        
	        uNodeList = updateNode.getChildNodes();

	    int length = nodeList.getLength();
	    for (int i = 0; i < length; ++i)
        {
		    dNode = nodeList.item(i);
	        if (dNode.getNodeName().equals("dir"))
	        {
	            // Directory node
	            name = ((Element)dNode).getAttribute("path");
	            // Paths in the index are relative to their parent "dir" element. Under root "/s",
	            // the nested file "b" of dir "a" resolves to "/s/a/b", because the recursion
	            // passes "/s/a" as the new root.
	            name = aRootDirName + File.separatorChar + name;
	            // Every indexed path is checked against the root before anything is deleted. An
	            // index path that resolves outside aRootDirName, through ".." or a symbolic link,
	            // is logged and skipped. Nothing is deleted for it.
	            if (!isWithinDirectory(aRootDirName, name))
	            {
	                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
	                        "Skipping indexed directory outside of " + aRootDirName + ": " + name);
	                continue;
	            }
	
	            uNode = getNodeFromNodeList(dNode, uNodeList);
	            // Children are handled before the directory itself. File.delete() removes a
	            // directory only when it is empty.
	            if (dNode.hasChildNodes())
	            {
	                deleteIndexedFiles(dNode, uNode, name);
	            }
	            
	            // A directory is removed only if the update index does not list it, and only if it
	            // is empty by now. Files, by contrast, are deleted whenever the deletion index
	            // names them.
	            if (uNode == null)
	            {
	                aDir = new File(name);
	                if (aDir.exists())
	                {
	        		    Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-1972", name);
	                    aDir.delete();
	        		}
	            }
	        }
	        else if (dNode.getNodeName().equals("file"))
            {
	            // File node
	            name = ((Element)dNode).getAttribute("path");
	            name = aRootDirName + File.separatorChar + name;
	            if (!isWithinDirectory(aRootDirName, name))
	            {
	                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
	                        "Skipping indexed file outside of " + aRootDirName + ": " + name);
	                continue;
	            }
        		Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-1973", name);
	            (new File(name)).delete();
	        }
	        else if (dNode.hasChildNodes())
	        {
	            uNode = getNodeFromNodeList(dNode, uNodeList);
	            deleteIndexedFiles(dNode, uNode, aRootDirName);
	        }
        }
    }

    /**
     * Checks whether the given path lies within the given root directory.
     * @param aRootDirName the root directory.
     * @param name the path to check.
     * @return true if the path is the root directory or located below it.
     */
    private boolean isWithinDirectory(String aRootDirName, String name)
    {
        try
        {
            // Both paths are made canonical first, so "..", "." and symbolic links are resolved
            // before the prefix test. If either path cannot be resolved, the answer is false and
            // the caller skips that entry.
            String base = new File(aRootDirName).getCanonicalPath();
            String target = new File(name).getCanonicalPath();
            // The separator is added so that a sibling with a longer name does not pass as a
            // child. With base "/data/site", "/data/site/x" and "/data/site" itself are inside.
            // "/data/siteB/x" is not, although it starts with "/data/site".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        }
        catch (IOException ex)
        {
            Logger.debug(this, ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Creates a file system repository structure related to the unit. The site default directories will be created if necessary.
     * 
     * @param domainName - the name of the domain to have a repository structure created for.
     * @param siteName - the name of the site which is necessary to determine the reporting directory.
     * @param siteDirectory The path shared for site where the unit structure should be created.
     * @exception SecurityException Thrown by the create directory method if security manager exists and its checkWrite doesn't allow to create
     * the directory.
     * @return    true - environment was created successfully
     * @return    false - failed to create the environment
     */
    private boolean createUnitsPartFileStructure(String domainName, String siteName, StringBuffer siteDirectory)
    throws SecurityException
    {
        File directoryPath = null;
        // Creates units part of the directory path in the form of {site directory}units{/}{domain name}
        StringBuffer pathUnit = new StringBuffer(siteDirectory.toString());
        pathUnit.append("units");
        pathUnit.append(File.separator);
        pathUnit.append(domainName);
        // Creates units directory path with all of its missing subdirectories(if necessary)
        directoryPath = new File(pathUnit.toString());
        directoryPath.mkdirs();
        // Create reporting directory by default reporting configuration
        String reportingBase = FileUtils.getBaseReportingDirectory();
        String pathReporting = FileUtils.getUnitReportingDirectory(domainName, siteName);

        try {
            // If the reporting copy fails, false is returned before any impex directory is
            // created.
            FileUtils.copyDirectory(reportingBase, pathReporting);
        } catch (IOException ex) {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
                    "ISH-CORE-998", ex);
            return false;
        }

        // Create impex directory
        StringBuffer pathImpex = new StringBuffer(pathUnit.toString());
        pathImpex.append(File.separator);
        pathImpex.append("impex");
        pathImpex.append(File.separator);

        // Create impex/archive subdirectory
        StringBuffer subPath = new StringBuffer(pathImpex.toString());
        subPath.append("archive");
        directoryPath = new File(subPath.toString());

        // Create impex/archive directory path with all of its missing subdirectories(if
        // necessary)
        directoryPath.mkdirs();
        // Create impex/config subdirectory
        subPath = new StringBuffer(pathImpex.toString());
        subPath.append("config");

        // Create impex/config directory path with all of its missing subdirectories(if necessary)
        directoryPath = new File(subPath.toString());
        directoryPath.mkdirs();
        // Create impex/export subdirectory
        subPath = new StringBuffer(pathImpex.toString());
        subPath.append("export");
        // Create impex/export directory path with all of its missing subdirectories(if necessary)
        directoryPath = new File(subPath.toString());
        directoryPath.mkdirs();
        // Create impex/loader subdirectory
        StringBuffer subPathLoader = new StringBuffer(pathImpex.toString());
        subPathLoader.append(File.separator);
        subPathLoader.append("loader");
        subPathLoader.append(File.separator);
        // Create impex/loader/dat subdirectory
        subPath = new StringBuffer(subPathLoader.toString());
        subPath.append("dat");
        // Create impex/loader/dat directory path with all of its missing subdirectories(if
        // necessary)
        directoryPath = new File(subPath.toString());
        directoryPath.mkdirs();
        // Create impex/loader/del subdirectory
        subPath = new StringBuffer(subPathLoader.toString());
        subPath.append("del");

        // Create impex/loader/del directory path with all of its missing subdirectories(if
        // necessary)
        directoryPath = new File(subPath.toString());
        directoryPath.mkdirs();
        // Create impex/loader/log subdirectory
        subPath = new StringBuffer(subPathLoader.toString());
        subPath.append("log");

        // Create impex/loader/log directory path with all of its missing subdirectories(if
        // necessary)
        directoryPath = new File(subPath.toString());
        directoryPath.mkdirs();
        // Create impex/loader/script subdirectory
        subPath = new StringBuffer(subPathLoader.toString());
        subPath.append("script");
        // Create impex/loader/script directory path with all of its missing subdirectories(if
        // necessary)
        directoryPath = new File(subPath.toString());
        directoryPath.mkdirs();
        // Create impex/log subdirectory
        subPath = new StringBuffer(pathImpex.toString());
        subPath.append("log");
        // Create impex/log directory path with all of its missing subdirectories(if necessary)
        directoryPath = new File(subPath.toString());
        directoryPath.mkdirs();
        // Create impex/script subdirectory
        subPath = new StringBuffer(pathImpex.toString());
        subPath.append("script");

        // Create impex/script directory path with all of its missing subdirectories(if necessary)
        directoryPath = new File(subPath.toString());
        directoryPath.mkdirs();
        // Create impex/src subdirectory
        subPath = new StringBuffer(pathImpex.toString());
        subPath.append("src");
        // Create impex/src directory path with all of its missing subdirectories(if necessary)
        directoryPath = new File(subPath.toString());
        directoryPath.mkdirs();
        // Create impex/temp subdirectory
        subPath = new StringBuffer(pathImpex.toString());
        subPath.append("temp");

        // Create impex/temp directory path with all of its missing subdirectories(if necessary)
        directoryPath = new File(subPath.toString());
        directoryPath.mkdirs();

        return true;
    }

    /**
     * Create a name for the document.
     * 
     * @param path String - the directory for which a name should be generated.
     * @return String - the document name.
     */
    private String getDocumentName(String path)
    {
        // Example, with shared directory "/opt/shared": "/opt/shared/sites/S1/1/static" becomes
        // "/sites/S1/1/static", then "_sites_S1_1_static", then "sites_S1_1_static". A ':' in a
        // drive letter is replaced as well.
        String buf = FileUtils.adjustSeparator(path);
    	if (buf.startsWith(FileUtils.getSharedDirectory()))
    		buf = buf.substring(FileUtils.getSharedDirectory().length());

        buf = buf.replace(File.separatorChar, '_');
        buf = buf.replace(':', '_');

        if (buf.startsWith("_"))
            buf = buf.substring(1);
        return buf;
    }

   	/**
   	 * This method writes the data of the file located at <code>path</code> in the file system 
   	 * to the position <code>aFileLocation</code> in the aDest archive.
   	 * @param path String - the physical location of the file in the file system.
   	 * @param aFileLocation String - relative location of the file in the zip file
   	 * @param aDest ZipOutputStream - the zip file that the file should be added to.
   	 * @throws IOException if the method fails.
   	 */
   	private void writeFileIntoZip(String path, String aFileLocation, ZipOutputStream aDest) throws IOException
   	{
   	if ((path == null) || (aFileLocation == null) || (aDest == null))
   	        return;
    
   	    File aFile = new File(path);
   	    // A file that has vanished since the index was built is skipped without an entry and
   	    // without an error.
   	    if (!aFile.exists()) return;
       
       // zip entries use UNIX file separators and no leading separator
        String file = aFileLocation.replace('\\', '/');
        if (file.startsWith("/"))
            file = file.substring(1);
       // The source index is fingerprinted by last-modified time, and unzipFilesToDirectory sets
       // each extracted file's time from this entry. The aligned time below makes the sending and
       // receiving copies carry the same value. This also changes the last-modified time of the
       // active source file.
       ZipEntry entry = new ZipEntry(file);
       // the time of the file in the zip should reflect the modification date
       entry.setTime(aFile.lastModified());
       // aFile must also be set to the date in the entry because the zip entry time has 
       // a coarser resolution and both should be aligned
       aFile.setLastModified(entry.getTime());

        aDest.putNextEntry(entry);

       // write the file into the archive
       int sChunk = 8*1024;
   	    byte[] buffer = new byte[sChunk];
   	    int length = 0;
   	    InputStream in = null;
   	    try
   	    {
   	        in = new BufferedInputStream(new FileInputStream(aFile));
   	        while ((length = in.read(buffer, 0, sChunk)) != -1)
   	        {
   	            aDest.write(buffer, 0, length);
       }
       }
       finally
       {
   	        if (in != null)
   	        	in.close();
   	    }
   	}

    private void writeDirIntoZip(String aDirLocation, ZipOutputStream aDest) throws IOException
    {
		// directory entries use UNIX file separators, end with a separator and have no leading separator
        String dir = aDirLocation.replace('\\', '/');
        if (!dir.endsWith("/"))
            dir += '/';
        if (dir.startsWith("/"))
            dir = dir.substring(1);

        Logger.log(LogScope.DEBUG, "core", this, "ISH-CORE-1977", dir);
		// The trailing "/" is what makes ZipEntry.isDirectory() true on the receiving side.
		// Without it the entry would be extracted as an empty file. Directories are written even
		// when empty so the target tree matches the DRP index.
		aDest.putNextEntry(new ZipEntry(dir));
    }

   	/**
	 * This method returns the node of the nodeList that has the same 
	 * name and path as the given node.
	 * @param node a DOM Node element that was part of a second DRP index.
	 * @param nodeList a NodeList over all DOM Node objects that represent the files in a second DRP index.
	 * @return a DOM Node element if a matching Node object is found or null otherwise. 
	 */
	private org.w3c.dom.Node getNodeFromNodeList(org.w3c.dom.Node node, NodeList nodeList)
	{
	    // Matches on element name and "path" attribute. The first match is returned.
	    org.w3c.dom.Node currentNode = null;
	    String nodeName = null;
	    String path = null;
	    
	    if((nodeList == null) || (node == null))
        {
        	return null;
        }
	    
	    nodeName = node.getNodeName();
		path = ((Element) node).getAttribute("path");
        
	    
	    int length = nodeList.getLength();
	    for (int i = 0; i < length; ++i)
	    {
	        currentNode = nodeList.item(i);
	
	        if (nodeName.equals(currentNode.getNodeName()))
	        {
	            if (path == null)
	            {
	        		return currentNode;
	        	}
	        	else if (path.equals(((Element) currentNode).getAttribute("path")))
	        	{
	            		return currentNode;
	            	}
	        }
	    }
	    return null;
	}
	
    /**
     * This method creates name of an archive file to be used during the staging
     * export. It is the DRP index name with the suffix ".zip".
     * 
     * @param domainName String defining the name of the domain of which the file structure
     * should be replicated.
     * @param path the relative directory.
     * @return String the corresponding archive name.
     */
    public String createZipFileName(String domainName, String path)
    {
        if (domainName == null)
        {
            throw new IllegalArgumentException("DomainName could not be null.");
        }
        
        // Example: ("S1", "sites/S1/1/static") gives "S1_sites_S1_1_static.zip".
        // createDeletionDRPIndexName gives "S1_sites_S1_1_static_del" for the same input.
        String name = createDRPIndexName(domainName, path);
        return (new StringBuffer(name)).append(".zip").toString();
    }

 
    /**
     * Creates a name of the deletion DRP index belonging to a directory whose
     * name is given by the parameter.
     * @param domainName
     * @param path String defining the name of the directory.
     * @return String containing the deletion DRP index name.
     */
    private String createDeletionDRPIndexName(String domainName, String path)
    {
        if (domainName == null)
        {
            throw new IllegalArgumentException("DomainName could not be null.");
        }
        
        return (new StringBuffer(createDRPIndexName(domainName, path)))
                .append("_del").toString();
    }

 	/**
     * Creates the DRP index name.
     * 
     * @param domainName String defining the name of the domain.
     * @param path String defining the name of the relative directory.
     * If the DRP index for the whole site should be created the value can be empty.
     * @return a DRP index name.
     */
    private String createDRPIndexName(String domainName, String path)
    {
        // If the name of the domain is null
        if (domainName == null)
        {
            throw new IllegalArgumentException(
                    "Mandatory input parameter 'domainName' is not available.");
        }
        
        // Creates corresponding StringBuffer object
        StringBuffer sb = new StringBuffer(domainName);

        // If path parameter is not empty
        if (path != null && path.length() > 0)
        {
            // Appends corresponding parameter to string buffer sb
            sb.append('_');
            sb.append(FileUtils.adjustSeparator(path).replace(File.separatorChar, '_'));
        }

        // If the last character is '_'
        if ('_' == sb.charAt(sb.length() - 1))
        {
            // Remove last character '_' from string buffer sb
            sb.deleteCharAt(sb.length() - 1);
        }

        // Returns a string representation of this objects
        return (sb.toString());
    }

    /**
     * This method substitutes placeholders in the given path with the given values.
     * A placeholder has the form <code>${PLACEHOLDER}</code>, e.g. the value of parameter <code>unitName</code>
     * is put in the path if the placeholder is <code>${UNIT}</code>.
     *  
     * @param path a path with one or more placeholder
     * @param siteName name of the site to be replaced
     * @param unitName name of the unit to be replaced
     * @return the given path with substituted placeholders
     */
    public static String substitutePlaceholders(String path, String siteName, String unitName)
    {
        // don't handle empty input
        if(path == null || path.length() <=0 )
        {
            // Null and empty paths are returned unchanged and never normalised.
            return path;
        }

        // normalize path
        path = FileUtils.adjustSeparator(path);
        // substitute site and unit, if the values are null the placeholder is removed
        path = path.replaceAll("\\$\\{SITE\\}", siteName == null ? "" : siteName);
        path = path.replaceAll("\\$\\{UNIT\\}", unitName == null ? "" : unitName);

        // return modified path
        return (path);
    }

    /**
     * This method unzips all files from the zip file aFileName into the directory aDirName.
     * @param aDirName String - the physical location of the directory where all files are to be restored.
     * @param aFileName String - the zip file with all files to be unzipped.
     * @throws IOException - in case of io error.
     */
    private void unzipFilesToDirectory(String aDirName, String aFileName) throws IOException
    {
        FileOutputStream out = null;
        FileInputStream in = null;
        ZipInputStream zipIn = null;
        byte[] buffer = null;
        String file = null;
        String dir = null;
        File newDir = null;
        int length = 0;
        int sChunk = 8 * 1024;
        ZipEntry zipEntry = null;
        if (!aDirName.endsWith(File.separator))
        {
            aDirName = aDirName + File.separatorChar;
        }
        try
        {
            // canonical target directory, used to reject entries that point outside of it
            String baseDir = new File(aDirName).getCanonicalPath();
            if (!baseDir.endsWith(File.separator))
            {
                baseDir = baseDir + File.separatorChar;
            }
            in = new FileInputStream(aFileName);
            zipIn = new ZipInputStream(in);
            while ((zipEntry = zipIn.getNextEntry()) != null)
            {
                // get new file name and corresponding dir name
                file = aDirName + zipEntry.getName(); 
                // file name has unix file separator and has to be converted before
                file = file.replace('/',File.separatorChar);					    
                
                // Each entry name is resolved against the target directory, and a name such as
                // "../x" that lands outside it aborts the whole unzip. Entries written before the
                // rejected one stay on disk.
                String canonicalFile = new File(file).getCanonicalPath();
                // An entry that resolves to the target directory itself is accepted. Its canonical
                // path lacks the trailing separator that baseDir was given above.
                if (!canonicalFile.startsWith(baseDir) && !(canonicalFile + File.separatorChar).equals(baseDir))
                {
                    throw new IOException("Zip entry outside of target directory: " + zipEntry.getName());
                }
                
				// A directory is recognised by the trailing "/" that writeDirIntoZip puts on its
				// entry name.
				if (zipEntry.isDirectory())
				{
					new File(file).mkdirs();
				}
				else
				{
	                // The file path always contains the trailing separator of aDirName, so
	                // lastIndexOf finds at least that one.
	                dir = file.substring(0, file.lastIndexOf(File.separatorChar)); 
	                newDir = new File(dir);	
	                if (!newDir.exists())
	                {
	                	Logger.log(LogScope.DEBUG, "staging", this, "ISH-CORE-1980", dir);
	        			newDir.mkdirs();
	                }
	
	                File destFile = new File(file);
	                out = new FileOutputStream(destFile);
	                buffer = new byte[sChunk];
	                while ((length = zipIn.read(buffer, 0, sChunk)) != -1)
	                {
	                    out.write(buffer, 0, length);
	                }
	                out.close();
		           	// the modified date of the new file should reflect the date in the zip
	                destFile.setLastModified(zipEntry.getTime());
				}
           }
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception ex)
                {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
            if (zipIn != null)
            {
                try
                {
                    zipIn.close();
                }
                catch (Exception ex)
                {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (Exception ex)
                {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
        }
    }


    /**
     * Reads an XML file into a document with DOM notation.
     *
     * @param fileName is the name of the file with the XML document.
     * @return the XML document or null if the file does not exist or cannot be parsed.
     */
    private Document readXMLDocumentFromFile(String fileName)
    {
        FileInputStream in = null;
        Document result = null;
        try 
        {
            // If file with "fileName" path doesn't exist
        	File file = new File(fileName);
            // A missing file yields null. For the deletion index, deleteIndexedFiles then does
            // nothing.
            if (!file.exists()) 
            {
                return (null);
            }

            // Create an input stream corresponding to the file with path "fileName".
            in = new FileInputStream(fileName);
            InputSource src = new InputSource(in);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            disableExternalEntities(dbf);
            DocumentBuilder db = dbf.newDocumentBuilder();

            // Parse the stream into a Document object with DOM notation
            result = db.parse(src);
        }
        catch (FileNotFoundException ex) 
        {
            // File with "fileName" path could not be found
        	Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-999", ex);
            result = null;
        }
        catch (IOException ex) 
        {
            // Exception could be thrown by input stream operations.
        	Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-1000", ex);
            result = null;
        }
        catch (SAXException ex) 
        {
            // XML document format isn't correct.
        	Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-1001", ex);
            result = null;
        }       
        catch (ParserConfigurationException ex)
        {
            // The parser could not be configured.
        	Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-1001", ex);
            result = null;
        }    
        finally 
        {
            if (in != null) 
            {
                try 
                {
                    // Close the file's input stream.
                    in.close();
                }
                catch (Exception ex) 
                {
                	Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-1002", ex);
                }
            }
        }
        return (result);
    }
    
    private File getDRPIndexFile(String name)
    {
        return new File(FileUtils.getDRPIndexDirectory(), name + ".xml");
    }
    
    private String getTempName(String name)
    {
        // Example: "sites_S1_1_static" becomes "_sites_S1_1_static", which is stored next to the
        // final index file.
        return new StringBuffer()
        	.append('_')
        	.append(name)
        	.toString();
    }
}
