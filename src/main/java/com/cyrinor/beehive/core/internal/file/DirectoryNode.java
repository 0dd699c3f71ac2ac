package com.cyrinor.beehive.core.internal.file;

import java.util.Iterator;

/**
 * A node which carries subnodes.
 */
public interface DirectoryNode extends Node
{
    /**
     * retrieve a node by a full qualified
     * path
     *
     * @param aName of the node
     * @exception NodeNotFoundException if the name is invalid
     * @return the node
     */
    Node getNode(String aName) throws NodeNotFoundException, StaticFileException;

    /**
     * create an iterator for the
     * subnodes
     *
     * @return an iterator over all subnodes
     */
     Iterator<Node> createSubNodesIterator();
}
