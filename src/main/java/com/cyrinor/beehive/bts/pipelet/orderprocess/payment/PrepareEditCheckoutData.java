package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Map;

/**
 * Prepares editing the checkout data of a payment instrument info.
 */
@Deprecated
public class PrepareEditCheckoutData extends Pipelet
{
   /** Required: The current domain */
   public static final String DN_CURRENT_DOMAIN = "CurrentDomain";

   /** Required: The payment instrument info to edit */
   public static final String DN_PAYMENT_INSTRUMENT_INFO = "PaymentInstrumentInfo";

   /**
    * Set once in init from 'ContextPipeline' and passed unchanged to every prepareEditCheckout
    * call. It is non-empty after init succeeds.
    */
   private String _contextURL;

   /**
    * Invokes the edit checkout preparation on the <code>PaymentService</code> belonging to the given
    * <code>PaymentInstrumentInfo</code> for the given shop/<code>Domain</code> and puts the
    * returned values into the dictionary.
    *
    * @param dict the input dictionary contains the <code>Domain</code> and <code>PaymentInstrumentInfo</code>
    * @return the return code
    *
    * @throws PipeletExecutionException if a mandatory input parameter is missing
    *
    * @see com.cyrinor.beehive.core.capi.domain.Domain
    * @see PaymentInstrumentInfo
    * @see PaymentService
    */
   @Override
   public int execute(PipelineDictionary dict)
      throws PipeletExecutionException
   {
      Domain currentDomain = (Domain) dict.get(DN_CURRENT_DOMAIN);
      if (null == currentDomain)
      {
         throw new PipeletExecutionException("Mandatory input parameter '" + DN_CURRENT_DOMAIN
               + "' not available in pipeline dictionary.");
      }

      PaymentInstrumentInfo paymentInstrumentInfo = (PaymentInstrumentInfo) dict.get(DN_PAYMENT_INSTRUMENT_INFO);
      if (null == paymentInstrumentInfo)
      {
         throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_INSTRUMENT_INFO
               + "' not available in pipeline dictionary.");
      }

      // The service comes from the info, not from the dictionary, so the info decides which
      // service prepares the edit.
      PaymentService paymentService = paymentInstrumentInfo.getPaymentService();

      Map<String, Object> result = paymentService.prepareEditCheckout(paymentInstrumentInfo, currentDomain, this._contextURL);
      // A null result adds nothing. Otherwise every returned entry is copied in, overwriting
      // dictionary keys of the same name, including the input keys.
      if (null != result)
      {
         dict.putAll(result);
      }

      return PIPELET_NEXT;
   }

   /**
    * Reads the mandatory configuration value 'ContextPipeline'.
    *
    * @throws PipelineInitializationException if the configuration value is missing or empty
    */
   @Override
   public void init()
      throws PipelineInitializationException
   {
      super.init();
      // Read only at init, so a changed configuration takes effect only when the pipelet is
      // initialized again.
      this._contextURL = (String) getConfiguration().get("ContextPipeline");

      // Unlike MoveDirection in MovePaymentConfigurationPositions, an empty value is rejected here
      // as well as a missing one.
      if (null == this._contextURL || 0 == this._contextURL.length())
      {
         throw new PipelineInitializationException("missing configuration 'ContextPipeline'.");
      }
   }
}
