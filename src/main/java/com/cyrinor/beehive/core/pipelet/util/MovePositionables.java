package com.cyrinor.beehive.core.pipelet.util;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.util.Positionable;
import com.cyrinor.beehive.core.internal.util.EqualityComparator;
import com.cyrinor.beehive.core.internal.util.ObjectIDFieldNameEqualityComparator;
import com.cyrinor.beehive.core.internal.util.ObjectIDFieldNameResolver;
import com.cyrinor.beehive.core.internal.util.PersistentObjectUUIDEqualityComparator;
import com.cyrinor.beehive.core.internal.util.PositionableMoveHelper;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 *
 * This pipelet moves the <code>Positionables</code> production wise by using
 * the utility class for moving positions
 */
public class MovePositionables extends Pipelet
{
    /** The move direction */
    public static final String CN_MOVE_DIRECTION = "MoveDirection";
    /**
     * Filled in init, which fails when the configuration entry is absent.
     */
    private String cfg_moveDirection = "";

    /** The list containing the <code>UUIDs</code> of the objects selected */
    public static final String DN_SELECTED_OBJECT_UUIDS = "SelectedObjectUUIDs";

    /** The sorted collection containing the <code>Positionables</code> */
    public static final String DN_SORTED_POSITIONABLES = "SortedPositionables";
    
    /** The <code>objectIDFieldName</code> configuration name  */
    public static final String CN_OBJECT_IDFIELD_NAME = "ObjectIDFieldName";
    
    /** The <code>objectIDFieldName</code> dictionary name */
    public static final String DN_OBJECT_IDFIELD_NAME = "ObjectIDFieldName";

    /**
     * This method moves a <code>Collection</code> of <code>Positionables</code> by using the utility
     * class for moving positions
     *
     *
     * @param dict
     *            the <code>PipelineDictionary</code> passed to the pipelet
     * @return Constants.PIPELET_NEXT
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        // check if the objectIDFieldName is defined
        String objectIDFieldName = (String) dict.get(DN_OBJECT_IDFIELD_NAME); 
    
        // Both inputs must be Iterators, not Collections, or the cast fails.
        Iterator<Positionable> sortedPositionables = (Iterator) dict.getRequired(DN_SORTED_POSITIONABLES);
        Iterator<String> selectedObjectUUIDs = (Iterator) dict.getRequired(DN_SELECTED_OBJECT_UUIDS);
        // The selection is copied into a collection because contains is called once per
        // positionable.
        Collection<String> selectedUUIDs = Iterators.createCollection(selectedObjectUUIDs);

        Collection<Positionable> sortedPositionablesCollection = new ArrayList<Positionable>();
        // A HashSet, so a positionable that is selected twice is moved only once.
        Collection<Positionable> positionablesToMove= new HashSet<Positionable>();

        /* (prepare the positionables for sorting) remove unsorted positionables,
           they are not sorted, therefore not belonging to the positionables,
           which must be sorted. */
        
        Positionable positionable = null;
        
        while(sortedPositionables.hasNext())
        {
            positionable = sortedPositionables.next();
            // Positionables without a position take no part in the move and are not renumbered.
            if(!positionable.isPositionNull())
            {
                sortedPositionablesCollection.add(positionable);
            }
        }
        
        /*
         * sort them to the list, whose content is to move
         */
        PositionableMoveHelper positionableMoveHelper = PositionableMoveHelper.INSTANCE;
        
        ObjectIDFieldNameResolver objectIDFieldNameHelper;
        EqualityComparator<Positionable> comparator;
        // A blank name counts as missing. Matching then uses the UUID, and every positionable must
        // be a PersistentObject, or the cast below fails.
        if (objectIDFieldName == null || objectIDFieldName.trim().length() == 0)
        {
            objectIDFieldNameHelper = null;
            comparator = new PersistentObjectUUIDEqualityComparator<>(); 
        }
        else
        {
            objectIDFieldNameHelper = new ObjectIDFieldNameResolver(objectIDFieldName);
            comparator = new ObjectIDFieldNameEqualityComparator(objectIDFieldName);
        }

        //select positionables for moving
        for(Positionable p : sortedPositionablesCollection)
        {
            // The resolved id is compared with the selected strings through contains, i.e. equals.
            Object id =
                    (objectIDFieldNameHelper == null ? ((PersistentObject)p).getUUID() : objectIDFieldNameHelper.resolveID(p));
            if (selectedUUIDs.contains(id))
            {
                positionablesToMove.add(p);
            }
        }

        // call the move method
        if(cfg_moveDirection.equalsIgnoreCase("Up"))
        {
            positionableMoveHelper.moveUp(sortedPositionablesCollection, positionablesToMove, comparator);
        }
        else
        {
            positionableMoveHelper.moveDown(sortedPositionablesCollection, positionablesToMove, comparator);
        }


        return PIPELET_NEXT;
    }

    /**
     * This is the init function, which gets the specific move direction
     */
    @Override
    public void init()
        throws PipelineInitializationException
    {
        this.cfg_moveDirection = (String) getConfiguration().get(CN_MOVE_DIRECTION);
        // A missing MoveDirection fails initialization, so execute never sees null here.
        if (null == this.cfg_moveDirection)
        {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_MOVE_DIRECTION
                            + "' not found in pipelet configuration.");
        }
        
        this.cfg_moveDirection = (String) getConfiguration().get(CN_MOVE_DIRECTION);
        if (null == this.cfg_moveDirection)
        {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_MOVE_DIRECTION
                            + "' not found in pipelet configuration.");
        }
    }

}
