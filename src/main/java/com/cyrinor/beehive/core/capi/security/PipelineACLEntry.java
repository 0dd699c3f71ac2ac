package com.cyrinor.beehive.core.capi.security;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Represents an access control list entry for a specified pipeline.
 * <br/>
 * The entry is parsed from the property string flag-value which
 * has to be formed the following way:<br/>
 * <code>pipeline=&lt;context1&gt;:&lt;permission1&gt;;&lt;context2&gt;:&lt;permission2&gt;;&lt;...&gt;:&lt;...&gt;;&lt;contextN&gt;:&lt;permissionN&gt;</code>
 * <br/>
 *
 */
public class PipelineACLEntry
{
    /** pipeline which is protected */
    private String pipeline;

    /** The permissions to access the pipeline if called from a context. */
    private Hashtable permissionsWithContext;

    /** File that belongs to this ACL entry */
    private File file;

    /** last modification date of the file at the time of parsing */
    private long lastModified;

    /**
     * Creates a new PipelineACLEntry.
     *
     * @param pPipeline The pipeline this ACL entry is for.
     * @throws IllegalArgumentException if pPipeline is null or empty.
     */
    public PipelineACLEntry(String pPipeline)
    {
        // Whitespace-only names are rejected as well, but a valid name is stored untrimmed.
        if (pPipeline == null || pPipeline.trim().length() == 0)
        {
            throw new IllegalArgumentException("Given pipeline name is null or empty!");
        }

        this.pipeline = pPipeline;

        // create a new map for the permissions
        this.permissionsWithContext = new Hashtable();
    }

    /**
     * Return the pipeline to which this entry belongs to.
     * @return The pipeline name.
     */
    public String getPipeline()
    {
        return this.pipeline;
    }

    /**
     * Returns an iterator over all context-strings contained in the pipeline ACL entry.
     *
     * @return Iterator over context-strings.
     */
    public Iterator getContexts()
    {
        return Iterators.createIterator(this.permissionsWithContext.keys());
    }

    /**
     * Returns true if this pipeline entry has context keys.
     * If false, returned accepted contexts are not available.
     * @return If context are available.
     */
    public boolean hasContexts()
    {
        return !this.permissionsWithContext.isEmpty();
    }

    /**
     * Returns the context restricted permissions.
     *
     * @param context The context to ask for.
     * @return An iterator over the context dependent permissions.
     */
    public Iterator getPermissionIDList(String context)
    {
        // An unknown context and a context declared with NONE both yield an empty iterator. Use
        // hasPermissionIDList to tell them apart.
        if (this.permissionsWithContext.containsKey(context))
        {
            return Iterators.createIterator((ArrayList) this.permissionsWithContext.get(context));
        }
        return Iterators.createEmptyIterator();
    }

    /**
     * Return if the permission identifier exists for the selected context.
     * @param context The context to look for permissions
     * @return True if permissions for the context exist.
     */
    public boolean hasPermissionIDList(String context)
    {
        return this.permissionsWithContext.containsKey(context);
    }

    /**
     * Parses the string to initialize the pipeline ACL entry.
     * The string is a list of <code>context:permission</code> pairs
     * separated by semicolons. The permission <code>NONE</code> registers
     * the context with an empty permission list. Malformed pairs are logged
     * and skipped.
     * @param pPermissionList List of permissions to parse.
     * @param pFile The file the permission list was read from.
     */
    public void init(String pPermissionList, File pFile)
    {
        if (pPermissionList == null || pPermissionList.length() == 0)
        {
            return;
        }
        // StringTokenizer skips empty tokens, so ";;" or a trailing ";" adds nothing.
        StringTokenizer tok = new StringTokenizer(pPermissionList, ";");

        while(tok.hasMoreElements())
        {
            String contextPermPair = (String) tok.nextElement();
            // Only the first colon splits the pair. "Cart:A:B" gives context "Cart" and permission
            // "A:B".
            int colon = contextPermPair.indexOf(':');
            // Rejects a pair with no colon, a leading colon (no context) or a trailing colon (no
            // permission). pFile must be non-null for this log call.
            if (colon <= 0 || colon >= contextPermPair.length() - 1)
            {
                Logger.error(this, "Broken part {} of acl entry {} for pipeline {} in file {}", contextPermPair, pPermissionList, this.pipeline, pFile.getAbsolutePath());
                continue;
            }

            try
            {
                String context = contextPermPair.substring(0, colon).trim();
                String permission =  contextPermPair.substring(colon + 1, contextPermPair.length()).trim();

                // Parts made of whitespace only, such as " : X", are skipped without logging.
                if (context.length() == 0 || permission.length() == 0)
                {
                    continue;
                }

                ArrayList permList = (ArrayList) this.permissionsWithContext.get(context);

                // NONE registers the context with an empty list. Together with other permissions
                // for the same context, the list simply keeps those permissions.
                if ("NONE".equals(permission))
                {
                    if (permList == null)
                    {
                        permList = new ArrayList();
                        this.permissionsWithContext.put(context, permList);
                    }
                }
                else
                {
                    if (permList == null)
                    {
                        permList = new ArrayList();
                        this.permissionsWithContext.put(context, permList);
                    }

                    // Duplicates are not filtered. The same permission listed twice appears twice
                    // in the list.
                    permList.add(new PermissionIdentifier(permission));
                }
            }
            catch(IndexOutOfBoundsException ofBoundEx)
            {
                continue;
            }
        }
    }

    /**
     * Sets the file that belongs to this ACL entry
     * @param pFile The file belonging to entry.
     */
    void setFile(File pFile)
    {
        this.file = pFile;
        // Stores the modification time at attach time. isFileModified tests for any difference, so
        // an older timestamp counts as a change. A deleted file reports 0L and also counts as
        // changed.
        this.lastModified = pFile.lastModified();
    }

    /**
     * Returns true if a file is attached to this ACL entry and the file was modified after
     * the PipelineACLEntry was initialized.
     *
     * @return true if the file was modified.
     */
    boolean isFileModified()
    {
        if (this.file == null)
        {
            return false;
        }
        return this.file.lastModified() != this.lastModified;
    }
}
