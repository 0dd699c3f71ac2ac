package com.cyrinor.beehive.core.pipelet.webform;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.emf.webform.FormParameterDefinition;

import java.util.Iterator;

/**
 * Merges two forms into one, by adding parameters from the second form to the first form. <br>
 * In the case that form1 contains a parameter from form2 both parameters share the values. Thus, the master form can be
 * used to supply values to the extension form.<br>
 * Usually this form is the form defined in the extension definition. The master form is defined by the base definition.
 * This way the original form stays unchanged.
 */

public class MergeForms extends Pipelet
{
    /** input: the master form to merge **/
    public static final String DN_MASTER_FORM = "MasterForm";
    /** input: the extension form to merge **/
    public static final String DN_EXTENSION_FORM = "ExtensionForm";
    /** output: the result of the merged form **/
    public static final String DN_MERGED_FORM = "MergedForm";

    @Override
    public int execute(PipelineDictionary dict)
    {
        // Both forms are required inputs; neither is modified, and the result goes to a new form.
        Form masterForm = (Form) dict.getRequired(DN_MASTER_FORM);
        Form extensionForm = (Form) dict.getRequired(DN_EXTENSION_FORM);

        // create form master instance
        Form newForm = this.createNewForm(masterForm);

        // Add the parameters of the extension form to the new form
        for (FormParameterDefinition formParamDef : extensionForm.getDefinition().getParameters())
        {
            // The master wins on name clashes: an extension parameter whose name already exists in
            // the new form is skipped, so the master's definition is used.
            if (newForm.getParameter(formParamDef.getName()) == null)
            {
                // If form parameter is no already contained in master form then add parameter (before adding it you
                // maybe want to check for duplicate errors)
                newForm.addToParameters(new FormParameter(newForm, formParamDef));
            }
            else
            {
                Logger.debug(this, "There is already a parameter {} defined in form {}. Skipping...",
                                formParamDef.getName(), masterForm.getDefinition().getName());
            }
        }

        // Merge parameters of both forms into the master form to preserve user input
        mergeFormInstanceParameters(newForm, masterForm, extensionForm);
        // If either form is invalid assume that master form is also invalid thus set the new form to invalid
        if (masterForm.isInvalid() || extensionForm.isInvalid())
        {
            // If either source form is invalid, the merged form is invalid too. Errors are then
            // copied, those of the extension form first, then those of the master form.
            newForm.setValidationFailed();
            // Copy form errors from both forms to new form
            copyErrors(extensionForm, newForm);
            copyErrors(masterForm, newForm);
        }
        // Always output, including when the merged form is marked invalid.
        dict.put(DN_MERGED_FORM, newForm);
        return PIPELET_NEXT;
    }

    /**
     * creates a new Form based on the masterForm definition
     * 
     * @param masterForm
     * @return newForm
     */
    private Form createNewForm(Form masterForm)
    {
        // Only the definition, alias, ID and locale are carried over here; errors are copied
        // separately by the caller.
        Form newForm = new Form(masterForm.getDefinition());
        newForm.setAlias(masterForm.getAlias());
        newForm.setID(masterForm.getID());
        newForm.setLocale(masterForm.getLocale());
        return newForm;
    }

    /**
     * Used to merge the double sources of form parameter instances. This has to be done if exist definitions of form
     * parameters in the master form (form of the request) and the extension form (form of the query).
     * 
     * @param receiver
     *            target form which will hold the merged result of the mergeLeft and mergeRight form.
     * @param mergeLeft
     *            first source of form instances to merge
     * @param mergeRight
     *            second source of form instances to merge
     */
    private void mergeFormInstanceParameters(Form receiver, Form mergeLeft, Form mergeRight)
    {
        // Runs only when the receiver holds fewer parameters than both sources together, e.g.
        // master 3 and extension 2 with 1 shared gives 4 < 5. Only IDs the receiver does not
        // already have are created.
        if (receiver.getParametersCount() < mergeLeft.getParametersCount() + mergeRight.getParametersCount())
        {
            for (FormParameter param : mergeLeft.getParameters())
            {
                if (receiver.getParameter(param.getID()) == null)
                {
                    new FormParameter(receiver, param.getFormParameterDefinition());
                }
            }
            for (FormParameter param : mergeRight.getParameters())
            {
                if (receiver.getParameter(param.getID()) == null)
                {
                    new FormParameter(receiver, param.getFormParameterDefinition());
                }
            }
        }
    }

    /**
     * Copy errors from one form to a new one.
     * 
     * @param oldForm
     * @param newForm
     */
    private void copyErrors(Form oldForm, Form newForm)
    {
        // Copies each error string; the old form keeps its errors.
        Iterator<String> errors = oldForm.getErrors();
        while (errors.hasNext())
        {
            newForm.setError(errors.next());
        }
    }
}
