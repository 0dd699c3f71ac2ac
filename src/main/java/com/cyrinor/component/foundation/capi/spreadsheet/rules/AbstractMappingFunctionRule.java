package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.Output;

/**
 * A rule that maps each source item onto one target item. The target item keeps the source item's
 * ID and lands in the target group that matches the source item's group: the target group, the
 * group of the target group set with the same extension, or the target sub group below the same
 * parent cell. A target cell takes the item of the source cell.
 *
 * @param <OUT> the type of the target items
 * @param <IN> the type of the source items
 * @param <S> the type of the calculation base object
 */
public abstract class AbstractMappingFunctionRule<OUT extends ComputedItem, IN extends ComputedItem, S> extends CalculationRule<OUT, IN, S>
{
    private final CellSelector<? extends OUT> target;
    private final CellSelector<? extends IN> source;

    public AbstractMappingFunctionRule(CellOut<OUT> target, CellIn<IN> source)
    {
        super(target, source);
        this.target = target.getSelector();
        this.source = source.getSelector();
    }

    public AbstractMappingFunctionRule(GroupOut<OUT> target, GroupIn<IN> source)
    {
        super(target, source);
        this.target = target.getSelector();
        this.source = source.getSelector();
    }

    public AbstractMappingFunctionRule(GroupSetOut<OUT> target, GroupSetIn<IN> source)
    {
        super(target, source);
        this.target = target.getSelector();
        this.source = source.getSelector();
    }

    public <P extends ComputedItem> AbstractMappingFunctionRule(SubGroupOut<P, OUT> target, SubGroupIn<P, IN> source)
    {
        super(target, source);
        this.target = target.getSelector();
        this.source = source.getSelector();
    }

    @Override
    protected void execute(Output output, Input input, Context context)
    {
        for (IN sourceItem : input.<IN>getItems(source))
        {
            String targetGroup = target.getGroupFor(source.getExtension(sourceItem.getGroup()));
            String targetID = target instanceof CellSelector.Cell ? ((CellSelector.Cell<?>)target).getID() : sourceItem.getID();
            OUT targetItem = createTargetItem(targetGroup, targetID, sourceItem, context);
            if (targetItem != null)
            {
                output.addComputedItem(targetItem);
            }
        }
    }

    /**
     * Computes the target item of a source item.
     *
     * @param targetItemGroup the group of the target item
     * @param targetItemID the ID of the target item
     * @param sourceItem the source item
     * @param context the calculation context
     * @return the target item, or <code>null</code> for none
     */
    protected abstract OUT createTargetItem(String targetItemGroup, String targetItemID, IN sourceItem, Context context);
}
