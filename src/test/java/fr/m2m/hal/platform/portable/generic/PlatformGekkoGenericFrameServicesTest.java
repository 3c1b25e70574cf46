/*
 * Exercises the frame file services on files built in a temporary folder. It covers opening a file
 * and reading frames by ID, refusing truncated files and unknown versions, merging files with ID
 * renumbering, and rewriting a file to keep only chosen frame IDs. Each frame is built by frame,
 * so every expected byte array can be compared with what the services read or write.
 */
package fr.m2m.hal.platform.portable.generic;

import fr.m2m.hal.IHAL;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.frame.standard.FrameCharacterizer;
import fr.m2m.hal.exceptions.HALInternalException;
import fr.m2m.hal.exceptions.HALInvalidValueException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class PlatformGekkoGenericFrameServicesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final PlatformGekkoGenericFrameServices services = new PlatformGekkoGenericFrameServices();

	/** A frame of the version with the ID and payloadSize bytes after it. */
	private static byte[] frame(final int version, final int id, final int payloadSize) {
		// The header holds the version int and the total frame size int. The ID int sits at the
		// position the characterizer gives for that version, and the payload follows the ID.
		final int idPosition = FrameCharacterizer.positionFrameIdFromHeader(version);
		final ByteBuffer frame = ByteBuffer.allocate(idPosition + 4 + payloadSize).order(ByteOrder.nativeOrder());
		// The ID is put at an absolute index, which leaves the buffer position just after the size
		// field.
		frame.putInt(version).putInt(frame.capacity()).putInt(idPosition, id);
		for (int i = idPosition + 4; i < frame.capacity(); i++) {
			// Payload bytes depend on the index and the payload size, so frames of different sizes
			// differ byte by byte; the cast keeps the low eight bits.
			frame.put(i, (byte) (i * 31 + payloadSize));
		}
		return frame.array();
	}

	private static byte[] concat(final byte[]... frames) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] frame : frames) {
			out.write(frame, 0, frame.length);
		}
		return out.toByteArray();
	}

	private File write(final String name, final byte[] content) throws IOException {
		final File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), content);
		return file;
	}

	private static List<Integer> ids(final IFrameAccess access) {
		final List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < access.getAvailableFrameCount(); i++) {
			ids.add(access.getAvailableFrameId(i));
		}
		return ids;
	}

	@Test
	public void openDataFile() throws IOException {
		final byte[][] frames = { frame(2, 5, 3), frame(2, 2, 10), frame(2, 9, 0) };
		final byte[] content = concat(frames);
		final File file = write("data.bin", content);
		try (IFrameAccess access = services.openDataFile(file, null)) {
			// IDs are listed in file order, not sorted.
			assertEquals(Arrays.asList(5, 2, 9), ids(access));
			assertEquals(2, access.getFrameVersion());
			final ByteBuffer buffer = access.allocateBuffer(64);
			for (int i = 0; i < frames.length; i++) {
				final int id = access.getAvailableFrameId(i);
				assertEquals(frames[i].length, access.getFrameInfo().getFrameSize(id));
				buffer.clear();
				// readFrame leaves the frame between position and limit, so remaining equals the
				// frame length that is checked below.
				access.readFrame(id, buffer);
				final byte[] read = new byte[buffer.remaining()];
				buffer.get(read);
				assertArrayEquals(frames[i], read);
			}
			// ID 7 is not in the file.
			assertThrows(HALInvalidValueException.class, () -> access.readFrame(7, buffer));
		}

		final File truncated = write("truncated.bin", Arrays.copyOf(content, content.length - 1));
		// Dropping one byte leaves the last frame short of its declared size.
		assertThrows(IOException.class, () -> services.openDataFile(truncated, null));

		// Version 3 with a size of 12 has no known layout, so opening fails with
		// HALInternalException rather than IOException.
		final ByteBuffer unknownVersion = ByteBuffer.allocate(12).order(ByteOrder.nativeOrder()).putInt(3).putInt(12);
		final File unknown = write("unknown.bin", unknownVersion.array());
		assertThrows(HALInternalException.class, () -> services.openDataFile(unknown, null));
	}

	@Test
	public void mergeDataFiles() throws IOException {
		final File first = write("first.bin", concat(frame(1, 0, 4), frame(1, 3, 2)));
		final File second = write("second.bin", concat(frame(2, 1, 5), frame(2, 0, 1), frame(2, 2, 0)));
		// The destination starts with 1000 bytes, and the exact-content check below shows that the
		// merge replaces them.
		final File dst = write("merged.bin", new byte[1000]);
		final List<IHAL.IMergeInput> inputs = Arrays.<IHAL.IMergeInput>asList(() -> first, () -> second);

		final IHAL.IMergeResult result = services.mergeDataFiles(dst, inputs, null);

		assertTrue(result.isMergeOk());
		// The first file keeps IDs 0 and 3. The second is shifted by 4, one past the first file's
		// highest ID, so its IDs 1, 0 and 2 become 5, 4 and 6.
		assertEquals(0, result.getFirstFrameId(first));
		assertEquals(3, result.getLastFrameId(first));
		assertEquals(4, result.getFirstFrameId(second));
		assertEquals(6, result.getLastFrameId(second));
		assertArrayEquals(concat(frame(1, 0, 4), frame(1, 3, 2), frame(2, 5, 5), frame(2, 4, 1), frame(2, 6, 0)),
				Files.readAllBytes(dst.toPath()));
		try (IFrameAccess access = services.openDataFile(dst, null)) {
			assertEquals(Arrays.asList(0, 3, 5, 4, 6), ids(access));
		}
	}

	@Test
	public void generateNewDataFiles() throws IOException {
		final byte[] content = concat(frame(1, 4, 2), frame(1, 1, 3), frame(1, 7, 0), frame(1, 2, 1));
		final File file = write("data.bin", content);

		assertFalse(services.generateNewDataFiles(null, new HashSet<Integer>(), null));
		// A null file or a null ID set gives false and leaves the file and the folder unchanged.
		assertFalse(services.generateNewDataFiles(file, null, null));
		assertArrayEquals(content, Files.readAllBytes(file.toPath()));
		assertArrayEquals(new String[] { "data.bin" }, folder.getRoot().list());

		// ID 99 is absent and ignored, and the kept frames 1 and 7 stay in their file order.
		assertTrue(services.generateNewDataFiles(file, new HashSet<Integer>(Arrays.asList(99, 7, 1)), null));
		assertArrayEquals(concat(frame(1, 1, 3), frame(1, 7, 0)), Files.readAllBytes(file.toPath()));
	}
}
