package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.user.User;

/**
 * @pipeletDescription Gets the default payment instrument info of the specified user.
 * <p/>
 * @pipeletInput User - User from whom the payment instrument shall be taken.
 * <p/>
 * @pipeletOutput PaymentInstrumentInfo - Default payment instrument of the user.
 * <p/>
 * @pipeletResult NEXT     - Everything was fine. Default payment instrument of the user is returned in the pipeline dictionary.
 * <p/>
 * @pipeletResult NO_DEFAULT - User has no profile or no default PaymentInstrumentInfo
 */
@Deprecated
public class GetDefaultPaymentInstrumentInfoByUser extends Pipelet
{
    /**
     * User - User from whom the payment instrument shall be taken.
     */
    public static final String DN_USER = "User";

    /**
     * Returns 1 (NEXT) with PaymentInstrumentInfo set, or 2 (NO_DEFAULT) when the user has no
     * profile or the profile has no default instrument.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        User user = (User)dict.get(DN_USER);
        // A missing User throws, unlike the two NO_DEFAULT cases, which return quietly.
        if (null == user)
        {
            // missing input parameter
            throw new PipeletExecutionException("Mandatory input parameter '"+ DN_USER + "' not available in pipeline dictionary.");
        }

        // get the profile of the user
        Profile profile = user.getProfile();
        // The default instrument is stored per profile, so a user without a profile has none.
        if (null == profile)
        {
            return 2;
        }

        PaymentInstrumentInfoPOFactory piiFactory =
            (PaymentInstrumentInfoPOFactory)NamingMgr.getInstance().lookupFactory(PaymentInstrumentInfoPO.class);

        // Only the user ID is logged.
        Logger.debug(this,"get default PII for user '{}'",new Object[] {user.getID()});

        // get the PaymentInstrumentInfo
        PaymentInstrumentInfo info = piiFactory.getDefaultPaymentInstrument(profile);

        if (info == null) {
            return 2;
        }

        // The output key is written only when a default exists. On NO_DEFAULT nothing is written.
        dict.put("PaymentInstrumentInfo",info);

        return 1;
    }
}
