package com.cyrinor.beehive.core.capi.profile;

/**
 * Common constants, able to be used for any implementation of data sheets.
 * 
 */
public interface DataSheetConstants
{
	/**
	 * Zero means that no confirmation flag is set. The flags combine as bits, for example 0x0003
	 * sets both mail and fax.
	 */
	int NONE = 0;
	/** 
	 * Linked to mailConfirmation (boolean). 
	 * Set to true, if no confirmation mail has to be sent.
	 */
	int MAIL_CONFIRMATION = 0x0001;
	
	/** 
	 * Linked to faxConfirmation (boolean).
	 * Set to true, if no confirmation fax has to be sent.
	 */
	int FAX_CONFIRMATION = 0x0002;
}
