package com.cyrinor.beehive.core.internal.bos.file;

import com.cyrinor.beehive.core.bos.util.EntityCtnr;

public abstract class NodeCtnr extends EntityCtnr
{
    private String name;
    private String path;
    private boolean readOnly;

    /**
     * Returns the name of the file or directory node
     * <p>
     * @return  the name
     */
    public String getName()
    {
      return this.name;
    }

    /**
     * Returns the path to the file or directory node
     * <p>
     * @return    path to the file or directory node
     */
    public String getPath()
    {
      return this.path;
    }

    /**
     * Returns if the file or directory is read-only.
     * <p>
     * @return   true, if the file or directory is read-only
     */
    public boolean getReadOnly()
    {
      return this.readOnly;
    }
  
    /**
     * Sets the name of the file or directory.
     * <p>
     * @param aName  name of the file
     *               the new file name
     */
    public void setName(String aName)
    {
      name = aName;
    }
  
    /**
     * Sets the path of the file or directory.
     * <p>
     * @param aPath  path of the file
     */
    public void setPath(String aPath)
    {
      path = aPath;
    }
  
    /**
     * Sets the ReadOnly flag.
     * <p>
     * @param value  readOnly status
     */
    public void setReadOnly(boolean value)
    {
      readOnly = value;
    }
}
