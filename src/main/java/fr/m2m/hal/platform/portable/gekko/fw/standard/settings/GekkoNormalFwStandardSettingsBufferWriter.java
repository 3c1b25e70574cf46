/*
 * Settings buffer writer for normal mode that adds nothing to its generic parent; it passes the
 * platform properties and the buffer layout mapper straight up.
 */
package fr.m2m.hal.platform.portable.gekko.fw.standard.settings;

import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.BufferMapperSupport;
import fr.m2m.hal.platform.portable.generic.fw.standard.settings.GekkoGenericFwStandardSettingsBufferWriter;

/**
 * Settings buffer writer of the normal mode.
 */
public class GekkoNormalFwStandardSettingsBufferWriter extends GekkoGenericFwStandardSettingsBufferWriter {

	public GekkoNormalFwStandardSettingsBufferWriter(final IPlatformProperties platformProperties, final BufferMapperSupport mapper) {
		super(platformProperties, mapper);
	}
}
