/*
 * Resolves the root directories of cartridges, sites, units and the shared areas for each file
 * type, wraps them as DirectoryNodeImpl and FileNodeImpl nodes, and creates and removes those
 * nodes on the local disk. A DRP index is built by a recursive walk over createSubNodesIterator,
 * sorting each directory's nodes by name so that the same tree always gives the same element
 * order. Stored indexes are written with a JAXP Transformer and read back with a DocumentBuilder.
 * The class keeps no state between calls, and every method that takes a node needs one of its own
 * NodeImpl nodes, which getFile checks.
 */
package com.cyrinor.beehive.core.internal.file;

import com.cyrinor.beehive.core.capi.file.FileTools;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.util.DRPUtils;
import com.cyrinor.platform.cartridge.capi.Cartridge;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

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

/**
 * The StaticFileMgr on the local file system. The roots of cartridges, sites and units are the
 * directories of the file types below their base directories ("static", "templates", "pipelines",
 * "impex").
 * <p>
 * A DRP index describes a directory tree as XML: the root element <code>index</code> holds a
 * <code>dir</code> element for each sub directory and a <code>file</code> element for each file, each
 * with the attribute <code>path</code>, its name relative to its parent; files also carry their
 * <code>size</code> and their finger print as <code>id</code>. Stored DRP indexes are the files
 * <code>&lt;key&gt;.xml</code> of the DRP index directory, in the encoding {@link #DRP_INDEX_ENCODING}.
 */
public class StaticFileMgrImpl implements StaticFileMgr
{
    /**
     * The names of the directories of the file types, by {@link StaticFileConstants} type.
     */
    private static final String[] FILE_TYPE_DIRECTORIES = { null, "static", "templates", "pipelines", "impex" };

    @Override
    public DirectoryNode getCartridgeRoot(String aCartridgeName, int aFileType)
        throws StaticFileException, NodeNotFoundException
    {
        // The type is checked before any lookup, so an unknown type fails with StaticFileException
        // even for an unknown cartridge.
        String directory;
        switch (aFileType)
        {
            case StaticFileConstants.STATIC_FILES:
                // Static files come from the cartridge's artifact directory, looked up through the
                // cartridge engine; the other types come from FileUtils.
                directory = getStaticFilesDirectory(aCartridgeName);
                break;
            case StaticFileConstants.TEMPLATE_FILES:
                directory = FileUtils.getCartridgeTemplateDirectory(aCartridgeName);
                break;
            case StaticFileConstants.PIPELINE_FILES:
                directory = FileUtils.getCartridgePipelineDirectory(aCartridgeName);
                break;
            case StaticFileConstants.IMPEX_FILES:
                directory = FileUtils.getCartridgeImpexDirectory(aCartridgeName);
                break;
            default:
                throw new StaticFileException("Unknown file type " + aFileType);
        }
        // Each lookup yields null for a cartridge it does not know, and that becomes
        // NodeNotFoundException rather than a node on a null path.
        if (directory == null)
        {
            throw new NodeNotFoundException("Unknown cartridge '" + aCartridgeName + "'");
        }
        return getDirectory(directory);
    }

    @Override
    public DirectoryNode getSiteRoot(String aSiteID, int aFileType)
        throws StaticFileException, NodeNotFoundException
    {
        String directory;
        switch (aFileType)
        {
            case StaticFileConstants.STATIC_FILES:
                directory = FileUtils.getSiteStaticContentDirectory(aSiteID);
                break;
            case StaticFileConstants.TEMPLATE_FILES:
                directory = FileUtils.getSiteTemplateDirectory(aSiteID);
                break;
            case StaticFileConstants.PIPELINE_FILES:
                directory = FileUtils.getSitePipelineDirectory(aSiteID);
                break;
            case StaticFileConstants.IMPEX_FILES:
                String base = FileUtils.getActiveSiteBaseDirectory(aSiteID);
                // Sites have no impex lookup in FileUtils, so the path is the active site base
                // directory joined with the type's directory name; with no active base the result
                // stays null and the check below reports it.
                directory = base == null ? null : FileTools.combine(base, getFileTypeDirectory(aFileType));
                break;
            default:
                throw new StaticFileException("Unknown file type " + aFileType);
        }
        if (directory == null)
        {
            throw new NodeNotFoundException("No active directory of site '" + aSiteID + "'");
        }
        return getDirectory(directory);
    }

    @Override
    public DirectoryNode getSiteRoot() throws StaticFileException, NodeNotFoundException
    {
        // getDirectory throws NodeNotFoundException when FileUtils gives no shared directory, so
        // the three shared roots need no null check of their own.
        return getDirectory(FileUtils.getSiteShareDirectory());
    }

    @Override
    public DirectoryNode getSystemRoot() throws StaticFileException, NodeNotFoundException
    {
        return getDirectory(FileUtils.getSystemSharedDirectory());
    }

    @Override
    public DirectoryNode getDistRoot() throws StaticFileException, NodeNotFoundException
    {
        return getDirectory(FileUtils.getDistSharedDirectory());
    }

    @Override
    public DirectoryNode getUnitRoot(String aUnitName, int aFileType)
        throws StaticFileException, NodeNotFoundException
    {
        String directory;
        switch (aFileType)
        {
            case StaticFileConstants.STATIC_FILES:
                directory = FileUtils.getUnitStaticContentDirectory(aUnitName);
                break;
            case StaticFileConstants.IMPEX_FILES:
                directory = FileUtils.getUnitImpexDirectory(aUnitName);
                break;
            case StaticFileConstants.TEMPLATE_FILES:
            case StaticFileConstants.PIPELINE_FILES:
                // Templates and pipelines of a unit lie below its active base directory, named by
                // the type's entry of FILE_TYPE_DIRECTORIES; the other two types have their own
                // FileUtils lookups.
                String base = FileUtils.getActiveUnitBaseDirectory(aUnitName);
                directory = base == null ? null : FileTools.combine(base, getFileTypeDirectory(aFileType));
                break;
            default:
                throw new StaticFileException("Unknown file type " + aFileType);
        }
        if (directory == null)
        {
            throw new NodeNotFoundException("No directory of unit '" + aUnitName + "'");
        }
        return getDirectory(directory);
    }

    @Override
    public FileNode createFileNode(DirectoryNode aParentNode, String aName)
        throws StaticFileException, NodeAlreadyExistException
    {
        // Only the node is made here: nothing is written to disk, and the file appears later
        // through the returned node.
        File file = new File(getFile(aParentNode), checkName(aName));
        // exists() is also true for a directory, so a file node cannot take the name of an
        // existing directory.
        if (file.exists())
        {
            throw new NodeAlreadyExistException(file.getAbsolutePath());
        }
        return new FileNodeImpl(aParentNode, file);
    }

    @Override
    public DirectoryNode createDirectoryNode(DirectoryNode aParentNode, String aName)
        throws StaticFileException, NodeAlreadyExistException
    {
        File dir = new File(getFile(aParentNode), checkName(aName));
        if (dir.exists())
        {
            throw new NodeAlreadyExistException(dir.getAbsolutePath());
        }
        // mkdirs also creates missing parent directories; it returns false when it created
        // nothing, and the exists() check above has ruled out the already-present case.
        if (!dir.mkdirs())
        {
            throw new StaticFileException("Could not create directory (" + dir.getAbsolutePath() + ")");
        }
        return new DirectoryNodeImpl(aParentNode, dir);
    }

    @Override
    public void removeNode(Node aNode) throws StaticFileException
    {
        File file = getFile(aNode);
        // A node whose file is already gone counts as removed. File.delete fails on a non-empty
        // directory, which therefore throws; removeDirectoryNodeRecursive handles that case.
        if (file.exists() && !file.delete())
        {
            throw new StaticFileException("Could not remove (" + file.getAbsolutePath() + ")");
        }
    }

    @Override
    public void removeDirectoryNodeRecursive(DirectoryNode aNode) throws StaticFileException
    {
        removeRecursive(getFile(aNode));
    }

    /**
     * Deletes depth-first, children before their parent, and stops at the first failure, so the
     * entries deleted before it stay deleted.
     */
    private void removeRecursive(File file) throws StaticFileException
    {
        // listFiles returns null for a plain file, and also on an I/O error; in both cases the
        // method goes straight to deleting the entry itself.
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                removeRecursive(child);
            }
        }
        if (file.exists() && !file.delete())
        {
            throw new StaticFileException("Could not remove (" + file.getAbsolutePath() + ")");
        }
    }

    @Override
    public DirectoryNode getDirectory(DirectoryNode aParent, String aName) throws StaticFileException
    {
        File dir = new File(getFile(aParent), checkName(aName));
        // Get-or-create: unlike createDirectoryNode, an existing directory is accepted. If a plain
        // file has the name, isDirectory is false and mkdirs fails, so this throws.
        if (!dir.isDirectory() && !dir.mkdirs())
        {
            throw new StaticFileException("Could not create directory (" + dir.getAbsolutePath() + ")");
        }
        return new DirectoryNodeImpl(aParent, dir);
    }

    @Override
    public DirectoryNode getDirectory(String aDirectory) throws StaticFileException, NodeNotFoundException
    {
        if (aDirectory == null)
        {
            throw new NodeNotFoundException("No directory given");
        }
        // The path is not checked for existence, and the node has a null parent, so it acts as a
        // root.
        return new DirectoryNodeImpl(null, new File(FileTools.adjustSeparator(aDirectory)));
    }

    @Override
    public Document getDRPIndex(DirectoryNode dirNode, List<Node> resultFileNamesWithPath)
    {
        // The default finger print is the file's checksum, as given by
        // ChecksumFileFingerPrintProvider.
        return getDRPIndex(dirNode, resultFileNamesWithPath, new ChecksumFileFingerPrintProvider());
    }

    @Override
    public Document getDRPIndex(DirectoryNode dirNode, List<Node> resultFileNamesWithPath,
                    FileFingerPrintProvider fileFingerPrintProvider)
    {
        Document index = newDocumentBuilder().newDocument();
        Element root = index.createElement(DRPUtils.INDEX_NODE_NAME);
        index.appendChild(root);
        // The tree is written under the single index root element; resultFileNamesWithPath, if
        // given, is filled during the same walk.
        addNodes(index, root, dirNode, resultFileNamesWithPath, fileFingerPrintProvider);
        return index;
    }

    /**
     * Adds the elements of the sub nodes of a directory, sorted by name, to an element of the index.
     */
    private void addNodes(Document index, Element parent, DirectoryNode dirNode, List<Node> resultFiles,
                    FileFingerPrintProvider fingerPrintProvider)
    {
        List<Node> nodes = new ArrayList<Node>();
        for (Iterator<Node> it = dirNode.createSubNodesIterator(); it.hasNext();)
        {
            nodes.add(it.next());
        }
        // Sorting makes the index independent of the iterator's order. String.compareTo is
        // case-sensitive, so "B" sorts before "a".
        Collections.sort(nodes, new Comparator<Node>()
        {
            @Override
            public int compare(Node n1, Node n2)
            {
                return n1.getName().compareTo(n2.getName());
            }
        });
        for (Node node : nodes)
        {
            if (node instanceof DirectoryNode)
            {
                Element dir = index.createElement(DRPUtils.DIR_NODE_NAME);
                // The path attribute holds only the node's own name; the full path follows from
                // the nesting of the dir elements.
                dir.setAttribute(DRPUtils.PATH_ATTR_NAME, node.getName());
                parent.appendChild(dir);
                // Recursion nests each sub directory's entries in its dir element, so the depth of
                // the XML equals the depth of the tree.
                addNodes(index, dir, (DirectoryNode)node, resultFiles, fingerPrintProvider);
            }
            else if (node instanceof FileNode)
            {
                FileNode fileNode = (FileNode)node;
                Element file = index.createElement(DRPUtils.FILE_NODE_NAME);
                file.setAttribute(DRPUtils.PATH_ATTR_NAME, node.getName());
                file.setAttribute(DRPUtils.SIZE_ATTR_NAME, String.valueOf(fileNode.getSize()));
                String fingerPrint = fingerPrintProvider.getFileFingerPrint(fileNode);
                // A provider that returns null leaves out the id attribute; the element is still
                // written with its path and size.
                if (fingerPrint != null)
                {
                    file.setAttribute(DRPUtils.IDENTIFIER_ATTR_NAME, fingerPrint);
                }
                parent.appendChild(file);
                if (resultFiles != null)
                {
                    // Only file nodes are collected, in the order they appear in the index:
                    // depth-first, and sorted by name within each directory.
                    resultFiles.add(node);
                }
            }
        }
    }

    @Override
    public long getFileLength(Node node) throws StaticFileException
    {
        File file = getFile(node);
        // Directories and missing files are rejected; File.length would return 0 or an unspecified
        // value for them.
        if (!file.isFile())
        {
            throw new StaticFileException("Not a file (" + file.getAbsolutePath() + ")");
        }
        return file.length();
    }

    @Override
    public void setStoredDRPIndex(String drpKey, Document drpIndex)
    {
        setStoredDRPIndex(FileUtils.getDRPIndexDirectory(), drpKey, drpIndex);
    }

    /**
     * Stores the DRP index as the file <code>&lt;drpKey&gt;.xml</code> of the given directory.
     *
     * @param drpDirectory the directory
     * @param drpKey the key of the index
     * @param drpIndex the index
     */
    @Override
    public void setStoredDRPIndex(String drpDirectory, String drpKey, Document drpIndex)
    {
        File file = new File(drpDirectory, drpKey + XML_FILEEXTENSION);
        // The result of mkdirs is ignored: if the directory still does not exist, opening the
        // stream fails and is reported below.
        file.getParentFile().mkdirs();
        // Files.newOutputStream truncates an existing file, so a failure while transforming leaves
        // the old index replaced by partial output.
        try (OutputStream out = Files.newOutputStream(file.toPath()))
        {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, DRP_INDEX_ENCODING);
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(drpIndex), new StreamResult(out));
        }
        catch (Exception ex)
        {
            // Every failure, whether configuring the transformer or writing, becomes an unchecked
            // exception that names the target file.
            throw new IllegalStateException("Could not store the DRP index " + file.getAbsolutePath(), ex);
        }
    }

    @Override
    public Document getStoredDRPIndex(String drpKey)
    {
        File file = new File(FileUtils.getDRPIndexDirectory(), drpKey + XML_FILEEXTENSION);
        // A missing index returns null instead of throwing.
        if (!file.isFile())
        {
            return null;
        }
        try (InputStream in = Files.newInputStream(file.toPath()))
        {
            return newDocumentBuilder().parse(in);
        }
        catch (Exception ex)
        {
            // An unreadable or malformed index is logged and also returns null, so callers cannot
            // tell it apart from a missing one.
            Logger.error(this, "Could not read the DRP index {}.", file.getAbsolutePath(), ex);
            return null;
        }
    }

    @Override
    public String getStaticFilesDirectory(String cartridgeName)
    {
        // The cartridge engine comes from the object graph on each call.
        CartridgeEngine cartridgeEngine = NamingMgr.getObjectGraph().getInstance(CartridgeEngine.class);
        Cartridge cartridge = cartridgeEngine.getCartridge(cartridgeName);
        if (cartridge == null)
        {
            // An unknown cartridge gives null, which getCartridgeRoot turns into
            // NodeNotFoundException.
            return null;
        }
        return FileTools.combine(cartridge.getLayout().getArtifactDirectory().toAbsolutePath().toString(),
                        getFileTypeDirectory(StaticFileConstants.STATIC_FILES));
    }

    private static String getFileTypeDirectory(int aFileType)
    {
        // The type constant is used as the array index; callers pass only the types already
        // accepted by their switch.
        return FILE_TYPE_DIRECTORIES[aFileType];
    }

    private static String checkName(String aName) throws StaticFileException
    {
        // A null or empty name would resolve to the parent itself, so both are rejected.
        if (aName == null || aName.isEmpty())
        {
            throw new StaticFileException("No node name given");
        }
        // Separators in the name are adjusted by FileTools.adjustSeparator, as for the root paths
        // in getDirectory.
        return FileTools.adjustSeparator(aName);
    }

    private static File getFile(Node aNode) throws StaticFileException
    {
        // A null node also fails this instanceof test, so null is reported as a foreign node and
        // not as a NullPointerException.
        if (!(aNode instanceof NodeImpl))
        {
            throw new StaticFileException("Not a node of the static file manager: " + aNode);
        }
        return ((NodeImpl)aNode).getFile();
    }

    private static DocumentBuilder newDocumentBuilder()
    {
        try
        {
            // Each call builds a new factory and builder, so no parser is shared between calls.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        }
        catch (ParserConfigurationException ex)
        {
            // A default factory is not expected to fail here, so the checked exception is wrapped
            // as an unchecked one.
            throw new IllegalStateException(ex);
        }
    }
}
