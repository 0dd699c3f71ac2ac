package com.cyrinor.beehive.core.internal.bos.file;

/**
 * Adds no state to NodeCtnr; the type itself marks a node as a directory.
 */
public class DirectoryCtnr
    extends NodeCtnr
{
    /**
     * Creates a new instance of DirectoryCtnr
     *
     */
    public DirectoryCtnr()
    {
    }
}
