package com.cyrinor.component.spreadsheet.capi;

import java.util.Objects;

/**
 * Selects cells of a spreadsheet. A cell is addressed by its group and its ID. A selector picks a
 * single cell, all cells of one group, all cells of the groups of a group set (groups whose names
 * start with a common prefix) or all cells of the sub groups that hang below the cells of a parent
 * group.
 * <p>
 * Besides selecting cells, a selector maps cells onto a key, the extension, that pairs the cells of
 * different selectors: the group extension for a group set, the parent ID for a sub group, and the
 * empty string for a cell or a group. {@link #getGroupFor(String)} turns an extension back into the
 * name of the group it belongs to.
 *
 * @param <T> the type of the computed items in the selected cells
 */
public abstract class CellSelector<T extends ComputedItem>
{
    /**
     * Separates the prefix of a group set from the extension of its groups.
     */
    public static final String GROUP_SET_SEPARATOR = ":";

    /**
     * Separates parent group, parent ID and name in the group name of a sub group.
     */
    public static final String SUB_GROUP_SEPARATOR = "/";

    CellSelector()
    {
    }

    /**
     * Tells whether the cell is selected.
     *
     * @param group the group of the cell
     * @param id the ID of the cell
     * @return <code>true</code> if this selector selects the cell
     */
    public abstract boolean contains(String group, String id);

    /**
     * Returns the extension of a selected group, the key that pairs it with the groups of other
     * selectors.
     *
     * @param group a group selected by this selector
     * @return the extension of the group
     */
    public abstract String getExtension(String group);

    /**
     * Returns the group that belongs to the given extension.
     *
     * @param extension the extension, as returned by {@link #getExtension(String)}
     * @return the name of the group
     */
    public abstract String getGroupFor(String extension);

    /**
     * A single cell.
     *
     * @param <T> the type of the computed item in the cell
     */
    public static final class Cell<T extends ComputedItem> extends CellSelector<T>
    {
        private final String group;
        private final String id;

        public Cell(String group, String id)
        {
            if (group == null || id == null)
            {
                throw new IllegalArgumentException("Group and ID of a cell must not be null.");
            }
            this.group = group;
            this.id = id;
        }

        public String getGroup()
        {
            return group;
        }

        public String getID()
        {
            return id;
        }

        @Override
        public boolean contains(String group, String id)
        {
            return this.group.equals(group) && this.id.equals(id);
        }

        @Override
        public String getExtension(String group)
        {
            return "";
        }

        @Override
        public String getGroupFor(String extension)
        {
            return group;
        }

        @Override
        public boolean equals(Object o)
        {
            return o instanceof Cell && group.equals(((Cell<?>)o).group) && id.equals(((Cell<?>)o).id);
        }

        @Override
        public int hashCode()
        {
            return Objects.hash(group, id);
        }

        @Override
        public String toString()
        {
            return "Cell[" + id + "@" + group + "]";
        }
    }

    /**
     * All cells of one group.
     *
     * @param <T> the type of the computed items in the group
     */
    public static final class Group<T extends ComputedItem> extends CellSelector<T>
    {
        private final String group;

        public Group(String group)
        {
            if (group == null)
            {
                throw new IllegalArgumentException("The group name must not be null.");
            }
            this.group = group;
        }

        public String getGroup()
        {
            return group;
        }

        @Override
        public boolean contains(String group, String id)
        {
            return this.group.equals(group);
        }

        @Override
        public String getExtension(String group)
        {
            return "";
        }

        @Override
        public String getGroupFor(String extension)
        {
            return group;
        }

        @Override
        public boolean equals(Object o)
        {
            return o instanceof Group && group.equals(((Group<?>)o).group);
        }

        @Override
        public int hashCode()
        {
            return group.hashCode();
        }

        @Override
        public String toString()
        {
            return "Group[" + group + "]";
        }
    }

    /**
     * All cells of the groups whose names start with the prefix of the group set. The rest of a
     * group name is its extension; for the group set "Discounts" the group "Discounts:LI:24" has the
     * extension "LI:24".
     *
     * @param <T> the type of the computed items in the groups
     */
    public static final class GroupSet<T extends ComputedItem> extends CellSelector<T>
    {
        private final String prefix;

        /**
         * @param name the name of the group set; its groups are named name + ":" + extension
         */
        public GroupSet(String name)
        {
            if (name == null)
            {
                throw new IllegalArgumentException("The group set name must not be null.");
            }
            this.prefix = name + GROUP_SET_SEPARATOR;
        }

        /**
         * @return the prefix of all group names of this set, separator included
         */
        public String getGroupPrefix()
        {
            return prefix;
        }

        /**
         * @param group a group of this set
         * @return the part of the group name after the prefix
         */
        public String getGroupExtension(String group)
        {
            if (!isMember(group))
            {
                throw new IllegalArgumentException("Group '" + group + "' is not in group set '" + prefix + "'.");
            }
            return group.substring(prefix.length());
        }

        private boolean isMember(String group)
        {
            return group != null && group.length() > prefix.length() && group.startsWith(prefix);
        }

        @Override
        public boolean contains(String group, String id)
        {
            return isMember(group);
        }

        @Override
        public String getExtension(String group)
        {
            return getGroupExtension(group);
        }

        @Override
        public String getGroupFor(String extension)
        {
            return prefix + extension;
        }

        @Override
        public boolean equals(Object o)
        {
            return o instanceof GroupSet && prefix.equals(((GroupSet<?>)o).prefix);
        }

        @Override
        public int hashCode()
        {
            return prefix.hashCode();
        }

        @Override
        public String toString()
        {
            return "GroupSet[" + prefix + "]";
        }
    }

    /**
     * All cells of the sub groups of the same name that hang below the cells of a parent group. The
     * sub group of the parent cell with the ID "3" in the group "root" is the group "root/3/name".
     *
     * @param <P> the type of the computed items in the parent group
     * @param <T> the type of the computed items in the sub groups
     */
    public static final class SubGroup<P extends ComputedItem, T extends ComputedItem> extends CellSelector<T>
    {
        private final Group<P> parentSelector;
        private final String name;
        private final String prefix;
        private final String suffix;

        public SubGroup(Group<P> parentSelector, String name)
        {
            if (parentSelector == null || name == null)
            {
                throw new IllegalArgumentException("Parent group and name of a sub group must not be null.");
            }
            this.parentSelector = parentSelector;
            this.name = name;
            this.prefix = parentSelector.getGroup() + SUB_GROUP_SEPARATOR;
            this.suffix = SUB_GROUP_SEPARATOR + name;
        }

        /**
         * @return the group of the parent cells
         */
        public Group<P> getParentSelector()
        {
            return parentSelector;
        }

        public String getName()
        {
            return name;
        }

        /**
         * @param parent a cell of the parent group
         * @return the group of the sub group below the parent cell
         */
        public String getGroup(P parent)
        {
            return getGroup(parent.getID());
        }

        /**
         * @param parentID the ID of a cell of the parent group
         * @return the group of the sub group below that parent cell
         */
        public String getGroup(String parentID)
        {
            return prefix + parentID + suffix;
        }

        /**
         * @param item an item of one of the sub groups
         * @return the parent cell the item's sub group hangs below
         */
        public Cell<P> getParentCell(T item)
        {
            return new Cell<P>(parentSelector.getGroup(), getExtension(item.getGroup()));
        }

        private boolean isMember(String group)
        {
            return group != null && group.length() > prefix.length() + suffix.length() && group.startsWith(prefix)
                            && group.endsWith(suffix);
        }

        @Override
        public boolean contains(String group, String id)
        {
            return isMember(group);
        }

        @Override
        public String getExtension(String group)
        {
            if (!isMember(group))
            {
                throw new IllegalArgumentException("Group '" + group + "' is not in sub group '" + this + "'.");
            }
            return group.substring(prefix.length(), group.length() - suffix.length());
        }

        @Override
        public String getGroupFor(String extension)
        {
            return getGroup(extension);
        }

        @Override
        public boolean equals(Object o)
        {
            return o instanceof SubGroup && prefix.equals(((SubGroup<?, ?>)o).prefix)
                            && suffix.equals(((SubGroup<?, ?>)o).suffix);
        }

        @Override
        public int hashCode()
        {
            return Objects.hash(prefix, suffix);
        }

        @Override
        public String toString()
        {
            return "SubGroup[" + prefix + "*" + suffix + "]";
        }
    }
}
