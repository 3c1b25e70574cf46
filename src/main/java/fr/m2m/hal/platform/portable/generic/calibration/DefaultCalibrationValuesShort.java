/*
 * Parses a default calibration table from a text file into shorts once, when constructed.
 */
package fr.m2m.hal.platform.portable.generic.calibration;

import fr.m2m.hal.exceptions.HALInternalException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Default calibration table read from a file of short values separated by commas, semicolons or
 * line breaks.
 */
public class DefaultCalibrationValuesShort {

    private final short[] data;

    public DefaultCalibrationValuesShort(final File file) {
        final String text;
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
        } catch (final IOException e) {
            // The checked IOException becomes an unchecked HALInternalException that names the
            // file.
            throw new HALInternalException("Cannot read calibration file <" + file + ">");
        }
        // A run of separators counts as one, so "1,;2" gives the tokens 1 and 2, and CR LF counts
        // as a single break.
        final String[] tokens = text.split("[,;\r\n]+");
        final short[] values = new short[tokens.length];
        int count = 0;
        for (final String token : tokens) {
            // Empty tokens come from leading or doubled separators.
            if (!token.trim().isEmpty()) {
                // Tokens are trimmed, so spaces around values are allowed; a token that is not a
                // number, or is outside -32768 to 32767, throws NumberFormatException.
                values[count++] = Short.parseShort(token.trim());
            }
        }
        // Cuts the array down to the values actually found, so an empty file gives an empty table.
        data = Arrays.copyOf(values, count);
    }

    /**
     * The array is returned itself, so every caller shares it.
     */
    public short[] getData() {
        return data;
    }
}
