package com.cyrinor.component.spreadsheet.capi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A rule of a spreadsheet calculation. The rule declares the cells it reads (input parameters) and
 * the cells it writes (output parameters). When it runs, it reads only declared input cells through
 * its {@link Input}, and it writes only declared output cells through its {@link Output}.
 *
 * @param <OUT> the type of the items the rule computes
 * @param <IN> the type of the items the rule reads
 * @param <S> the type of the calculation base object
 */
public abstract class CalculationRule<OUT extends ComputedItem, IN extends ComputedItem, S>
{
    private final List<ParameterSpec<? extends CellSelector<? extends ComputedItem>>> parameters =
                    new ArrayList<ParameterSpec<? extends CellSelector<? extends ComputedItem>>>();

    /**
     * Creates a rule with the given parameters.
     *
     * @param parameters the input and output parameters
     */
    @SafeVarargs
    protected CalculationRule(ParameterSpec<? extends CellSelector<? extends ComputedItem>>... parameters)
    {
        for (ParameterSpec<? extends CellSelector<? extends ComputedItem>> parameter : parameters)
        {
            addParameter(parameter);
        }
    }

    /**
     * Creates a rule with one parameter followed by several others.
     *
     * @param parameter the first parameter
     * @param parameters the further parameters
     */
    protected CalculationRule(ParameterSpec<? extends CellSelector<? extends ComputedItem>> parameter,
                    ParameterSpec<? extends CellSelector<? extends ComputedItem>>[] parameters)
    {
        addParameter(parameter);
        for (ParameterSpec<? extends CellSelector<? extends ComputedItem>> p : parameters)
        {
            addParameter(p);
        }
    }

    /**
     * Adds a parameter to the rule.
     *
     * @param parameter an input or output parameter
     */
    protected void addParameter(ParameterSpec<? extends CellSelector<? extends ComputedItem>> parameter)
    {
        if (parameter == null)
        {
            throw new IllegalArgumentException("A rule parameter must not be null.");
        }
        parameters.add(parameter);
    }

    /**
     * @return all parameters of the rule in the order they were declared
     */
    public List<ParameterSpec<? extends CellSelector<? extends ComputedItem>>> getParameters()
    {
        return Collections.unmodifiableList(parameters);
    }

    private List<ParameterSpec<? extends CellSelector<? extends ComputedItem>>> getParameters(boolean output)
    {
        List<ParameterSpec<? extends CellSelector<? extends ComputedItem>>> result =
                        new ArrayList<ParameterSpec<? extends CellSelector<? extends ComputedItem>>>();
        for (ParameterSpec<? extends CellSelector<? extends ComputedItem>> parameter : parameters)
        {
            if (parameter.isOutput() == output)
            {
                result.add(parameter);
            }
        }
        return result;
    }

    /**
     * Runs the rule on a spreadsheet: reads the input cells, computes, and puts the computed items
     * into the spreadsheet.
     *
     * @param spreadSheet the spreadsheet
     * @param calculationBaseObject the object the calculation is made for
     * @param context named values of the calculation, may be <code>null</code>
     */
    public void calculate(SpreadSheet spreadSheet, S calculationBaseObject, Map<String, Object> context)
    {
        Output output = new Output(getParameters(true));
        execute(output, new Input(spreadSheet), new Context(calculationBaseObject, context));
        for (ComputedItem item : output.getComputedItems())
        {
            spreadSheet.addComputedItem(item);
        }
    }

    /**
     * Computes the output of the rule.
     *
     * @param output takes the computed items
     * @param input gives the items of the input cells
     * @param context gives the calculation base object and the named values of the calculation
     */
    protected abstract void execute(Output output, Input input, Context context);

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + parameters;
    }

    /**
     * The items of the input cells of a rule. Reading a cell that no input parameter selects fails
     * with an {@link IllegalArgumentException}.
     */
    public class Input
    {
        private final SpreadSheet spreadSheet;
        private final List<ParameterSpec<? extends CellSelector<? extends ComputedItem>>> inputs;

        protected Input(SpreadSheet spreadSheet)
        {
            this.spreadSheet = spreadSheet;
            this.inputs = getParameters(false);
        }

        /**
         * @return the rule this input belongs to
         */
        public CalculationRule<OUT, IN, S> getRule()
        {
            return CalculationRule.this;
        }

        private void checkReadable(String group, String id)
        {
            for (ParameterSpec<? extends CellSelector<? extends ComputedItem>> input : inputs)
            {
                if (input.getSelector().contains(group, id))
                {
                    return;
                }
            }
            throw new IllegalArgumentException("Cell '" + id + "@" + group + "' is not an input of rule "
                            + CalculationRule.this + ".");
        }

        private void checkReadable(CellSelector<?> selector)
        {
            for (ParameterSpec<? extends CellSelector<? extends ComputedItem>> input : inputs)
            {
                if (input.getSelector().equals(selector))
                {
                    return;
                }
            }
            throw new IllegalArgumentException(selector + " is not an input of rule " + CalculationRule.this + ".");
        }

        /**
         * @param cell an input cell
         * @return the item in the cell, or <code>null</code> if the cell is empty
         */
        public <T extends ComputedItem> T getItem(CellSelector.Cell<T> cell)
        {
            return getItem(cell.getGroup(), cell.getID());
        }

        /**
         * @param group the group of an input cell
         * @param id the ID of the cell
         * @return the item in the cell, or <code>null</code> if the cell is empty
         */
        public <T extends ComputedItem> T getItem(String group, String id)
        {
            checkReadable(group, id);
            return spreadSheet.getComputedItem(group, id);
        }

        /**
         * @param selector the selector of an input parameter
         * @return the items of the selected cells
         */
        public <T extends ComputedItem> List<T> getItems(CellSelector<? extends T> selector)
        {
            checkReadable(selector);
            return spreadSheet.getComputedItems(selector);
        }

        /**
         * @return the items of all input cells; an item selected by several parameters is returned
         *         once
         */
        @SuppressWarnings("unchecked")
        public List<IN> getItems()
        {
            Map<ComputedItem, Boolean> items = new LinkedHashMap<ComputedItem, Boolean>();
            for (ParameterSpec<? extends CellSelector<? extends ComputedItem>> input : inputs)
            {
                for (ComputedItem item : spreadSheet.<ComputedItem>getComputedItems(input.getSelector()))
                {
                    items.put(item, Boolean.TRUE);
                }
            }
            return new ArrayList<IN>((java.util.Set<IN>)(java.util.Set<?>)items.keySet());
        }

        /**
         * @param name the name of an input parameter that selects a single cell
         * @return the cell
         */
        @SuppressWarnings("unchecked")
        public <T extends ComputedItem> CellSelector.Cell<T> getCell(String name)
        {
            for (ParameterSpec<? extends CellSelector<? extends ComputedItem>> input : inputs)
            {
                if (name.equals(input.getName()) && input.getSelector() instanceof CellSelector.Cell)
                {
                    return (CellSelector.Cell<T>)input.getSelector();
                }
            }
            throw new IllegalArgumentException("No input cell parameter '" + name + "'.");
        }
    }

    /**
     * The calculation base object and the named values a calculation runs with.
     */
    public class Context
    {
        private final S calculationBaseObject;
        private final Map<String, Object> values;

        protected Context(S calculationBaseObject, Map<String, Object> values)
        {
            this.calculationBaseObject = calculationBaseObject;
            this.values = values;
        }

        /**
         * @return the object the calculation is made for
         */
        public S getCalculationBaseObject()
        {
            return calculationBaseObject;
        }

        /**
         * @param key the name of a value
         * @return the value, or <code>null</code> if the calculation has no value of that name
         */
        public Object get(String key)
        {
            return values == null ? null : values.get(key);
        }
    }

    /**
     * Gives helpers of a rule, such as strategies, access to the input of the rule's current run.
     */
    public static class InputWrapper
    {
        private final CalculationRule<?, ?, ?> rule;
        private CalculationRule<?, ?, ?>.Input input;

        /**
         * Creates a wrapper whose input is set later with {@link #setInput}.
         *
         * @param rule the rule whose input is wrapped
         */
        public InputWrapper(CalculationRule<?, ?, ?> rule)
        {
            this.rule = rule;
        }

        /**
         * @param rule the rule whose input is wrapped
         * @param input the input of the rule's current run
         */
        public InputWrapper(CalculationRule<?, ?, ?> rule, CalculationRule<?, ?, ?>.Input input)
        {
            this(rule);
            setInput(input);
        }

        /**
         * @param input the input of the rule's current run
         */
        public void setInput(CalculationRule<?, ?, ?>.Input input)
        {
            if (input != null && input.getRule() != rule)
            {
                throw new IllegalArgumentException("The input does not belong to rule " + rule + ".");
            }
            this.input = input;
        }

        /**
         * @param selector the selector of an input parameter of the rule
         * @return the items of the selected cells
         */
        public <T extends ComputedItem> List<T> getItems(CellSelector<? extends T> selector)
        {
            if (input == null)
            {
                throw new IllegalStateException("No input set for rule " + rule + ".");
            }
            return input.getItems(selector);
        }
    }

    /**
     * A parameter of a rule: a cell selector, whether the rule reads or writes the cells, and an
     * optional name by which the rule finds the parameter again.
     *
     * @param <C> the type of the cell selector
     */
    public static abstract class ParameterSpec<C extends CellSelector<? extends ComputedItem>>
    {
        private final C selector;
        private final boolean output;
        private String name;

        protected ParameterSpec(C selector, boolean output)
        {
            if (selector == null)
            {
                throw new IllegalArgumentException("The selector of a parameter must not be null.");
            }
            this.selector = selector;
            this.output = output;
        }

        public C getSelector()
        {
            return selector;
        }

        /**
         * @return <code>true</code> for an output parameter, <code>false</code> for an input
         */
        public boolean isOutput()
        {
            return output;
        }

        public String getName()
        {
            return name;
        }

        /**
         * Names the parameter.
         *
         * @param name the name
         * @return this parameter
         */
        public ParameterSpec<C> setName(String name)
        {
            this.name = name;
            return this;
        }

        @Override
        public String toString()
        {
            return (output ? "out " : "in ") + (name == null ? "" : name + "=") + selector;
        }
    }

    /**
     * Input of any kind of cells.
     */
    public static class In<T extends ComputedItem> extends ParameterSpec<CellSelector<T>>
    {
        public In(CellSelector<T> selector)
        {
            super(selector, false);
        }
    }

    /**
     * Input of a single cell.
     */
    public static class CellIn<T extends ComputedItem> extends ParameterSpec<CellSelector.Cell<T>>
    {
        public CellIn(CellSelector.Cell<T> selector)
        {
            super(selector, false);
        }
    }

    /**
     * Output into a single cell.
     */
    public static class CellOut<T extends ComputedItem> extends ParameterSpec<CellSelector.Cell<T>>
    {
        public CellOut(CellSelector.Cell<T> selector)
        {
            super(selector, true);
        }
    }

    /**
     * Input of the cells of a group.
     */
    public static class GroupIn<T extends ComputedItem> extends ParameterSpec<CellSelector.Group<T>>
    {
        public GroupIn(CellSelector.Group<T> selector)
        {
            super(selector, false);
        }
    }

    /**
     * Output into the cells of a group.
     */
    public static class GroupOut<T extends ComputedItem> extends ParameterSpec<CellSelector.Group<T>>
    {
        public GroupOut(CellSelector.Group<T> selector)
        {
            super(selector, true);
        }
    }

    /**
     * Input of the cells of the groups of a group set.
     */
    public static class GroupSetIn<T extends ComputedItem> extends ParameterSpec<CellSelector.GroupSet<T>>
    {
        public GroupSetIn(CellSelector.GroupSet<T> selector)
        {
            super(selector, false);
        }
    }

    /**
     * Output into the cells of the groups of a group set.
     */
    public static class GroupSetOut<T extends ComputedItem> extends ParameterSpec<CellSelector.GroupSet<T>>
    {
        public GroupSetOut(CellSelector.GroupSet<T> selector)
        {
            super(selector, true);
        }
    }

    /**
     * Input of the cells of the sub groups below a parent group.
     */
    public static class SubGroupIn<P extends ComputedItem, T extends ComputedItem> extends ParameterSpec<CellSelector.SubGroup<P, T>>
    {
        public SubGroupIn(CellSelector.SubGroup<P, T> selector)
        {
            super(selector, false);
        }
    }

    /**
     * Output into the cells of the sub groups below a parent group.
     */
    public static class SubGroupOut<P extends ComputedItem, T extends ComputedItem> extends ParameterSpec<CellSelector.SubGroup<P, T>>
    {
        public SubGroupOut(CellSelector.SubGroup<P, T> selector)
        {
            super(selector, true);
        }
    }
}
