package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.rapi.staging.IdentificationException;
import com.cyrinor.beehive.core.rapi.staging.StagingService;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * This interface is used with staging filesystem management.
 */
public interface StagingFileMgr extends Manager
{
    /**
     * The name of this manager within the global naming context.
     */
    public static final String REGISTRY_NAME = "StagingFileMgr";

    /**
     * The constant for an empty <code>drpindex.xml</code> file content
     */
    public static final String EMPTY_DRP_INDEX_STRING = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<index/>";

	/**
	 * Synchronizes all relevant file system staging entities of an editing
	 * system with all files from the specified source directory 
     *
	 * @param aRelativeFileSystemPath The path to synchronize
	 * @param aSourceFileSystemPath The path to synchronize with
     * @throws IOException 
     */
    public void synchronizeFileSystem(String aRelativeFileSystemPath, String aSourceFileSystemPath) throws IOException;

         
    /**
     * Synchronizes all relevant file system staging entities of an editing
     * system with all files from the specified source directory 
     *
     * @param aSourceFileSystemPath The path to synchronize the file system with
     * @throws IOException 
     */
    public void synchronizeFileSystem(String aSourceFileSystemPath) throws IOException;


    /**
     * Creates a DOM document representation of the local <code>drpindex.xml</code> file.
     * 
     * @param aRelativeFileSystemPath the staging file system root to index
     * @param aStagingDirectoryPath the path to use as ID for the directory
     * @return the index document for the local directory
     * @throws SystemException 
     * @throws IOException 
     */
    public Document getLocalDRPIndex(String aRelativeFileSystemPath, String aStagingDirectoryPath) throws SystemException, IOException;


    /**
     * Creates a DOM document representation of the local <code>drpindex.xml</code> file to 
     * a remote system.
     * 
     * @param aRelativeFileSystemPath the staging file system root to index
     * @param aStagingDirectoryPath the path to use as ID for the directory
     * @return the index document for the local directory
     */
    public Document buildDRPIndex(String aRelativeFileSystemPath, String aStagingDirectoryPath);  


    /**
     * This method created the DRP data index of all files and folders contained 
     * within the given drp index file.
     * 
     * @param aDRPIndexFile the DRP data index file
     * @return the marshaller index document
     */
    public String loadDRPIndexFile(File aDRPIndexFile);


    /**
     * This method creates a zip file for the given staging directory. 
     * This zip file contains a zip file including all files and folders contained by the 
     * staging directory as well as a drp index xml file including all relevant information 
     * from the drp index file. 
     * 
     * @param aDomain the domain to replicate
     * @param aStagingDirectory the staging directory to replicate
     * @param stagingService the staging service used to retrieve the drpIndex from the remote file systems
     * @throws IOException 
     * @throws IdentificationException 
     * @throws SQLException 
     * @throws SAXException 
     */
    public void createZipFile(Domain aDomain, StagingDirectory aStagingDirectory, StagingService stagingService) throws IOException, IdentificationException, SQLException, SAXException;


    /**
     * This method copies the content of the source directory to the target directory.
     * After copying adjusts file permission properties for sub directories and files to 775.
     * 
     * @param aSourcePath the source directory
     * @param aTargetPath the target directory
     * @param aStagingDirectoryPath the path of the staging directory
     * @param aDomainName "root" | "site-\<locale\>" | "unit-\<unitId\>"
     * @throws IOException 
     * @deprecated using this method leads to inconsistent DRPIndex in target server groups, use replicateFileSystemContent(java.lang.String, java.lang.String, com.cyrinor.beehive.core.capi.staging.StagingDirectory, java.lang.String) instead
     */
    @Deprecated
    public void replicateFileSystemContent(String aSourcePath, String aTargetPath, String aStagingDirectoryPath, String aDomainName) throws IOException;


    /**
     * This method copies the content of the source staging directory to the target staging directory.
     * After copying adjusts file permission properties for sub directories and files to 775.
     *
     * @param aSourcePath the source directory
     * @param aTargetPath the target directory
     * @param directory the staging directory object.
     * @param aDomainName "root" | "site-\<locale\>" | "unit-\<unitId\>"
     * @throws IOException 
     */
    public void replicateFileSystemContent(String aSourcePath, String aTargetPath, StagingDirectory directory, String aDomainName) throws IOException;


	/**
	 * Converts the given XML document into a string. If the characterset encoding
	 * is not supported the default encoding is used instead.
	 * 
     * @throws IOException 
	 */
    public String convertXMLDocumentToString(Document aDoc) throws IOException;


	/**
	 * Converts the given string into an XML document.
	 * 
	 * @param aXMLString the XML representation as a String to the converted into a document
	 * @return the XML document
	 * @throws SAXException 
	 * @see Document
	 */
    public Document convertStringToXMLDocument(String aXMLString) throws SAXException;


	/**
	 * Creates file structure for a given unit domain with the used
	 * staging directory used for staging
	 * 
	 * @param anUnitDomainName the given unit domain
	 * @param aStagingDirectoryPath the staging directory 
	 * @return true, if successful 
	 */
    public boolean createUnitFileStructure(String anUnitDomainName, String aStagingDirectoryPath);


	/**
	 * Creates file structure for a given site domain.
	 * 
	 * @param aSiteDomainName the given site domain
	 * @return true, if successful 
	 */
    public boolean createSiteFileStructure(String aSiteDomainName);
}
