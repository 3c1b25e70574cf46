/*
 * Writes, reads, corrupts and clears EEPROM blocks of the raw and ASCII kinds on an in-memory
 * device, each block at offset 64 of EEPROM 1. JUnit makes a new test instance per test, so each
 * test gets a fresh device.
 */
package fr.m2m.hal.platform.portable.generic.calibration.eeprom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.m2m.hal.platform.portable.lowlevel.DataProviderStandIn;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;

public class EepromBlockTest {

    private final DataProviderStandIn device = new DataProviderStandIn();

    @Test
    public void rawBlockWriteReadCorruptClear() {
        // A 16-byte block holds 8 short values, which is why getData returns 8 values after only 3
        // are written.
        final EepromBlockShortRaw block = new EepromBlockShortRaw(device, 1, 64, 16);
        assertTrue(block.write(new short[] {10, 20, 30}));
        assertTrue(block.read());
        // Half the block size in values: the CRC and the empty tail read as the last value.
        assertArrayEquals(new short[] {10, 20, 30, 30, 30, 30, 30, 30}, block.getData());

        // Offset 64 is the block's first byte, so writing 11 there breaks the stored content; the
        // next read must fail and report the corruption.
        assertTrue(device.writeEprom(1, ByteBuffer.allocateDirect(1).put(0, (byte) 11), 64, 1));
        // The corruption report is printed, so System.out is captured for that one read; it is
        // restored in finally so a failed assert cannot leave it redirected.
        final PrintStream stdout = System.out;
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            assertFalse(block.read());
        } finally {
            System.setOut(stdout);
        }
        assertTrue(log.toString().contains("is corrupted"));
        assertFalse(block.hasBeenRead());

        // Once the block is cleared it holds no valid content, so reading it fails.
        assertTrue(block.clear());
        assertFalse(block.read());
    }

    @Test
    public void asciiBlockWriteReadClear() {
        // Unlike the raw block, the 32-byte ASCII block gives back exactly the values written,
        // negatives included, with no padding.
        final EepromBlockShortASCII block = new EepromBlockShortASCII(device, 1, 64, 32);
        assertTrue(block.write(new short[] {12, -3, 400}));
        assertTrue(block.read());
        assertArrayEquals(new short[] {12, -3, 400}, block.getData());
        assertTrue(block.clear());
        assertFalse(block.read());
    }
}
