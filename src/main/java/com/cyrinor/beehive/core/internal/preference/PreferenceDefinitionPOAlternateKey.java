/*
 * Holds the preference name that serves as a second lookup key for preference definitions,
 * alongside the UUID-based primary key, and is passed to the definition factory's alternate-key
 * lookups. Equality and hashing depend on the name alone, so keys with the same name compare equal
 * and hash alike, while a key whose name is null equals only itself.
 */
package com.cyrinor.beehive.core.internal.preference;

public class PreferenceDefinitionPOAlternateKey extends  com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey {
    
    private static final long serialVersionUID = 1L;
    
    private String preferenceName;

            
        public PreferenceDefinitionPOAlternateKey() {
        }
        
        public PreferenceDefinitionPOAlternateKey(String preferenceName) {
            this.preferenceName = preferenceName;
        }
        
    
    //Getters for primitive-typed and internal attributes
    public String getPreferenceName() {
        return this.preferenceName;
    }
    
    //Setters for primitive-typed and internal attributes
    public void setPreferenceName(String value) {
        this.preferenceName = value;
    }
    
    
    public boolean isNullKey() {
        return preferenceName == null;
    }
    
    @Override
    public int hashCode() {
        // Starts at 0 so that a null name hashes to 0 instead of throwing.
        int hash = 0;
        if ( preferenceName != null ) {
            hash ^= preferenceName.hashCode();
        }
        return hash;
    }
    
    @Override
	public boolean equals(Object anObject) {
        
        // Is this the same object?
        if (this == anObject) {
            return true;
        } 
        // is it a null key?
        if (isNullKey()) {
            return false;
        } 
        // Does the Object belong to the same class?
        if (( anObject == null ) || !(anObject instanceof PreferenceDefinitionPOAlternateKey)) {
            return false;
        }
        
        PreferenceDefinitionPOAlternateKey that = (PreferenceDefinitionPOAlternateKey)anObject;
        // With a name present, the two keys match only when the names are equal by String.equals,
        // which is case-sensitive.
        if ( preferenceName != null ) {
            if (!preferenceName.equals(that.preferenceName)) {
                return false;
            }
        }
        if (( preferenceName == null ) && ( that.preferenceName != null )) {
            return false;
        }

        return true;
    }
    
    @Override
    public String toString() {
        // Gives, for a name of timeout, the fully qualified class name followed by [timeout], and
        // [null] when the name is unset.
        StringBuilder buf = new StringBuilder("com.cyrinor.beehive.core.internal.preference.PreferenceDefinitionPOAlternateKey[");

        buf.append(preferenceName);
        buf.append("]");
        return buf.toString();
    }
}
