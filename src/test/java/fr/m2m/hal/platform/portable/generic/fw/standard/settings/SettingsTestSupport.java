/*
 * Shared fixtures for the settings tests: a fixed platform, a data source of sequences whose
 * timeslot values grow by one step per timeslot, and a reader that picks one field out of a
 * timeslot's block in a settings buffer. Tests pass data(...) to a settings generator, then check
 * the buffer it produced with timeslotValue.
 */
package fr.m2m.hal.platform.portable.generic.fw.standard.settings;

import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

import java.nio.ByteBuffer;

/**
 * Caller-supplied parts of the settings tests, and reading of the settings blocks.
 */
public final class SettingsTestSupport {

	/** Offset of the timeslot group in the shipped layouts. */
	private static final int TIMESLOT_GROUP_OFFSET = 768;

	/** 64 channels, 16 in reception and 16 in emission. */
	public static final IPlatformProperties PLATFORM = new IPlatformProperties() {
		@Override
		public int getCountOfPAChannelMax() {
			return 64;
		}

		@Override
		public int getCountOfPAChannelReceptionMax() {
			return 16;
		}

		@Override
		public int getCountOfPAChannelEmissionMax() {
			return 16;
		}
	};

	private SettingsTestSupport() {
	}

	/**
	 * @return data of sequences with the given timeslot counts; timeslot i has pulse voltage
	 * 100.3 + i V, width 52 + 10 i ns and depth 10.5 + i us, always-rx mode enabled
	 */
	public static IFullSettingsDataGeneric data(final int... timeslotCounts) {
		// Each getter takes only the timeslot index and never the sequence. data(2, 3) gives
		// sequences of 2 and 3 timeslots, and the generator test reads timeslots 0 to 4 from it.
		return new IFullSettingsDataGeneric() {
			@Override
			public int getSequenceCount() {
				return timeslotCounts.length;
			}

			@Override
			public int getTimeslotCount(final int sequenceIdx) {
				// A sequence index past the given counts throws ArrayIndexOutOfBoundsException.
				return timeslotCounts[sequenceIdx];
			}

			@Override
			public double getPulseVoltage(final int timeslotIdx) {
				return 100.3 + timeslotIdx;
			}

			@Override
			public double getPulseWidth(final int timeslotIdx) {
				// For example timeslot 2 gives 72 ns here and a depth of 12.5 us.
				return 52 + 10 * timeslotIdx;
			}

			@Override
			public double getDepth(final int timeslotIdx) {
				return 10.5 + timeslotIdx;
			}

			@Override
			public boolean isAlwaysRxModeEnabled() {
				return true;
			}
		};
	}

	/**
	 * @return the value of size bytes at offset in the block of timeslot timeslotIdx
	 */
	public static int timeslotValue(final ByteBuffer settings, final int timeslotSize, final int timeslotIdx, final int offset, final int size) {
		// Example: timeslotSize 16, timeslot 3 and offset 4 give 768 + 48 + 4 = 820.
		final int position = TIMESLOT_GROUP_OFFSET + timeslotIdx * timeslotSize + offset;
		// Any size other than 1 or 2 reads 4 bytes. Reads use the buffer's byte order, and a
		// single byte is sign-extended, so a byte above 127 comes back negative.
		return size == 1 ? settings.get(position) : size == 2 ? settings.getShort(position) : settings.getInt(position);
	}
}
