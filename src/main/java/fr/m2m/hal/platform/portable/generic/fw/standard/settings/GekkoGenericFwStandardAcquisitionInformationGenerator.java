/*
 * Derives per-timeslot acquisition values for the standard firmware from the settings data. It
 * combines the firmware's sampling frequency with each timeslot's depth through the platform
 * tools. The settings generator calls it once per timeslot while it fills the digitized sample
 * counts.
 */
package fr.m2m.hal.platform.portable.generic.fw.standard.settings;

import fr.m2m.hal.fw.properties.IGekkoGenericFwStandardProperties;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

/**
 * Compute acquisition values of the standard firmware.
 */
public class GekkoGenericFwStandardAcquisitionInformationGenerator {
	private final IGekkoGenericFwStandardProperties fwProperties;
	private final IPlatformTools tools;

	public GekkoGenericFwStandardAcquisitionInformationGenerator(final IPlatformProperties platformProperties, final IGekkoGenericFwStandardProperties fwProperties, final IPlatformTools tools) {
		this.fwProperties = fwProperties;
		this.tools = tools;
	}

	/**
	 * @return the count of samples digitized over the timeslot's depth at the firmware's sampling frequency
	 */
	public int computeDigitSampleCount(final IFullSettingsDataGeneric data, final int timeslotIdx) {
		// Depth is read by a timeslot index numbered across all sequences, so the index must stay
		// below the total timeslot count.
		return tools.computeDigitSampleCount(fwProperties.getSamplingFrequency(), data.getDepth(timeslotIdx));
	}
}
