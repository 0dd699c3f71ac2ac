package com.cyrinor.beehive.orm.internal.description;

import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.AttributeType;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.ColumnType;
import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;
import com.cyrinor.beehive.orm.internal.util.KeyAttributeGetter;
import com.cyrinor.beehive.orm.internal.util.KeyAttributeSetter;
import com.cyrinor.beehive.orm.internal.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implementation of AttributeDescription
 */
public class AttributeDescriptionImpl extends MemberDescriptionImpl implements AttributeDescription {
    /**
     * Unique attribute ID
     */
    private final Integer attributeID;

    /**
     * Name of the attribute
     */
    private String attributeName;

    /**
     * Java type of the attribute
     */
    private AttributeType attributeType;

    /**
     * handler
     */
    private AttributeHandler handler;

    /**
     * Name of column
     */
    private String columnName;

    /**
     * Column value type
     */
    private ColumnType columnType;

    /**
     * Primary key
     */
    private boolean primaryKey;

    /**
     * Foreign key
     */
    private boolean foreignKey;

    /**
     * Searchable
     */
    private boolean searchable;

    /**
     * Optimistic concurrency control member
     */
    private boolean oca;

    /**
     * Required
     */
    private boolean required;

    /**
     * Modification timestamp member
     */
    private boolean timestamp;

    /**
     * Dynamic attribute ?
     */
    private boolean dynamic = false;

    /**
     * Default value
     */
    private Object defaultValue;

    /**
     * Extra data used during schema generation
     */
    private String extraData;

    /**
     * Getter for key attribute value
     */
    private KeyAttributeGetter pkGetter;

    /**
     * Setter for key attribute value
     */
    private KeyAttributeSetter pkSetter;

    /**
     * Index for attribute ID
     */
    private final static AtomicInteger INDEX = new AtomicInteger(0);

    /**
     * Map of involvements in alternate keys
     */
    private final Map<ClassDescription, Boolean> akParticipations = new HashMap<ClassDescription, Boolean>();

    /**
     * Constructor for AttributeDescriptionImpl
     *
     * @param parent Parent class description
     */
    public AttributeDescriptionImpl(final ClassDescriptionImpl parent) {
        super(parent);
        // IDs come from one static counter shared by all attribute descriptions, starting at 0.
        // The atomic increment keeps them distinct across threads.
        attributeID = new Integer(INDEX.getAndIncrement());
    }

    /**
     * Constructor for AttributeDescriptionImpl.
     *
     * @param parent parent class description
     * @param isDynamic indicates if attribute is dynamic or not
     */
    public AttributeDescriptionImpl(ClassDescriptionImpl parent, boolean isDynamic) {
        this(parent);
        // The ID is taken in the delegated constructor, so dynamic and non-dynamic attributes draw
        // from the same sequence.
        this.dynamic = isDynamic;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.AttributeDescription#getAttributeID
     * ()
     */

    public Integer getAttributeID() {
        return attributeID;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.AttributeDescription#getAttributeName
     * ()
     */

    public String getAttributeName() {
        return attributeName;
    }

    /**
     * Set the name of the attribute.
     *
     * @param attributeName name of the attribute
     */
    public void setAttributeName(final String attributeName) {
        this.attributeName = attributeName;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.AttributeDescription#getAttributeType
     * ()
     */

    public AttributeType getAttributeType() {
        return attributeType;
    }

    /**
     * Set the type of the attribute.
     *
     * @param attributeType type of the attributeType
     */
    public void setAttributeType(final AttributeType attributeType) {
        this.attributeType = attributeType;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.AttributeDescription#getColumnName
     * ()
     */

    public String getColumnName() {
        // Stored as given but always read in upper case. Null stays null.
        return columnName == null ? null : columnName.toUpperCase();
    }

    /**
     * Set the name of the column
     *
     * @param columnName name of the column
     */
    public void setColumnName(final String columnName) {
        this.columnName = columnName;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.AttributeDescription#getColumnType
     * ()
     */

    public ColumnType getColumnType() {
        return columnType;
    }

    /**
     * Set the type of the column
     *
     * @param columnType type of the column
     */
    public void setColumnType(final ColumnType columnType) {
        this.columnType = columnType;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.AttributeDescription#isPrimaryKey
     * ()
     */

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    /**
     * Set the flag wether this attribute is part of the primary key
     *
     * @param primaryKey indicator, if Key or not
     */
    public void setPrimaryKey(final boolean primaryKey) {
        this.primaryKey = primaryKey;
        // The key getter and setter are built from the primary key class the parent holds at this
        // moment. That class must be set before this is called with true, and changing it later
        // does not rebuild them. Passing false drops both.
        if (primaryKey) {
            pkGetter = new KeyAttributeGetter(getClassDescription().getPrimaryKeyClass(), this);
            pkSetter = new KeyAttributeSetter(getClassDescription().getPrimaryKeyClass(), this);
        } else {
            pkGetter = null;
            pkSetter = null;
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.AttributeDescription#isForeignKey
     * ()
     */

    public boolean isForeignKey() {
        return foreignKey;
    }

    /**
     * Set the flag wether this attribute is part of a foreign key
     *
     * @param foreignKey indicator, if foreign eky or not
     */
    public void setForeignKey(final boolean foreignKey) {
        this.foreignKey = foreignKey;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.AttributeDescription#isSearchable
     * ()
     */

    public boolean isSearchable() {
        return searchable;
    }

    /**
     * Set the flag wether this attribute shall be searchable
     *
     * @param searchable indicator, if searchable or not
     */
    public void setSearchable(final boolean searchable) {
        this.searchable = searchable;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.orm.capi.description.AttributeDescription#isOCA()
     */

    public boolean isOCA() {
        return oca;
    }

    /**
     * Set the OCA-member attribute flag
     *
     * @param oca flag oca enabled or not
     */
    public void setOCA(final boolean oca) {
        this.oca = oca;
        // Only true registers this attribute with the parent. Passing false clears the local flag
        // but leaves the parent's OCA description as it was.
        if (oca) {
            parent.setOCADescription(this);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.AttributeDescription#isRequired
     * ()
     */

    public boolean isRequired() {
        return required;
    }

    /**
     * Set the flag wether this attribute contains a not nullable value.
     *
     * @param req flag is required or not
     */
    public void setRequired(final boolean req) {
        this.required = req;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.orm.capi.description.AttributeDescription#isTimestamp()
     */

    public boolean isTimestamp() {
        return timestamp;
    }

    /**
     * Indicates if an attribute is a dynamic attribute.
     *
     * @return true if a dynamic attribute, false if it is a normal attribute.
     */
    public boolean isDynamic() {
        return dynamic;
    }

    /**
     * Set the modification timestamp member flag
     *
     * @param ts flag timestamp or not
     */
    public void setTimestamp(final boolean ts) {
        this.timestamp = ts;
        // Same rule as setOCA: only true updates the parent's timestamp description.
        if (ts) {
            parent.setTimestampDescription(this);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.AttributeDescription#getDefaultValue
     * ()
     */
    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * Set the default value
     *
     * @param defaultValue value
     */
    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.AttributeDescription#getExtraData
     * ()
     */

    public String getExtraData() {
        return extraData;
    }

    /**
     * Set the column extra data
     *
     * @param extraData extra data
     */
    public void setExtraData(final String extraData) {
        this.extraData = extraData;
    }

    /**
     * Null unless the last setPrimaryKey call passed true.
     */
    public KeyAttributeGetter getKeyAttributeGetter() {
        return pkGetter;
    }

    public KeyAttributeSetter getKeyAttributeSetter() {
        return pkSetter;
    }

    /**
     * Unlike the primary key pair, a new getter is built on every call, from the given class's
     * alternate key class.
     */
    public KeyAttributeGetter getAlternateKeyAttributeGetter(final ClassDescription cd) {
        return new KeyAttributeGetter(cd.getAlternateKeyClass(), this);
    }

    /**
     * A new setter is built on every call, as for the getter above.
     */
    public KeyAttributeSetter getAlternateKeyAttributeSetter(final ClassDescription cd) {
        return new KeyAttributeSetter(cd.getAlternateKeyClass(), this);
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.orm.capi.description.AttributeDescription#
     * getAttributeHandler()
     */
    public AttributeHandler getAttributeHandler() {
        return handler;
    }

    /**
     * Set an attribute handler
     *
     * @param handler value
     */
    public void setAttributeHandler(AttributeHandler handler) {
        this.handler = handler;
    }

    /**
     * Returns if this attribute is part of the given alternate key class.
     *
     * @param cd ClassDescription describing the class
     * @return boolean
     */
    public boolean isPartOfAlternateKeyForClass(ClassDescription cd) {
        // A class without an alternate key returns false before the cache is consulted, and
        // nothing is stored for it.
        if (!cd.hasAlternateKey()) {
            return false;
        }

        // The answer is cached per class description, so the reflection lookup runs once per
        // class. A later change of that class's alternate key class is not seen.
        if (akParticipations.containsKey(cd)) {
            return akParticipations.get(cd).booleanValue();
        } else {
            Boolean partOfAK = Boolean.FALSE;

            try {
                // Membership is decided by reflection. The attribute counts as part of the key
                // only if the alternate key class has a public method named "get" plus
                // firstToUpper(attributeName). The null parameter array means a method with no
                // parameters.
                cd.getAlternateKeyClass().getMethod("get" + StringUtils.firstToUpper(attributeName), (Class[]) null);
                partOfAK = Boolean.TRUE;
            } catch (NoSuchMethodException ne) {
                partOfAK = Boolean.FALSE;
            }

            akParticipations.put(cd, partOfAK);
            return partOfAK.booleanValue();
        }
    }

}
