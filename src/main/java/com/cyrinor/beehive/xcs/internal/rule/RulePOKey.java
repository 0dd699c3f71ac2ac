package com.cyrinor.beehive.xcs.internal.rule;

/**
 * Primary key class for the persistent object RulePO.
 *
 */
public class RulePOKey extends RuleConditionPOKey
{

    /**
     * The <code>serialVersionUID</code> of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor. Need for the manager framework
     * to create the primary key for this persistent object.
     */
    public RulePOKey()
    {
        // if the default constructor is used, the fields are not yet filled
        super();
    }

    /**
     * Constructor for convenient creation of a primary key object.
     *
     * @param UUID UUID of the persistent object
     */
    public RulePOKey(String UUID)
    {
        // The UUID is the only key value; the no-argument constructor leaves it unset for the
        // framework to fill in.
        super(UUID);
    }
}
