/*
 * Checks whether a string is a syntactically valid e-mail address by letting JavaMail parse it as
 * an InternetAddress in strict mode, returning false and logging a warning when parsing fails.
 */
package com.cyrinor.beehive.core.internal.mail;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.mail.EMailCheckProvider;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * {@link EMailCheckProvider} Implementation.
 *
 */
public class EMailCheckProviderImpl implements EMailCheckProvider
{

    @Override
    public boolean verifyEMailAddress(String anEMailAddress)
    {
        boolean isValid = false;

        if (anEMailAddress != null)
        {
            try
            {
                // The second argument true asks InternetAddress for strict RFC 822 syntax
                // checking, and any AddressException leaves isValid false. A null address skips
                // parsing and also yields false.
                new InternetAddress(anEMailAddress, true);
                isValid = true;
            }
            catch (AddressException e)
            {
                Logger.warn(this, anEMailAddress + " is not valid email address.", e);
            }
        }
        return isValid;
    }
}
