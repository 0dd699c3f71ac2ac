package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Credentials;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;

/**
 * This pipelet will load a user's password reminder. Some one have
 * to enter a login, will get an email with a password reminder.
 * <p>
 * The following HTTP parameters are used as input and expected to be
 * found in the dictionary:
 * <ul>
 *   <li>Login: the user's login</li>
 * </ul>
 * Dicitionary parameters:
 * <ul>
 *   <li>CurrentDomain: the current domain</li>
 * </ul>
 * The following pipeline keys are set:
 * <ul>
 *   <li>MailTo: the reminder address of the user</li>
 *   <li>MailDomain: the domain part of the reminder address</li>
 *   <li>PasswordReminder: the password reminder of the user</li>
 * </ul>
 * On failure one of the following error messages is set:
 * <ul>
 *   <li>UnableToFindMembershipData</li>
 *   <li>NoReminderEmailFound</li>
 *   <li>NoPasswordReminderFound</li>
 * </ul>
 */
public class DeterminePasswordReminder extends UserHandling
 {
   /**
    * This is the main method called by the pipeline management for
    * this pipelet.
    *
    * @param pipelineDictionary   dictionary describing the pipeline
    * @return the execution status
    * @exception SystemException Standard exception indicating system problems
    * @exception PipeletExecutionException Standard exception indicating problems
    */
   @Override
   public int execute(PipelineDictionary pipelineDictionary)
      throws SystemException, PipeletExecutionException
    {
        /*
         * First of all we need the current domain.
         */
        Domain       domain = (Domain)pipelineDictionary.get("CurrentDomain");
        // A missing domain aborts with an exception. Missing or unknown logins instead take error
        // exit 2.
        if (domain == null) {
            throw new PipeletExecutionException("Could not find current domain in pipeline dictionary");
        }

        /*
         * Then, get value of parameter.
         */
        String  login = pipelineDictionary.getFormValue("Login");
        // A missing login and an unknown login set the same error message, so the response does
        // not show which of the two occurred.
        if (login == null)
           {
              setErrorMessage("UnableToFindMembershipData", pipelineDictionary);
              return 2;
           }

        /*
         * Determine user for login.
         */
        UserMgr userMgr = (UserMgr) NamingMgr.getInstance().lookupManager("UserMgr");
        User user = userMgr.getUserByLogin(login, domain);
        if (user == null)
           {
              setErrorMessage("UnableToFindMembershipData", pipelineDictionary);
              return 2;
           }

        /*
         * Get the user's profile.
         */
        ProfileMgr profileMgr = (ProfileMgr) NamingMgr.getInstance().lookupManager("ProfileMgr");
        Profile profile = profileMgr.getProfile(user);

        /*
         * Get user's credentials.
         */
        Credentials credentials = profile.getCredentials();

        /*
         * First, get reminder mail address. This is an optional
         * field and thus could be empty. But if it is empty,
         * no email can be sent to the user.
         */
        String email = credentials.getReminderEmail();
        // An empty reminder address fails before anything is put into the dictionary.
        if ((email == null) ||
            (email.length() == 0))
           {
              setErrorMessage("NoReminderEmailFound", pipelineDictionary);
              return 2;
           }

        /*
         * Return the reminder mail address in the pipeline dictionary
         * as the target address of the reminder mail.
         */
        pipelineDictionary.put("MailTo", email);

        /*
         * Also want to have sender domain of user in pipeline dictionary.
         */
        int mailIndex = email.indexOf('@');
        String mailDomain;
        if (mailIndex > 0 && mailIndex < email.length()-1) {
            mailDomain = email.substring(mailIndex +1);
            pipelineDictionary.put("MailDomain", mailDomain);
        }

        /*
         * Finally, get and return the password reminder.
         */
        String reminder = credentials.getPasswordReminder();
        if ((reminder == null) ||
            (reminder.length() == 0))
           {
              // MailTo, and possibly MailDomain, are already in the dictionary when this error
              // return is taken.
              setErrorMessage("NoPasswordReminderFound", pipelineDictionary);
              return 2;
           }

        pipelineDictionary.put("PasswordReminder", reminder);

        // The reminder is returned only after both the mail address and the reminder text were
        // found non-empty.
        return 1;
    }
}
