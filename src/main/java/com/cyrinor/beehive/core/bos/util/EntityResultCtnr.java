package com.cyrinor.beehive.core.bos.util;

import java.io.Serializable;

/**
 * Result carrier used to return an entity or an error code as a return value from  a service
 *
 */
public final class EntityResultCtnr implements Serializable
{

    /** error output code */
    public int errorCode;

    /** returned entity data */
    public EntityCtnr ctnr;

    /**
     * Constructor.
     */
    public EntityResultCtnr()
    {
        super();
        // Same state as the fields' defaults: no error and no entity.
        errorCode  = 0;
        ctnr       = null;
    }

    /**
     * Constructor.
     *
     * @param anErrorCode The errorCode set to the <code>errorCode</code> attribute.
     */
    public EntityResultCtnr(int anErrorCode)
    {
        this.errorCode = anErrorCode;
        this.ctnr = null;
    }

    /**
     * Constructor.
     *
     * @param aResultCtnr The resultCtnr set to <code>ctnr</code> attribute.
     */
    public EntityResultCtnr(EntityCtnr aResultCtnr)
    {
        this.errorCode = 0;
        // A null entity passed here still gives a success result.
        this.ctnr = aResultCtnr;
    }

    /**
     * Will return true if this result contains an error code
     *
     * @return boolean <code>true</code> if this result contains an error code
     */
    public boolean containsErrors()
    {
        // Any nonzero code counts as an error, including codes not listed in CoreErrors. Code 0
        // with a null ctnr is not an error.
        return (errorCode != 0);
    }
}
