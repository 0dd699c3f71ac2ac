package com.cyrinor.beehive.core.internal.pipeline;

import java.io.File;

/**
 * Utility class to store a last modification timestamp for a certain file.
 * The timestamp is recorded at instantiation time, so the instance can
 * be used to check whether a file has changed since it was instantiated.
 *
 */
class FileTimeHolder {

    File    file = null;
    /**
     * Zero when the time could not be read. File.lastModified also yields 0 for a file that does
     * not exist.
     */
    long    lastModified = 0L;

    /**
     * Constructor for FileTimeHolder.
     */
    FileTimeHolder(File file) {
        this.file = file;

        try {
            this.lastModified = file.lastModified();
        } catch (Exception e) {
            this.lastModified = 0L;
        }
    }


    /**
     * Returns the file, for which this class stores the last modified time
     */
    public File getFile(){
        return this.file;
    }

    /**
     * Checks, whether the file last modification time stored by this instance
     * is different from the time stored at this instance's instantiation time.
     *
     * @return boolean  True if the file has been modified since this class was instantiated,
     *                  false otherwise
     */
    public boolean isModified() {
        try {
            // A file deleted after construction reports 0 and so counts as modified, unless it was
            // 0 at construction too.
            return (this.lastModified != file.lastModified());
        } catch (Exception e) {
            // A failure to read the time counts as a change.
            return true;
        }
    }
}
