/*
 * A calibration table held as shorts, together with its calibrated flag, name, kind and x and y
 * ranges. Values go in as shorts, often converted with toArrayOfShort, and come out as doubles
 * from getData. All fields are final.
 */
package fr.m2m.hal.calibration;

/**
 * A calibration table of shorts and its description.
 */
public class CalibrationData implements ICalibrationData {

    private final boolean calibrated;
    private final String name;
    private final CalibrationDataType type;
    private final double xMin;
    private final double xMax;
    private final double xStep;
    private final double yMin;
    private final double yMax;
    private final double yStep;
    private final short[] data;

    public CalibrationData(final boolean calibrated, final String name, final CalibrationDataType type,
            final double xMin, final double xMax, final double xStep,
            final double yMin, final double yMax, final double yStep, final short[] data) {
        this.calibrated = calibrated;
        this.name = name;
        this.type = type;
        this.xMin = xMin;
        this.xMax = xMax;
        this.xStep = xStep;
        this.yMin = yMin;
        this.yMax = yMax;
        this.yStep = yStep;
        // The array is kept as given, with no copy, so later changes to it by the caller show
        // through getData.
        this.data = data;
    }

    /**
     * Each value rounded to the nearest short.
     */
    public static short[] toArrayOfShort(final double[] values) {
        final short[] result = new short[values.length];
        for (int i = 0; i < values.length; i++) {
            // Math.round rounds halves upward (2.5 gives 3, and -2.5 gives -2), and the cast keeps
            // only the low 16 bits, so 40000 wraps to -25536.
            result[i] = (short) Math.round(values[i]);
        }
        return result;
    }

    @Override
    public boolean isCalibrated() {
        return calibrated;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public CalibrationDataType getType() {
        return type;
    }

    @Override
    public double getXMin() {
        return xMin;
    }

    @Override
    public double getXMax() {
        return xMax;
    }

    @Override
    public double getXStep() {
        return xStep;
    }

    @Override
    public double getYMin() {
        return yMin;
    }

    @Override
    public double getYMax() {
        return yMax;
    }

    @Override
    public double getYStep() {
        return yStep;
    }

    @Override
    public double[] getData() {
        // Each call widens the shorts into a new array, so a caller can edit the result without
        // touching the stored table.
        final double[] result = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = data[i];
        }
        return result;
    }
}
