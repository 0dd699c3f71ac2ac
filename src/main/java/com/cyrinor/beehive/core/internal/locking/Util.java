package com.cyrinor.beehive.core.internal.locking;

/**
 * This is helper class for locking cartridge.
 *
 */
public class Util {

    /**
    * Check if name is not null and not empty and
    * not contains the semicolon.
    * 
    * @param name  the name to be checked.
    * @return whether name is valid.
    */
    public static boolean isValidName(String name) {
        // Null, empty and whitespace-only names are rejected. A semicolon anywhere in the name
        // also makes it invalid.
        if (name == null || name.trim().length() == 0) {
            return false;
        }
        int l = name.length();
        for (int i = 0 ; i < l; i++) {
            if (';' == name.charAt(i))  //$NON-NLS-1$
                return false;
        }
        
        return true;
    }

}
