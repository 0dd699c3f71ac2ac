package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.core.capi.localization.provider.CurrentLocaleProvider;
import com.cyrinor.platform.property.capi.model.PropertyDescriptor;
import com.cyrinor.platform.property.capi.validation.ConstraintViolation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Holds the result of the process of verifying data entered by a user. This data can either be PII data
 * (domain independent payment data) or checkout data. Depending on the values which can be collected or
 * have to be verified different details are added to this result. {@link #isValid()} informs about the
 * success or failure of the verification.
 *
 * @see PaymentService#verifyPaymentCheckoutData
 * @see PaymentService#verifyPaymentInstrumentData
 * @see PaymentService#verifyPaymentData
 */
@Deprecated
public class PIIDataVerificationResult
{
    /**
     * Is used to indicate a missing value
     */
    public static final String ERRORCODE_MISSING = "Missing";

    /**
     * Is used to indicate an invalid value
     */
    public static final String ERRORCODE_INVALID = "Invalid";

    /**
     * Is used to indicate the violation of a max length rule
     */
    public static final String ERRORCODE_MAXLENGTH = "Maxlength";

    private PaymentService service;
    private Map<String, String> values;
    /**
     * One code per field name; a later setError for the same field replaces the earlier code.
     */
    private Map<String, String> valueErrors = new HashMap<String, String>();
    private String errorCode = null;
    private Object error;
    private PaymentInstrumentInfo piiInfo = null;
    /**
     * Constraint violations are kept in insertion order, which decides which message getError
     * returns when several match one field.
     */
    private List<ConstraintViolation> validationErrors = new ArrayList<ConstraintViolation>();
    /**
     * Only read when a constraint violation matches the requested field, so a lookup that finds no
     * violation never touches it.
     */
    @Inject
    private CurrentLocaleProvider localeProvider;

    /**
     * Constructs a result for the given payment service and the given form values.
     *
     * @param _paymentService determines payment service the result is associated with
     * @param values which are going to be stored for a transaction
     */
    public PIIDataVerificationResult(PaymentService _paymentService, Map<String, String> values)
    {
        this.service = _paymentService;
        // The map is kept by reference, not copied: addValue writes into the caller's map, and
        // getValues hands that same map back.
        this.values = values;
    }

    /**
     * Constructor with a payment information info object to be filled
     * @param _paymentService determines payment service the result is associated with
     * @param values which are going to be stored for a transaction
     * @param paymentInstrumentInfo to be filled
     */
    public PIIDataVerificationResult(PaymentService _paymentService, Map<String, String> values, PaymentInstrumentInfo paymentInstrumentInfo)
    {
        this(_paymentService, values);
        this.piiInfo = paymentInstrumentInfo;
    }

    /**
     * Adds a new entry to the <code>values</code> map.
     * If the entry already exists the old value will be replaced by the value assigned here.
     */
    public void addValue(String key, String value)
    {
        // Writes into the map given to the constructor, so the caller sees the change. An
        // unmodifiable map makes this throw UnsupportedOperationException.
        values.put(key, value);
    }

    /**
     * Returns the related payment service object
     *
     * @return related payment service
     */
    public PaymentService getPaymentService()
    {
        return this.service;
    }

    /**
     * Returns the values collected by the verification. These values are going to be stored for a transaction.
     *
     * @return values used by this verification
     */
    public Map<String, String> getValues()
    {
        // The same instance the constructor received, so changes made through it show up in this
        // result.
        return this.values;
    }

    /**
     * Sets the error code for the verification result
     * @param err error code
     */
    public void setError(String err)
    {
        // This is the overall code, separate from the per-field codes set by setError(String,
        // String). Any non-null value, even an empty string, makes isValid false.
        this.errorCode = err;
    }

    /**
     * Gets the error code for the verification result
     * @return err error code
     */
    public String getError()
    {
        return this.errorCode;
    }

    /**
     * Returns {@code true} if no errors occurred and {@code false} otherwise.
     * @return {@code true} if no errors occurred and {@code false} otherwise.
     */
    public boolean isValid()
    {
        // All three error sources must be empty. A single field code or a single constraint
        // violation is enough to make the result invalid.
        return this.errorCode == null && this.valueErrors.isEmpty() && this.validationErrors.isEmpty();
    }

    /**
     * Sets a 'missing' error code for the field with the given name
     * @param fieldName name of the related field
     */
    public void setMissingError(String fieldName)
    {
        setError(fieldName, ERRORCODE_MISSING);
    }

    /**
     * Sets a 'invalid' error code for the field with the given name
     * @param fieldName name of the related field
     */
    public void setInvalidError(String fieldName)
    {
        setError(fieldName, ERRORCODE_INVALID);
    }

    /**
     * Sets a 'max length' error code for the field with the given name
     * @param fieldName name of the related field
     */
    public void setMaxlengthError(String fieldName)
    {
        setError(fieldName, ERRORCODE_MAXLENGTH);
    }

    /**
     * Sets a error code for the field with the given name
     * @param fieldName name of the related field
     * @param err error code
     */
    public void setError(String fieldName, String err)
    {
        // Setting a second code for a field replaces the first. For example, setMissingError("x")
        // then setInvalidError("x") leaves "Invalid".
        this.valueErrors.put(fieldName, err);
    }

    /**
     * Gets a error code for the field with the given name
     * @param fieldName name of the related field
     */
    public String getError(String fieldName)
    {
        // An explicit per-field code takes precedence over constraint violations. Violations are
        // only searched when no code was set for this field.
        String foundError = valueErrors.get(fieldName);
        if (foundError == null)
        {
            for (ConstraintViolation violation : this.validationErrors)
            {
                // Violations without a property in their path are group-level and never match a
                // field name. The first match in insertion order wins.
                if (violation.getPath().getProperty() != null && fieldName.equals(violation.getPath().getProperty().getID()))
                {
                    // Returns a localized message rather than one of the ERRORCODE constants, so
                    // callers cannot compare this value against those constants.
                    return violation.getMessage(this.localeProvider.getCurrentLocale().getJavaLocale());
                }
            }
        }
        // Null here means neither a field code nor a matching violation exists.
        return foundError;
    }

    /**
     * Gets a error code for the field with the given name
     * @param fieldName related field
     */
    public String getError(PropertyDescriptor<?> fieldName)
    {
        // Only constraint violations are searched. Codes set through setError(String, String) are
        // ignored by this overload.
        for (ConstraintViolation violation : this.validationErrors)
        {
            if (fieldName.equals(violation.getPath().getProperty()))
            {
                return violation.getMessage(this.localeProvider.getCurrentLocale().getJavaLocale());

            }
        }
        return null;
    }

    /**
     * Sets the validateErrors field
     * @param validationError error data
     */
    public void addValidationError(ConstraintViolation validationError)
    {
        this.validationErrors.add(validationError);
    }

    /**
     * Sets the validationErrors field
     * @param valErrors error data
     */
    public void addValidationErrors(List<ConstraintViolation> valErrors)
    {
        // Appends to the existing violations without removing duplicates.
        this.validationErrors.addAll(valErrors);
    }


    /**
     * Sets the object holding the complete error information
     *
     * @param err error data, which have been retrieved for instance from an external service
     */
    public void setErrorObject(Object err)
    {
        this.error = err;
    }

    /**
     * Gets the object holding the complete error information
     *
     * @return error data, which have been retrieved for instance from an external service
     */
    public Object getErrorObject()
    {
        return this.error;
    }

    /**
     * Gets the payment service instrument info associated
     * @return payment information
     */
    public PaymentInstrumentInfo getPaymentInstrumentInfo()
    {
        return this.piiInfo;
    }
}
