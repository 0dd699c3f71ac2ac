package com.cyrinor.beehive.bts.internal.state;

import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * This is the persistent state definition, keyed by (stateGroup, stateId). Display names and
 * descriptions are delegated to the related StateInformationPO.
 */
public class StateDefinitionPO extends ORMObject implements StateDefinition
{
    /**
     * These descriptors stay null until a StateDefinitionPOFactory is constructed, and every
     * attribute accessor below depends on them.
     */
    public static AttributeDescription stateGroupAttribute = null;
    public static AttributeDescription stateIdAttribute = null;
    public static AttributeDescription stateNameAttribute = null;
    public static AttributeDescription permissionIDAttribute = null;
    public static AttributeDescription ocaAttribute = null;

    public static RelationDescription stateInformationPORelation = null;

    public StateDefinitionPO(
        ORMObjectFactory factory,
        StateDefinitionPOKey key)
    {
        super(factory, key);
    }

    public String getFactoryName() {
        return getClass().getName();
    }

    public void load() {
        super.refresh();
    }

    /**
     * Method invoked on change of object, may be overridden by subclasses
     */
    public void onChange() {}

    public  String getStateGroup() {
        String value = (String) getAttributeValue(stateGroupAttribute);
        // A missing value reads as an empty string.
        return (value != null) ? value : "";
    }

    public  int  getStateId() {
        Integer value = (Integer) getAttributeValue(stateIdAttribute);
        // A missing id reads as 0, which cannot be told apart from a stored 0.
        return (value != null) ? value.intValue() : 0;
    }

    public  String getStateName() {
        String value = (String) getAttributeValue(stateNameAttribute);
        return (value != null) ? value : "";
    }

    public  void setStateName(final String aValue) {
        // onChange fires only when setAttributeValue reports that the stored value changed.
        if (setAttributeValue(stateNameAttribute, aValue))
            onChange();
    }

    public  boolean getStateNameNull() {
        // This is the only way to tell a null name from an empty one, since getStateName maps null
        // to "".
        return getAttributeValue(stateNameAttribute) == null;
    }

    public  void setStateNameNull(boolean aFlag) {
        if (aFlag && setAttributeValue(stateNameAttribute, null))
            onChange();
    }
    public  String getPermissionID() {
        String value = (String) getAttributeValue(permissionIDAttribute);
        return (value != null) ? value : "";
    }

    public  void setPermissionID(final String aValue) {
        if (setAttributeValue(permissionIDAttribute, aValue))
            onChange();
    }

    public  boolean getPermissionIDNull() {
        return getAttributeValue(permissionIDAttribute) == null;
    }

    public  void setPermissionIDNull(boolean aFlag) {
        if (aFlag && setAttributeValue(permissionIDAttribute, null))
            onChange();
    }

    public  int  getOca() {
        Integer value = (Integer) getAttributeValue(ocaAttribute);
        // This returns 0 when unset. setOca and setOcaNull leave the value untouched, so this
        // class never writes it.
        return (value != null) ? value.intValue() : 0;
    }

    public  void setOca(final int aValue) {
        // intentionally ignored
    }

    public  boolean getOcaNull() {
        return getAttributeValue(ocaAttribute) == null;
    }

    public  void setOcaNull(boolean aFlag) {
        // intentionally ignored
    }

    public StateInformationPO getStateInformationPO() {
        return (StateInformationPO) getRelatedObject(stateInformationPORelation);
    }

    public void setStateInformationPO(final StateInformationPO anInstance) {
        setRelatedObject(stateInformationPORelation, anInstance);
    }
    
    /**
     * <p>
     * Returns the displayable name of StateDefinition as a String or null if
     * appropriate StateInformation object could not be found.
     * </p>
     * 
     * @post return : String -- name of StateDefinition as a String.
     *
     * @return The displayable name as a String.
     */
    public String getDisplayName()
    {
        StateInformationPO si = getStateInformationPO();

        // This is null when no StateInformationPO is related; the same holds for the other display
        // name and description getters.
        return (si == null) ? null : si.getDisplayName();
    }

    /**
     * <p>
     * Returns the description of the StateDefinition as a string or null if
     * appropriate StateInformation object could not be found.
     * </p>
     *
     * @post return : String -- Description of StateDefinition.
     *
     * @return The description of the StateDefinition.
     */
    public String getDescription()
    {
        StateInformationPO si = getStateInformationPO();
        return (si == null) ? null : si.getDescription();
    }

    /**
     * <p>
     * Returns the displayable name of StateDefinition in a specific
     * locale as a String or null if appropriate StateInformation object
     * could not be found.
     * </p>
     * 
     * @post return : String -- Display name of the StateDefinition as String.
     *
     * @param locale LocaleInformation object specifying the locale in which the
     *               display name is to be returned.
     *
     * @return The displayable name of a StateDefinition as a String.
     */
    public String getDisplayName(LocaleInformation locale)
    {
        StateInformationPO si = getStateInformationPO();
        return (si == null) ? null : si.getDisplayName(locale);
    }

   /**
     * <p>
     * Returns the description of StateDefinition in the specified locale or
     * null if appropriate StateInformation object could not be found.
     * </p>
     * 
     * @post return : String -- description of StateDefinition.
     *
     * @param locale LocaleInformation object specifying the locale in which the
     *               description is to be returned.
     *
     * @return The description of StateDefinition.
     */
    public String getDescription(LocaleInformation locale)
    {
        StateInformationPO si = getStateInformationPO();
        return (si == null) ? null : si.getDescription(locale);
    }

    /**
     * <p>
     * Sets the displayable name for an instance of StateDefinition in the
     * indicated locale.
     * </p>
     *
     * @param value The name to be set.
     * @param locale LocaleInformation object specifying the locale in which the
     *                    displayable name is set.
     */
    public void setDisplayName(String value, LocaleInformation locale)
    {
        StateInformationPO si = getStateInformationPO();
        // Without related state information, the value is silently dropped and no exception is
        // thrown.
        if (si != null)
        {
            si.setDisplayName(value, locale);
        }
    }

    /**
     * <p>
     * Sets the description for an instance of StateDefinition in the indicated
     * locale.
     * </p>
     *
     *
     * @param value The description to be set.
     * @param locale  LocaleInformation object specifying the locale in which the
     *                    description is set.
     */
    public void setDescription(String value, LocaleInformation locale)
    {
        StateInformationPO si = getStateInformationPO();
        // Likewise, the description is discarded when no StateInformationPO exists.
        if (si != null)
        {
            si.setDescription(value, locale);
        }
    }
}
