package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.pipelet.user.SessionLocaleUpdateHandler;

/**
 * Switch locale.
 *
 */
public class SwitchLocale extends Pipelet
{
    /**
     * Pipelet execution method.
     * @param pipelineDictionary pipeline dictionary
     * @return status
     * @throws SystemException
     */
    @Override
    public int execute(final PipelineDictionary pipelineDictionary) throws SystemException
    {
        // get form value with requested language id
        final String localeId = pipelineDictionary.getFormValue("LocaleID");

        // Without a LocaleID form value the session locale is left as it is, and the pipelet still
        // returns 1.
        if (localeId != null)
        {
            SessionLocaleUpdateHandler handler = new SessionLocaleUpdateHandler();
            // The handler is created with new, so its members must be injected before update is
            // called.
            NamingMgr.injectMembers(handler);
            handler.update(localeId);
        }

        // return 1 should lead to ISNext()
        return 1;
    }
}
