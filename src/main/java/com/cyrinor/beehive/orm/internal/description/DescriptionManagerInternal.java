package com.cyrinor.beehive.orm.internal.description;

import com.cyrinor.beehive.orm.capi.description.DescriptionManager;

/**
 * Internal interface of DescriptionManager.
 */
public interface DescriptionManagerInternal extends DescriptionManager {

    /**
     * Method addTableDescription has the following parameters: A reference to
     * an object of the
     * {@link com.cyrinor.beehive.orm.internal.description.TableDescriptionImpl}
     * class is used as a parameter. Method is declared public. Method has the
     * following return value: The return value has no type.
     *
     * @param tableDesc A reference to an object of the
     *        {@link com.cyrinor.beehive.orm.internal.description.TableDescriptionImpl}
     *        class.
     */
    public void addTableDescription(TableDescriptionImpl tableDesc);

    /**
     * Method addClassDescription has the following parameters: A reference to
     * an object of the
     * {@link com.cyrinor.beehive.orm.internal.description.ClassDescriptionImpl}
     * class is used as a parameter. Method is declared public. Method has the
     * following return value: The return value has no type.
     *
     * @param classDesc A reference to an object of the
     *        {@link com.cyrinor.beehive.orm.internal.description.ClassDescriptionImpl}
     *        class.
     */
    public void addClassDescription(ClassDescriptionImpl classDesc);

}
