/*
 * Builds SalamanderFirmwareStandardSupport from the shipped firmware folder and checks what it
 * derives from that folder: the properties, tools that answer as the static createPlatformTools
 * ones do, and a Salamander settings generator. A second test removes each of the four files in
 * turn from a copy of the folder and expects construction to throw HALInternalException.
 */
package fr.m2m.hal.platform.portable.salamander.fw.standard;

import static fr.m2m.hal.platform.portable.generic.fw.standard.settings.SettingsTestSupport.PLATFORM;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fr.m2m.hal.exceptions.HALInternalException;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.platform.portable.lowlevel.DataProviderStandIn;
import fr.m2m.hal.platform.portable.salamander.fw.standard.properties.SalamanderFwStandardProperties;
import fr.m2m.hal.platform.portable.salamander.fw.standard.settings.SalamanderFwStandardSettingsGenerator;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SalamanderFirmwareStandardSupportTest {
	private static final File FW = new File("src/main/fw/salamander/standard");
	/**
	 * folderMissingAFileIsRefused leaves out each of these names in turn, so a file added to the
	 * required set must also be listed here to be covered.
	 */
	private static final String[] FILES = { "fw.properties", "fw_auto_generated.properties", "groups.csv", "settings.csv" };

	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();

	private static SalamanderFirmwareStandardSupport support(final File fwRoot) {
		// Each support gets its own fresh in-memory device.
		return new SalamanderFirmwareStandardSupport(fwRoot, v -> v, new DataProviderStandIn(), PLATFORM, true, null);
	}

	@Test
	public void firmwareFolderGivesPropertiesToolsAndGenerator() {
		final SalamanderFirmwareStandardSupport support = support(FW);
		final SalamanderFwStandardProperties properties = (SalamanderFwStandardProperties) support.getFwProperties();
		// These values come from the properties files in the shipped folder, so editing those
		// files changes what this test expects.
		assertEquals(100, properties.getSamplingFrequency(), 0);
		assertEquals("1.0.0", properties.getProperty("version"));

		// Tools are compared call by call with those from createPlatformTools(true, PLATFORM)
		// rather than with fixed numbers, so this checks that getTools gives the same answers, not
		// what those answers are.
		final IPlatformTools platformTools = SalamanderFirmwareStandardSupport.createPlatformTools(true, PLATFORM);
		final IPlatformTools tools = support.getTools();
		assertArrayEquals(platformTools.computeDefaultFIRFreqMinMax(5, true), tools.computeDefaultFIRFreqMinMax(5, true), 0);
		assertEquals(platformTools.computeCentralFrequency(50), tools.computeCentralFrequency(50), 0);
		assertEquals(platformTools.computePulseWidth(10), tools.computePulseWidth(10), 0);
		assertEquals(platformTools.computeDigitSampleCount(100, 10.5), tools.computeDigitSampleCount(100, 10.5));
		final Set<Integer> reception = new HashSet<Integer>(Arrays.asList(3, 19));
		final Set<Integer> emission = Collections.singleton(1);
		assertEquals(platformTools.checkAperture(emission, reception), tools.checkAperture(emission, reception));
		// checkAperture is compared on two inputs: reception channels 3 and 19 with emission
		// channel 1, then channel 1 on both sides.
		assertEquals(platformTools.checkAperture(emission, emission), tools.checkAperture(emission, emission));

		assertTrue(support.getSettingsGenerator() instanceof SalamanderFwStandardSettingsGenerator);
	}

	@Test
	public void folderMissingAFileIsRefused() throws Exception {
		for (final String missing : FILES) {
			// A new temporary folder for each missing name, so files copied in one pass cannot
			// fill the gap in the next.
			final File fwRoot = temporaryFolder.newFolder();
			for (final String name : FILES) {
				if (!name.equals(missing)) {
					Files.copy(new File(FW, name).toPath(), new File(fwRoot, name).toPath());
				}
			}
			// The missing name is the assertion message, so a failure names the file whose absence
			// was not refused.
			assertThrows(missing, HALInternalException.class, () -> support(fwRoot));
		}
	}
}
