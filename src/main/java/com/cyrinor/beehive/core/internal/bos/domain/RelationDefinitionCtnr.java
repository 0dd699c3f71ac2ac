package com.cyrinor.beehive.core.internal.bos.domain;

import java.io.Serializable;

//----------------------------------------------------------------------------
// class RelationDefinitionCtnr
//----------------------------------------------------------------------------

/**
This container is for data exchange to clients.
*/
public class RelationDefinitionCtnr implements Serializable
{
    /**Relation cardinality ONE to ONE*/
    public static final int RELATION_CARDINALITIES_ONE_TO_ONE   = 1;
    /**Relation cardinality ONE to MANY*/
    public static final int RELATION_CARDINALITIES_ONE_TO_MANY  = 2;
    /**Relation cardinality MANY to ONE*/
    public static final int RELATION_CARDINALITIES_MANY_TO_ONE  = 3;
    /**Relation cardinality MANY to MANY*/
    public static final int RELATION_CARDINALITIES_MANY_TO_MANY = 4;

    /** The name of the definition that is used by applications to reference
     * the relation.
     */
    public String name                  = null;

    /** A user friendly name displayed in user interfaces.
     */
    public String displayName           = null;

    /**This attribute may contain additional descriptive information for the user.
     */
    public String description           = null;

    /**This value is used by user interfaces to display roles.
     */
    public String sourceRoleDisplayName = null;

    /**This value is used by user interfaces to display roles.
     */
    public String targetRoleDisplayName = null;

    /**This field contains the cardinality of this relation definition, i.e. how often
     * the role defined in this relation may occur combined with the other role
     * in the relation. Possible values are:
     *
     *            RELATION_CARDINALITIES_ONE_TO_ONE
     *            RELATION_CARDINALITIES_ONE_TO_MANY
     *            RELATION_CARDINALITIES_MANY_TO_ONE
     *            RELATION_CARDINALITIES_MANY_TO_MANY
     */
    public int cardinality              = 0;
}
