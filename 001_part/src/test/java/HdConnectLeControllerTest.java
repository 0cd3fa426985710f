import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Drives a real controller window through its buttons, on a copy of the shipped unit file. */
public class HdConnectLeControllerTest {
    File unit;
    HdConnectLeController controller;
    /**
     * Titles recorded during the latest click, in the order they were seen; each click clears the
     * list first.
     */
    List<String> dialogs = new ArrayList<>();

    @Before
    public void openWindow() throws Exception {
        unit = File.createTempFile("unit", ".properties");
        Files.copy(new File("stubs/unit.properties").toPath(), unit.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The property is set before the controller exists, so no driver call made by the window
        // can reach the shipped file.
        System.setProperty("unit.file", unit.getPath());
        // invokeAndWait returns only after the window is built and shown on the event thread, so
        // controller is assigned before any test body runs.
        SwingUtilities.invokeAndWait(() -> {
            controller = new HdConnectLeController();
            controller.setVisible(true);
        });
    }

    @After
    public void closeWindow() throws Exception {
        SwingUtilities.invokeAndWait(controller::dispose);
        // Some tests have already deleted the file; delete then just returns false, which is
        // ignored.
        unit.delete();
    }

    Properties unit() throws Exception {
        Properties properties = new Properties();
        try (FileReader in = new FileReader(unit)) {
            properties.load(in);
        }
        return properties;
    }

    /**
     * Read-modify-write keeps all other keys of the unit as they were and changes only this one.
     */
    void set(String key, String value) throws Exception {
        Properties properties = unit();
        properties.setProperty(key, value);
        try (FileWriter out = new FileWriter(unit)) {
            properties.store(out, null);
        }
    }

    // Clicks the button and waits for its task to end; each dialog's title is recorded and handed
    // to whileOpen before the dialog is closed.
    void click(AbstractButton button, Consumer<String> whileOpen) throws Exception {
        dialogs.clear();
        // invokeAndWait returns once doClick's listeners return, which can be before the
        // controller's work is done; the loop below therefore waits on controller.clicked instead.
        SwingUtilities.invokeAndWait(button::doClick);
        // A 60-second deadline makes a stuck task fail the test instead of hanging it.
        long end = System.currentTimeMillis() + 60000;
        while (controller.clicked) {
            assertTrue("the task did not end", System.currentTimeMillis() < end);
            for (Window window : Window.getWindows()) {
                // Window.getWindows can still list dialogs that were already disposed; the
                // isShowing check keeps each dialog from being recorded again on later polls.
                if (window instanceof JDialog && window.isShowing()) {
                    dialogs.add(((JDialog) window).getTitle());
                    // whileOpen runs before dispose, so a test can change the unit file before the
                    // controller gets past the dialog.
                    whileOpen.accept(((JDialog) window).getTitle());
                    SwingUtilities.invokeAndWait(window::dispose);
                }
            }
            Thread.sleep(100);
        }
    }

    void click(AbstractButton button) throws Exception {
        click(button, title -> {
        });
    }

    /**
     * Spinner values in jSettings order, comparable with the comma-separated settings list in the
     * unit file.
     */
    int[] spinners() {
        return Arrays.stream(controller.jSettings).mapToInt(s -> (Integer) s.getValue()).toArray();
    }

    @Test
    public void updateTabOpenSwitchesTheUnitToUpdateModeAndShowsBothVersions() throws Exception {
        click(controller.jOpen2);
        assertEquals(List.of(), dialogs);
        assertEquals("update", unit().getProperty("mode"));
        assertEquals("2.1.5", controller.jCurrentVersion.getText());
        assertEquals("to 2.2.0", controller.jNewVersion.getText());
        assertEquals("Ready for update.", controller.jStatusUpdate.getText());
        assertTrue(controller.jUpdate.isEnabled());
    }

    @Test
    public void updateSendsTheImageAndTheCodecOnlyWithDoBoth() throws Exception {
        set("mode", "update");
        // The unit is put in update mode beforehand, so this open does not switch modes itself.
        click(controller.jOpen2);
        // With jDoBoth unselected, only the firmware is sent, so the codec keeps its shipped
        // 1.0.3.
        click(controller.jUpdate);
        assertEquals(List.of("Update succeeded"), dialogs);
        assertEquals("2.2.0", controller.jCurrentVersion.getText());
        assertEquals("Update succeeded. Control settings were restored.", controller.jStatusUpdate.getText());
        assertEquals("control", unit().getProperty("mode"));
        assertEquals("1.0.3", unit().getProperty("codec"));
        assertTrue(controller.jTabbedPane1.isEnabled());

        controller.jDoBoth.setSelected(true);
        click(controller.jUpdate);
        assertEquals("1.1.0", unit().getProperty("codec"));
        assertEquals("2.2.0", unit().getProperty("firmware"));
    }

    @Test
    public void updateTabFailsWithoutAUnitAndWhileHdmiStaysConnected() throws Exception {
        unit.delete();
        // Without the file every driver call returns NO_UNIT, which gives the "Can't find" dialog
        // and keeps Update disabled.
        click(controller.jOpen2);
        assertEquals(List.of("Can't find HD-Connect MI"), dialogs);
        assertTrue(controller.jStatusUpdate.getText().startsWith("To open:"));
        assertFalse(controller.jUpdate.isEnabled());

        Files.copy(new File("stubs/unit.properties").toPath(), unit.toPath());
        set("mode", "update");
        click(controller.jOpen2);
        set("hdmi", "true");
        // HDMI is set to connected after the open, and the default whileOpen leaves it connected;
        // the retry after the HDMI dialog therefore fails as well, adding "Error".
        click(controller.jUpdate);
        assertEquals(List.of("Disconnect HDMI cable", "Error"), dialogs);
        assertEquals("Update failed. Please try again.", controller.jStatusUpdate.getText());
        assertTrue(controller.update_failed);
    }

    @Test
    public void controlTabOpenShowsTheUnitSettings() throws Exception {
        click(controller.jOpen);
        // These are the settings of the shipped unit file.
        assertArrayEquals(new int[] {40, 60, 55, 10}, spinners());
        assertTrue(controller.jSettings[0].isEnabled());
        assertTrue(controller.jRestoreDefaults.isEnabled());
        assertFalse(controller.jApply.isEnabled());
    }

    @Test
    public void applyStoresTheChangedSettingsInTheUnit() throws Exception {
        click(controller.jOpen);
        // The change is made on the event thread, as a user edit would be.
        SwingUtilities.invokeAndWait(() -> controller.jSettings[2].setValue(70));
        click(controller.jApply);
        assertEquals(List.of(), dialogs);
        assertEquals("40,60,70,10", unit().getProperty("settings"));
        assertEquals("New control settings applied.", controller.jStatus.getText());
        assertFalse(controller.jApply.isEnabled());
    }

    @Test
    public void restoreDefaultsResetsTheUnitAndTheSpinners() throws Exception {
        click(controller.jOpen);
        click(controller.jRestoreDefaults);
        // The unit's defaults entry is copied into settings and read back into the spinners.
        assertEquals("50,50,50,0", unit().getProperty("settings"));
        assertArrayEquals(new int[] {50, 50, 50, 0}, spinners());
        assertEquals("Default control settings restored.", controller.jStatus.getText());
    }

    @Test
    public void controlTabHandlesHdmiAndAMissingUnit() throws Exception {
        click(controller.jOpen);
        set("hdmi", "true");
        SwingUtilities.invokeAndWait(() -> controller.jSettings[0].setValue(41));
        // Unplugging HDMI while the dialog is open lets the retry after it succeed, so only one
        // dialog appears.
        click(controller.jApply, title -> {
            try {
                set("hdmi", "false");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(List.of("Disconnect HDMI cable"), dialogs);
        assertEquals("New control settings applied.", controller.jStatus.getText());

        set("hdmi", "true");
        SwingUtilities.invokeAndWait(() -> controller.jSettings[0].setValue(42));
        // This time HDMI stays connected, so the retry fails too.
        click(controller.jApply);
        assertEquals(List.of("Disconnect HDMI cable", "Error"), dialogs);
        assertEquals("Settings not applied. Restart and refresh your Mi unit.", controller.jStatus.getText());

        unit.delete();
        // With no unit there is no HDMI prompt at all, only the error dialog.
        click(controller.jApply);
        assertEquals(List.of("Error"), dialogs);
        assertEquals("Settings not applied. Restart and refresh your Mi unit.", controller.jStatus.getText());
        assertTrue(controller.apply_err);

        // The window is closed and rebuilt while the unit file is still missing; @After disposes
        // the new one too.
        closeWindow();
        SwingUtilities.invokeAndWait(() -> controller = new HdConnectLeController());
        click(controller.jOpen);
        assertEquals(List.of("Can't find Mi unit"), dialogs);
        // new int[4] is four zeros: with no unit to read, the spinners are left empty.
        assertArrayEquals(new int[4], spinners());
        assertFalse(controller.jSettings[0].isEnabled());
    }
}
