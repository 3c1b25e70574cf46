/*
 * Holds one conventional HT LinearizationTool per channel group, loaded only from default CSV
 * files, and linearizes channel values against them. Channels 0-1 use table 0 and channels 2-3 use
 * table 1. The tables cannot be changed here: set, reset and reload all throw
 * UnsupportedOperationException. initialize must be called before linearizeValue, getMaxValue,
 * toString or getCalibrationTableData, because the tools are null until then.
 */
package fr.m2m.hal.platform.portable.generic.calibration;

import fr.m2m.hal.exceptions.HALInternalException;

import java.io.File;

public class HardwareCalibrationHTConv implements IHardwareCalibrationChannel {

    private static String DEFAULT_CALIB_FILE_NAME = "convHT_";
    final File calibrationFileRoot;

    private final LinearizationTool[] linearizationTool;
    /**
     * Result buffer reused across linearizeValue calls. The tool receives it and returns the array
     * to keep.
     */
    private double[] cacheResult;
    private boolean initialized = false;
    private final boolean[] fromCalibration;

    /**
     * Every table here uses a unit step and a unit precision.
     */
    private final double TABLE_STEP = 1.;
    private final double TABLE_PRECISION = 1.;

    public HardwareCalibrationHTConv(final int groupCount, final File calibrationFileRoot) {
        this.calibrationFileRoot = calibrationFileRoot;
        linearizationTool = new LinearizationTool[groupCount];
        fromCalibration = new boolean[groupCount];
    }

    @Override
    public boolean initialize() {
        for (int groupIdx = 0; groupIdx < linearizationTool.length; groupIdx++) {
            // Each group reads its own file, named convHT_ plus the channel pair, so group 0 reads
            // convHT_1-2.csv.
            final DefaultCalibrationValuesShort data = new DefaultCalibrationValuesShort(new File(calibrationFileRoot,
                    DEFAULT_CALIB_FILE_NAME + convertGroupToCh(groupIdx) + ".csv"));
            linearizationTool[groupIdx] = new LinearizationTool(
                    data.getData(),
                    TABLE_STEP, TABLE_PRECISION);
            // Every flag is set to false and nothing sets one to true, so hasCalibration is false
            // for every group.
            fromCalibration[groupIdx] = false;
        }
        initialized = true;
        return true;
    }

    @Override
    public boolean hasBeenInitialized() {
        return initialized;
    }

    private String convertGroupToCh(final int groupIdx) {
        final int chMin = groupIdx * 2 + 1;
        final int chMax = chMin + 1;
        return "" + chMin + "-" + chMax;
    }

    private static int getTableIdx(final int channelIdx) {
        final int tableIdx;
        switch (channelIdx) {
            // Channels 0 and 1 share table 0, and channels 2 and 3 share table 1. Any other
            // channel throws.
            case 0:
            case 1:
                tableIdx = 0;
                break;
            case 2:
            case 3:
                tableIdx = 1;
                break;
            default:
                throw new HALInternalException("Invalid conventional channel \"" + channelIdx + "\"");
        }
        return tableIdx;
    }

    @Override
    public double linearizeValue(final int channelIdx, final double value) {
        final int tableIdx = getTableIdx(channelIdx); // 0 for first 2 ch, 1 for last 2 ch
        cacheResult = linearizationTool[tableIdx].getValueLinearized(value, cacheResult);
        // A positive second element means the input lay outside the table. This becomes an
        // exception rather than a result.
        if (cacheResult[1] > 0) {
            throw new HALInternalException("Conv HT value out of calibration table! <channelIdx=" + channelIdx + ",value=" + value + ">");
        }
        return cacheResult[0];
    }

    @Override
    public double getMinValue(final int channelIdx) {
        // The lower bound is fixed at 0 for every channel, without reading the table.
        return 0;
    }

    @Override
    public double getMaxValue(final int channelIdx) {
        final int tableIdx = getTableIdx(channelIdx);
        // The upper bound is the last index times the unit step, so a 101-entry table gives 100.
        final int lastValueIdx = linearizationTool[tableIdx].getCalibrationTable().length - 1;
        return lastValueIdx * TABLE_STEP;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        for (int idx = 0; idx < linearizationTool.length; idx++) {
            sb.append("conv HT #");
            sb.append(idx);
            sb.append(fromCalibration[idx] ? " [CALIB]" : " [DEFAULT]");
            sb.append(" = {");
            // The tool entry is dereferenced before this check, so initialize must have run.
            if (linearizationTool[idx].getCalibrationTable() != null) {
                for (final short s : linearizationTool[idx].getCalibrationTable()) {
                    sb.append(" ");
                    sb.append(s);
                }
            }
            sb.append(" }\n");
        }
        return sb.toString();
    }

    @Override
    public int getCalibrationTableCount() {
        return linearizationTool.length;
    }

    @Override
    public String getChannelName(final int channelIdx) {
        // Gives a 1-based name, so channel 2 becomes "3".
        return "" + (channelIdx + 1);
    }

    @Override
    public boolean hasCalibration(final int groupIdx) {
        return fromCalibration[groupIdx];
    }

    @Override
    public short[] getCalibrationTableData(final int groupIdx) {
        // groupIdx indexes the table directly, not through the channel mapping, so valid values
        // run from 0 to getCalibrationTableCount minus 1.
        return linearizationTool[groupIdx].getCalibrationTable();
    }

    @Override
    public boolean setCalibrationTableData(final int groupIdx, final short[] data, final boolean store) {
        // The tables stay fixed to the CSV defaults. Writing, resetting and reloading all throw
        // here.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean resetCalibrationTable(final int groupIdx) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean reloadCalibration(final int idx) {
        throw new UnsupportedOperationException();
    }
}
