/*
 * Indexes a data file of frames stored back to back when it is opened, and then serves the frames
 * by ID. The constructor walks the file through each frame's header, records the frame IDs in file
 * order in frameIds and each position and size in frames, and takes the first frame's version as
 * the file version. readFrame later reads straight from a recorded position. The channel stays
 * open until close, and the constructor closes it itself if indexing fails.
 */
package fr.m2m.hal.access;

import fr.m2m.capture.Pair;
import fr.m2m.hal.IGeneralPlatformProperties;
import fr.m2m.hal.access.frame.standard.FrameCharacterizer;
import fr.m2m.hal.exceptions.HALInvalidValueException;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Frame access to a data file: frames back to back, indexed on open.
 */
public class CaptureFrameAccess implements IFrameAccess {

	private final FileChannel channel;
	private final List<Integer> frameIds = new ArrayList<Integer>();
	/** Frame position in the file and size, by frame ID. */
	private final Map<Integer, Pair<Long, Integer>> frames = new HashMap<Integer, Pair<Long, Integer>>();
	private int version;

	/**
	 * Open the data file and index its frames.
	 *
	 * @throws IOException if the file cannot be read or ends inside a frame
	 */
	public CaptureFrameAccess(final File dataFile, final IGeneralPlatformProperties platformProperties) throws IOException {
		channel = FileChannel.open(dataFile.toPath(), StandardOpenOption.READ);
		try {
			final long end = channel.size();
			long position = 0;
			while (position < end) {
				// The version is at byte 0, the whole frame's size at byte 4 and the ID at a
				// position that depends on the version, for example byte 12 for version 2.
				final int frameVersion = readInt(position);
				final int frameSize = readInt(position + 4);
				final int frameId = readInt(position + FrameCharacterizer.positionFrameIdFromHeader(frameVersion));
				// A frame that runs past the end of the file is rejected: at position 1000 with
				// size 200, a 1100-byte file fails.
				if (position + frameSize > end) {
					throw new EOFException("Truncated frame " + frameId + " in " + dataFile);
				}
				if (frameIds.isEmpty()) {
					version = frameVersion;
				}
				frameIds.add(frameId);
				// If an ID repeats, this map keeps the later frame, while frameIds lists the ID
				// twice.
				frames.put(frameId, Pair.of(position, frameSize));
				position += frameSize;
			}
		} catch (IOException | RuntimeException e) {
			channel.close();
			throw e;
		}
	}

	private int readInt(final long position) throws IOException {
		// Headers are read in native byte order, the same order that allocateBuffer gives frame
		// buffers.
		final ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
		readFully(buffer, position);
		return buffer.getInt(0);
	}

	/**
	 * Positional reads leave the channel's own position alone; the loop is there because one read
	 * can return fewer bytes than remain.
	 */
	private void readFully(final ByteBuffer buffer, long position) throws IOException {
		while (buffer.hasRemaining()) {
			final int count = channel.read(buffer, position);
			if (count < 0) {
				throw new EOFException("End of file at " + position);
			}
			position += count;
		}
	}

	/**
	 * An unknown ID throws HALInvalidValueException rather than giving null.
	 */
	private Pair<Long, Integer> frame(final int frameId) {
		final Pair<Long, Integer> frame = frames.get(frameId);
		if (frame == null) {
			throw new HALInvalidValueException("frameId", frameId);
		}
		return frame;
	}

	@Override
	public int getAvailableFrameCount() {
		return frameIds.size();
	}

	@Override
	public int getAvailableFrameId(final int i) {
		return frameIds.get(i);
	}

	@Override
	public IFrameInfo getFrameInfo() {
		// The size given includes the header, since it is the whole span that indexing stepped
		// over.
		return frameId -> frame(frameId).getSecond();
	}

	@Override
	public int getFrameVersion() {
		return version;
	}

	/**
	 * @return a direct buffer in native byte order
	 */
	@Override
	public ByteBuffer allocateBuffer(final int size) {
		return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
	}

	@Override
	public void readFrame(final int frameId, final ByteBuffer buffer) throws IOException {
		final Pair<Long, Integer> frame = frame(frameId);
		// The limit lets exactly the frame's bytes be read after the current position, so the
		// buffer needs that much room left; flip then exposes the data from index 0.
		buffer.limit(buffer.position() + frame.getSecond());
		readFully(buffer, frame.getFirst());
		buffer.flip();
	}

	@Override
	public void close() throws IOException {
		channel.close();
	}
}
