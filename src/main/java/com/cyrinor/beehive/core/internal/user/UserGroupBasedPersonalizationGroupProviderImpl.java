package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.PersonalizationGroupProvider;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.internal.util.UUIDCodec;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * Derives a personalization group ID by adding character values of group IDs and domain UUIDs into
 * a fixed number of slots, each kept within 0..63.
 */
public class UserGroupBasedPersonalizationGroupProviderImpl implements PersonalizationGroupProvider
{

    /**
     * The character set that is used to transform the hash consisting of sums for every
     * position (0 - settingTableSize-1) to a character based string for every hash position.
     * The character's position in the string as well as the sum for this character's position
     * define the character that is put to the hash output string for a hash output string position.
     *
     */
    private static final String CHARACTERS = new String(UUIDCodec.ENCRYPTION_TABLE);



    @Inject
    private UserGroupMgr userGroupMgr;

    /**
     * Creates a new PersonalizationGroup ID (as long as the user's ID) that is based on the ID's
     * and domains of the user's assigned user groups of group type 2.
     *
     * @param dictionary Dictionary from which the current user object can be extracted.
     * @return The new personalization group ID for this user.
     */
    @Override
    public String getPersonalizationGroupID(PipelineDictionary dictionary)
    {
        // Without a current user there is nothing to derive, so the result is null rather than a
        // hash.
        User user = (User)dictionary.get("CurrentUser");
        if (user == null) {
            return null;
        }
        // Only groups of type 2 count. A user with none of them gets null.
        Iterator<? extends UserGroup> groups =  userGroupMgr.createUserGroupsIterator(user, 2);
        if (!groups.hasNext())
        {
            return null;
        }
        // The output is exactly as long as the user's ID, so two users whose IDs have the same
        // length and who share the same groups get the same result.
        int settingTableSize = user.getID().length();
        int[] hashValues = new int[settingTableSize];

        while (groups.hasNext())
        {
            UserGroup group = groups.next();

            // Each hash call starts again at slot 0, and addition modulo 64 is order-independent,
            // so the order of groups does not change the result.
            hash(group.getID(), hashValues);
            hash((group.getDomain()).getUUID(), hashValues);
        }

        // transform the int[] hash into a character based string
        char[] hashChars = new char[settingTableSize];
        for (int i = 0; i < settingTableSize; i++)
        {
            // get the char position for this integer hash setting
            // get the char at position 'pos' and set it to the i-th
            // character of the hashed chars
            int pos = hashValues[i];
            // pos is always 0..63, being the initial 0 or a value masked with 0x3f, so CHARACTERS
            // must hold at least 64 characters.
            hashChars[i] = CHARACTERS.charAt(pos);
        }

        return new String(hashChars);
    }

    /**
     * Creates a personalization group ID from the given strings.
     *
     * @param idStrings the strings to hash
     * @return a 24 character hash padded with '0's to 28 characters
     */
    @Override
    public String getPersonalizationGroupID(List<String> idStrings)
    {
        int settingTableSize = 24;
        int[] hashValues = new int[settingTableSize];
        for (int i=0; i<settingTableSize; i++)
        {
            // Each slot is seeded with the position of '0', so an empty list leaves every slot
            // mapping back to '0', provided CHARACTERS contains it.
            hashValues[i] = CHARACTERS.indexOf('0');
        }
        for(String key : idStrings)
        {
            hash(key, hashValues);
        }

        // transform the int[] hash into a character based string
        char[] hashChars = new char[settingTableSize];
        for (int i = 0; i < settingTableSize; i++)
        {
            // get the char position for this integer hash setting
            // get the char at position 'pos' and set it to the i-th
            // character of the hashed chars
            int pos = hashValues[i];
            hashChars[i] = CHARACTERS.charAt(pos);
        }
        // fill up with neutral '0's
        String defaultstring ="0000000000000000000000000000";
        char[] cs = defaultstring.toCharArray();
        // The first 24 characters come from the hash and the last 4 stay '0', giving 28 in all.
        for(int i=0; i < cs.length && i < hashChars.length; i++)
        {
            cs[i] = hashChars[i];
        }
        return new String(cs);
    }

    private void hash(String key, int[] hashValues)
    {
        int settingTableSize = hashValues.length;

        int hashvaluePosition = 0;
        // Keys longer than the table wrap around. With 24 slots, character 25 is added to slot 0
        // again.
        for (int i = 0; i < key.length(); i++)
        {
            char keyChar = key.charAt(i);
            // A character missing from CHARACTERS gives -1. After masking this subtracts one
            // modulo 64, for example (0 + -1) & 0x3f = 63.
            int keyCharValue = CHARACTERS.indexOf(keyChar);

            // add the character's value, kept within 0..63
            hashValues[hashvaluePosition] = 0x3f & (hashValues[hashvaluePosition] + keyCharValue);

            // move on to the next hash position; after the last position
            // the hashing continues with the first one
            hashvaluePosition++;
            if (hashvaluePosition == settingTableSize)
            {
                hashvaluePosition = 0;
            }
        }

    }

}
