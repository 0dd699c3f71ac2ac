package com.cyrinor.beehive.core.internal.bos.file;

import com.cyrinor.beehive.core.bos.util.CoreService;
import com.cyrinor.beehive.core.bos.util.EntityResultCtnr;

import java.rmi.RemoteException;

/**
 * The FileMgmtService supports the administration of cartridge-based file repositories.
 */
public interface FileMgmtService
    extends CoreService
{
    // service name
    public static final String SERVICE_NAME = "FileMgmtService";

    /**
     * Creates a copy of a given node with a new name within the specified target domain directory.
     * @param pulNode        source node to be copied
     * @param pulTargetDir   directory of the target node
     * @param psNewNodeName  name of the new node
     * @return EntityResultCtnr the new instance of the node
     * @exception java.rmi.RemoteException
     */
    EntityResultCtnr copyNode(NodeCtnr pulNode, DirectoryCtnr pulTargetDir, String psNewNodeName)
        throws RemoteException;

    /**
     * Creates a new directory with the given name within the specified directory.
     * @param parentDirectory the parent directory
     * @param directoryName   the name of the new directory
     * @return EntityResultCtnr the new instance of the directory
     * @exception java.rmi.RemoteException
     */
    EntityResultCtnr createDirectoryNode(DirectoryCtnr parentDirectory, String directoryName)
        throws RemoteException;

    /**
     * Creates a new file with the given name within the specified directory.
     * @param parentDirectory  the parent directory
     * @param fileName         the name of the new file
     * @return EntityResultCtnr the new instance of the file
     * @exception java.rmi.RemoteException
     */
    EntityResultCtnr createFileNode(DirectoryCtnr parentDirectory, String fileName)
        throws RemoteException;

    /**
     * Deletes a given directory or file.
     * @param node The directory or file to be deleted.
     * @return int status
     * @exception java.rmi.RemoteException
     */
    int deleteNode(NodeCtnr node)
        throws RemoteException;

    /**
     * Returns the node container for the given cartridge and the given type of data (supplied by the
     * cartridge).
     * The type of data includes:
     * <ul>
     * <li>dynamic_pipelets
     * <li>lookups
     * <li>mapping
     * <li>resources
     * <li>templates (named "cartridge_templates" in the WebDA interface)
     * <li>web
     * </ul>
     * The sub-directories of each directory are filled for each requested type of data.
     * Additionally is filled the directory "cartridge_units" (if such a directory exists in the cartridge)
     * from all units that are based on the given cartridge.
     * @param cartridgeName the name of cartridge
     * @param typeOfData    type of data to be returned
     * @return EntityResultCtnr additional result container
     * @exception java.rmi.RemoteException
     */
    EntityResultCtnr getCartridgeRootNode(String cartridgeName, int typeOfData)
        throws RemoteException;

    /**
     * Returns the file entity container with a file content
     * @param theCtnr the container of the requested file
     * @return EntityResultCtnr result container with the file
     * @exception java.rmi.RemoteException
     */
    EntityResultCtnr getFileNode(FileCtnr theCtnr)
        throws RemoteException;

    /**
     * Returns the path separator
     *
     * @return String the path separator
     */
    String getPathSeparator()
        throws RemoteException;

    /**
     * Returns the node container for the given site and the given type of ("site") data.
     * The type of data includes:
     * <ul>
     *  <li>banks (included in the WebDA interface)</li>
     *  <li>carriers (not included in the WebDA interface)</li>
     *  <li>cartridge_templates (included in the WebDA interface)</li>
     *  <li>countries (not included in the WebDA interface)</li>
     *  <li>currencies (not included in the WebDA interface)</li>
     *  <li>languages (not included in the WebDA interface)</li>
     *  <li>templates (included in the WebDA interface)</li>
     *  <li>web</li>
     * </ul>
     * The sub-directories of <code>CARTRIDGE_TEMPLATES</code> are filled for each
     * cartridge of the site with the common template.jars of this cartridge.
     * The subdirectory <code>TEMPLATES</code> represents the site templates that are specific
     * for this site using the data from the cartridges:
     * <ul>
     *  <li>Each cartridge can deliver a directory <code>Templates\Default</code> with
     *      site specific template.jars.
     *  </li>
     *  <li>and optionally, each cartridge can deliver several directories <code>Templates\&lt;SiteID&gt;</code>
     *      with site specific template.jars.
     *  </li>
     * </ul>
     * The <code>WEB</code> directory contains the <code>static</code> directory from each cartridge.
     * @param siteID      name of site
     * @param typeOfData  type of data to be returned
     * @return EntityResultCtnr additional result container
     * @exception java.rmi.RemoteException
     */
    EntityResultCtnr getSiteRootNode(String siteID, int typeOfData)
        throws RemoteException;

    /**
     * Gets the sub-nodes of a node, if the node is a directory. If the node corresponds to
     * a file, an empty array is returned.
     * @param directory The directory for which child nodes should be returned
     * @return An array of container holding the necessary information for further processing.
     * @exception java.rmi.RemoteException
     */
    NodeCtnr[] getSubNodes(DirectoryCtnr directory)
        throws RemoteException;

    /**
     * Returns the node container for the given unit and the given type of ("unit") data.
     * The type of data includes:
     *
     * - banks (included in the WebDA interface)<br>
     *   Banks data of the unit.<br>
     * - carriers (not included in the WebDA interface)<br>
     *   Carriers data of the unit.<br>
     * - cartridge_templates (included in the WebDA interface)<br>
     *   Common template jars of the cartridges for which the unit was created<br>
     *   At least the Base and the Components cartridge are included as
     *   every unit contains a BaseMappings.xml file with references of the UnitMappings.
     * - countries (not included in the WebDA interface)<br>
     *   Countries data of the unit.<br>
     * - currencies (not included in the WebDA interface)<br>
     *   Currency data of the unit.<br>
     * - languages (not included in the WebDA interface)<br>
     *   Language data of the unit.<br>
     * - templates (included in the WebDA interface)<br>
     *   <Unitname\templates\default> contains the _Cyrinor_Base_Settings_cartridge_templates<br>
     *   folder of the cartridge from which the unit was created.<br>
     * - web<br>
     *   The same folders as are located in a standard cartridge.<br>
     * - UnitCartridgeTemplates (included in the WebDA interface)<br>
     *   This folder contains all the templates of the units cartridges.<br>
     *   It consists of the same cartridge folders (<templateName> folders)<br>
     *   as in Units/<UnitName>/cartridge_templates.<br>
     * The sub-directories of <code>CARTRIDGE_TEMPLATES</code> are filled for each
     * cartridge of the unit with the common template.jars of this cartridge.
     * The subdirectory <code>TEMPLATES</code> (only included in the WebDA interface) is empty.
     * The directory <code>WEB</code> directory contains the <code>static</code>
     * directory from each cartridge.
     *
     * @param   unitName        the name of the requested unit
     * @param   typeOfData      the type of data to be returned
     * @return  EntityResultCtnr additional result container
     * @exception java.rmi.RemoteException
     */
    EntityResultCtnr getUnitRootNode(String unitName, int typeOfData)
        throws RemoteException;

    /**
     * Renames a given node.
     * @param node        The given node to be renamed
     * @param newNodeName new node name
     * @return int status
     * @exception java.rmi.RemoteException
     */
    int renameNode(NodeCtnr node, String newNodeName)
        throws RemoteException;

    /**
     * Writes a file node to the file system.
     * @param value file node descriptor
     * @return int test result status
     * @exception java.rmi.RemoteException
     */
    public int updateFileNode(FileCtnr value)
        throws RemoteException;
}
