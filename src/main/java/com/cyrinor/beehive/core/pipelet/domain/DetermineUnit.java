package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Determines a unit from a name in the pipeline dictionary and adds it under
 * the key 'Unit' again. This pipelet reads 'UnitName' from the current form
 * data inside the pipe dictionary.
 */
public class DetermineUnit extends Pipelet
{
    /**
     * Performs the determination of the unit.
     * 
     * @param pipelineDictionary
     *            the pipeline dictionary holding the form value 'UnitName'
     * @return the next pipelet id
     * @throws SystemException
     * @throws PipeletExecutionException
     *             thrown if the form value 'UnitName' is missing
     */
    @Override
    public int execute(PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException
    {
        // The name is read from the form values, not from a plain dictionary entry.
        String unitName = pipelineDictionary.getFormValue("UnitName");

        if (unitName == null)
        {
            throw new PipeletExecutionException("No form value 'Unit' found in pipeline dictionary.");
        }

        DomainMgr mgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        // The lookup uses the unit name alone, with no site given.
        Domain unit = mgr.getUnitByName(unitName);

        if (unit == null)
        {
            Logger.debug(this, "Could not find unit called '{}'.", unitName);
            // An unknown name is not an error. It is logged at debug level, exits with 2, and
            // leaves "Unit" unset.
            return 2;
        }

        pipelineDictionary.put("Unit", unit);

        return 1;
    }
}
