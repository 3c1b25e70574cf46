/*
 * Abstract holder of one dB-to-dB conversion-gain LinearizationTool per channel group. Each tool
 * is loaded from an EEPROM block supplied by the subclass or, when that block cannot be read, from
 * a default CSV file. linearizeValue converts a channel value through the table for its group,
 * with channels 0-1 using table 0 and 2-3 using table 1. Storing or resetting a table writes the
 * EEPROM block, then clears and re-initializes every group. An unstored set or a reload replaces
 * only the one group. fromCalibration records per group whether the EEPROM copy was used.
 */
package fr.m2m.hal.platform.portable.generic.calibration;

import fr.m2m.hal.exceptions.HALInternalException;
import fr.m2m.hal.platform.portable.generic.calibration.eeprom.IEepromData;

import java.io.File;

public abstract class HardwareCalibrationGainConvLegacy implements IHardwareCalibrationChannel {

    private static String DEFAULT_CALIB_FILE_NAME = "convGain_db2db_";
    private final File calibrationFileRoot;

    private final LinearizationTool[] linearizationTool;
    /**
     * Result buffer handed back to getValueLinearized and replaced by whatever array it returns.
     * Index 0 holds the converted value, and index 1 is checked for an out-of-table flag.
     */
    private double[] cacheResult;
    private boolean initialized = false;
    private final boolean[] fromCalibration;

    /**
     * Step and precision passed to every LinearizationTool. TABLE_STEP also turns the table length
     * into getMaxValue.
     */
    private final double TABLE_STEP = 1.;
    private final double TABLE_PRECISION = 10.;

    public HardwareCalibrationGainConvLegacy(final int groupCount, final File calibrationFileRoot) {
        this.calibrationFileRoot = calibrationFileRoot;
        linearizationTool = new LinearizationTool[groupCount];
        fromCalibration = new boolean[groupCount];
    }

    /**
     * Subclasses supply the EEPROM block for a group. A new block is created for each read, write
     * or clear.
     */
    protected abstract IEepromData createEpromBlock(int groupIdx);

    @Override
    public boolean initialize() {
        for (int groupIdx = 0; groupIdx < linearizationTool.length; groupIdx++) {
            final IEepromData gainConvTables = createEpromBlock(groupIdx);
            final short[] data;
            // A successful EEPROM read marks the group as calibrated. Otherwise the CSV default is
            // used and the group is flagged as default.
            if (gainConvTables.read()) {
                data = gainConvTables.getData();
                fromCalibration[groupIdx] = true;
            } else {
                final DefaultCalibrationValuesShort dataCalib = new DefaultCalibrationValuesShort(new File(calibrationFileRoot,
                        DEFAULT_CALIB_FILE_NAME + convertGroupToCh(groupIdx) + ".csv"));
                data = dataCalib.getData();
                fromCalibration[groupIdx] = false;
            }
            linearizationTool[groupIdx] = new LinearizationTool(data, TABLE_STEP, TABLE_PRECISION);
        }
        initialized = true;
        return initialized;
    }

    @Override
    public boolean hasBeenInitialized() {
        return initialized;
    }

    /**
     * Drops every group's tool and flag, not just one, so initialize must follow before any
     * linearization or table access.
     */
    private void clear() {
        initialized = false;
        for (int groupIdx = 0; groupIdx < linearizationTool.length; groupIdx++) {
            linearizationTool[groupIdx] = null;
            fromCalibration[groupIdx] = false;
        }
    }

    @Override
    public int getCalibrationTableCount() {
        return linearizationTool.length;
    }

    @Override
    public String getChannelName(final int channelIdx) {
        // Gives a 1-based name: channel 0 becomes "1".
        return "" + (channelIdx + 1);
    }

    private String convertGroupToCh(final int groupIdx) {
        final int chMin = groupIdx * 2 + 1;
        final int chMax = chMin + 1;
        return "" + chMin + "-" + chMax;
    }

    /**
     * Only channels 0 to 3 are valid. Any other value throws HALInternalException before a table
     * is touched.
     */
    private static int getTableIdx(final int channelIdx) {
        final int tableIdx;
        switch (channelIdx) {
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
        final int tableIdx = getTableIdx(channelIdx);
        cacheResult = linearizationTool[tableIdx].getValueLinearized(value, cacheResult);
        // A positive second element marks an input outside the table. It is turned into an
        // exception instead of returning cacheResult[0].
        if (cacheResult[1] > 0) {
            throw new HALInternalException("Conv gain value out of calibration table! <channelIdx=" + channelIdx + ",value=" + value + ">");
        }
        return cacheResult[0];
    }

    @Override
    public double getMinValue(final int channelIdx) {
        return 0;
    }

    @Override
    public double getMaxValue(final int channelIdx) {
        // The largest accepted input is the last table index times TABLE_STEP, so 41 entries with
        // step 1 give 40.
        final int tableIdx = getTableIdx(channelIdx);
        final int lastValueIdx = linearizationTool[tableIdx].getCalibrationTable().length - 1;
        return lastValueIdx * TABLE_STEP;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        for (int idx = 0; idx < linearizationTool.length; idx++) {
            sb.append("conv gain (db2db) #");
            sb.append(idx);
            sb.append(fromCalibration[idx] ? " [CALIB]" : " [DEFAULT]");
            sb.append(" = {");
            // Each group's tool is dereferenced here, so initialize must have run.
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
    public boolean hasCalibration(final int groupIdx) {
        return fromCalibration[groupIdx];
    }

    @Override
    public short[] getCalibrationTableData(final int groupIdx) {
        return linearizationTool[groupIdx].getCalibrationTable();
    }

    @Override
    public boolean setCalibrationTableData(final int groupIdx, final short[] data, final boolean store) {
        // With store set, the data goes to EEPROM and all groups are rebuilt from their sources.
        // initialize runs even if the write failed, and the result is true only when both succeed.
        if (store) {
            clear();
            final IEepromData gainConvTables = createEpromBlock(groupIdx);
            final boolean res = gainConvTables.write(data);
            return initialize() && res;
        } else {
            // Without store, only this group's in-memory table is replaced, with a copy of the
            // data. The group is flagged as default because nothing was written to EEPROM.
            fromCalibration[groupIdx] = false;
            linearizationTool[groupIdx] = new LinearizationTool(data.clone(), TABLE_STEP, TABLE_PRECISION);
            return true;
        }
    }

    @Override
    public boolean resetCalibrationTable(final int groupIdx) {
        // Clears this group's EEPROM block, then rebuilds every group through initialize. The
        // result is true only if both the clear and initialize succeed.
        clear();
        final IEepromData gainConvTables = createEpromBlock(groupIdx);
        final boolean res = gainConvTables.clear();
        return initialize() && res;
    }

    @Override
    public boolean reloadCalibration(final int groupIdx) {
        // Uses the same source choice as initialize, but for one group only. The initialized flag
        // and the other groups are left untouched, and the method always returns true.
        final IEepromData gainConvTables = createEpromBlock(groupIdx);
        final short[] data;
        if (gainConvTables.read()) {
            data = gainConvTables.getData();
            fromCalibration[groupIdx] = true;
        } else {
            final DefaultCalibrationValuesShort dataCalib = new DefaultCalibrationValuesShort(new File(calibrationFileRoot,
                    DEFAULT_CALIB_FILE_NAME + convertGroupToCh(groupIdx) + ".csv"));
            data = dataCalib.getData();
            fromCalibration[groupIdx] = false;
        }
        linearizationTool[groupIdx] = new LinearizationTool(data, TABLE_STEP, TABLE_PRECISION);
        return true;
    }
}
