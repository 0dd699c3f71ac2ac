package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Filters the Pipelinedictionary. The pipelet is named and defined to be a simple filter, for removing unnecessary or
 * unwanted keys from a pipeline dictionary (by default all form values are filtered out). The keys CurrentRequest,
 * CurrentSession, CurrentDomain and CurrentUser are always kept.
 * <table border="1">
 * <tr>
 * <td>DictionaryField</td>
 * <td>Req</td>
 * <td>read / write</td>
 * <td>purpose</td>
 * <td>value</td>
 * </tr>
 * <tr>
 * <td>FilterSet</td>
 * <td>no</td>
 * <td>read</td>
 * <td>defines the fields not to remove form the dictionary</td>
 * <td>Set</td>
 * </tr>
 * </table>
 */
public class FilterPipelineDictionary extends Pipelet {
    /**
     * "FilterSet" is a java.util.Set containing the keys that should remain in the pipeline dictionary.
     */
    public static final String DN_FILTER_SET = "FilterSet";

    /**
     * This method is the main method of <em>Pipelet</em>.
     * It is called by the <em>pipeline processor</em>
     * according to the configured startnode and transitions.
     *
     * @return Either PIPELET_NEXT or PIPELET_ERROR.
     * @param dict
     *            This is the current <em>pipeline dictionary</em>
     */
    @Override
    public int execute(PipelineDictionary dict) {
        @SuppressWarnings("unchecked")
        Set<String> filterSet = (Set<String>) dict.get(DN_FILTER_SET);
        Iterator<String> dictionaryKeys;
        Iterator<String> formKeys;
        Set<String> internalFilterSet = new HashSet<String>();
        String[] filterArray = new String[] {"CurrentRequest", "CurrentSession", "CurrentDomain", "CurrentUser" };

        internalFilterSet.addAll(Arrays.asList(filterArray));

        if (filterSet != null) {
            internalFilterSet.addAll(filterSet);
        }

        dictionaryKeys = dict.createKeyIterator();
        formKeys = dict.createFormKeyIterator();

        while (dictionaryKeys.hasNext()) {
            String key = dictionaryKeys.next();

            if (!internalFilterSet.contains(key)) {
                dict.remove(key);
            }
        }

        while (formKeys.hasNext()) {
            String key = formKeys.next();

            if (!internalFilterSet.contains(key)) {
                dict.removeFormValues(key);
            }
        }

        return PIPELET_NEXT;
    }
}
