package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.user.UserCredentialPreferenceHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * Checks the password expiration date for a user. If the password is
 * expired the pipelet will return the exit code "2".<br>
 * The exit code "1" is returned if the user has an ageless password or
 * the current date is before the expiration date. If the password of the
 * given input user has no creation date it will be assumed that this
 * is an ageless password.<br>
 * If the remaining number of days before the expiration date is less or
 * equal the configured notification period the days will be stored in the
 * pipeline dictionary.<br>
 * <b>Input Parameter:</b><br>
 * <ul>
 * <li>User - Mandatory. The user object</li>
 * </ul>
 * <b>Output Parameter:</b><br>
 * <ul>
 * <li>DaysUntilPasswordExpiration - Optional. The remaining number of days for the password
 * (Integer) </li>
 * </ul>
 */

public class CheckPasswordExpiration extends Pipelet {
	
	/**
	 * Dictionary name for the user object.
	 */
	public final static String DN_USER = "User";
	
	/**
	 * Dictionary name for the remaining number of days before the
	 * password expires. This parameter is optional. The integer
	 * parameter will only be stored to the dictionary if the
	 * remaining number of days is less or equal the configured value
	 * of the preference with the attribute id
	 * 'PasswordExpirationNotificationPeriod'.
	 */
	public final static String DN_DAYS_UNTIL_PASSWORD_EXPIRATION = "DaysUntilPasswordExpiration";
	
	/**
	 * Checks the password expiration.
	 *
	 * @param dict - Pipeline dictionary which is used within the pipelet.
	 * @see Pipelet#execute(PipelineDictionary)
	 */
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		User user = (User)dict.get(DN_USER); //required 
		if (null == user)
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_USER + "' not available in pipeline dictionary.");
		
		Profile profile = user.getProfile();
		if (profile == null)
			throw new PipeletExecutionException("User Profile not found. Pipelet doesn't work with anonymous user.");
		
		Domain domain = profile.getDomain();

		// Getting preference for password expiration period.
		UserCredentialPreferenceHelper prefs = new UserCredentialPreferenceHelper(domain,	"PasswordExpirationPeriod");
		int expirationPeriodDays = prefs.getIntPreference("PasswordExpirationPeriod");
		// Getting preference for notification period.
		prefs = new UserCredentialPreferenceHelper(domain, "PasswordExpirationNotificationPeriod");
		int notificationPeriodDays = prefs.getIntPreference("PasswordExpirationNotificationPeriod");
		
		Date passwordCreationDate = user.getProfile().getCredentials().getPasswordCreationDate();
		//no password creation date defined -> user has ageless password
		if (passwordCreationDate == null)
			return PIPELET_NEXT;
		
		//password creation date is explicit expired
		if (passwordCreationDate.getTime() == 0)
		{
			dict.put(DN_DAYS_UNTIL_PASSWORD_EXPIRATION, new Integer(0));
			return PIPELET_ERROR;
		}
			
	
		//no expiration period configured (infinite)
		if (expirationPeriodDays <= 0)
			return PIPELET_NEXT;
		
		
		Date now = new java.util.Date();

		// Create a clean calendar with the creation 
		// date where the minutes, hours, seconds are set to null.
		Calendar passwordCreationDateCalendar = Calendar.getInstance();
		passwordCreationDateCalendar.setTime(passwordCreationDate);
		passwordCreationDateCalendar.set(Calendar.MILLISECOND, 0);
		passwordCreationDateCalendar.set(Calendar.SECOND, 0);
		passwordCreationDateCalendar.set(Calendar.MINUTE, 0);
		passwordCreationDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
		
		// Create a clean calendar with the current 
		// date where the minutes, hours, seconds are set to null.
		Calendar currentDateCalendar = Calendar.getInstance();
		currentDateCalendar.setTime(now);
		currentDateCalendar.set(Calendar.MILLISECOND, 0);
		currentDateCalendar.set(Calendar.SECOND, 0);
		currentDateCalendar.set(Calendar.MINUTE, 0);
		currentDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
		
		// Build the expire date by adding the expiration period in
		// days to the creation date.
		Calendar passwordExpireTime = (Calendar)passwordCreationDateCalendar.clone();
		passwordExpireTime.add(Calendar.DAY_OF_YEAR, expirationPeriodDays);
		
		if (!passwordExpireTime.after(currentDateCalendar))
		{
			dict.put(DN_DAYS_UNTIL_PASSWORD_EXPIRATION, new Integer(0));
			return PIPELET_ERROR;
		}
		else
		{
			// Calculates the remaining number of days until the password
			// exceed the expire date. The difference between the
			// password expire time and the current time has to be devided
			// by the total amount of milliseconds per day to get the
			// remaining number of days.
			long differenceInMillis = passwordExpireTime.getTimeInMillis() - currentDateCalendar.getTimeInMillis();
			int daysUntilExpiration = new Double(differenceInMillis / 1000.0 / 60.0 /60.0 / 24.0).intValue();
			if (daysUntilExpiration <= notificationPeriodDays)
				dict.put(DN_DAYS_UNTIL_PASSWORD_EXPIRATION, new Integer(daysUntilExpiration));
			return PIPELET_NEXT;
		}
	}	
}
