package com.cyrinor.beehive.bts.capi.payment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A generic payment result.
 * 
 * @deprecated
 */
@Deprecated
public class BasePaymentResult
{
    /**
     * No error.
     */
    public static final int ERROR_TYPE_NONE = 0;

    /**
     * Business error.
     */
    public static final int ERROR_TYPE_BUSINESS = -1;

    /**
     * Technical error.
     */
    public static final int ERROR_TYPE_TECHNICAL = -2;

    /**
     * The code starts at ERROR_TYPE_NONE. setErrorCode stores any int, not only the three
     * constants.
     */
    private int _errorCode = 0;

    private final Map<String, Object> _data = new HashMap<String, Object>();

    private PaymentService _paymentService;


    /**
     * Returns the error code of this payment result.
     * 
     * @return the error code of this payment result.
     */
    public int getErrorCode()
    {
        return _errorCode;
    }


    /**
     * Sets the error code of this payment result.
     * 
     * @param errorCode the error code of this payment result.
     */
    public void setErrorCode(int errorCode)
    {
        _errorCode = errorCode;
    }


    /**
     * Returns additional data contained in this payment result.
     * Additional information is stored and retrieved using the String
     * <code>name</code> as identifier.
     * 
     * @param name the name identifying the data to retrieve.
     * @return the additional data.
     */
    public Object getAdditionalData(String name)
    {
        // This returns null both for an absent name and for a stored null.
        return _data.get(name);
    }


    /**
     * Sets additional data fields in this payment result.
     * 
     * @param name the identifier for the information stored.
     * @param value additional data to store as payment result.
     */
    public void setAdditionalData(String name, Object value)
    {
        // A second value under the same name replaces the earlier one. HashMap also accepts null
        // names and null values.
        _data.put(name, value);
    }


    /**
     * Returns a map containing additional information as name/value pairs.
     * Use {@link #setAdditionalData(String, Object)} for setting this information.
     * 
     * @return a map containing additional information as name/value pairs.
     */
    public Map<String, Object> getAdditionalData()
    {
        // This is a read-only view, not a copy. Later setAdditionalData calls show through it, and
        // writes through the view throw UnsupportedOperationException.
        return Collections.unmodifiableMap(_data);
    }


    /**
     * Returns the payment service associated with this payment result.
     * 
     * @return the payment service associated with this payment result.
     */
    public PaymentService getPaymentService()
    {
        return _paymentService;
    }


    /**
     * Sets the payment service to be associated with this payment result.
     * 
     * @param paymentService the payment service to be associated with this payment result.
     */
    public void setPaymentService(PaymentService paymentService)
    {
        _paymentService = paymentService;
    }


    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // For example, no service, code 0 and one entry "a"=1 give "Result payment service: ;
        // Result error code: 0; Result data: a-1 ; ". Entries appear in HashMap order, not in
        // insertion order.
        StringBuffer resultRepresentation = new StringBuffer("Result payment service: ");
        resultRepresentation.append((_paymentService != null ? _paymentService.getID() : ""))
                .append("; Result error code: ").append(_errorCode).append("; Result data: ");

        for (Map.Entry<String, Object> datum : _data.entrySet())
        {
            resultRepresentation.append(datum.getKey())
                    .append("-")
                    .append(datum.getValue())
                    .append(" ");
        }
        resultRepresentation.append("; ");
        return resultRepresentation.toString();
    }
}
