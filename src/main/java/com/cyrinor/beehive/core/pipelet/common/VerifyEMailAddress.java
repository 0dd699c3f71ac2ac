package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.mail.EMailCheckProvider;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Verifies if an E-Mail address is correct.
 * <p>
 * The only mandatory input parameters is DN_EMAIL_ADDRESS (e-mail address).
 * <p>
 * The following return values are possible:
 * <ul>
 * <li> <code>PIPELET_NEXT</code>, if verification was successful. </li>
 * <li> <code>PIPELET_QUIET_NEXT</code>, if the e-mail address could not be
 *      verified.</li>
 * </ul>
 * If the e-mail address is <code>null</code> or no check provider is registered,
 * an exception will be thrown.
 */
public class VerifyEMailAddress extends Pipelet
{
    /**
     * E-Mail address to be verified.
     */
    public static final String DN_EMAIL_ADDRESS = "EMailAddress";

    /**
     * Verifies the given e-mail address.
     *
     * @param dict The call by reference argument for this pipelet call is
     *             the pipeline dictionary. It's used to provide data to this pipelet
     *             and will receive data to be used within the pipeline back. Thus
     *             using the pipeline dictionary some values can be provided while
     *             some others will be provided within this method.
     *
     * @return <i>PIPELET_NEXT</i>, if verification was successful, otherwise <i>PIPELET_QUIET_NEXT</i>.
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        // Only null is rejected here. An empty string is handed to the provider unchanged.
        String eMailAddress = (String) dict.get(DN_EMAIL_ADDRESS);

        if (null == eMailAddress)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_EMAIL_ADDRESS + "' not available in pipeline dictionary.");
        }

        // The provider is looked up on every execution rather than cached, so a missing
        // registration fails each call with an exception instead of returning 2.
        EMailCheckProvider checker = (EMailCheckProvider) NamingMgr.getInstance().lookupProvider("EMailCheckProvider");

        if (checker == null)
        {
            throw new PipeletExecutionException("No registered EMailCheckProvider found.");
        }

        if (!checker.verifyEMailAddress(eMailAddress))
        {
            // 2 is the result the class Javadoc names PIPELET_QUIET_NEXT. An address the provider
            // rejects is a normal outcome, not an error.
            return 2;
        }

        return 1;
    }

}
