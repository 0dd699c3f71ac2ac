package com.cyrinor.beehive.bts.pipelet.orderprocess.order;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.profile.Address;

/**
 * The pipelet <tt>DetermineOrderConfirmationMailAddressData</tt> gets the Order from the PipelineDictionary
 * and determines the E-Mail address of the <tt>InvoiceTo</tt> address to send the order confirmation
 * to that contact. The configuration "EmailTemplate" determines the MailTemplate used
 * to generate the e-mail. The from mail address and the subject are taken from the pipelet configuration
 * values "DefaultEmailFrom" and "DefaultEmailSubject".
 * 
 * @input Order {@link Order}
 * 
 * @output MailFrom from attribute for the OrderConfirmationEmail template.
 * @output MailTo to attribute for the OrderConfirmationEmail template
 * @output MailTemplate target Email template name
 * @output MailSubject of the E-Mail sent
 * 
 * @input-parameters Pipelet
 * @output-parameters Pipelet
 */
@Deprecated
public class DetermineOrderConfirmationMailAddressData extends Pipelet 
{
	String			template;
	String			subject;
	String			from;
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	@Override
	public void init() throws PipelineInitializationException, SystemException
	{
		super.init();
		template = (String) getConfiguration().get("EmailTemplate");
		subject = (String) getConfiguration().get("DefaultEmailSubject");
		from = (String) getConfiguration().get("DefaultEmailFrom");
		// A missing subject is not an error. It becomes an empty string, so MailSubject is never
		// null.
		if (subject == null)
		{
			subject = "";
		}
	}

	/**
	 * With no Order or no invoice-to address, the pipelet also exits with 1 and puts nothing.
	 */
	public int execute(PipelineDictionary dict) throws SystemException
	{
		// get the order
		Order ord = (Order) dict.get("Order");
		// get e-mail adress of the invoiceTo
		// e-mail address might be different from EMail of user
		if (ord != null)
		{
			Address address = ord.getInvoiceToAddress();
			if (address != null)
			{
				String to = address.getEMail();
				// Template, sender and recipient must all be non-empty. Otherwise only an error is
				// logged, no Mail keys are set, and the result is still 1.
				if ((template == null) || (template.length() == 0)
					|| (from == null) || (from.length() == 0)
					|| (to == null) || (to.length() == 0))
				{
					// template, sender or recipient address missing
					Logger.log(LogScope.ERROR, "bts", this, "bts.SettingEmailAttributesFailed");
				}
				else
				{
					dict.put("MailFrom", from);
					dict.put("MailTo", to);
					dict.put("MailTemplate", template);
					dict.put("MailSubject", subject);
				}
			}
		}
		return 1;
	}
}
