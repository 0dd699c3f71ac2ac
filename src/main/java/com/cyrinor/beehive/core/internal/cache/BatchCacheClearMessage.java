package com.cyrinor.beehive.core.internal.cache;

import com.cyrinor.beehive.cache.capi.common.ClearableCache;

import java.util.Date;
import java.util.List;

/**
 * The message is used by the BatchCacheClearProcessorImpl to send cache clear requests among VMs.
 * All VMs then remove the persistent CacheClearKeyBatchs and execute the real cache clearing.<br/>
 *
 */
public class BatchCacheClearMessage
    extends AbstractCacheClearMessage
{
    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Exactly one of these two fields is set, depending on the constructor used; the other stays
     * null. Receivers use the non-null one to select containers.
     */
    private String cacheClearProcessID;
    private Date cacheClearProcessingDate;
    
    /**
     * Constructs this message from the given parameters.<br/>
     *
     * @param theCacheClearProcessorID
     *            the ID of the processor where this message is destined.
     * @param clearableCaches
     *            the list of ClearableCache instances that should be cleared. Must not be
     *            null or empty.
     * @param theCacheClearProcessID
     *            the unique ID of a cache clear process which is used to remove cache entries
     *            via the batch cache clear mechanism.
     * @throws IllegalArgumentException
     *             if the given theCacheClearProcessID is null or empty.
     */
    public BatchCacheClearMessage(final String theCacheClearProcessorID, final List<ClearableCache> clearableCaches,
                                  final String theCacheClearProcessID)
    {
        // The super constructor runs first, so an invalid cache list or processor ID is reported
        // before the process ID is checked.
        super(theCacheClearProcessorID, clearableCaches);

        // Whitespace-only IDs are rejected as well as null and "".
        if (null == theCacheClearProcessID || theCacheClearProcessID.trim().length() == 0)
        {
            throw new IllegalArgumentException("Cache clear ProcessID can not be null or empty.");
        }

        this.cacheClearProcessID = theCacheClearProcessID;
    }

    /**
     * Constructs this message from the given parameters.<br/>
     *
     * @param theCacheClearProcessorID
     *            the ID of the processor where this message is destined.
     * @param clearableCaches
     *            the list of ClearableCache instances that should be cleared. Must not be
     *            null or empty.
     * @param theCacheClearProcessingDate
     *            the date when this message should be processed.
     * @throws IllegalArgumentException
     *             if the given theCacheClearProcessingDate is null.
     */
    public BatchCacheClearMessage(final String theCacheClearProcessorID, final List<ClearableCache> clearableCaches,
                                  final Date theCacheClearProcessingDate)
    {
        // The cache list and processor ID are validated by the super constructor before the date
        // is checked.
        super(theCacheClearProcessorID, clearableCaches);

        if (null == theCacheClearProcessingDate)
        {
            throw new IllegalArgumentException("Cache clear process date can not be null.");
        }

        // The caller's Date instance is stored as passed.
        this.cacheClearProcessingDate = theCacheClearProcessingDate;
    }

    /**
     * Null when the message was built with a processing date.
     */
    public String getCacheClearProcessID()
    {
        return this.cacheClearProcessID;
    }

    /**
     * Null when the message was built with a process ID.
     */
    public Date getCacheClearProcessingDate()
    {
        return this.cacheClearProcessingDate;
    }
}
