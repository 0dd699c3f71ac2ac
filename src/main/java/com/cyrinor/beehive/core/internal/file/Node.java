package com.cyrinor.beehive.core.internal.file;

/**
 * Union interface to get named nodes of any type for a common
 * access to Directorynodes and filenodes.
 */
public interface Node
{
    /**
     * Calculates the name of a node. directory nodes
     * use this method to construct a path
     *
     * @return the file name
     */
    String getName();

    /**
     * put a new name to the node.
     *
     * @param aNameString for the node
     * @throws StaticFileException if renaming failed
     * @throws NodeAlreadyExistException if renaming failed cause file was already existing
     */
    void setName(String aNameString) throws StaticFileException, NodeAlreadyExistException;

    /**
     * get the parentnode of this node
     */
    DirectoryNode getParentNode();

    /**
     * calculate the "last modified date"
     */
    long lastModified();

    /**
     * returns the absolute path of a nodes filename
     * in a system-independent way (separators are changed to '/'
     * @return the file node path
     */
    String getAbsolutePath();
}
