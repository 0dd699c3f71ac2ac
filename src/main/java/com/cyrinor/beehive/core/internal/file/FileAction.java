package com.cyrinor.beehive.core.internal.file;

/**
 * Visitor for file and directory nodes.
 */
public interface FileAction
{

    /**
     * visitor method (for file nodes)
     * @param elem the current element of the iteration
     * @param node the file node
     */
    void doAction(org.w3c.dom.Node elem, FileNode node);

    /**
     * visitor method (for directory nodes)
     * @param elem the current element of the iteration
     * @param node the directory node
     */
    void doDirAction(org.w3c.dom.Node elem, DirectoryNode node);
}
