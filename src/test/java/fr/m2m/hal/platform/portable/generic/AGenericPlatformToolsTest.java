/*
 * Checks the platform tools built for the Salamander standard firmware. It covers the band,
 * frequency and sample computations, aperture checks against the channel maxima, and direct
 * native-order buffers. It also checks that an unsupported reception maximum is refused.
 */
package fr.m2m.hal.platform.portable.generic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.m2m.hal.exceptions.HALInternalException;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.platform.portable.salamander.fw.standard.SalamanderFirmwareStandardSupport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class AGenericPlatformToolsTest {

	/**
	 * Builds properties from three maxima by implementing just these three getters.
	 */
	static IPlatformProperties properties(final int max, final int reception, final int emission) {
		return new IPlatformProperties() {
			public int getCountOfPAChannelMax() { return max; }
			public int getCountOfPAChannelReceptionMax() { return reception; }
			public int getCountOfPAChannelEmissionMax() { return emission; }
		};
	}

	private static Set<Integer> channels(final Integer... channels) {
		return new HashSet<Integer>(Arrays.asList(channels));
	}

	@Test
	public void platformToolsComputeAndCheck() {
		final IPlatformTools tools = SalamanderFirmwareStandardSupport.createPlatformTools(true, properties(64, 16, 64));

		// With a central frequency of 5, the band is 0.5 to 1.5 times it without TOFD and 0.25 to
		// 1.75 times it with TOFD.
		assertArrayEquals(new double[] { 2.5, 7.5 }, tools.computeDefaultFIRFreqMinMax(5, false), 1e-9);
		assertArrayEquals(new double[] { 1.25, 8.75 }, tools.computeDefaultFIRFreqMinMax(5, true), 1e-9);
		assertEquals(10, tools.computeCentralFrequency(50), 1e-9);
		assertEquals(50, tools.computePulseWidth(10), 1e-9);
		// 100.5 times 10 is 1005, and the expected count is one more than that.
		assertEquals(1006, tools.computeDigitSampleCount(100.5, 10));

		assertTrue(tools.checkAperture(channels(0, 40, 63), channels(0, 1, 15)));
		final Set<Integer> all = new HashSet<Integer>();
		for (int ch = 0; ch < 65; ch++) { all.add(ch); }
		// Channels 0 to 64 are 65 emission channels, which is above the maximum of 64.
		assertFalse(tools.checkAperture(all, channels(0)));
		// An empty reception set is refused.
		assertFalse(tools.checkAperture(channels(0), channels()));
		// reception maximum 16: channels 3 and 19 share a multiplexer slot
		assertFalse(tools.checkAperture(channels(0), channels(3, 19)));

		final AGenericPlatformTools genericTools = (AGenericPlatformTools) tools;
		final ByteBuffer buffer = genericTools.allocateBuffer(32);
		assertTrue(buffer.isDirect());
		assertEquals(32, buffer.capacity());
		assertEquals(ByteOrder.nativeOrder(), buffer.order());
		genericTools.releaseBuffer(buffer);
	}

	@Test(expected = HALInternalException.class)
	public void unsupportedChannelMaximumIsRefused() {
		// A reception maximum of 24 makes the factory throw HALInternalException.
		SalamanderFirmwareStandardSupport.createPlatformTools(false, properties(64, 24, 64));
	}
}
