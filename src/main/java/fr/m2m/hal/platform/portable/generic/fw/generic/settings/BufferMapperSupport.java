/*
 * Turns two layout files, with fields separated by semicolons, into a map from setting name to
 * position, and then writes setting values into a ByteBuffer. Groups are read first so that each
 * setting can be placed inside its group. The buffer size is the furthest byte that any group
 * reaches. write checks both indices against the layout and takes the width of the value from the
 * setting's size.
 */
package fr.m2m.hal.platform.portable.generic.fw.generic.settings;

import fr.m2m.hal.exceptions.HALInternalException;
import fr.m2m.hal.exceptions.HALInvalidValueException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Layout of a settings buffer, read from a groups file (rows name;offset;size;count) and a
 * settings file (rows name;group;offset;size;count), each with a header row.
 */
public class BufferMapperSupport {
	private final Map<String, Setting> settings = new HashMap<String, Setting>();
	private int bufferSize;

	public BufferMapperSupport(final File groupsCsv, final File settingsCsv) {
		final Map<String, String[]> groups = new HashMap<String, String[]>();
		for (final String[] group : readRows(groupsCsv)) {
			groups.put(group[0], group);
			// A group ends at offset + block size * block count; for example offset 768, size 16
			// and count 2 end at 800, and the largest end wins.
			bufferSize = Math.max(bufferSize, Integer.parseInt(group[1]) + Integer.parseInt(group[2]) * Integer.parseInt(group[3]));
		}
		for (final String[] setting : readRows(settingsCsv)) {
			// A setting that names an unknown group gets null, which fails inside Setting; when a
			// setting name repeats, the last row is kept.
			settings.put(setting[0], new Setting(groups.get(setting[1]), setting));
		}
	}

	private static List<String[]> readRows(final File file) {
		final List<String> lines;
		try {
			lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		} catch (final IOException e) {
			throw new HALInternalException("Cannot read " + file + ": " + e);
		}
		final List<String[]> rows = new ArrayList<String[]>();
		// Starts at 1 to skip the header row; blank lines are not skipped.
		for (int i = 1; i < lines.size(); i++) {
			rows.add(lines.get(i).split(";"));
		}
		return rows;
	}

	/**
	 * @return the size of the settings buffer in bytes
	 */
	public int getBufferSize() {
		return bufferSize;
	}

	/**
	 * @return the count of values of the setting in each of its group's blocks
	 */
	public int getCount(final String name) {
		return get(name).count;
	}

	/**
	 * Write value valueIdx of the setting in block groupIdx of its group, on the setting's size.
	 */
	public void write(final ByteBuffer buffer, final String name, final int groupIdx, final int valueIdx, final int value) {
		final Setting setting = get(name);
		if (groupIdx < 0 || groupIdx >= setting.groupCount) {
			throw new HALInvalidValueException(name + " group index", groupIdx);
		}
		if (valueIdx < 0 || valueIdx >= setting.count) {
			throw new HALInvalidValueException(name + " index", valueIdx);
		}
		// For example, a setting 4 bytes into a group at 768, with blocks of 16 and values of 2
		// bytes, puts group 1, value 1 at 772 + 16 + 2 = 790.
		final int position = setting.offset + groupIdx * setting.groupSize + valueIdx * setting.size;
		// Sizes 1 and 2 keep only the low bits, so 300 written on one byte becomes 44; any other
		// size writes four bytes. The absolute puts leave the buffer position alone.
		switch (setting.size) {
		case 1:
			buffer.put(position, (byte) value);
			break;
		case 2:
			buffer.putShort(position, (short) value);
			break;
		default:
			buffer.putInt(position, value);
		}
	}

	private Setting get(final String name) {
		final Setting setting = settings.get(name);
		if (setting == null) {
			// An unknown name is treated as an internal error, not as an invalid value from the
			// caller.
			throw new HALInternalException("Unknown setting " + name);
		}
		return setting;
	}

	/**
	 * A setting placed in its group: offset is the group's offset plus the setting's.
	 */
	private static final class Setting {
		private final int offset;
		private final int groupSize;
		private final int groupCount;
		private final int size;
		private final int count;

		private Setting(final String[] group, final String[] setting) {
			// The offset is absolute within the buffer, while size and count describe a single
			// block of the group.
			offset = Integer.parseInt(group[1]) + Integer.parseInt(setting[2]);
			groupSize = Integer.parseInt(group[2]);
			groupCount = Integer.parseInt(group[3]);
			size = Integer.parseInt(setting[3]);
			count = Integer.parseInt(setting[4]);
		}
	}
}
