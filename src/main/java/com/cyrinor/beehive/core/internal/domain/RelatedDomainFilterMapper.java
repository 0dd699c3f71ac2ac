package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.Relation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.search.ResultMapper;
import com.cyrinor.beehive.foundation.util.FilterCondition;

import java.util.NoSuchElementException;

/**
 * This is a predicate for filtering Relations by their status value. It will evaluate to true, if 
 * the Relation has the given RelationDefinition name and if the Domain related through the given 
 * Domain role does not have a certain status value. 
 */
public class RelatedDomainFilterMapper extends FilterCondition implements ResultMapper
{
    /**
     * Relations are matched against this name with equals, so it is case-sensitive.
     */
    private String name;
    /**
     * Role 1 selects the first domain; every other value selects the second.
     */
    private int role;
    private int filterOutStatus1;
    private int filterOutStatus2;
    
    /**
     * Creates a new Filter Predicate for Domains.
     *  
     * @param anRelationDefinitionName                  the name of the RelationDefinition
     * @param aRelationDomainRole                       the Domain role
     * @param aFirstFilterOutDomainStatusValue          the value of the first status the Domain 
     * is not allowed to have. If this value is lower than 0, this criteria will be ignored. 
     * @param aSecondFilterOutDomainStatusValue         the value of the second status the Domain 
     * is not allowed to have. If this value is lower than 0, this criteria will be ignored.
     */
    public RelatedDomainFilterMapper(String anRelationDefinitionName, int aRelationDomainRole, int aFirstFilterOutDomainStatusValue, int aSecondFilterOutDomainStatusValue)
    {  
        name = anRelationDefinitionName;
        role = aRelationDomainRole;
        filterOutStatus1 = aFirstFilterOutDomainStatusValue;
        filterOutStatus2 = aSecondFilterOutDomainStatusValue;
    }

    @Override
    public boolean isValid(Object anObject)
    {
        // A non-Relation argument throws ClassCastException. That is not caught below.
        Relation relation = (Relation)anObject;
        
        try
        {

            if (relation.getRelationDefinitionName().equals(name))
            {
                // The domain is resolved even when the status checks are disabled. A missing
                // domain raises NoSuchElementException, which the SystemException handler does not
                // catch.
                Domain domain = resolveRelation(relation);
                
                // availability check will be ignored.
                if (filterOutStatus1 <= -1 && filterOutStatus2 <= -1)
                {
                    // Both checks are disabled only when both statuses are negative.
                    return true;
                }

                // availability check
                int status = domain.getStatus();

                if(filterOutStatus1 > -1 && status == filterOutStatus1)
                {
                    return false;
                }
                else if(filterOutStatus2 > -1 && status == filterOutStatus2)
                {
                    // The second status is applied only when it is non-negative.
                    return false;
                }
                else
                {
                    return true;
                }                    
            }
        }
        catch(SystemException e)
        {
            // A SystemException is logged and the relation is filtered out rather than the
            // exception being propagated.
            Logger.error(this, "[core] Exception", e);
        }
        // Relations with a different definition name always evaluate to false.
        return false;
    }

    /**
     * Method called in isValid to get the related Domain.
     *
     * @param   source The relation to get the Domain for.
     * @throws SystemException
     */
    public Domain resolveRelation(Relation source) throws SystemException, NoSuchElementException 
    {
        // get Domain or throw error; role 1 selects the first domain
        Domain d = null;
        if (role == 1)
        {
                d = source.getDomain1();
        }
        else
        {
                d = source.getDomain2();
        }
        // Both branches can yield null, so the error is raised here for either role.
        if (d == null) 
        {
            Logger.error(this, "Relation '{}' is missing a domain for role: {}", name, Integer.valueOf(role));
            throw new NoSuchElementException("Relation '" + name + "' is missing a domain for role:" + role);
        }
        return d;
    }

    /**
     * Return the related domain of the given {@link Relation}. Throws an 
     * exception if no related Domain is available for the specified role.
     *
     * @param   source The object to resolve using this ResultMapper.
     * @return  The related Domain
     * @throws  NoSuchElementException 
     * @see     com.cyrinor.beehive.core.capi.search.ResultMapper#resolve(java.lang.Object)
     */
    @Override
    public Object resolve(Object source) throws NoSuchElementException 
    {
        try 
        {
            return resolveRelation((Relation)source);
        }
        catch(SystemException rex)
        {
            Logger.error(this, "[core] Exception", rex);
            // Only the message of the SystemException is kept. The cause is available only in the
            // log entry above.
            throw new NoSuchElementException(rex.getMessage());
        }
    }    
}
