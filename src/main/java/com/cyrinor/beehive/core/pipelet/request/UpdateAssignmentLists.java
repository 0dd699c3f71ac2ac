package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 *  Use this Pipelet if you have selected <em>one</em> element in an assignment context
 *  and these elements needs to be assigned or unassigned into a new list.
 *  
 *  E.g. you have a selected table row from the available values list and you click on
 *  the add button to render your values in the assigned values list. 
 * 
 */
public class UpdateAssignmentLists extends Pipelet
{
	/**
	 * Configuration parameter which determines the update mode of this pipelet.
	 *
	 * 'Add' if one entry should be added from a 'available values list' into an 'assigned values list'
	 * 'Remove' if one entry should be removed from a 'assigned values list' into an 'available values list'
	 */
	public static final String CN_UPDATE_MODE = "UpdateMode";
	private String cfg_updateMode = "";

	/**
	 * Dictionary value name of <em>Set of Strings</em> of available values.
	 */
	public static final String DN_AVAILABLE_PARAM = "AvailableValuesParameter";

	/**
	 * Dictionary value name of a <em>Set of Strings</em> of assigned values.
	 */
	public static final String DN_ASSIGNED_PARAM = "AssignedValuesParameter";

	/**
	 * Dictionary value name of a <b>String array</b> of the values to be removed from a assigned values.
	 * <p>these values must exactly be presented in the assigned values list
	 */
	public static final String DN_REMOVE_PARAM = "ValuesToRemoveParameter";

	/**
	 * Dictionary value name of a <b> value</b> String array of the values to be added into assigned values.
	 */
	public static final String DN_ADD_PARAM = "ValuesToAddParameter";

	/**
	 * Dictionary output value name of a <b>Set of Strings</b> with updated assigned items.
	 */
	public static final String DN_ASSIGNED_VALUES = "AssignedValues";

	/**
	 * Dictionary output value name of a <b>Set of Strings</b> with updated available items.
	 */
	public static final String DN_AVAILABLE_VALUES = "AvailableValues";

	/**
	 * Configuration parameter which determines whether the output list should be
	 * sorted twice a) the assigned list b) the available list.
	 * If the parameter is true and there was also no comparator assigned to this
	 * pipelet the natural order is used. Otherwise please use availabla comparator 
	 * to do sorting by any criteria. But pay attention: The only sorting classifier
	 * you can configure is ascending or descending.
	 */
	public static final String CN_SORTING = "Sorting";
	private boolean cfg_sorting = false;
	
	/**
	 * Configuration parameter which determines which class must be used for sort lists.
	 * This element is only optional because if there is no class, the default sorting
	 * is to sort ascending. 
	 * 
	 */
	public static final String CN_COMPARATOR_CLASS_NAME = "ComparatorClassName";
	private String cfg_comparatorClassName = "";


	public static final String SORT_ASCENDING = "ascending";

	/**
	 * Sorting direction can be ascending or descending.
	 */
	public static final String CN_SORTING_DIRECTION = "SortingDirection";
	private String cfg_sortingDirection = "";


	private Comparator<String> comparator = null;

	/**
	 * Execution method of this <em>Pipelet</em>.
	 */
	@Override
	public int execute(PipelineDictionary dict)
	{

		// Each input may be a form-field name, a collection or an iterator. resolve always returns
		// a new list, so the changes below never touch the dictionary's own collections.
		List<String> valuesToRemove = resolve(dict, DN_REMOVE_PARAM);
		List<String> valuesToAdd = resolve(dict, DN_ADD_PARAM);

		List<String> assignedItems = resolve(dict, DN_ASSIGNED_PARAM);
		List<String> availableItems = resolve(dict, DN_AVAILABLE_PARAM);
		// Mode names are case-sensitive. Any other mode passes init and leaves both lists
		// unchanged apart from optional sorting.
		if ("Add".equals(cfg_updateMode))
		{
			/*
			 * ADD values from the value list into the assigned values.
			 */
			if (!valuesToAdd.isEmpty())
			{
				Iterator<String> addIt = valuesToAdd.iterator();
				while (addIt.hasNext())
				{
					String obj = addIt.next();
					// There is no duplicate check. A value that is already assigned is listed
					// twice, and List.remove drops only the first equal entry from the available
					// list.
					assignedItems.add(obj);
					availableItems.remove(obj);
				}
			}
		}
		if ("Remove".equals(cfg_updateMode))
		{
			/*
			 * REMOVE values from the assigned values.
			 */
			if (!valuesToRemove.isEmpty())
			{
				Iterator<String> removeIt = valuesToRemove.iterator();
				while (removeIt.hasNext())
				{
					String obj = removeIt.next();
					// As in the Add branch, a value that is not in the assigned list is still
					// appended to the available list.
					availableItems.add(obj);
					assignedItems.remove(obj);
				}
			}
		}
		/*
		 * SORTING IF NESSESSARY
		 */
		if(cfg_sorting)
		{
			sort(assignedItems);
			sort(availableItems);
		}
		/*
		 * FINAL PIPELINE DICTIONARY RETURN
		 */
		dict.put(DN_ASSIGNED_VALUES, assignedItems);
		dict.put(DN_AVAILABLE_VALUES, availableItems);

		return PIPELET_NEXT;
	}


	private void sort(List<String> items)
	{
		// Anything other than exactly "ascending" counts as descending, for example "Ascending" or
		// "asc".
		boolean descending = !SORT_ASCENDING.equals(cfg_sortingDirection);
		
		if(comparator == null)
		{
			// Natural order requires non-null elements. A null entry makes Collections.sort throw
			// a NullPointerException.
			Collections.sort(items);
			if(descending)
				Collections.reverse(items);
		}
		else
		{
			// A configured comparator ignores the direction. Descending only logs a warning, once
			// per sorted list.
			Collections.sort(items, comparator);
			if(descending)
				Logger.warn(this, "Usage of comparator and sorting direction 'descending' is not supported. " +
					"This can be done by your compartor.");
		}
	}


	/**
	 * A null entry gives an empty list. A String names a form field whose values are read. A
	 * Collection is copied. An Iterator is drained, so it is used up. Any other type gives an
	 * empty list.
	 */
	private List<String> resolve(PipelineDictionary dict, String aKey)
	{
		List<String> result = new ArrayList<String>();

		Object dictValue = dict.get(aKey);
		if (dictValue == null)
		{
			return result;
		}
		if (dictValue instanceof String)
		{
			String[] formValues = dict.getFormValues((String)dictValue);
			if (formValues != null && formValues.length > 0)
			{
				Collections.addAll(result, formValues);
			}
			return result;
		}
		if (Collection.class.isAssignableFrom(dictValue.getClass()))
		{
            Collection<String> listvalues = (Collection<String>)dictValue;
            result = new ArrayList<String>(listvalues);
			return result;
		}
		if (Iterator.class.isAssignableFrom(dictValue.getClass()))
		{
            Iterator<String> iteratorvalues = (Iterator<String>) dictValue;
            while (iteratorvalues.hasNext())
            {
            	String element = iteratorvalues.next();
            	result.add(element);
            }
			return result;
		}
		return result;
	}

	/**
	 * Initialization method of this pipelet.
	 */
	@Override
	public void init() throws PipelineInitializationException
	{
		cfg_sortingDirection = (String) getConfiguration().get(CN_SORTING_DIRECTION);
		// A missing or blank direction defaults to ascending.
		if(StringUtils.isBlank(cfg_sortingDirection))
			cfg_sortingDirection = SORT_ASCENDING;
		
		cfg_comparatorClassName = (String) getConfiguration().get(CN_COMPARATOR_CLASS_NAME);
		if (cfg_comparatorClassName != null && cfg_comparatorClassName.trim().length() != 0) {

			try
			{
				// The class needs a public no-argument constructor. A load or instantiation
				// failure, or a class that is not a Comparator, aborts init with only the
				// exception message.
				comparator = (Comparator<String>) Class.forName(cfg_comparatorClassName).newInstance();
			}
			catch (Exception e)
			{
				throw new PipelineInitializationException(e.getMessage());
			}
		}
		
		// Only "true", in any case, enables sorting. A missing entry yields false.
		cfg_sorting = Boolean.valueOf((String) getConfiguration().get(CN_SORTING));
		if (!cfg_sorting && comparator != null)
		{
			Logger.warn(this, "There is a compartor '{}' configured but sorting is OFF.", comparator.getClass());
		}

		cfg_updateMode = (String) getConfiguration().get(CN_UPDATE_MODE);

		if (null == cfg_updateMode)
		{
			throw new PipelineInitializationException("Mandatory attribute 'UpdateMode' not found in pipelet configuration.");
		}
	}
}
