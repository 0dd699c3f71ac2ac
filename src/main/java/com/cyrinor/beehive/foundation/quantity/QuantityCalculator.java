package com.cyrinor.beehive.foundation.quantity;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Helper class for quantity operations. Provides methods for adjusting, adding and subtracting quantity objects.
 */
public class QuantityCalculator
{
    /**
     * Zero value.
     */
    private static final BigDecimal ZERO = new BigDecimal("0.0");

    /**
     * Stateless default constructor.
     */
    public QuantityCalculator()
    {
    }

    /**
     * Adjusts a quantity to a minimum quantity adding up quantities of a given step size until the quantity
     * to adjust is bigger or equal than the given minimum quantity. By default this adjustment is done upwards.
     *
     * @param adjust quantity to adjust
     * @param min minimum quantity
     * @param step quantity step which should be summed up
     *
     * @return adjusted quantity
     *
     * @throws QuantityException an exception is thrown when units of quantities in use do not match
     */
    public Quantity adjust(Quantity adjust, Quantity min, Quantity step) throws QuantityException
    {
        return adjust(adjust, min, step, true);
    }

    /**
     * Adjusts a quantity to a minimum quantity adding up quantities of a given step size until the quantity
     * to adjust is bigger or equal than the given minimum quantity. If the adjustUpwards parameter is set to
     * false, the adjustment is done downwards by subtracting the remainder of (adjust - min) % step.
     *
     * @param adjust quantity to adjust
     * @param min minimum quantity
     * @param step quantity step which should be summed up
     * @param adjustUpwards boolean indicating whether the adjustment should be done upwards or downwards
     *
     * @return adjusted quantity
     *
     * @throws QuantityException an exception is thrown when units of quantities in use do not match
     */
    public Quantity adjust(Quantity adjust, Quantity min, Quantity step, boolean adjustUpwards) throws QuantityException
    {
        // The unit check runs first. A null argument throws NullPointerException.
        if (adjust.isOfSameUnit(min) == false || adjust.isOfSameUnit(step) == false)
        {
            throw new QuantityException("Quantities not of same unit.");
        }

        BigDecimal adjustValue = adjust.getValue();
        BigDecimal minValue = min.getValue();
        BigDecimal stepValue = step.getValue();

        // Below the minimum, the min instance itself is returned, not a copy.
        if (minValue.compareTo(adjustValue) == 1)
        {
            return min;
        }

        // A zero or negative step would break the remainder below. In that case any value at or
        // above min is replaced by min.
        if (stepValue.compareTo(ZERO) <= 0)
        {
            return min;
        }

        BigDecimal over = adjustValue.subtract(minValue);

        // Both values are shifted by the larger scale so that they become whole numbers. Example:
        // adjust 7.3, min 1, step 0.25 gives over 6.3 (scale 1) and step scale 2, so highestScale
        // is 2.
        int highestScale = (over.scale() > stepValue.scale()) ? over.scale() : stepValue.scale();

        // shift both values to integers to compute the remainder
        BigDecimal scaledOver = over.movePointRight(highestScale);
        BigDecimal scaledStep = stepValue.movePointRight(highestScale);

        // After the shift both have scale 0, so their unscaled values are the integers. Continuing
        // the example, 630 mod 25 is 5.
        BigInteger bigIntegerRem = scaledOver.unscaledValue().remainder(scaledStep.unscaledValue());

        // Shifted back, the remainder is 0.05. It is never negative, because over is at least 0
        // and step is positive.
        BigDecimal remainder = new BigDecimal(bigIntegerRem).movePointLeft(highestScale);

        if (remainder.compareTo(ZERO) != 0)
        {
            if (!adjustUpwards)
            {
                // Downwards: 7.3 - 0.05 = 7.25, the nearest lower multiple of the step counted
                // from min.
                return new Quantity(adjustValue.subtract(remainder), adjust.getUnit());
            }

            // Upwards: 7.3 - 0.05 + 0.25 = 7.5, and 7.5 - 1 is 26 steps.
            return new Quantity(adjustValue.subtract(remainder).add(stepValue), adjust.getUnit());
        }

        // Already on a step boundary, so the same instance is returned.
        return adjust;
    }

    /**
     * Adjusts a quantity to a minimum quantity adding up quantities of a given step size until the quantity
     * to adjust is bigger or equal than the given minimum quantity. Also a maximum quantity is given to stay
     * in the bounds of a minimum and a maximum quantity. A maximum of 0 means no maximum.
     *
     * @param adjust quantity to adjust
     * @param min minimum quantity
     * @param step quantity step which should be summed up
     * @param max maximum quantity
     *
     * @return adjusted quantity
     *
     * @throws QuantityException an exception is thrown when units of quantities in use do not match
     */
    public Quantity adjust(Quantity adjust, Quantity min, Quantity step, Quantity max) throws QuantityException
    {
        BigDecimal adjustValue = adjust.getValue();
        BigDecimal maxValue = max.getValue();

        // Clamps to max. A max of 0 disables the bound. Only max's value is read; its unit is not
        // compared.
        if  ((maxValue.compareTo(adjustValue) == -1) && maxValue.compareTo(new BigDecimal("0")) != 0)
        {
            adjustValue = maxValue;
        }

        Quantity adjustedValue = adjust(new Quantity(adjustValue, adjust.getUnit()), min, step, true);

        // If rounding up passed max, round down from the clamped value instead. Example: min 1,
        // step 2, max 6, adjust 8 clamps to 6, rounds up to 7, then down to 5.
        if  ((maxValue.compareTo(adjustedValue.getValue()) == -1) && maxValue.compareTo(new BigDecimal("0")) != 0)
        {
            adjustedValue = adjust(new Quantity(adjustValue, adjust.getUnit()), min, step, false);
        }

        return adjustedValue;
    }
    
    /**
     * Returns a Quantity object that represents the sum of two Quantity objects.
     * Both operands must be of the same unit, otherwise a QuantityException is thrown. If one
     * of the operands is null, Quantity.NOT_AVAILABLE is returned.
     *
     * @param operand_1 Quantity object
     * @param operand_2 Quantity object
     * @return sum of operands
     * @throws QuantityException if the operands differ in their units
     */
    public Quantity add(Quantity operand_1, Quantity operand_2) throws QuantityException
    {
        Quantity sum;

        // Only null gives NOT_AVAILABLE. NOT_AVAILABLE itself has unit N/A, so adding it to a
        // quantity with another unit throws.
        if (operand_1 != null && operand_2 != null)
        {
            String unit = operand_1.getUnit();

            if (!operand_2.isOfSameUnit(operand_1))
                throw new QuantityException("Operands are of different units.");

            BigDecimal bd_1 = operand_1.getValue();
            BigDecimal bd_2 = operand_2.getValue();

            BigDecimal sumValue = bd_1.add(bd_2);

            // The result takes the unit of the first operand.
            sum = new Quantity(sumValue, unit);
        }
        else
            sum = Quantity.NOT_AVAILABLE;

        return sum;
    }

    /**
     * Returns a Quantity object that represents the difference of the first and second operand.
     * Both operands must be of the same unit, otherwise a QuantityException is thrown. If one
     * of the operands is null, Quantity.NOT_AVAILABLE is returned.
     *
     * @param operand_1 Quantity object
     * @param operand_2 Quantity object
     * @return difference of operands
     * @throws QuantityException if the operands differ in their units
     */
    public Quantity subtract(Quantity operand_1, Quantity operand_2) throws QuantityException
    {
        Quantity difference;

        // Same null and unit rules as add.
        if (operand_1 != null && operand_2 != null)
        {
            String unit = operand_1.getUnit();

            if (!operand_2.isOfSameUnit(operand_1))
                throw new QuantityException("Operands are of different units.");

            BigDecimal bd_1 = operand_1.getValue();
            BigDecimal bd_2 = operand_2.getValue();

            BigDecimal differenceValue = bd_1.subtract(bd_2);

            difference = new Quantity(differenceValue, unit);
        }
        else
            difference = Quantity.NOT_AVAILABLE;

        return difference;
    }
}
