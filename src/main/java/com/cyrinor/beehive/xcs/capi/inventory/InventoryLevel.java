package com.cyrinor.beehive.xcs.capi.inventory;

/**
 * The InventoryLevel describes rough inventory levels. Those will be mainly mapped to green, red or yellow.
 */
public enum InventoryLevel
{

    /** red */
    RED("red"),

    /** yellow */
    YELLOW("yellow"),

    /** green */
    GREEN("green");

    private final String _id;

    /**
     * Instantiates a new inventory level.
     *
     * @param id the id
     */
    InventoryLevel(String id)
    {
        _id = id;
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public String getId()
    {
        return _id;
    }

    /**
     * Overridden so the result is InventoryLevel{_id='red'} rather than the constant name; code
     * that needs the plain id or enum name must call getId() or name().
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("InventoryLevel");
        sb.append("{_id='").append(_id).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
