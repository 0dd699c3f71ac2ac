package com.cyrinor.beehive.emf.core;

/**
 * A constants class for all delimiter characters in qualified names.
 * 
 */
public interface IElementConstants {
    
    /** The character used to delimit the element type from the other id. */
    public final static char ID_TYPE_DELIMITER = '-';

    /** The character used to delimit the element id part. */
    public final static char ID_DELIMITER = '|';

    /** the character used to delimit the name elements of a qualified name */
    public final static char QUALIFIED_NAME_DELIMITER = '-';

    /** the character used to delimit the cartridge from other name parts of a qualified name. */
    public final static char CARTRIDGE_DELIMITER = ':';

    /** the character used to delimit the resource set id in qualified names */
    public final static char RESOURCE_SET_DELIMITER = ':';

}
