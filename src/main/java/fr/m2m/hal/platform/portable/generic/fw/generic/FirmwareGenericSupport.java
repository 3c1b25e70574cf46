/*
 * Holds what a firmware brings, built once from four parts that are stored in final fields and
 * returned by the getters without checks or copies. Nulls are kept as given. The generator's type
 * parameter is a wildcard, so a holder cannot pass values of that type into the generator's
 * methods.
 */
package fr.m2m.hal.platform.portable.generic.fw.generic;

import fr.m2m.hal.fw.properties.IGekkoGenericFwStandardProperties;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.platform.portable.generic.fw.standard.settings.GekkoGenericFwStandardSettingsGenerator;

import java.io.File;

/**
 * What a firmware brings: its folder, its properties, its tools and its settings generator.
 */
public class FirmwareGenericSupport {
	private final File fwRoot;
	private final IGekkoGenericFwStandardProperties fwProperties;
	private final IPlatformTools tools;
	private final GekkoGenericFwStandardSettingsGenerator<?> settingsGenerator;

	public FirmwareGenericSupport(final File fwRoot, final IGekkoGenericFwStandardProperties fwProperties, final IPlatformTools tools, final GekkoGenericFwStandardSettingsGenerator<?> settingsGenerator) {
		this.fwRoot = fwRoot;
		this.fwProperties = fwProperties;
		this.tools = tools;
		this.settingsGenerator = settingsGenerator;
	}

	public File getFwRoot() {
		return fwRoot;
	}

	public IGekkoGenericFwStandardProperties getFwProperties() {
		return fwProperties;
	}

	public IPlatformTools getTools() {
		return tools;
	}

	public GekkoGenericFwStandardSettingsGenerator<?> getSettingsGenerator() {
		return settingsGenerator;
	}
}
