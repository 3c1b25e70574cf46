/*
 * Keeps a table with its sampling step and precision as given; getValueLinearized does the work
 * and can reuse an array from the caller so that it allocates nothing.
 */
package fr.m2m.hal.platform.portable.generic.calibration;

/**
 * Reads a table of shorts sampled every step, interpolating linearly and dividing by a precision.
 */
public class LinearizationTool {

    private final short[] table;
    private final double step;
    private final double precision;

    public LinearizationTool(final short[] table, final double step, final double precision) {
        this.table = table;
        this.step = step;
        this.precision = precision;
    }

    public short[] getCalibrationTable() {
        return table;
    }

    /**
     * Fills result (new when null): [0] the value read through the table, [1] 1 when the value is
     * outside 0 .. (length-1)*step, else 0. An outside value reads the nearest end of the table.
     */
    public double[] getValueLinearized(final double value, double[] result) {
        if (result == null) {
            result = new double[2];
        }
        final int lastIdx = table.length - 1;
        // Clamps the position to the table, and the table must not be empty.
        final double position = Math.min(Math.max(value / step, 0), lastIdx);
        final int idx = (int) position;
        // At the last index there is no next sample, so the last value is used again.
        final double next = idx < lastIdx ? table[idx + 1] : table[idx];
        // For example, with table {0, 100, 300}, step 10 and precision 2, value 15 gives position
        // 1.5, so (100 + 200 * 0.5) / 2 = 100; value 25 is clamped to index 2 and gives 150, with
        // the flag set to 1.
        result[0] = (table[idx] + (next - table[idx]) * (position - idx)) / precision;
        result[1] = value < 0 || value > lastIdx * step ? 1 : 0;
        return result;
    }
}
