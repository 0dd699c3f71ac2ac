package com.cyrinor.beehive.core.internal.bos.authorization;

/**
 *
 * Class PermissionConstants
 *
 * Definitions of permission constants
 */
public class PermissionConstants
{
	// system domain permissions - start
	public static final String MAINTAIN_EXCHANGE_RATES = "MANAGE_EXCHANGE_RATES";
	/**
	 * Names and values differ: MAINTAIN_ constants hold MANAGE_ strings, ACCESS_SMC holds
	 * MANAGE_SMC and GRANT_SYSTEM_PERMISSIONS holds MANAGE_SYSTEM_PRIVILEGES. Renaming a constant
	 * leaves the permission string unchanged; editing a value changes it.
	 */
	public static final String MAINTAIN_CURRENCIES = "MANAGE_CURRENCIES";
	public static final String MAINTAIN_JOBS = "MANAGE_JOBS";
	/**
	 * The value names locale settings, not locations.
	 */
	public static final String MAINTAIN_LOCATIONS = "MANAGE_LOCALE_SETTINGS";
	public static final String ACCESS_SMC = "MANAGE_SMC";
	public static final String MAINTAIN_FILES = "MANAGE_FILES";
	public static final String MAINTAIN_TEMPLATES = "MANAGE_TEMPLATES";
	public static final String MAINTAIN_PIPELINES = "MANAGE_PIPELINES";
	public static final String MAINTAIN_USERS = "MANAGE_USERS";
	public static final String MAINTAIN_ROLES = "MANAGE_ROLES";
	public static final String MAINTAIN_USER_GROUPS = "MANAGE_USER_GROUPS";
	public static final String MAINTAIN_SITES = "MANAGE_SITES";
	public static final String MAINTAIN_UNITS = "MANAGE_UNITS";
	public static final String GRANT_SYSTEM_PERMISSIONS = "MANAGE_SYSTEM_PRIVILEGES";
	public static final String MAINTAIN_EVENTS = "MANAGE_EVENTS";
	// system domain permissions - end

	// unit related permissions - start
	public static final String EDIT_UNIT = "EDIT_UNIT";
	// unit related permissions - end

	// site related permissions - start
	public static final String MAINTAIN_CARTRIDGES = "MANAGE_CARTRIDGES";
	public static final String MANAGE_STATIC_CONTENT = "MANAGE_STATIC_CONTENT";
	// site related permissions - end
}
