package com.cyrinor.api.service.common.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The result of a service operation: a state (such as "Success" or "Failure"), the output of the
 * operation and the incidents it reported.
 *
 * @param <T> the type of the output
 */
public class Result<T>
{
    private final T output;
    private String state;
    private final List<Incident> errors = new ArrayList<Incident>();

    /**
     * @param output the output of the operation
     */
    public Result(T output)
    {
        this.output = output;
    }

    public T getOutput()
    {
        return output;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    /**
     * @param error an error of the operation
     */
    public void addError(Incident error)
    {
        errors.add(error);
    }

    /**
     * @return the errors of the operation
     */
    public List<Incident> getErrors()
    {
        return Collections.unmodifiableList(errors);
    }
}
