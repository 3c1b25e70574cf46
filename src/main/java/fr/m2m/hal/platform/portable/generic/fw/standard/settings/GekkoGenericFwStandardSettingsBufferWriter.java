/*
 * Turns named settings into bytes of one direct, native-order buffer whose size and layout come
 * from a BufferMapperSupport. Every setter goes through write, which hands the mapper a setting
 * name, a group index and a value index. Per-timeslot settings use the timeslot as the group index
 * and value 0, while gain tables use a value index. The buffer is created once and reused, so each
 * configure pass overwrites values in place. getBuffer hands out that same buffer for upload to
 * the device.
 */
package fr.m2m.hal.platform.portable.generic.fw.standard.settings;

import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.BufferMapperSupport;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces.IChunkCalibrationConvSetter;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces.IChunkCalibrationPASetter;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces.IChunkDigitizationConvSetter;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces.IChunkDigitizationPASetter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Write the settings of the standard firmware into the settings buffer it owns, at the places
 * given by its {@link BufferMapperSupport}. Per-timeslot settings are indexed by their group.
 */
public abstract class GekkoGenericFwStandardSettingsBufferWriter implements IChunkDigitizationPASetter, IChunkDigitizationConvSetter, IChunkCalibrationPASetter, IChunkCalibrationConvSetter {
	private final BufferMapperSupport mapper;
	/**
	 * Allocated once in the constructor; its capacity is the mapper's buffer size, and that
	 * capacity is the length sent to the device.
	 */
	private final ByteBuffer buffer;

	/**
	 * Constructor <br>
	 * Allocates the buffer, in native byte order, on the mapper's size.
	 */
	protected GekkoGenericFwStandardSettingsBufferWriter(final IPlatformProperties platformProperties, final BufferMapperSupport mapper) {
		this.mapper = mapper;
		this.buffer = ByteBuffer.allocateDirect(mapper.getBufferSize()).order(ByteOrder.nativeOrder());
	}

	/**
	 * @return the whole settings buffer
	 */
	public ByteBuffer getBuffer() {
		return buffer;
	}

	/**
	 * Write value valueIdx of the setting in block groupIdx of its group.
	 */
	protected void write(final String name, final int groupIdx, final int valueIdx, final int value) {
		// Values narrower than int, such as the short gains, are widened to int before they reach
		// the mapper.
		mapper.write(buffer, name, groupIdx, valueIdx, value);
	}

	@Override
	public void set_dynamicParam_pa_pulse_voltage(final int timeslotIdx, final int value) {
		write("dynamicParam_pa_pulse_voltage", timeslotIdx, 0, value);
	}

	@Override
	public void set_dynamicParam_pa_pulse_width(final int timeslotIdx, final int value) {
		write("dynamicParam_pa_pulse_width", timeslotIdx, 0, value);
	}

	@Override
	public void set_dynamicParam_conv_pulse_voltage(final int timeslotIdx, final int value) {
		write("dynamicParam_conv_pulse_voltage", timeslotIdx, 0, value);
	}

	@Override
	public void set_dynamicParam_conv_pulse_width(final int timeslotIdx, final int value) {
		write("dynamicParam_conv_pulse_width", timeslotIdx, 0, value);
	}

	public void set_dynamicParam_digit_sample_count(final int timeslotIdx, final int value) {
		write("dynamicParam_digit_sample_count", timeslotIdx, 0, value);
	}

	@Override
	public void set_staticParam_pa_gain_value(final int idx, final short value) {
		// The PA gain table lives in group 0, so idx selects a value inside that single block.
		write("staticParam_pa_gain_value", 0, idx, value);
	}

	@Override
	public int count_staticParam_pa_gain_values() {
		return mapper.getCount("staticParam_pa_gain_value");
	}

	@Override
	public void set_staticParam_conv_gain_value(final int groupIdx, final int idx, final short value) {
		write("staticParam_conv_gain_value", groupIdx, idx, value);
	}

	@Override
	public int count_staticParam_conv_gain_values(final int groupIdx) {
		// The count is looked up by setting name only, so every groupIdx gets the same count.
		return mapper.getCount("staticParam_conv_gain_value");
	}
}
