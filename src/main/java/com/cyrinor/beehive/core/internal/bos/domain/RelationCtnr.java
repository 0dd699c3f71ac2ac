package com.cyrinor.beehive.core.internal.bos.domain;

import java.io.Serializable;

//----------------------------------------------------------------------------
// class RelationCtnr
//----------------------------------------------------------------------------

/**
This container represents a relation between two domains.
*/
public class RelationCtnr implements Serializable
{
    /**
    Unique name of the relation definition
    */
    public String    relationName        = null;

    /**
    The source domain of the relation.
    */
    public String    sourceDomainID      = null;

    /**
    The target domain of the relation.
    */
    public String    targetDomainID      = null;

}
