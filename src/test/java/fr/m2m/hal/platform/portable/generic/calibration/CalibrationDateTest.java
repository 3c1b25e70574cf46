/*
 * Checks that the calibration manager starts uncalibrated with no date. Setting the date must mark
 * it calibrated with a time no earlier than the call, and resetting must clear the calibrated
 * state.
 */
package fr.m2m.hal.platform.portable.generic.calibration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.m2m.hal.identification.HwIdentification;
import fr.m2m.hal.platform.portable.lowlevel.DataProviderStandIn;
import org.junit.Before;
import org.junit.Test;

import java.io.File;

public class CalibrationDateTest {

    @Before
    public void clearDate() {
        // The identification is a singleton: start from no date, as the device does.
        HwIdentification.get().setCalibrationDate(null);
    }

    @Test
    public void setAndResetCalibrationDate() {
        final CalibrationManager manager = new CalibrationManager(new HardwareCalibrationManagerExtended(
                new DataProviderStandIn(), new File("src/main/calibration"), 2, true));
        assertFalse(manager.isCalibrated());
        assertNull(manager.getCalibrationDate());

        // Taken before the call so that the stored date can be bounded from below.
        final long before = System.currentTimeMillis();
        assertTrue(manager.setCalibrationDate());
        assertTrue(manager.isCalibrated());
        assertTrue(manager.getCalibrationDate().getTime() >= before);

        // After the reset only the calibrated flag is checked, not the date.
        assertTrue(manager.resetCalibrationDate());
        assertFalse(manager.isCalibrated());
    }
}
