package com.cyrinor.beehive.file.capi.monitoring;

import java.io.File;
import java.util.EventObject;

/**
 * Event, that contains information about a file event
 */
public class FileChangeEvent extends EventObject
{
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * FileEventUtils only merges CREATED, MODIFIED and DELETED; other types are not merged with
     * each other.
     */
    public enum FileChangeType {
        CREATED, MODIFIED, DELETED, OVERFLOW, ERROR
    }
    
    /**
     * Not checked for null; the constructor accepts any type value.
     */
    private final FileChangeType changeType;
    
    /**
     * Creates a file change event with type {@code type} from source {@code source}. 
     * The {@code source} parameter should be the directory being observed where the event occurred, or
     * the file that changed.
     * 
     * @param source
     *            The source directory or file that was modified.
     * @param type
     *            the type of the change event
     * 
     */
    public FileChangeEvent(Object source, FileChangeType type)
    {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        this.changeType = type;
    }

    /**
     * Returns the type of this file change event
     * 
     * @return the change type
     */
    public FileChangeType getChangeType()
    {
        return changeType;
    }

    /**
     * @return source of the event as a file. If the source was not a file or is null then null will be returned.
     */
    public File getSourceAsFile()
    {
        File result = null;
        // False for non-File sources such as Path, so FileEventUtils never treats those events as
        // concerning the same file.
        if (getSource() instanceof File)
        {
            result = (File) getSource();

        }
        return result;
    }
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("[source=");
        sb.append(source);
        sb.append(", change type=");
        sb.append(changeType);
        sb.append("]");
        return sb.toString();
    }
}
