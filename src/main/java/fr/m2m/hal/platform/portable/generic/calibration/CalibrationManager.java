/*
 * Routes calibration requests for the two gain kinds, UT_GAIN and PA_GAIN, to table handlers
 * obtained from the IHardwareCalibrationManagerExtended given to the constructor, and reports the
 * system-wide calibrated state from HwIdentification. Each per-type method switches on Type and
 * passes the table index through to the matching handler. A Type without a case makes most methods
 * throw UnsupportedOperationException, but canBeCalibrated returns false instead. The calibrated
 * flag is cached on the first isCalibrated call, and both date setters clear it so the next query
 * reads HwIdentification again.
 */
package fr.m2m.hal.platform.portable.generic.calibration;

import fr.cea.impact.core.LogSettings;
import fr.m2m.hal.calibration.CalibrationData;
import fr.m2m.hal.calibration.CalibrationDataType;
import fr.m2m.hal.calibration.ICalibrationData;
import fr.m2m.hal.calibration.ICalibrationManager;
import fr.m2m.hal.identification.HwIdentification;

import java.util.Date;

public class CalibrationManager implements ICalibrationManager {

    private final IHardwareCalibrationManagerExtended calibrationManagerExtended;
    /**
     * Tri-state cache: null means not yet read. isCalibrated fills it, and both date setters put
     * it back to null.
     */
    private Boolean calibrated = null;

    public CalibrationManager(final IHardwareCalibrationManagerExtended calibrationManagerExtended) {
        this.calibrationManagerExtended = calibrationManagerExtended;
    }

    @Override
    public boolean isCalibrated() {
        // Only the first call after construction or after a date write queries HwIdentification
        // and logs; later calls return the cached value.
        if (calibrated == null) {
            calibrated = HwIdentification.get().isCalibrated();
            if (calibrated) {
                // The logged date is fetched again from HwIdentification through
                // getCalibrationDate, not taken from the cache.
                LogSettings.printLn("[HALPP] System is calibrated <" + getCalibrationDate() + ">");
            } else {
                LogSettings.printLn("[HALPP] System is not calibrated !");
            }
        }
        return calibrated;
    }

    public Date getCalibrationDate() {
        return HwIdentification.get().getCalibrationDate();
    }

    /**
     * Writes a fixed date constant instead of the current time and returns the setter's result.
     * The cache is dropped first so isCalibrated re-reads the state.
     */
    public boolean resetCalibrationDate() {
        calibrated = null;
        return HwIdentification.get().setCalibrationDate(new Date(946681200000L));
    }

    /**
     * Stamps the current time as the calibration date. The cache is dropped so the next
     * isCalibrated call sees the new state.
     */
    public boolean setCalibrationDate() {
        calibrated = null;
        return HwIdentification.get().setCalibrationDate(new Date());
    }

    public boolean hasCalibration(final Type type, final int idx) {
        switch (type) {
            case UT_GAIN: {
                // The UT_GAIN answer comes from either the legacy handler or the newer one,
                // depending on the extended manager's flag.
                if (calibrationManagerExtended.useCalibConvGainLegacy()) {
                    return calibrationManagerExtended.getCalibConvGainLegacy().hasCalibration(idx);
                }
                return calibrationManagerExtended.getCalibConvGain().hasCalibration(idx);
            }
            case PA_GAIN: {
                return calibrationManagerExtended.getCalibPAGain().hasCalibration(idx);
            }
        }
        throw new UnsupportedOperationException();
    }

    public boolean canBeCalibrated(final Type type) {
        switch (type) {
            case UT_GAIN: {
                // A type can be calibrated only if it has at least one table group, so a count of
                // zero gives false.
                return calibrationManagerExtended.getGroupConvGainCount() > 0;
            }
            case PA_GAIN: {
                return calibrationManagerExtended.getGroupPAGainCount() > 0;
            }
        }
        // Reached only for a Type without a case here. Unlike the other switches, this one returns
        // false rather than throwing.
        return false;
    }

    public boolean resetCalibration(final Type type, final int idx) {
        switch (type) {
            case UT_GAIN: {
                // The UT_GAIN reset always goes to the legacy handler, whatever
                // useCalibConvGainLegacy returns.
                return calibrationManagerExtended.getCalibConvGainLegacy().resetCalibrationTable(idx);
            }
            case PA_GAIN: {
                return calibrationManagerExtended.getCalibPAGain().resetCalibrationTable(idx);
            }
        }
        throw new UnsupportedOperationException();
    }

    public int getCalibrationTableCount(final Type type) {
        switch (type) {
            case UT_GAIN: {
                return calibrationManagerExtended.getGroupConvGainCount();
            }
            case PA_GAIN: {
                return calibrationManagerExtended.getGroupPAGainCount();
            }
        }
        throw new UnsupportedOperationException();
    }

    public ICalibrationData getCalibrationTable(final Type type, final int idx) {
        switch (type) {
            case UT_GAIN: {
                // The calibrated flag comes from hasCalibration, so it follows the legacy-or-newer
                // choice, while the data array always comes from the legacy handler. The result is
                // tagged dB2dB.
                return new CalibrationData(hasCalibration(type, idx),
                        null,
                        CalibrationDataType.dB2dB,
                        0., 40., 1.,
                        0., 400., 1.,
                        calibrationManagerExtended.getCalibConvGainLegacy().getCalibrationTableData(idx));
            }
            case PA_GAIN: {
                // PA_GAIN tables are tagged dB2lin and built with different range constants. The
                // PA handler rejects any idx other than 0.
                return new CalibrationData(hasCalibration(type, idx),
                        null,
                        CalibrationDataType.dB2lin,
                        0., 40., .1,
                        509., 0., 1.,
                        calibrationManagerExtended.getCalibPAGain().getCalibrationTableData(idx));
            }
        }
        throw new UnsupportedOperationException();
    }

    public boolean setCalibrationTable(final Type type, final int idx, final ICalibrationData calibration, final boolean store) {
        switch (type) {
            case UT_GAIN: {
                // The incoming data is converted to shorts. The store flag decides whether the
                // handler persists the data or only replaces its in-memory table.
                return calibrationManagerExtended.getCalibConvGainLegacy().setCalibrationTableData(idx, CalibrationData.toArrayOfShort(calibration.getData()), store);
            }
            case PA_GAIN: {
                return calibrationManagerExtended.getCalibPAGain().setCalibrationTableData(idx, CalibrationData.toArrayOfShort(calibration.getData()), store);
            }
        }
        throw new UnsupportedOperationException();
    }

    public boolean reloadCalibration(final Type type, final int idx) {
        switch (type) {
            case UT_GAIN: {
                // Re-reads the table for idx from its source into the handler. The result is
                // whatever the handler reports.
                return calibrationManagerExtended.getCalibConvGainLegacy().reloadCalibration(idx);
            }
            case PA_GAIN: {
                return calibrationManagerExtended.getCalibPAGain().reloadCalibration(idx);
            }
        }
        throw new UnsupportedOperationException();
    }
}
