package com.cyrinor.beehive.core.capi.webform;

import java.io.Serializable;

/**
 * One of the values a form field offers, e.g. an option of a select box or a check box of a
 * group, together with the flag whether the user selected it. A formatter can take it as its
 * target.
 */
public class FormFieldValue implements ContextTarget, Serializable
{
    private static final long serialVersionUID = 1L;

    private final FormField formField;

    private final String value;

    private boolean selected;

    /**
     * @param formField the field that offers the value
     * @param value the value
     * @param selected whether the value is selected
     */
    public FormFieldValue(FormField formField, String value, boolean selected)
    {
        this.formField = formField;
        this.value = value;
        this.selected = selected;
    }

    @Override
    public String getValue()
    {
        return value;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * @return the web form of the field
     */
    @Override
    public Form getForm()
    {
        return formField.getForm();
    }
}
