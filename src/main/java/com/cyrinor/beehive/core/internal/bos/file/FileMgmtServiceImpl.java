package com.cyrinor.beehive.core.internal.bos.file;

import com.cyrinor.beehive.core.bos.util.CoreServiceImpl;
import com.cyrinor.beehive.core.bos.util.EntityResultCtnr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.file.DirectoryNode;
import com.cyrinor.beehive.core.internal.file.FileNode;
import com.cyrinor.beehive.core.internal.file.Node;
import com.cyrinor.beehive.core.internal.file.NodeNotFoundException;
import com.cyrinor.beehive.core.internal.file.StaticFileException;
import com.cyrinor.beehive.core.internal.file.StaticFileMgr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.inject.Inject;

public class FileMgmtServiceImpl extends CoreServiceImpl implements FileMgmtService
{
    @Inject
    private StaticFileMgr fileManager;

    @Override
    public EntityResultCtnr copyNode(NodeCtnr aNode,
                                     DirectoryCtnr aParentNode,
                                     String aNodeName)
    {
        // check the permissions for the current user
        checkPermissions(new String[]
        { "MANAGE_FILES",
        "MANAGE_TEMPLATES",
        "MANAGE_STATIC_CONTENT"});

        NodeCtnr resultCtnr = null;
        try
        {
            // distinguish between file and directory
            if (aNode instanceof FileCtnr)
            {
                resultCtnr = copyFileNode((FileCtnr) aNode, aParentNode, aNodeName);
            }
            else if (aNode instanceof DirectoryCtnr)
            {
                resultCtnr = copyDirectoryNode((DirectoryCtnr) aNode, aParentNode, aNodeName);
            }

            if (resultCtnr != null)
            {
                return new EntityResultCtnr(resultCtnr);
            }
            return new EntityResultCtnr(14);
        }
        catch (Exception ex)
        {
            Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex.toString());
        }
    }

    /**
     * Creates a directory node in the given parent directory with the given
     * name recursively copies all nodes in the source directory to the
     * newly created node
     * <p>
     * @param aDirectoryNode  source directory
     * @param aParentNode  parent directory for the new directory
     * @param aNodeName  name of the new node
     * <p>
     * @return  a directory container for the newly created directory
     * <p>
     * @exception Exception  exception thrown when creating the directory node
     *                       or when copying the source to the new directory
     */
    protected DirectoryCtnr copyDirectoryNode(DirectoryCtnr aDirectoryNode,
                                              DirectoryCtnr aParentNode,
                                              String aNodeName)
                                              throws Exception
    {
        DirectoryNode sourceNode = fileManager.getDirectory(aDirectoryNode.getPath());

        if (sourceNode == null)
        {
            return null;
        }
        DirectoryNode parentNode = fileManager.getDirectory(aParentNode.getPath());

        DirectoryNode targetNode = fileManager.createDirectoryNode(parentNode, aNodeName);

        FileUtils.copyDirectory(sourceNode.getAbsolutePath(), targetNode.getAbsolutePath());

        return createDirectoryCtnr(targetNode);
    }

    /**
     * Creates a file node in the given parent directory with the given
     * name and copies the contents of the source to the newly created file.
     * <p>
     * @param aFileNode  source file node which's content is copied
     * @param aParentNode  the parent directory for the new file node
     * @param aNodeName  name of the new file node
     * <p>
     * @return  a file container for the newly created file
     * <p>
     * @exception Exception  exception thrown when an error occurs when getting
     *                       the source node, creating the new file or
     *                       copying the content
     */
    protected FileCtnr copyFileNode(FileCtnr aFileNode,
                                    DirectoryCtnr aParentNode,
                                    String aNodeName)
                                    throws Exception
    {
        FileNode sourceNode = getFileNodeByCtnr(aFileNode);
        if (sourceNode == null)
        {
            return null;
        }
        DirectoryNode parentNode = fileManager.getDirectory(aParentNode.getPath());

        FileNode targetNode = fileManager.createFileNode(parentNode, aNodeName);

        FileUtils.copyFile(sourceNode.getAbsolutePath(), targetNode.getAbsolutePath());

        return createFileCtnr(targetNode);
    }

    /**
     * Creates a container for the given directory node.
     */
    private DirectoryCtnr createDirectoryCtnr(DirectoryNode aDirectoryNode)
    {
        DirectoryCtnr ctnr = new DirectoryCtnr();

        ctnr.setName(aDirectoryNode.getName());
        ctnr.setLastModified(aDirectoryNode.lastModified());
        ctnr.setPath(aDirectoryNode.getAbsolutePath());

        return ctnr;
    }

    @Override
    public EntityResultCtnr createDirectoryNode(DirectoryCtnr aParentNode,
                                               String aDirectoryName)
    {
        // check the permissions for the current user
        checkPermissions(new String[]
        { "MANAGE_FILES",
        "MANAGE_TEMPLATES",
        "MANAGE_STATIC_CONTENT"});
        try
        {
            DirectoryNode parentNode = fileManager.getDirectory(aParentNode.getPath());
            DirectoryNode newNode = fileManager.createDirectoryNode(parentNode,aDirectoryName);
            return new EntityResultCtnr(createDirectoryCtnr(newNode));
        }
        catch (Exception ex)
        {
            Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex.toString());
        }
    }

    /**
     * Creates a container for the given file node.
     * <p>
     * @param aFileNode  file node for which a container is built
     * <p>
     * @return  container for the file node
     */
    private FileCtnr createFileCtnr(FileNode aFileNode)
    {
        FileCtnr ctnr = new FileCtnr();
        ctnr.setName(aFileNode.getName());
        ctnr.setLastModified(aFileNode.lastModified());
        ctnr.setPath(aFileNode.getParentNode().getAbsolutePath());
        ctnr.setSize(aFileNode.getSize());
        return ctnr;
    }

    @Override
    public EntityResultCtnr createFileNode(DirectoryCtnr aParentNode,
                                          String aFileName)
    {
        // check the permissions for the current user
        checkPermissions(new String[]
        { "MANAGE_FILES",
        "MANAGE_TEMPLATES",
        "MANAGE_STATIC_CONTENT"});

        try
        {
            DirectoryNode parentNode = fileManager.getDirectory(aParentNode.getPath());
            FileNode newNode = fileManager.createFileNode(parentNode, aFileName);
            newNode.getOutputStream().close();
            return new EntityResultCtnr(createFileCtnr(newNode));
        }
        catch (Exception ex)
        {
            Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex.toString());
        }
    }

    @Override
    public int deleteNode(NodeCtnr aNode)
    {
        // check the permissions for the current user
        checkPermissions(new String[]
        { "MANAGE_FILES",
        "MANAGE_TEMPLATES",
        "MANAGE_STATIC_CONTENT"});

        try
        {
            if (aNode instanceof DirectoryCtnr)
            {
                DirectoryNode dNode = fileManager.getDirectory(aNode.getPath());
                if (dNode != null)
                {
                    fileManager.removeDirectoryNodeRecursive(dNode);
                }
            }
            else
            {
                FileNode fNode = getFileNodeByCtnr(aNode);
                if (fNode != null)
                {
                    fileManager.removeNode(fNode);
                }
            }
            return 0;
        }
        catch (Throwable ex)
        {
            Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex.toString());
        }
    }

    @Override
    public EntityResultCtnr getCartridgeRootNode(String aCartridgeName, int aNodeType)
    {
        try
        {
            DirectoryNode node = fileManager.getCartridgeRoot(aCartridgeName, aNodeType);
            return new EntityResultCtnr(createDirectoryCtnr(node));
        }
        catch (NodeNotFoundException nnfe)
        {
            return new EntityResultCtnr(13);
        }
        catch (StaticFileException sfe)
        {
            Logger.error(this, "[core] StackTrace", sfe);
            return new EntityResultCtnr(14);
        }
        catch (Exception ex)
        {
            Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex.toString());
        }
    }

    @Override
    public EntityResultCtnr getFileNode(FileCtnr aFileNode)
    {
        try
        {
            // get the file node and read the content of the file
            FileNode fNode = getFileNodeByCtnr(aFileNode);
            BufferedInputStream inStream = new BufferedInputStream(fNode.getInputStream());
            byte content[] = inStream.readAllBytes();
            inStream.close();
            aFileNode.setContent(content);
            return new EntityResultCtnr(aFileNode);
        }
        catch (Exception ex)
        {
            Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex.toString());
        }
    }

    /**
     * Returns a file node for the file node container.
     * <p>
     * @param aNodeCtnr the container containing the file information (path, name)
     * <p>
     * @return null if the directory of the file cannot be found
     * <p>
     * @exception StaticFileException  on errors from the static file manager
     * @exception NodeNotFoundException  when the node cannot be found
     */
    private FileNode getFileNodeByCtnr(NodeCtnr aNodeCtnr) throws StaticFileException, NodeNotFoundException
    {
        DirectoryNode dNode = fileManager.getDirectory(aNodeCtnr.getPath());
        if (dNode != null)
        {
            return (FileNode) dNode.getNode(aNodeCtnr.getName());
        }
        return null;
    }

    @Override
    public String getPathSeparator()
    {
        return "/";
    }

    @Override
    public EntityResultCtnr getSiteRootNode(String aSiteID, int aNodeType)
    {
        String domainName = aSiteID;
        try
        {
            DirectoryNode node = fileManager.getSiteRoot(domainName, aNodeType);
            return new EntityResultCtnr(createDirectoryCtnr(node));
        }
        catch (NodeNotFoundException nnfe)
        {
            return new EntityResultCtnr(13);
        }
        catch (StaticFileException sfe)
        {
            Logger.error(this, "[core] StackTrace", sfe);
            return new EntityResultCtnr(14);
        }
        catch (Exception ex)
        {
            Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex.toString());
        }
    }

    @Override
    public NodeCtnr[] getSubNodes(DirectoryCtnr aParentNode)
    {
        Vector<NodeCtnr> nodesVector = new Vector<NodeCtnr>();

        try
        {
            DirectoryNode node = fileManager.getDirectory(aParentNode.getPath());
            Iterator<? extends Node> subNodes = node.createSubNodesIterator();

            while (subNodes.hasNext())
            {
                Node subNode = subNodes.next();
                if (subNode instanceof FileNode)
                {
                    nodesVector.addElement(createFileCtnr((FileNode) subNode));
                }
                else
                {
                    nodesVector.addElement(createDirectoryCtnr((DirectoryNode) subNode));
                }
            }
            NodeCtnr[] nodesArray = new NodeCtnr[nodesVector.size()];
            nodesVector.copyInto(nodesArray);
            return nodesArray;
        }
        catch (Exception ex)
        {
            Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex.toString());
        }
    }

    @Override
    public EntityResultCtnr getUnitRootNode(String aUnitID, int aNodeType)
    {
        String domainName = aUnitID;
        try
        {
            DirectoryNode node = fileManager.getUnitRoot(domainName, aNodeType);
            return new EntityResultCtnr(createDirectoryCtnr(node));
        }
        catch (NodeNotFoundException nnfe)
        {
            Logger.error(this, "[core] StackTrace", nnfe);
            return new EntityResultCtnr(13);
        }
        catch (StaticFileException sfe)
        {
            Logger.error(this, "[core] StackTrace", sfe);
            return new EntityResultCtnr(14);
        }
        catch (Exception ex)
        {
            Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex.toString());
        }
    }

    @Override
    public int renameNode(NodeCtnr aNode, String aNodeName)
    {
        // check the permissions for the current user
        checkPermissions(new String[]
        { "MANAGE_FILES",
        "MANAGE_TEMPLATES",
        "MANAGE_STATIC_CONTENT"});

        try
        {
            Node node;
            if (aNode instanceof DirectoryCtnr)
            {
                node = fileManager.getDirectory(aNode.getPath());
            }
            else
            {
                node = getFileNodeByCtnr(aNode);
            }
            node.setName(aNodeName);
            return 0;
        }
        catch (Throwable ex)
        {
            Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex.toString());
        }
    }

    @Override
    public int updateFileNode(FileCtnr aFileNode)
    {
        // check the permissions for the current user
        checkPermissions(new String[]
        { "MANAGE_FILES",
        "MANAGE_TEMPLATES",
        "MANAGE_STATIC_CONTENT"});

        if (aFileNode.getContent() == null)
        {
            return 12;
        }

        try
        {
            FileNode fNode = getFileNodeByCtnr(aFileNode);
            BufferedOutputStream outStream = new BufferedOutputStream(fNode.getOutputStream());
            outStream.write(aFileNode.getContent());
            outStream.flush();
            outStream.close();
            return 0;
        }
        catch (Exception ex)
        {
            Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex.toString());
        }
    }
}
