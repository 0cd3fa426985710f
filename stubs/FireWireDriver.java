// Stand-in for the unit's FireWire driver, which can't be had here. It plays one unit kept in a
// properties file, whose path is the system property unit.file (stubs/unit.properties by
// default). Each call reads the file and writes back what it changed; no file means no unit on the
// bus (-29). The new firmware image that an update sends is stubs/image.properties.
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Properties;

import javax.swing.JProgressBar;

class FireWireDriver {
    static final int NO_UNIT = -29;
    static final int HDMI_CONNECTED = -6;
    static final int NO_IMAGE = -1;
    static final String IMAGE_FILE = "stubs/image.properties";

    static String unitFile() {
        return System.getProperty("unit.file", "stubs/unit.properties");
    }

    static Properties load(String path) {
        Properties properties = new Properties();
        try (FileReader in = new FileReader(path)) {
            properties.load(in);
            return properties;
        } catch (IOException e) {
            return null;
        }
    }

    static void save(Properties unit) {
        try (FileWriter out = new FileWriter(unitFile())) {
            unit.store(out, "Stand-in for the unit's FireWire driver: the one unit that it plays.");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Reads numbers such as "2.1.5" or "40,60,55,10" into values from the given index on.
    static void read(String numbers, int[] values, int from) {
        String[] parts = numbers.split("[.,]");
        for (int i = 0; i < parts.length; i++) {
            values[from + i] = Integer.parseInt(parts[i].trim());
        }
    }

    static void versions(Properties properties, int[] v) {
        read(properties.getProperty("firmware"), v, 0);
        read(properties.getProperty("codec"), v, 3);
    }

    static int fwGetDeviceInterfaceAndVersion(int[] v) {
        Properties unit = load(unitFile());
        if (unit == null) {
            return NO_UNIT;
        }
        versions(unit, v);
        v[6] = Integer.parseInt(unit.getProperty("product").trim());
        v[9] = 0;
        if ("control".equals(unit.getProperty("mode"))) {
            unit.setProperty("mode", "update");
            save(unit);
            v[9] = 1;
        }
        return 0;
    }

    static int fwGetNewVersions(int[] n) {
        Properties image = load(IMAGE_FILE);
        if (image == null) {
            return NO_IMAGE;
        }
        versions(image, n);
        return 0;
    }

    static int fwSendUpdate(int[] v, boolean codecToo, JProgressBar... eraseProgramVerify) {
        Properties unit = load(unitFile());
        Properties image = load(IMAGE_FILE);
        if (unit == null) {
            return NO_UNIT;
        }
        if (image == null) {
            return NO_IMAGE;
        }
        for (JProgressBar bar : eraseProgramVerify) {
            for (int percent = 0; percent <= 100; percent += 10) {
                bar.setValue(percent);
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                }
            }
        }
        unit.setProperty("firmware", image.getProperty("firmware"));
        if (codecToo) {
            unit.setProperty("codec", image.getProperty("codec"));
        }
        save(unit);
        versions(unit, v);
        return 0;
    }

    static int switchModes(int mode) {
        Properties unit = load(unitFile());
        if (unit == null) {
            return NO_UNIT;
        }
        unit.setProperty("mode", mode == 0 ? "control" : "update");
        save(unit);
        return 0;
    }

    static int fwProgramEdId(boolean b) {
        Properties unit = load(unitFile());
        if (unit == null) {
            return NO_UNIT;
        }
        return "true".equals(unit.getProperty("hdmi")) ? HDMI_CONNECTED : 0;
    }

    static int fwGetControlValues(int[] c) {
        Properties unit = load(unitFile());
        if (unit == null) {
            return NO_UNIT;
        }
        read(unit.getProperty("settings"), c, 0);
        return 0;
    }

    static int fwSetControlValues(int[] c) {
        Properties unit = load(unitFile());
        if (unit == null) {
            return NO_UNIT;
        }
        StringBuilder settings = new StringBuilder();
        for (int value : c) {
            settings.append(settings.length() == 0 ? "" : ",").append(value);
        }
        unit.setProperty("settings", settings.toString());
        save(unit);
        return fwProgramEdId(false);
    }

    static int fwRestoreDefaults(boolean b, int i, int[] c) {
        Properties unit = load(unitFile());
        if (unit == null) {
            return NO_UNIT;
        }
        unit.setProperty("settings", unit.getProperty("defaults"));
        save(unit);
        read(unit.getProperty("settings"), c, 0);
        return fwProgramEdId(b);
    }
}
