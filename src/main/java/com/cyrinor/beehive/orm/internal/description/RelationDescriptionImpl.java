package com.cyrinor.beehive.orm.internal.description;

import com.cyrinor.beehive.orm.capi.description.Cardinality;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.DeleteAction;
import com.cyrinor.beehive.orm.capi.description.ForeignKeyDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A description which is contains several relation specific settings.
 *
 */
public class RelationDescriptionImpl extends MemberDescriptionImpl implements RelationDescription
{
    private final Integer relationID;
    private String relationName;
    private ClassDescription targetDescription;
    private Cardinality cardinality;
    private DeleteAction deleteAction;
    private RelationDescription inverseRelation;
    /**
     * This is the same list that getForeignKeyDescriptions returns, so callers see later additions
     * and can change it. Insertion order is kept and duplicates are allowed.
     */
    private final List<ForeignKeyDescription> foreignKeys = new ArrayList<ForeignKeyDescription>();
    /**
     * Shared by all instances in this class loader, so each relation gets a distinct ID across
     * every class description. getAndIncrement is atomic, so concurrent constructors never get the
     * same value.
     */
    private static AtomicInteger index = new AtomicInteger(0);

    /**
     * This constructor creates a new instance of 'this'.
     * 
     * @param parent The logical parent of relation described by this description.
     */
    public RelationDescriptionImpl(final ClassDescriptionImpl parent)
    {
        super(parent);
        // IDs follow construction order: the first relation built gets 0, the next 1, and so on.
        // The counter is never reset, so the same relation can get different IDs in another run.
        this.relationID = new Integer(index.getAndIncrement());
    }

    /**
     * This method returns the unique ID of described relation.
     */
    @Override
    public Integer getRelationID()
    {
        return relationID;
    }

    /**
     * This method returns the name of the relation described by 'this'. This name can be different to
     * member name.
     * 
     * @return The relation name of described relation.
     */
    @Override
    public String getRelationName()
    {
        return relationName;
    }

    /**
     * This method sets the name of the relation described by 'this'. This name can be different to member
     * name.
     * 
     * @param relationName The relation name.
     */
    public void setRelationName(final String relationName)
    {
        this.relationName = relationName;
    }

    /**
     * This method returns the {@link ClassDescription} of the referenced object by 'this'.
     * 
     * @return The description of target.
     */
    @Override
    public ClassDescription getTargetDescription()
    {
        return this.targetDescription;
    }

    /**
     * This method sets the {@link ClassDescription} of the referenced object by 'this'.
     * 
     * @param descr The description of target.
     */
    public void setTargetDescription(final ClassDescription descr)
    {
        this.targetDescription = descr;
    }

    /**
     * This method returns the relation for the target object which can be referenced by 'this' relation.
     * 
     * @return The inverse relation description.
     */
    @Override
    public RelationDescription getInverseRelationDescription()
    {
        return this.inverseRelation;
    }

    /**
     * This method sets the inverse relation description.
     * 
     * @param rd related description
     */
    public void setInverseRelationDescription(final RelationDescription rd)
    {
        // Only this side is set; the given description is not updated to point back here.
        this.inverseRelation = rd;
    }

    /**
     * This method returns the {@link Cardinality} of 'this'.
     * 
     * @return The {@link Cardinality} of described relation.
     */
    @Override
    public Cardinality getCardinality()
    {
        return this.cardinality;
    }

    /**
     * This method sets the cardinality of 'this'.
     * 
     * @param card The cardinality to set.
     */
    public void setCardinality(final Cardinality card)
    {
        this.cardinality = card;

    }

    /**
     * This method verifies if the cardinality of 'this' is the given cardinality.
     * 
     * @param card The cardinality to check.
     * @return if cardinality is same as card
     */
    @Override
    public boolean isCardinality(final Cardinality card)
    {
        // Compares by reference, not with equals. While no cardinality is set, only null matches.
        return this.cardinality == card;
    }

    /**
     * This method adds a related foreign key of 'this' relation description.
     * 
     * @param fk A foreign key for this relation.
     */
    public void addForeignKeyDescription(final ForeignKeyDescription fk)
    {
        // There is no null or duplicate check, so adding the same key twice lists it twice.
        this.foreignKeys.add(fk);
    }

    /**
     * This method returns the related foreign keys of 'this' relation description.
     * 
     * @return The list of related foreign keys.
     */
    @Override
    public List<ForeignKeyDescription> getForeignKeyDescriptions()
    {
        return this.foreignKeys;
    }

    /**
     * This method get you the deleteAction of 'this'.
     * 
     * @return the delete action
     */
    @Override
    public DeleteAction getDeleteAction()
    {
        return this.deleteAction;
    }

    /**
     * This method set the deleteAction of 'this'.
     * 
     * @param deleteAction of relation
     */
    public void setDeleteAction(final DeleteAction deleteAction)
    {
        this.deleteAction = deleteAction;
    }
}
