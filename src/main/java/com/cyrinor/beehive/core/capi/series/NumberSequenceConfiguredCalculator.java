/*
 * Transforms a sequence value by evaluating a configured JavaScript formula, but only when the
 * modify mode is "calc" or "all" (any case). The calculation pattern is a MessageFormat template
 * whose {0} receives the value; the filled-in text is evaluated and its numeric result becomes the
 * new value. In every other case, including script errors, the input comes back unchanged.
 */
package com.cyrinor.beehive.core.capi.series;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.text.MessageFormat;

import javax.inject.Inject;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * Implementer should transform a next value from a sequence.
 * <p>
 * The calculation is done via configuration. The mode may be filtered
 * by <code>NumberSequenceConstants.SEQUENCE_MODIFYMODE</code> Java properties and the
 * calculation which will be applied is defined within the following property:
 * <p>
 * calculation formula cyrinor.sequence.calcFormula
 */
public class NumberSequenceConfiguredCalculator implements NumberSequenceCalculator
{
    private SeriesConfiguration config;

    @SuppressWarnings("javadoc")
    public static final String SEQUENCE_MODIFYMODE_CALC = "calc";

    @SuppressWarnings("javadoc")
    public static final String SEQUENCE_CALC_FORMULA = "cyrinor.sequence.calcFormula";

    @SuppressWarnings("javadoc")
    @Inject
    public NumberSequenceConfiguredCalculator(SeriesConfiguration config)
    {
        this.config = config;
    }

    /**
     * @param value long
     * @return value long new value
     */
    @Override
    public Long apply(Long value)
    {
        Long modifiedValue = value;
        // The mode is used without a null check, so the configuration must supply a non-null mode.
        String modifyMode = config.getModifyMode();
        if(modifyMode.equalsIgnoreCase(SEQUENCE_MODIFYMODE_CALC) || modifyMode.equalsIgnoreCase(NumberSequenceConstants.SEQUENCE_MODIFYMODE_ALL))
        {
            String calculationPattern = config.getCalculationPattern();
            // A null or empty pattern leaves the value unchanged even in calc mode.
            if (calculationPattern != null && calculationPattern.length() > 0)
            {
                String calcFormula = null;
                // A fresh manager and engine are created on every call, so no script state carries
                // over between values.
                ScriptEngineManager scriptEngineManager = new ScriptEngineManager(getClass().getClassLoader());
                ScriptEngine jsEngine = scriptEngineManager.getEngineByName("JavaScript"); //$NON-NLS-1$
                try
                {
                    // The value is passed as a string so MessageFormat inserts the plain digits
                    // without locale grouping. Example: pattern "{0} * 10 + 3" with value 42
                    // becomes "42 * 10 + 3", which evaluates to 423.
                    Object[] params = new Object[] {Long.toString(value)};
                    calcFormula = MessageFormat.format(calculationPattern, params); 
                    Object result = jsEngine.eval(calcFormula);
                    // The script result must be a Number. longValue truncates fractions, so "42 /
                    // 5" gives 8.4 and then 8. A null result keeps the original value.
                    Number longResult = (Number) result;
                    if (longResult != null)
                    {
                        modifiedValue = longResult.longValue();
                        Logger.debug(this,
                            "Series identifier calculation by java script engine, identifier: {}, given calculation formula: {}, replaced calculation formula: {}",
                            modifiedValue, calculationPattern, calcFormula);
                    }
                }
                catch (ScriptException ex)
                {
                    // Script errors are only logged, and the unmodified input is returned.
                    Logger.error(this, "Series identifier calculation error by java script engine, given calculation formula: "
                            + calculationPattern + ", replaced calculation formula: " + calcFormula, ex);
                }
            }
        }
        return modifiedValue;
    }
}
