/*
 * Tests the installer panel myConfig through a subclass whose exec_call records each command
 * instead of running it. The tests switch os.name per case and restore it after each test. A
 * showNextPanel listener counts how often the panel moves on. Off Mac OS X, activation runs
 * nothing; on Mac OS X the installImageFilename picks a set of link commands, which run only once
 * until reset(). The last test calls the real exec_call.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.denova.io.Log;
import com.denova.util.PropertyList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class myConfigTest {
    final String osName = System.getProperty("os.name");
    List<String> commands = new ArrayList<>();
    /**
     * Number of showNextPanel events seen across the whole test, never reset.
     */
    int movedOn = 0;

    @After
    public void restoreOsName() {
        System.setProperty("os.name", osName);
    }

    // A panel as the installer builds it, recording its commands instead of running them.
    myConfig panel(String installImageFilename) {
        PropertyList propertyList = new PropertyList();
        propertyList.setProperty("installImageFilename", installImageFilename);
        myConfig panel = new myConfig(propertyList, new Log()) {
            public void exec_call(String exec_string) {
                commands.add(exec_string);
            }
        };
        // The stub WizardPanel fires this change from false to true on every showNextPanel call,
        // so each call counts once.
        panel.addPropertyChangeListener("showNextPanel", e -> movedOn++);
        return panel;
    }

    @Test
    public void offMacOsXActivationRunsNothingAndMovesOnEachTime() {
        System.setProperty("os.name", "Linux");
        myConfig panel = panel("HdConnectLe.dmg");
        panel.setActive(true);
        assertEquals(1, movedOn);
        // A second activation moves on again, while deactivation does not, so two in all.
        panel.setActive(true);
        panel.setActive(false);
        assertEquals(2, movedOn);
        assertEquals(List.of(), commands);
    }

    @Test
    public void onMacOsXEachImageNamePicksItsCommandsOnceUntilReset() {
        System.setProperty("os.name", "Mac OS X");
        String[][] expected = {
            {"nanoConnect.dmg", "ln -s /Applications/nanoConnectControllerFiles/nanoConnectController.app /Applications/nanoConnectController"},
            {"HdConnectSi.dmg", "ln -s /Applications/HdConnectSiControllerFiles/HdConnectSiController.app /Applications/HdConnectSiController"},
            {"HdConnectMi.dmg", "ln -s /Applications/HdConnectMiControllerFiles/HdConnectMiController.app /Applications/HdConnectMiController"},
            {"X25.dmg", "ln -s /Applications/HarrisX25-DC-1ControllerFiles/HarrisX25-DC-1Controller.app /Applications/HarrisX25-DC-1Controller"},
        };
        for (String[] image : expected) {
            commands.clear();
            panel(image[0]).setActive(true);
            assertEquals(List.of(image[1]), commands);
        }

        commands.clear();
        myConfig other = panel("HdConnectLe.dmg");
        other.setActive(true);
        // The repeated activation adds no commands: the count stays at 4, and the fourth is the
        // HdConnectLe link.
        other.setActive(true);
        assertEquals(4, commands.size());
        assertEquals("ln -s /Applications/HdConnectLeControllerFiles/HdConnectLeController.app /Applications/HdConnectLeController", commands.get(3));
        other.reset();
        other.setActive(true);
        assertEquals(8, commands.size());
        // Seven in all: 4 from the loop, 2 from other's two activations and 1 after reset.
        assertEquals(7, movedOn);
    }

    @Test
    public void execCallRunsTheCommandAndWaitsForIt() throws Exception {
        File made = new File(System.getProperty("java.io.tmpdir"), "myConfigTest-" + System.nanoTime());
        // The real exec_call runs mkdir, and the directory check right after it only passes if the
        // call waited for the command to finish.
        new myConfig(new PropertyList(), new Log()).exec_call("mkdir " + made.getPath());
        assertTrue(made.isDirectory());
        made.delete();
    }
}
