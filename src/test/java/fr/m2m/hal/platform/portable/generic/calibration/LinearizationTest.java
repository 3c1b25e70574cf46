/*
 * Checks two linearizations built from the shipped default tables, over 4 channels. For each
 * channel it checks the maximum input and the output at the minimum (expected 0), at 12.5 and at
 * the maximum. It also checks that an input below the range, above the range, or on channel 4
 * throws HALInternalException.
 */
package fr.m2m.hal.platform.portable.generic.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import fr.m2m.hal.exceptions.HALInternalException;
import fr.m2m.hal.platform.portable.lowlevel.DataProviderStandIn;
import org.junit.Test;

import java.io.File;

public class LinearizationTest {

    private static final File ROOT = new File("src/main/calibration");

    /**
     * The default tables are lines through 0: channels 0-1 read slope01, channels 2-3 slope23.
     */
    private static void checkChannels(final IHardwareCalibrationChannel calibration, final double max,
            final double slope01, final double slope23) {
        // Worked case for convHT: channel 2 at 12.5 should give 12.5 * 3 = 37.5, and at its
        // maximum 100 * 3 = 300.
        for (int channelIdx = 0; channelIdx < 4; channelIdx++) {
            final double slope = channelIdx < 2 ? slope01 : slope23;
            assertEquals(max, calibration.getMaxValue(channelIdx), 0);
            assertEquals(0, calibration.linearizeValue(channelIdx, calibration.getMinValue(channelIdx)), 1e-9);
            assertEquals(12.5 * slope, calibration.linearizeValue(channelIdx, 12.5), 1e-9);
            assertEquals(max * slope, calibration.linearizeValue(channelIdx, max), 1e-9);
        }
        // These three calls cover the low bound, the high bound and the channel index; the test
        // expects -0.5 to lie below channel 0's range.
        assertThrows(HALInternalException.class, () -> calibration.linearizeValue(0, -0.5));
        assertThrows(HALInternalException.class, () -> calibration.linearizeValue(3, max + 0.5));
        assertThrows(HALInternalException.class, () -> calibration.linearizeValue(4, 1));
    }

    @Test
    public void convGainDb2db() {
        // Legacy conversion gain from the manager: inputs up to 40, slope 1 on channels 0-1 and
        // 1.1 on channels 2-3.
        checkChannels(new HardwareCalibrationManagerExtended(new DataProviderStandIn(), ROOT, 2, true).getCalibConvGainLegacy(),
                40, 1, 1.1);
    }

    @Test
    public void convHT() {
        // Unlike the legacy one taken from the manager, this calibration is built directly, so the
        // test calls initialize itself before any read.
        final HardwareCalibrationHTConv calibration = new HardwareCalibrationHTConv(2, ROOT);
        calibration.initialize();
        checkChannels(calibration, 100, 2, 3);
    }
}
