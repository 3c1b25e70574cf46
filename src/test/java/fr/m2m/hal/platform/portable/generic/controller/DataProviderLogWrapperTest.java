/*
 * Checks that DataProviderLogWrapper passes each call on to the device and prints one line for it,
 * covering session open and close, EEPROM write and read, and settings update. System.out is
 * captured for the whole call sequence and restored in finally, and only then are the printed
 * lines searched.
 */
package fr.m2m.hal.platform.portable.generic.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.m2m.hal.platform.portable.lowlevel.DataProviderStandIn;
import fr.m2m.hal.platform.portable.lowlevel.IDataProvider;
import fr.m2m.hal.platform.portable.lowlevel.IDataProvider.EDPCSessionError;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;

import org.junit.Test;

public class DataProviderLogWrapperTest {

	@Test
	public void forwardsCallsAndLogsThem() {
		final DataProviderStandIn device = new DataProviderStandIn();
		final IDataProvider dp = new DataProviderLogWrapper(device);
		final PrintStream out = System.out;
		final ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			assertEquals(EDPCSessionError.NO_ERROR, dp.openSession(12, 0, false));
			// A second open without force is refused, because the device still holds the first
			// session.
			assertEquals(EDPCSessionError.ALREADY_OPENED, dp.openSession(12, 0, false));
			assertTrue(dp.isSessionOpened());

			final ByteBuffer written = ByteBuffer.allocate(4).putInt(0, 0x01020304);
			assertTrue(dp.writeEprom(3, written, 100, 4));
			final ByteBuffer read = ByteBuffer.allocate(4);
			assertTrue(dp.readEprom(3, read, 100, 4));
			assertEquals(0x01020304, read.getInt(0));
			// 64 * 1024 - 2 is 65534, and 65534 + 4 runs past the 64 KiB EEPROM, so the read is
			// refused; the expected log line shows that offset in decimal.
			assertFalse(dp.readEprom(3, read, 64 * 1024 - 2, 4));

			// Offset 1 and length 3 pick bytes 02 03 04 of the big-endian 0x01020304, so the
			// device keeps 3 bytes starting with 0x02. The FTP buffer is null, so no FTP copy is
			// kept.
			assertTrue(dp.updateSettings(written, 1, 3, null, 0, 0));
			assertEquals(3, device.getSettingsACQ().remaining());
			assertEquals(0x02, device.getSettingsACQ().get(0));

			assertTrue(dp.closeSession());
			assertFalse(dp.isSessionOpened());
		} finally {
			System.setOut(out);
		}
		final String lines = log.toString();
		// The expected texts fix the wrapper's exact wording and argument order, so changing a log
		// format breaks these checks.
		assertTrue(lines.contains("DataProviderLogWrapper.openSession jvmPid=12, slot=0, force=false"));
		assertTrue(lines.contains("DataProviderLogWrapper.writeEprom identifier = 3 offset = 100 length = 4 res = true"));
		assertTrue(lines.contains("DataProviderLogWrapper.readEprom identifier = 3 offset = 65534 length = 4 res = false"));
		assertTrue(lines.contains("DataProviderLogWrapper.updateSettings"));
		assertTrue(lines.contains("DataProviderLogWrapper.closeSession"));
	}
}
