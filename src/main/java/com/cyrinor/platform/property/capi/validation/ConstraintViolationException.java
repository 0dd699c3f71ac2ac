/*
 * Wraps a validated object and its constraint violations in an unchecked exception whose message
 * joins each violation's path and message, rendered in the default locale, with "; " between them.
 */
package com.cyrinor.platform.property.capi.validation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Signals that values break constraints of their property group.
 */
public class ConstraintViolationException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    private final transient Object validatedObject;
    /**
     * Transient fields are skipped when the exception is serialized, so both read as null after
     * deserialization.
     */
    private final transient List<ConstraintViolation> violations;

    /**
     * @param validatedObject the object that was validated
     * @param violations the violations found
     */
    public ConstraintViolationException(Object validatedObject, List<ConstraintViolation> violations)
    {
        super(createMessage(violations));
        this.validatedObject = validatedObject;
        // Copying before wrapping keeps later changes to the caller's list out of this exception.
        this.violations = Collections.unmodifiableList(new ArrayList<>(violations));
    }

    private static String createMessage(List<ConstraintViolation> violations)
    {
        StringBuilder sb = new StringBuilder();
        for (ConstraintViolation violation : violations)
        {
            // Adds the separator only before the second and later entries, so two violations give
            // "a: x; b: y" and an empty list gives "".
            if (sb.length() > 0)
            {
                sb.append("; ");
            }
            sb.append(violation.getPath()).append(": ").append(violation.getMessage(Locale.getDefault()));
        }
        return sb.toString();
    }

    public Object getValidatedObject()
    {
        return validatedObject;
    }

    public List<ConstraintViolation> getViolations()
    {
        return violations;
    }

    /**
     * @return the messages of all violations, separated by "; "
     */
    public String getViolationsMessage()
    {
        // Returns the text fixed at construction, so a later change of the default locale does not
        // affect it.
        return getMessage();
    }
}
