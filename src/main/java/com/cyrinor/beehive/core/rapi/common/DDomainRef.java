package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.core.common.DObjectRef;

import java.io.Serializable;

/**
 * DObjectRef that references a domain by its name.
 */
public class DDomainRef extends DObjectRef implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * This is assigned only in the constructor; the class has no setter. Null is stored as given.
     */
    private String domainName;

    public DDomainRef(final String domainName) {
        this.domainName = domainName;
    }
    
    /**
     * @return the name of the referenced domain
     */
    public String getDomainName() {
        return domainName;
    }

}
