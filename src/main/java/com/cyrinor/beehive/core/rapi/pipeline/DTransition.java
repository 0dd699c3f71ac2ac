package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescribableObject;

import java.io.Serializable;

/**
 * A DTransition object represents a connector between two nodes in a pipeline or pagelet.
 */
public class DTransition
        extends DDescribableObject
        implements Serializable
{
    /**
     * The fixed serialVersionUID keeps serialized transitions readable after compatible field
     * changes. Changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Node ids and connectors are plain strings. The setters store any value, including null,
     * without checking that a matching node or connector exists.
     */
    private String fromId;

    private String fromConnector;

    private String toId;

    private String toConnector;

    /**
     * Stored unvalidated; nothing in this class restricts its values.
     */
    private String transactionControl;

    /**
     * May be null. setDisplay stores the given object itself, so later changes to it are seen
     * through this transition.
     */
    private DTransitionDisplay display;


    /**
     * Default constructor.
     */
    public DTransition()
    {
    }


    /**
     * Sets the attribute fromId.
     *
     * @param param new value for the attribute fromId.
     */
    public void setFromId(String param)
    {
        fromId = param;
    }


    /**
     * Gets the attribute fromId.
     *
     * @return current value of the attribute fromId.
     */
    public String getFromId()
    {
        return fromId;
    }


    /**
     * Sets the attribute fromConnector.
     *
     * @param param new value for the attribute fromConnector.
     */
    public void setFromConnector(String param)
    {
        fromConnector = param;
    }


    /**
     * Gets the attribute fromConnector.
     *
     * @return current value of the attribute fromConnector.
     */
    public String getFromConnector()
    {
        return fromConnector;
    }


    /**
     * Sets the attribute toId.
     *
     * @param param new value for the attribute toId.
     */
    public void setToId(String param)
    {
        toId = param;
    }


    /**
     * Gets the attribute toId.
     *
     * @return current value of the attribute toId.
     */
    public String getToId()
    {
        return toId;
    }


    /**
     * Sets the attribute toConnector.
     *
     * @param param new value for the attribute toConnector.
     */
    public void setToConnector(String param)
    {
        toConnector = param;
    }


    /**
     * Gets the attribute toConnector.
     *
     * @return current value of the attribute toConnector.
     */
    public String getToConnector()
    {
        return toConnector;
    }


    /**
     * Sets the attribute transactionControl.
     *
     * @param param new value for the attribute transactionControl.
     */
    public void setTransactionControl(String param)
    {
        transactionControl = param;
    }


    /**
     * Gets the attribute transactionControl.
     *
     * @return current value of the attribute transactionControl.
     */
    public String getTransactionControl()
    {
        return transactionControl;
    }


    /**
     * Sets the object attribute display.
     *
     * @param param new value for the attribute display.
     */
    public void setDisplay(DTransitionDisplay param)
    {
        display = param;
    }


    /**
     * Gets the object attribute display.
     *
     * @return current value of the attribute display.
     */
    public DTransitionDisplay getDisplay()
    {
        return display;
    }

}
