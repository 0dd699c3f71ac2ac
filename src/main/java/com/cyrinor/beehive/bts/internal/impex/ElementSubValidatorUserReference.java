/*
 * Resolves an imported user reference to a profile ID and writes that ID back into the element.
 * The current import domain, the profile manager and the domain manager are looked up once in the
 * constructor. A business partner number is looked up in the named or current domain, and
 * validation fails if the domain or profile is missing. Otherwise an existing ref ID is kept, else
 * a fallback reference's ID is used, else the anonymous user's ID is used with a warning.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.user.User;

public class ElementSubValidatorUserReference extends ElementSubValidator
{
    // our current domain
    private String currentDomainName = null;

    // cached profile manager
    private ProfileMgr profileMgr = null;
    
    // the domain mgr
    private DomainMgr domainMgr = null;

    public ElementSubValidatorUserReference(ImpexLogger logger, Controller controller) throws SystemException
    {
        super(logger, controller);

        currentDomainName = controller.getCurrentDomain().getDomainName();
        profileMgr = (ProfileMgr) NamingMgr.getInstance().lookupManager("ProfileMgr");
        domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
    }

    public boolean isValid(ElementUserReference element) throws SystemException
    {
        // With no fallback, a reference without a partner number or ref ID resolves to the
        // anonymous user and still passes.
        return isValid(element, null);
    }

    public boolean isValid(ElementUserReference element, ElementUserReference fallbackElement) throws SystemException
    {
        String businessPartnerNo  = element.getBusinesspartnerNo();
        String refID              = element.getRefID();
        String domainName         = (element.getDomainName() == null) ? currentDomainName : element.getDomainName();

        // The partner number wins over any ref ID given. For example, partner P7 with ref ID X
        // ends with the found profile's ID, not X.
        if (businessPartnerNo != null && domainName != null)
        {
            Domain domain = domainMgr.getDomainByName(domainName);
            
            if ( null == domain )
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.UserDomainNameNotFound", new Object[] { domainName});
                return false;
            }
            
            Profile profile = profileMgr.getProfileByBusinessPartnerNo(businessPartnerNo, domain);
            
            if ( null == profile )
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.UserNotFound", new Object[] { businessPartnerNo, domainName});
                return false;
            }
            
            // resolve the refID from the profile
            refID = profile.getProfileID();
        }
        else if (refID == null)
        {
            // use the fallback reference
            if ((fallbackElement != null) && (fallbackElement.getRefID() != null))
            {
                refID = fallbackElement.getRefID();
            }
            else
            {
                // if we reach here, use the anonymous user instead
                logger.logMessage(ImpexLogger.LOG_WARN, "bts.impex.order.WarningAssigningAnonymousUser");
                // A new User's ID is taken as the anonymous user's ID. This path logs a warning
                // but still returns true.
                refID = new User().getID();
            }
        }

        // When a ref ID was given alone, it is written back as is, without looking up a profile.
        element.setRefID(refID);

        return true;
    }
}
