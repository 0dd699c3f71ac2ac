package com.cyrinor.beehive.core.capi.request;

import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The class stores the values posted or submitted with an HTML form. The form
 * can be in the state <i>Initial</i> or <i>Processed</i>. The values of the
 * form are accessible by the names of the input fields as they are declared in
 * the HTML form.
 */
public class WebForm implements Serializable
{
    /** This mode initiate a new <code>WebForm</code>. */
    public static final int INITIAL = 0x00000001;

    /** This mode states that the user has submitted the form. */
    public static final int PROCESSED = 0x00000002;

    /**
     * A new form starts as PROCESSED, so isSubmitted is true until setStatus(INITIAL) is called.
     */
    private int mode = PROCESSED;

    /**
     * Both maps are keyed by name, so adding an entry with an existing name replaces the earlier
     * one.
     */
    private Map<String, ParameterDefinition> definitions;

    private Map<String, FormParameter> parameters;

    private String webFormID;

    /**
     * Creates a new empty WebForm object.
     *
     * @param webFormID unique ID for this <code>WebForm</code> object
     */
    public WebForm(String webFormID)
    {
        super();
        this.webFormID = webFormID;
        definitions = new HashMap<String, ParameterDefinition>();
        parameters = new HashMap<String, FormParameter>();
    }

    /**
     * Return the state of the form. The state can be <literal>INITIAL</literal>
     * , <literal>PROCESSED</literal>. If the form is processed, all parameters
     * are defined.
     *
     * @return the status
     * @see com.cyrinor.beehive.core.capi.request.WebForm#setStatus(int)
     */
    public int getStatus()
    {
        return mode;
    }

    /**
     * Sets the state of the form. The state can be
     * <literal>INITIAL</literal>, <literal>PROCESSED</literal>. If the form is
     * processed, all parameters are defined.
     *
     * @param mode the form status
     * @see com.cyrinor.beehive.core.capi.request.WebForm#getStatus()
     */
    public void setStatus(int mode)
    {
        this.mode = mode;
    }

    /**
     * Return the ID of the form.
     *
     * @return the ID of the form
     */
    public String getID()
    {
        return webFormID;
    }

    /**
     * Returns the <code>FormParameter</code> for given parameter
     * <literal>name</literal>.
     * 
     * @param name the <code>FormParameter</code> name.
     * @return the <code>FormParameter</code> for given parameter
     *         <literal>name</literal>
     * @see com.cyrinor.beehive.core.capi.request.WebForm#createParameterIterator()
     */
    public FormParameter getFormParameter(String name)
    {
        // In INITIAL mode each call builds a new parameter that is never stored in the map.
        // Changes made to it are lost and do not show up in iterators or validity checks.
        if (mode == INITIAL)
        {
            // during the INITIAL processing pass, return a missing parm
            return new FormParameter(name, null, 3);
        }
        // Outside INITIAL mode, asking for an unknown name creates and stores an empty parameter.
        // Plain lookups through get, getParameter or getParameterValue therefore add entries that
        // the iterators and validity checks will then see.
        FormParameter paramInstance = parameters.get(name);
        if (paramInstance == null)
        {
            paramInstance = new FormParameter(name);
            parameters.put(name, paramInstance);
        }

        return paramInstance;
    }

    /**
     * Adds a new parameter to this <code>WebForm</code>. A FormParameter must
     * be initialized and added to define the parameter as valid. <br>
     * For unchecked fields in the template, such as tables, other parameters
     * are added generically during post processing. Thereby a 'missing value
     * check' can be realized for the general input fields that is identifies
     * correct input values. It also allows you to evaluate the presence of no
     * marked parameters of a post.
     *
     * @param formParameter The <code>FormParameter</code> that will be added.
     * @see com.cyrinor.beehive.core.capi.request.WebForm#createParameterIterator()
     */
    public synchronized void addParameter(FormParameter formParameter)
    {
        // A null parameter is ignored instead of failing.
        if (formParameter == null)
        {
            return;
        }

        parameters.put(formParameter.getName(), formParameter);
    }

    /**
     * Removes a parameter from the <code>WebForm</code>. If the
     * <literal>name</literal> is <code>null</code> or the Parameter with the
     * expected <literal>name</literal> does not exist, this request is skipped.
     * The <code>FormParameters</code> for the form are defined in the template
     * and may be removed during the processing.
     * 
     * @param name the <code>FormParameter</code> name.
     * @see com.cyrinor.beehive.core.capi.request.WebForm#addParameter(FormParameter)
     */
    public synchronized void removeParameter(String name)
    {
        // A null name or a name that is not present leaves the form unchanged.
        if (name != null)
        {
            parameters.remove(name);
        }
    }

    /**
     * Generates an <code>Iterator</code> for the parameters of the WebForm.
     * 
     * @return the <code>Iterator</code> for the parameters of the WebForm
     * @see com.cyrinor.beehive.core.capi.request.WebForm#addParameter(FormParameter)
     */
    public Iterator<FormParameter> createParameterIterator()
    {
        // This returns a live view of the HashMap, in no set order. Adding or removing parameters
        // while iterating makes the iterator fail with ConcurrentModificationException.
        return parameters.values().iterator();
    }

    /**
     * Returns an <code>Iterator</code> for their names of all parameters that
     * have the prefix <literal>paramPrefix</literal>. The names of resulting
     * parameters are stripped from the prefix.
     * 
     * example: The <literal>paramPrefix</literal> has the value <i>item_</i>
     * and the generic parameter name is <i>item_quantity</i>. The name of the
     * parameter that is returned by the <code>Iterator</code> is
     * <code>quantity</code> . Consequently <i>item_</i> was cut off.
     * 
     * @param paramPrefix parameter prefix
     * @return name of all parameter by iterator
     * @see com.cyrinor.beehive.core.capi.request.WebForm#addParameter(
     *      FormParameter)
     */
    public Iterator<String> createPrefixedParameterIterator(String paramPrefix)
    {
        // A null prefix yields an empty iterator. An empty prefix matches every parameter and
        // returns all names unchanged.
        if (paramPrefix == null)
        {
            return Iterators.createEmptyIterator(String.class);
        }

        ArrayList<String> resultList = new ArrayList<String>();
        int prefixLength = paramPrefix.length();

        // This locks the same monitor as the synchronized add, remove and clear methods, so they
        // cannot change the map during the scan.
        synchronized (this)
        {
            Iterator<FormParameter> allFormParameter = createParameterIterator();

            while (allFormParameter.hasNext())
            {
                FormParameter single = allFormParameter.next();
                String singleName = single.getName();

                if (singleName.startsWith(paramPrefix))
                {
                    // The prefix length is cut off the front of the name. With prefix "item_"
                    // (length 5), "item_quantity" becomes "quantity".
                    resultList.add(singleName.substring(prefixLength));
                }
            }
        }

        // The result is a copy of the names. Later changes to the form are not reflected in it.
        return resultList.iterator();
    }

    /**
     * Removes all parameters of the Webform. Alternatively, the parameters are
     * created by the pipelets as known from running templates.
     * 
     * @see com.cyrinor.beehive.core.capi.request.WebForm#createDefinitionIterator()
     */
    public synchronized void clearParameters()
    {
        parameters.clear();
    }

    /**
     * Get the current <code>ParameterDefinition</code> for a given name.
     * 
     * @param name parameter definition name
     * @return parameter definition
     * @see com.cyrinor.beehive.core.capi.request.WebForm#removeDefinition(String)
     */
    public ParameterDefinition getDefinition(String name)
    {
        return definitions.get(name);
    }

    /**
     * Add a <code>ParameterDefinition</code> to the Webform. The
     * <code>ParameterDefinition</code> is declared as abstract declaration. It
     * determines the types of parameters that should exist in the
     * <code>Webform</code>.
     * 
     * @param parameterDefinition the parameter definition
     * @see com.cyrinor.beehive.core.capi.request.WebForm#removeDefinition(String)
     */
    public void addDefinition(ParameterDefinition parameterDefinition)
    {
        if (parameterDefinition == null)
        {
            return;
        }

        // A null definition is ignored. Otherwise the definition is stored under its own name and
        // replaces any earlier one with that name.
        definitions.put(parameterDefinition.getName(), parameterDefinition);
    }

    /**
     * Removes a <code>ParameterDefinition</code> from the <code>WebForm</code>.
     * 
     * @param name definition name
     * @see com.cyrinor.beehive.core.capi.request.WebForm#getDefinition(String)
     */
    public void removeDefinition(String name)
    {
        if (name == null)
        {
            return;
        }

        definitions.remove(name);
    }

    /**
     * Generates an <code>Iterator</code> for the <code>ParameterDefinition</code>
     * of the <code>WebForm</code>. If no parameters can be found an empty
     * <code>Iterator</code> will be returned.
     * @return iterator
     * 
     * @see com.cyrinor.beehive.core.capi.request.WebForm#addParameter(FormParameter)
     */
    public Iterator<ParameterDefinition> createDefinitionIterator()
    {
        return definitions.values().iterator();
    }

    /**
     * Clears all parameter definitions.
     */
    public void clearDefinitions()
    {
        definitions.clear();
    }

    /**
     * Check if the form was <i>processed</i>.
     *
     * @return <code>true</code> if the form was <i>processed</i>, otherwise
     *         <code>false</code>
     * @see com.cyrinor.beehive.core.capi.request.WebForm#getStatus()
     */
    public boolean isSubmitted()
    {
        // Only the exact PROCESSED value counts as submitted. INITIAL or any other value set
        // through setStatus gives false.
        return (mode == PROCESSED);
    }

    /**
     * Return the <code>FormParameter</code> of the form defined by
     * <code>name</code>.
     *
     * @param name the parameter name
     * @return <code>FormParameter</code> to get
     */
    public FormParameter get(String name)
    {
        return getFormParameter(name);
    }

    /**
     * Gets the <code>FormParameter</code> for given parameter
     * <literal>name</literal>.
     * 
     * @param name
     *            the <code>FormParameter</code> name.
     * @return the <code>FormParameter</code> for given parameter
     *         <literal>name</literal>
     * @see com.cyrinor.beehive.core.capi.request.WebForm#createParameterIterator()
     */
    public FormParameter getParameter(String name)
    {
        return getFormParameter(name);
    }

    /**
     * Gets the <code>String</code> value of the <code>FormParameter</code> for
     * given parameter <literal>name</literal>.
     *
     * @param name the parameter name
     * @return the <code>String</code> value of the <code>FormParameter</code>
     *         for given parameter <literal>name</literal>
     * @see com.cyrinor.beehive.core.capi.request.WebForm#getParameter(String)
     */
    public String getParameterValue(String name)
    {
        // A missing parameter and a parameter with a null value both return null, so callers
        // cannot tell them apart here. Non-null values are turned into strings with toString.
        FormParameter parameter = getParameter(name);

        if (parameter.isMissing())
        {
            return null;
        }
        else if (parameter.getValue() != null)
        {
            return parameter.getValue().toString();
        }
        else
        {
            return null;
        }
    }

    /**
     * Are all parameters valid? Returns <code>true</code> if all
     * <code>FormParameters</code> are in status <i>VALID</i> or <i>MISSING</i>,
     * otherwise <code>false</code>.
     *
     * @return <code>true</code> if all parameters are valid, otherwise
     *         <code>false</code>
     * @see com.cyrinor.beehive.core.capi.request.WebForm#isAnyParameterInvalid()
     */
    public boolean areAllParametersValid()
    {
        // An empty form has no invalid parameter, so this returns true.
        return !(isAnyParameterInvalid());
    }

    /**
     * Are any <code>FormParameters</code> invalid? Returns <code>true</code> if
     * there is any parameter in status <i>INVALID</i>, otherwise
     * <code>false</code>.
     *
     * @return <code>true</code> if any parameter is invalid, otherwise
     *         <code>false</code>
     * @see com.cyrinor.beehive.core.capi.request.WebForm#areAllParametersValid()
     */
    public boolean isAnyParameterInvalid()
    {
        // The scan stops at the first invalid parameter. An empty form gives false.
        Iterator<FormParameter> it = createParameterIterator();
        FormParameter parms = null;

        while (it.hasNext())
        {
            parms = it.next();

            if (parms.isInvalid())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Are any <code>FormParameters</code> missing? Returns <code>true</code> if
     * there is any parameter in status <i>MISSING</i>, otherwise
     * <code>false</code>.
     *
     * @return <code>true</code> if any parameter is missing, otherwise
     *         <code>false</code>
     */
    public boolean isAnyParameterMissing()
    {
        // The scan stops at the first missing parameter. An empty form gives false.
        Iterator<FormParameter> it = createParameterIterator();
        FormParameter parms = null;

        while (it.hasNext())
        {
            parms = it.next();

            if (parms.isMissing())
            {
                return true;
            }
        }

        return false;
    }
}
