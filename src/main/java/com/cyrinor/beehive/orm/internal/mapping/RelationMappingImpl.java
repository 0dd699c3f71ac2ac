package com.cyrinor.beehive.orm.internal.mapping;

import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;
import com.cyrinor.beehive.orm.capi.mapping.ForeignKeyMapping;
import com.cyrinor.beehive.orm.capi.mapping.RelationMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the relation mapping interface.
 */
public class RelationMappingImpl
    extends MemberMappingImpl
    implements RelationMapping
{
    /**
     * Description of the mapped relation.
     */
    private RelationDescription relationDescription;

    /**
     * Mapping of the target class of the mapped relation.
     */
    private ClassMapping targetMapping;

    /**
     * Foreign key mappings.
     */
    private final List<ForeignKeyMapping> foreignKeyMappings = new ArrayList<ForeignKeyMapping>();

    /**
     * Initializing constructor.
     * @param parentMapping     parent mapping this relation is a member of.
     */
    public RelationMappingImpl(ClassMapping parentMapping)
    {
        // The relation description must be set before the mapping is passed to
        // ClassMappingImpl.addRelationMapping, which reads the relation name from it.
        super(parentMapping);
    }

    /**
     * @see RelationMapping#getRelationDescription()
     */
    @Override
    public RelationDescription getRelationDescription()
    {
        return relationDescription;
    }

    /**
     * Sets the description of the mapped relation.
     * @param desc  relation description.
     */
    public void setRelationDescription(RelationDescription desc)
    {
        relationDescription = desc;
    }

    /**
     * @see RelationMapping#getTargetMapping()
     */
    @Override
    public ClassMapping getTargetMapping()
    {
        return targetMapping;
    }

    /**
     * Sets the target class mapping of the mapped relation.
     * @param targetMapping     target mapping.
     */
    public void setTargetMapping(ClassMapping targetMapping)
    {
        // The target class mapping stays null until it is set. It is separate from the parent
        // class mapping passed to the constructor.
        this.targetMapping = targetMapping;
    }

    /**
     * @see RelationMapping#getForeignKeyMappings()
     */
    @Override
    public List<ForeignKeyMapping> getForeignKeyMappings()
    {
        // This returns the live list in insertion order. No duplicate check is made when mappings
        // are added.
        return foreignKeyMappings;
    }

    /**
     * Adds a foreign key mapping to this relation mapping.
     * @param fkMapping     foreign key mapping to add.
     */
    public void addForeignKeyMapping(ForeignKeyMapping fkMapping)
    {
        foreignKeyMappings.add(fkMapping);
    }
}
