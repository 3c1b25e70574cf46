package fr.m2m.hal.platform.portable.generic;

import fr.m2m.capture.Pair;
import fr.m2m.hal.IGeneralPlatformProperties;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.IPlatformFrameServices;
import fr.m2m.hal.access.CaptureFrameAccess;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.frame.standard.FrameCharacterizer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Provides services to access the acquisition data frames.
 *
 */
public class PlatformGekkoGenericFrameServices implements IPlatformFrameServices {

	/**
	 * Default constructor
	 */
	public PlatformGekkoGenericFrameServices() {
		super();
	}

	/**
	 * Open a data file (can be a capture file).
	 * 
	 * @param dataFile The file to open.
	 * @param platformProperties The platform properties.
	 * @return The frame access related to the file
	 * @throws IOException
	 * 
	 */
	@Override
	public IFrameAccess openDataFile(File dataFile, IGeneralPlatformProperties platformProperties) throws IOException {
		return new CaptureFrameAccess(dataFile, platformProperties);
	}
	
	@Override
	/**
	 * Merge one or more file containing frames together.
	 * <ul>
	 *   <li>{@link IHAL.IMergeInput} list contains access to source data file</li>
	 *   <li>{@link IHAL.IMergeResult} contains the frame id range of each source file in the merged file.</li>
	 * </ul>
	 */
	public IHAL.IMergeResult mergeDataFiles(File dstDataFile, Iterable<IHAL.IMergeInput> mergeInput, IGeneralPlatformProperties platformProperties) throws IOException {
		final MergeResult mergeResult = new MergeResult();
		
		// prepare
		ByteBuffer frameBuffer = null;
		// CREATE without TRUNCATE_EXISTING keeps old bytes, so the file is deleted first to stop a
		// longer previous file leaving trailing data.
		Files.deleteIfExists(dstDataFile.toPath());

		// SYNC makes every write reach storage before returning.
		try (final FileChannel dstDataFileChannel = FileChannel.open(dstDataFile.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.SYNC)) {
			int frameIdOffset = 0;
			for (IHAL.IMergeInput input : mergeInput) {
				// do merge
				final File srcDataFile = input.getFile();
				try(final CaptureFrameAccess frameAccess = new CaptureFrameAccess(srcDataFile, platformProperties)) {
					
					// Stays 0 for a source with no frames, so that file gets the range
					// offset..offset and still advances the offset by one.
					int maxFrameId = 0; 
					for (int i = 0; i < frameAccess.getAvailableFrameCount(); i++) {
						// copy frame in dst file
						final int frameId = frameAccess.getAvailableFrameId(i);
						maxFrameId = Math.max(maxFrameId, frameId);
						final int frameSize = (int) frameAccess.getFrameInfo().getFrameSize(frameId);

						// 1) allocate buffer, 2) read frame, 3) update frame ID, 4) write frame
						if(frameBuffer == null || frameBuffer.capacity() < frameSize) {
							frameBuffer = frameAccess.allocateBuffer(frameSize);
						} else {
							frameBuffer.clear();
						}
						frameAccess.readFrame(frameId, frameBuffer);
						// The frame ID offset depends on each source's frame version, so it is
						// looked up per frame.
						final int position = FrameCharacterizer.positionFrameIdFromHeader(frameAccess.getFrameVersion());
						// The absolute putInt leaves position and limit unchanged. IDs are shifted
						// so sources never overlap, e.g. a second file's IDs 0..4 become 10..14
						// after a first file ending at 9.
						frameBuffer.putInt(position, frameIdOffset + frameId);
						dstDataFileChannel.write(frameBuffer);
					}
					// The map is keyed by file, so merging the same file twice keeps only its last
					// range.
					mergeResult.addSrcDataFile(srcDataFile, frameIdOffset, frameIdOffset + maxFrameId);
					frameIdOffset += maxFrameId + 1;
                }
				dstDataFileChannel.force(true);
			}
		}

		return mergeResult;
	}

	/**
	 * Merge result internal class.
	 *
	 */
	private static class MergeResult implements IHAL.IMergeResult {
		final private Map<File, Pair<Integer,Integer>> frameIdMap = new HashMap<File, Pair<Integer,Integer>>();
		
		public MergeResult() {
		}
		
		/**
		 * Add a merged file.
		 * 
		 * 
		 * @param file The file object to insert into merge result.
		 * @param firstFrameId The first frame id.
		 * @param lastFrameId The last frame id.
		 * 
		 * @throws IOException
		 * 
		 */
		public void addSrcDataFile(File file, int firstFrameId, int lastFrameId) throws IOException {
			frameIdMap.put(file, Pair.of(firstFrameId, lastFrameId));
		}
		
		/**
		 * Get the first frame id of the file.
		 * 
		 * @param file The source file.
		 * @return The first frame id.
		 */
		@Override
		public int getFirstFrameId(File file) {
			// A file that was not part of the merge gives a null entry and this throws
			// NullPointerException.
			return frameIdMap.get(file).getFirst();
		}

		/**
		 * Get the last frame id of the file.
		 * 
		 * @param file The source file.
		 * @return The Last frame id.
		 */
		@Override
		public int getLastFrameId(File file) {
			return frameIdMap.get(file).getSecond();
		}

		/**
		 * Test if merging success.
		 * 
		 * @return True if merging success.
		 */
		public boolean isMergeOk() {
			return true;
		}
	}

	/**
	 * Rewrite the data file keeping only the given frames.
	 * @param dataFile the data file to rewrite
	 * @param frameIds ids of the frames to keep
	 * @param platformProperties the platform properties
	 * @return True if new data file(s) is(are) generated.
	 * @throws IOException
	 */
	@Override
	public boolean generateNewDataFiles(File dataFile, Set<Integer> frameIds, IGeneralPlatformProperties platformProperties) throws IOException {
		// Null arguments return false without touching any file. An empty set still rewrites the
		// file with no frames.
		if(frameIds == null || dataFile == null) {
			return false;
		}
		// prepare
		ByteBuffer frameBuffer = null;
		// The temporary file sits next to the data file, so the final rename stays in the same
		// directory.
		final Path fileToCreatePath = dataFile.getParentFile().toPath().resolve("data_tmp.bin");

		// Deleted first because CREATE without TRUNCATE_EXISTING would keep an older file's tail.
		Files.deleteIfExists(fileToCreatePath);

		// Get the new selected frames
		try (final FileChannel dstDataFileChannel = FileChannel.open(fileToCreatePath, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.SYNC)) {
			try(final CaptureFrameAccess frameAccess =  new CaptureFrameAccess(dataFile, platformProperties)) {
				for (int i = 0; i < frameAccess.getAvailableFrameCount(); i++) {
					final int frameId = frameAccess.getAvailableFrameId(i);
					// Frames are kept in file order, and requested IDs absent from the file are
					// ignored.
					if(frameIds.contains(frameId)) {
						final int frameSize = (int) frameAccess.getFrameInfo().getFrameSize(frameId);
	
						// 1) allocate buffer, 2) read frame, 3) write frame
						if(frameBuffer == null || frameBuffer.capacity() < frameSize) {
							// A heap buffer in native byte order is used here, unlike the
							// frame-access allocation used for merging.
							frameBuffer = ByteBuffer.allocate(frameSize);
							frameBuffer.order(ByteOrder.nativeOrder());
						} else {
							frameBuffer.clear();
						}
						frameAccess.readFrame(frameId, frameBuffer);
						dstDataFileChannel.write(frameBuffer);
					}
				}
            }
			dstDataFileChannel.force(true);
		}

		// The rewritten file replaces the original; a failed move throws and the original stays.
		Files.move(fileToCreatePath, dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		
		return true;
	}
}
