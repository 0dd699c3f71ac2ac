package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A rule that computes one target item from each pair of a left and a right item. Items pair up by
 * their ID within the same group, or within the sub groups below the same parent cell; a item
 * without partner is paired with <code>null</code>. The target item takes the ID of the pair and
 * lands in the matching target group. Pairs are taken in the order of the left items, followed by
 * right items without left partner.
 *
 * @param <OUT> the type of the target items
 * @param <L> the type of the left items
 * @param <R> the type of the right items
 * @param <S> the type of the calculation base object
 */
public abstract class Abstract2ParametersFunctionRule<OUT extends ComputedItem, L extends ComputedItem, R extends ComputedItem, S>
                extends CalculationRule<OUT, ComputedItem, S>
{
    private final CellSelector<? extends OUT> target;
    private final CellSelector<? extends L> left;
    private final CellSelector<? extends R> right;

    public Abstract2ParametersFunctionRule(GroupOut<OUT> target, GroupIn<L> left, GroupIn<R> right)
    {
        super(target, left, right);
        this.target = target.getSelector();
        this.left = left.getSelector();
        this.right = right.getSelector();
    }

    public <P extends ComputedItem> Abstract2ParametersFunctionRule(SubGroupOut<P, OUT> target, SubGroupIn<P, L> left,
                    SubGroupIn<P, R> right)
    {
        super(target, left, right);
        this.target = target.getSelector();
        this.left = left.getSelector();
        this.right = right.getSelector();
    }

    @Override
    protected void execute(Output output, Input input, Context context)
    {
        // key: extension of the group and ID; value: left and right item
        Map<List<String>, ComputedItem[]> pairs = new LinkedHashMap<List<String>, ComputedItem[]>();
        for (L item : input.<L>getItems(left))
        {
            pairs.computeIfAbsent(Arrays.asList(left.getExtension(item.getGroup()), item.getID()),
                            k -> new ComputedItem[2])[0] = item;
        }
        for (R item : input.<R>getItems(right))
        {
            pairs.computeIfAbsent(Arrays.asList(right.getExtension(item.getGroup()), item.getID()),
                            k -> new ComputedItem[2])[1] = item;
        }
        for (Map.Entry<List<String>, ComputedItem[]> pair : pairs.entrySet())
        {
            @SuppressWarnings("unchecked")
            L leftItem = (L)pair.getValue()[0];
            @SuppressWarnings("unchecked")
            R rightItem = (R)pair.getValue()[1];
            OUT targetItem = createTargetItem(target.getGroupFor(pair.getKey().get(0)), pair.getKey().get(1), leftItem,
                            rightItem, context);
            if (targetItem != null)
            {
                output.addComputedItem(targetItem);
            }
        }
    }

    /**
     * Computes the target item of a pair.
     *
     * @param targetItemGroup the group of the target item
     * @param targetItemID the ID of the target item
     * @param left the left item, or <code>null</code>
     * @param right the right item, or <code>null</code>
     * @param context the calculation context
     * @return the target item, or <code>null</code> for none
     */
    protected abstract OUT createTargetItem(String targetItemGroup, String targetItemID, L left, R right, Context context);
}
