package com.cyrinor.beehive.core.pipelet.util;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.util.Positionable;

/**
 * Set the position of the positionable to the specified position value of the
 * parameter.
 * The object in the <code>Positionable</code> dictionary name will be updated in the
 * <code>UpdatedPositionable</code> dictionary name.
 *
 */
public class UpdatePositionable extends Pipelet
{

    /** The positionable */
    public static final String DN_POSITIONABLE = "Positionable";

    /** The updated positionable */
    public static final String DN_UPDATED_POSITIONABLE = "UpdatedPositionable";

    /** The position of the positionable */
    public static final String DN_POSITION = "Position";

    /**
     * This method sets the position of a <code>Positionable</code> according to the
     * provided value in <code>Position</code>.
     *
     *
     * @param dict
     *            the <code>PipelineDictionary</code> containing the
     *            <code>Positionable</code> to update and the relevant
     *            <code>Position</code>
     * @throws PipeletExecutionException throws a pipelet execution exception
     * @return Constants.PIPELET_NEXT
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException

    {
        // check for required variables
        Double position = (Double) dict.get(DN_POSITION);
        // Position is mandatory even for positionables that accept a null position.
        if (null == position)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_POSITION
                            + "' not available in pipeline dictionary.");
        }
        Positionable positionable = (Positionable) dict.get(DN_POSITIONABLE);
        if (null == positionable)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_POSITIONABLE
                            + "' not available in pipeline dictionary.");
        }
        if ((position == null) && positionable.isPositionNullable())
        {
            positionable.setPositionNull();
        }
        else if ((position == null))
        {
            Logger.debug(this, "Positionable does not support <null> values, but {} parameter is null.", DN_POSITION);
            return PIPELET_ERROR;
        }
        else
        {
            // The passed instance itself is changed and then published as UpdatedPositionable.
            positionable.setPosition(position);
        }

        // Pass the positionable to the out dictionary
        dict.put(DN_UPDATED_POSITIONABLE, positionable);
        return PIPELET_NEXT;
    }
}
