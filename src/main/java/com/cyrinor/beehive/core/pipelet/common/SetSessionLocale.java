package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;

import javax.inject.Inject;

/**
 * This pipelet sets the selected locale in the Session Context object
 * instance. The input is not a locale object but the locale ID. So for safe
 * values this pipelet looks up a valid locale based on the ID.
 */
public class SetSessionLocale extends Pipelet
{
    /**
     * Name of input parameter associated with specified locale ID.
     *
     * @mandatory
     * @pipevar LocaleID
     */
    public static final String IO_LOCALEID_NAME = "LocaleID";

    /**
     * Name of optional output parameter associated with error code.
     * If no codes are returned then no error occurred.
     *
     * @optional
     * @pipevar String
     */
    public static final String IO_ERRORCODE_NAME = "ErrorCode";
    
    /**
     * This is set by injection. init does nothing, so execute depends on the field being filled
     * before its first call.
     */
    @Inject private LocaleMgr localeMgr;

    /**
      * Initializes the pipelet.
      *
      * @throws PipelineInitializationException
      *             pipelet initialization failed
      * @throws SystemException
      *             other exception occurred
      */
    public void init()
    	throws PipelineInitializationException, SystemException
    {
        // nothing to initialize
    }

    /**
     * This method is called by the runtime system for every execution of the
     * pipelet. The method is the universal way of passing execution control
     * to the pipelet. Therefore all arguments are passed from the runtime
     * system as field of the pipelet dictionary.
     *
     * @param dict Pipelet dictionary with data used in pipelet
     * @return Pipelet execution result
     * @throws PipeletExecutionException
     * 				Parameter is missing or has an illegal value 
     * @throws SystemException
     * 				Any other error occurred (ie. persistence error)
     *   
     */
    public int execute(PipelineDictionary dict)
    	throws PipeletExecutionException, SystemException
    {
        String localeID =
            (String) dict.get(IO_LOCALEID_NAME);
        // A missing ID and an unknown one take the same error exit with different codes. The
        // request's locale stays unchanged in both cases.
        if (localeID == null)
        {
            Logger.debug(this, "No " + IO_LOCALEID_NAME +
                " found in dictionary.");
            // ErrorCode is written only on the error exits. The success path leaves any existing
            // entry untouched.
            dict.put(IO_ERRORCODE_NAME, "NoLocaleID");
        	return PIPELET_ERROR;
        }

        // The request receives the resolved LocaleInformation, never the raw ID string.
        LocaleInformation localeInfo =
        	localeMgr.getLocaleBy(localeID);
        if (localeInfo == null)
        {
            Logger.debug(this,
                "No valid " + IO_LOCALEID_NAME + " in dictionary.");
            dict.put(IO_ERRORCODE_NAME, "NoValidLocaleID");
        	return PIPELET_ERROR;
        }
        
        // set the locale on the session
        Request.getCurrent().setLocale(localeInfo);

        // This is reached only after the locale has been set on the current request.
        return PIPELET_NEXT;
    }
}
