package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.profile.Address;

import java.util.Comparator;

/**
 * <P>
 * This class provides a way to sort addresses. It uses the following order:
 * </P>
 *
 * <pre>
 *   1. default address
 *       (if only one of the compared elements is the default one, it is considered to be "smaller" and thus placed higher)
 *   2. title
 *   3. first name
 *   4. last name
 *   5. street
 *   6. postal code
 *   7. city
 *   8. country code
 * </pre>
 */
public class BasicAddressComparator implements Comparator {
    public BasicAddressComparator() {
        super();
    }

    @Override
    public int compare(Object anObject0, Object anObject1) {
        // Raw comparator: passing a non-Address throws ClassCastException.
        Address address0 = (Address) anObject0;
        Address address1 = (Address) anObject1;

        // A default address sorts first. When both or neither are default, ordering falls through
        // to the field comparisons.
        if (address0.isDefaultAddress() && !address1.isDefaultAddress()) {
            return -1;
        } else {
            if (!address0.isDefaultAddress() && address1.isDefaultAddress()) {
                return 1;
            } else {
                // Each field is compared with compareTo, so a null field on the left-hand address
                // throws NullPointerException.
                int compareResult = address0.getTitle().compareTo(address1.getTitle());

                if (compareResult != 0) {
                    return compareResult;
                }
                compareResult = address0.getFirstName().compareTo(address1.getFirstName());
                if (compareResult != 0) {
                    return compareResult;
                }
                compareResult = address0.getLastName().compareTo(address1.getLastName());
                if (compareResult != 0) {
                    return compareResult;
                }
                compareResult = address0.getStreet().compareTo(address1.getStreet());
                if (compareResult != 0) {
                    return compareResult;
                }
                compareResult = address0.getPostalCode().compareTo(address1.getPostalCode());
                if (compareResult != 0) {
                    return compareResult;
                }
                compareResult = address0.getCity().compareTo(address1.getCity());
                if (compareResult != 0) {
                    return compareResult;
                }
                compareResult = address0.getCountryCode().compareTo(address1.getCountryCode());
                if (compareResult != 0) {
                    return compareResult;
                }
            }
        }
        // Addresses equal in every compared field return 0, so a sorted set keeps only one of
        // them.
        return 0;
    }
}
