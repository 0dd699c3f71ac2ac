package com.cyrinor.beehive.core.internal.file;

import com.cyrinor.beehive.core.capi.common.Manager;

import java.util.List;

import org.w3c.dom.Document;

/**
 * The StaticFileMgr is a layer of abtraction
 * from the file system which idetifies files against
 * there cartridges and if necessary against there
 * sites.
 *
 * All Exceptions that are thrown tell something about
 * a failure in the underlying file system.
 * The structure of the tree is:
 *
 *  Root	directory.collection> + request.urlRelPath()
 *    |
 * 	  |-Repository			repositorypath
 *    |   |-de	                cartridge 1
 *    | 	  |-en               cartridge 2
 *    |
 * 	  |-Site					no file extension
 *    |   |-resx          		resx path
 *    |   |-blue       	        site 1
 *    |
 *    |-WEB-INF
 *    |
 */
public interface StaticFileMgr extends Manager
{
    /** Component name of the Manager */
    public static final String REGISTRY_NAME = "StaticFileMgr";

    // delimiter for segments of node file names
    public static final String NODE_SEPARATOR = "/";

    // Encoding of DRPIndex
    public static final String DRP_INDEX_ENCODING = "ISO-8859-1";

    // File extension constants
    public static final String XML_FILEEXTENSION = ".xml";

    /**
     * Get the requested root directory node
     * for a programm which requires access to files of the
     * style $rad/templates on the filesystem.
     * Files with static cartridge type are placed here.
     * @param aCartridgeName a cartridge name
     * @param aFileType one of the following {@link StaticFileConstants#STATIC_FILES}, {@link StaticFileConstants#TEMPLATE_FILES}, {@link StaticFileConstants#PIPELINE_FILES} or {@link StaticFileConstants#IMPEX_FILES}
     * @exception StaticFileException Cannot find the requested file location.
     * @return retrieves a directory representing the root of the
     * cartridges given
     */
    DirectoryNode getCartridgeRoot(String aCartridgeName, int aFileType)
    throws StaticFileException, NodeNotFoundException;

    /**
     * Get the requested site directory node for a site/filetype pair.
     * @param aSiteID
     * @param aFileType one of the following {@link StaticFileConstants#STATIC_FILES}, {@link StaticFileConstants#TEMPLATE_FILES}, {@link StaticFileConstants#PIPELINE_FILES} or {@link StaticFileConstants#IMPEX_FILES}
     * @exception StaticFileException Cannot find the requested file location.
     * @return the site node
     */
    DirectoryNode getSiteRoot(String aSiteID, int aFileType)
    throws StaticFileException, NodeNotFoundException;

    /**
     * Get the requested site directory at which site specific files are located
     * @return the appropriate directory containing site files
     * @exception StaticFileException
     * @exception NodeNotFoundException
     */
    DirectoryNode getSiteRoot()
    throws StaticFileException, NodeNotFoundException;

    /**
     * Get the /SYSTEM dist MasterRepository directory node. This is the location
     * of jarred classes etc. but more commonly of files located on startup to
     * build manager and jobfunctions.
     * @exception StaticFileException Cannot find the requested file location.
     * @return the requested directory node for the files located in the dist
     * MasterRepository
     */
    DirectoryNode getSystemRoot()
    throws StaticFileException, NodeNotFoundException;

    /**
     * Get the requested dist root directory node for a programm which requires
     * access to dist files.
     *
     * @exception StaticFileException Cannot find the requested file location.
     * @return  retrieves a directory representing the dist root
     */
    DirectoryNode getDistRoot()
    throws StaticFileException, NodeNotFoundException;

    /**
     * Get the requested Unit root directory node for a programm which requires
     * access to files of the style $rad/template/$aUnitName on the filesystem.
     *
     * @exception StaticFileException Cannot find the requested file location.
     * @return  retrieves a directory representing the unit root of the given
     * fileType
     */
    DirectoryNode getUnitRoot(String aUnitName, int aFileType)
    throws StaticFileException, NodeNotFoundException;

    /**
     * Creates a new file in an existing parent node;.
     * The file does not exist automatically if created this way.
     * You need to receive the InputStream or OutputStream
     * from the FileNode to write or read data.
     *
     * the new file can physically not exist while the node
     * receives null data to the methods
     * @param aParentNode is the parent the new created file will hang on
     * @param aName represents the name of the file to be created
     * must not be null; filename must not already exist
     * @return FileNode an object wrapping the given file
     * @exception StaticFileException Making the file failed
     */
    FileNode createFileNode(DirectoryNode aParentNode, String aName)
    throws StaticFileException, NodeAlreadyExistException;

    /**
     * Creates a full Directory into a given DirectoryNode
     *
     * @param aParentNode is the parent the new created directory will hang on
     * @param aName represents the name of the directory to be created
     * must not be null; filename must not already exist
     * @return DirectoryNode an object wrapping the given directory
     * @throws StaticFileException Making the directory failed
     */
    DirectoryNode createDirectoryNode(DirectoryNode aParentNode, String aName)
    throws StaticFileException, NodeAlreadyExistException;

    /**
     * Remove the file for the given nodeobject
     * @param aNode
     * @exception StaticFileException failure is reported
     */
    void removeNode(Node aNode) throws StaticFileException;

    /**
     * Remove the directorychild for the given nodeobject
     * @param aNode
     * @exception StaticFileException failure is reported
     */
    void removeDirectoryNodeRecursive(DirectoryNode aNode) throws StaticFileException;

    /**
     * get a child directory; this childdirectory will
     * be immediately created on the disk from the
     * staticfilemanager
     *
     * @param aParent the directorynode
     * @param aName the name of the new or existing
     * subdirectory
     */
    DirectoryNode getDirectory(DirectoryNode aParent, String aName)
    throws StaticFileException;

    /**
     * get Directory of Static-file maanger
     * @param aDirectory is directory name.
     */
    DirectoryNode getDirectory(String aDirectory) throws StaticFileException,NodeNotFoundException;

    /**
     * Create the DRPIndex.xml on the file system directing to a cartridge and
     * fingerprint their contents.
     * @param dirNode the directory which has some subfiles
     * @param resultFileNamesWithPath
     *            the file names of the regarded files including path information
     *            relative to the *.drp root directory.
     * @return the DRP index document
     */
    Document getDRPIndex(DirectoryNode dirNode, List<Node> resultFileNamesWithPath);
    /**
     * Create the DRPIndex.xml on the file system directing to a cartridge and
     * fingerprint their contents using the given fingerprint provider.
     *
     * @param dirNode the directory which has some subfiles
     * @param resultFileNamesWithPath
     *            the file names of the regarded files including path information
     *            relative to the *.drp root directory.
     * @param fileFingerPrintProvider the fingerprint provider for the documented files
     */
    Document getDRPIndex(DirectoryNode dirNode, List<Node> resultFileNamesWithPath, FileFingerPrintProvider fileFingerPrintProvider);


    /**
     * Get a file length.
     * @param node the file node
     * @return the file length
     * @throws StaticFileException file access problems
     */
    long getFileLength(Node node) throws StaticFileException;

    /**
     * Stores a document given in <code>drpIndex</code> locally and 
     * associates it with the key <code>drpKey</code>
     * 
     * @param drpKey The key to identify the DRP index
     * @param drpIndex The document retrieved from the node
     */
    void setStoredDRPIndex(String drpKey, Document drpIndex);
    
    /**
     * Stores a document given in <code>drpIndex</code> in the given directory and
     * associates it with the key <code>drpKey</code>
     * @param drpDirectory
     * @param drpKey
     * @param drpIndex
     */
    void setStoredDRPIndex(String drpDirectory, String drpKey, Document drpIndex);
    
    /**
     * Returns the stored DRP index for the given key.
     * @param drpKey
     * @return the stored DRP index
     */
    Document getStoredDRPIndex(String drpKey);
    
    /**
     * Returns the static files directory of a cartridge
     * @param cartridgeName cartridge name
     * @return the directory
     */
    String getStaticFilesDirectory(String cartridgeName);
}
