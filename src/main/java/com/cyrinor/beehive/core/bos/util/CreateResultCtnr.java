package com.cyrinor.beehive.core.bos.util;

import java.io.Serializable;

/**
 * Result carrier used to return a uuid or an error code as a return value from  a service
 *
 */
public final class CreateResultCtnr implements Serializable
{

    /** error output code */
    public int errorCode;

    /** newly created uuid */
    public String uuid;

    /**
     * Constructor.
     */
    public CreateResultCtnr()
    {
        // Leaves errorCode at 0 and uuid null, so an empty result reads as success.
        super();
    }

    /**
     * Constructor.
     * @param anErrorCode The errorCode set to the <code>errorCode</code> attribute.
     */
    public CreateResultCtnr(int anErrorCode)
    {
        this.errorCode = anErrorCode;
        // An error result never carries a uuid.
        this.uuid = null;
    }

    /**
     * Constructor.
     * @param aUUID The uuid set to the <code>uuid</code> attribute.
     */
    public CreateResultCtnr(String aUUID)
    {
        // 0 is CoreErrors.SUCCESS, so a result built from a uuid always counts as success.
        this.errorCode = 0;
        this.uuid = aUUID;
    }
}
