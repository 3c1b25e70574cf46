/*
 * Describes the frame header layout through static lookups only; the private constructor means the
 * class is never instantiated.
 */
package fr.m2m.hal.access.frame.standard;

import fr.m2m.hal.exceptions.HALInternalException;

/**
 * Layout of the frame header.
 */
public final class FrameCharacterizer {

	private FrameCharacterizer() {
	}

	/**
	 * @return the byte position of the frame ID in the header of a frame of the given version
	 */
	public static int positionFrameIdFromHeader(final int version) {
		switch (version) {
		case 1:
			return 8;
		case 2:
			return 12;
		// An unknown version fails rather than guessing, so indexing a file stops at the first
		// header it cannot read.
		default:
			throw new HALInternalException("Unknown frame version " + version);
		}
	}
}
