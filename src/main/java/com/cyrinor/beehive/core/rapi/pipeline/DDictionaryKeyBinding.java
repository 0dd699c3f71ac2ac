package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.common.DObject;

import java.io.Serializable;

/**
 * This class is a simple key mapping class for dictionaries for a
 * specific pipelet. This class is used to map a custom pipelet
 * dictionary key to a new key specific for this pipeline.
 * For example a business object can be mapped to a general purpose
 * object name of the pipeline that can be used for parameter mapping
 * access later.
 */
public class DDictionaryKeyBinding extends DObject implements Serializable {

	/**
	 * Fixed serialization version id. Changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The key of the mapped object or variable in the pipelet.
	 */
    private String key;
    /**
     * The alias of the mapped object or type space.
     */
    private String alias;

    /**
     * Sets the key of the mapped object or type space.
     * @param key
     */
    public void setKey(String key) {
        // Key and alias are stored as given. Null or empty values are not rejected.
        this.key = key;
    }

    /**
     * Returns the key of the mapped object or type space.
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets the alias of the mapped object or variable in the pipeline.
     * @param alias
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Returns the alias of the mapped object or type space.
     */
    public String getAlias() {
        return alias;
    }

}
