/*
 * Builds a two-tab window, Control and Update, whose buttons run the unit's slow work on worker
 * threads while the window stays live. Every button goes through act, which uses clicked to allow
 * one task at a time, clears stopHourGlass, disables the listed components and starts a cursor
 * worker and a task worker; the task later re-enables them, sets stopHourGlass and clears clicked.
 * Spinner edits copy into controlValues through changeSetting, and fixControlWidgets copies
 * controlValues back into the spinners. The fw* methods and switchModes pass the shared arrays to
 * FireWireDriver and return its code, which the tasks treat as success when 0.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The controller's window. Each button starts two workers, an hourglass and a task
 * (OpenControlTask, ApplyTask, RestoreDefaultsTask, OpenUpdateTask, UpdateTask); the fw* methods
 * and switchModes hand on to the unit's FireWire driver.
 */
public class HdConnectLeController extends JFrame {
    /**
     * Starts true so no cursor loop is waiting; act sets it false before the workers start, and
     * each task sets it true to end its cursor loop. Volatile, so the cursor thread sees the task
     * thread's write.
     */
    volatile boolean stopHourGlass = true;
    /**
     * True from act until the task finishes; while it is true, every button click is dropped.
     */
    volatile boolean clicked = false;
    boolean apply_err = false;
    boolean update_state = false;
    boolean update_failed = false;
    /**
     * Only the OS check lowercases the name; the Windows 2000 check is case-sensitive.
     */
    boolean MAC_OS_X = System.getProperty("os.name").toLowerCase().startsWith("mac os x");
    boolean WIN_2000 = System.getProperty("os.name").startsWith("Windows 2000");
    Color blueColor = Color.blue;
    Color redColor = Color.red;
    Color purpleColor = new Color(128, 0, 128);
    /**
     * Read by the update tasks: entries 0 to 2 form the version shown, 3 to 5 the printed codec
     * version, 6 must equal 3, and 9 set to 1 calls for a mode switch.
     */
    int[] boxVersions = new int[10];
    int[] newVersions = new int[10];
    int[] controlValues = new int[4];

    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JButton jOpen = new JButton("Open");
    /**
     * One spinner per controlValues entry, so the array's length sets how many settings the
     * Control tab shows.
     */
    JSpinner[] jSettings = new JSpinner[controlValues.length];
    JButton jApply = new JButton("Apply");
    JButton jRestoreDefaults = new JButton("Restore Defaults");
    JLabel jStatus = new JLabel(" ");
    JButton jOpen2 = new JButton("Open");
    JLabel jCurrentVersion = new JLabel(" ");
    JLabel jNewVersion = new JLabel(" ");
    JLabel jErase = new JLabel("Erase");
    JLabel jProgram = new JLabel("Program");
    JLabel jVerify = new JLabel("Verify");
    JProgressBar jProgressBar1 = new JProgressBar();
    JProgressBar jProgressBar2 = new JProgressBar();
    JProgressBar jProgressBar3 = new JProgressBar();
    JCheckBox jDoBoth = new JCheckBox("Update the codec too");
    JButton jUpdate = new JButton("Update");
    JLabel jStatusFirmware = new JLabel(" ");
    JLabel jStatusUpdate = new JLabel(" ");
    JLabel jHelpUpdate = new JLabel("Open the unit, then Update sends it the new firmware.");

    public HdConnectLeController() {
        super("Controller");
        JPanel control = new JPanel(new GridLayout(0, 2, 8, 8));
        control.add(jOpen);
        control.add(jStatus);
        // The index is copied to setting because the listener lambda needs an effectively final
        // value.
        for (int i = 0; i < jSettings.length; i++) {
            int setting = i;
            jSettings[i] = new JSpinner();
            jSettings[i].setEnabled(false);
            jSettings[i].addChangeListener(e -> changeSetting(setting));
            control.add(new JLabel("Setting " + (i + 1)));
            control.add(jSettings[i]);
        }
        control.add(jApply);
        control.add(jRestoreDefaults);

        JPanel update = new JPanel(new GridLayout(0, 2, 8, 8));
        update.add(jOpen2);
        update.add(jStatusFirmware);
        update.add(jCurrentVersion);
        update.add(jNewVersion);
        update.add(jErase);
        update.add(jProgressBar1);
        update.add(jProgram);
        update.add(jProgressBar2);
        update.add(jVerify);
        update.add(jProgressBar3);
        update.add(jDoBoth);
        update.add(jUpdate);
        JPanel updateText = new JPanel(new GridLayout(0, 1, 8, 8));
        updateText.add(jStatusUpdate);
        updateText.add(jHelpUpdate);
        JPanel updateTab = new JPanel(new BorderLayout(8, 8));
        updateTab.add(update, BorderLayout.CENTER);
        updateTab.add(updateText, BorderLayout.SOUTH);
        JComponent[] startDisabled = {jApply, jRestoreDefaults, jUpdate, jDoBoth, jErase, jProgram, jVerify,
                jProgressBar1, jProgressBar2, jProgressBar3};
        for (JComponent component : startDisabled) {
            component.setEnabled(false);
        }
        // Only these three start with the command ok; jApply and jUpdate keep their label as the
        // command, so act ignores them until changeSetting or OpenUpdateTask sets ok.
        jOpen.setActionCommand("ok");
        jOpen2.setActionCommand("ok");
        jRestoreDefaults.setActionCommand("ok");

        // Each listener names the components to disable while its task runs; that task re-enables
        // them when it ends.
        jOpen.addActionListener(e -> act(e, new OpenControlHourGlass(this), new OpenControlTask(this),
                jOpen, jOpen2));
        jApply.addActionListener(e -> act(e, new ApplyHourGlass(this), new ApplyTask(this),
                jOpen, jOpen2, jRestoreDefaults, jApply));
        jRestoreDefaults.addActionListener(e -> act(e, new RestoreDefaultsHourGlass(this),
                new RestoreDefaultsTask(this), jOpen, jOpen2, jRestoreDefaults));
        jOpen2.addActionListener(e -> act(e, new OpenUpdateHourGlass(this), new OpenUpdateTask(this),
                jOpen, jOpen2, jUpdate));
        jUpdate.addActionListener(e -> act(e, new UpdateHourGlass(this), new UpdateTask(this),
                jOpen, jOpen2, jDoBoth, jTabbedPane1));

        jTabbedPane1.addTab("Control", control);
        jTabbedPane1.addTab("Update", updateTab);
        add(jTabbedPane1);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        pack();
        setSize(800, getHeight());
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new HdConnectLeController().setVisible(true));
    }

    // A button acts only on its command "ok" and while no task runs; the workers enable again
    // what it disables.
    void act(ActionEvent e, SwingWorker hourGlass, SwingWorker task, JComponent... busy) {
        // stopHourGlass must be cleared before the cursor worker starts, since it is still true
        // from the last task and the loop would end at once.
        if (!"ok".equals(e.getActionCommand()) || clicked) {
            return;
        }
        clicked = true;
        stopHourGlass = false;
        for (JComponent component : busy) {
            component.setEnabled(false);
        }
        hourGlass.start();
        task.start();
    }

    void changeSetting(int setting) {
        // If fixControlWidgets writes back the stored value, it is equal here and Apply stays off;
        // for example, with entry 1 at 5, moving that spinner to 6 stores 6 and enables Apply with
        // command ok.
        int value = (Integer) jSettings[setting].getValue();
        if (value != controlValues[setting]) {
            controlValues[setting] = value;
            jApply.setEnabled(true);
            jApply.setActionCommand("ok");
        }
    }

    void fixControlWidgets() {
        for (int i = 0; i < jSettings.length; i++) {
            jSettings[i].setValue(controlValues[i]);
        }
    }

    void process_error(int code) {
        JOptionPane.showMessageDialog(null, "The unit answered with error " + code + ".", "Error", 2);
    }

    int fwGetDeviceInterfaceAndVersion(int[] v) {
        return FireWireDriver.fwGetDeviceInterfaceAndVersion(v);
    }

    int fwGetNewVersions(int[] n) {
        return FireWireDriver.fwGetNewVersions(n);
    }

    int fwSendUpdate(int[] v) {
        // The checkbox state and the three progress bars go to the driver with the version array.
        return FireWireDriver.fwSendUpdate(v, jDoBoth.isSelected(), jProgressBar1, jProgressBar2, jProgressBar3);
    }

    int switchModes(int mode) {
        return FireWireDriver.switchModes(mode);
    }

    int fwProgramEdId(boolean b) {
        return FireWireDriver.fwProgramEdId(b);
    }

    int fwGetControlValues(int[] c) {
        return FireWireDriver.fwGetControlValues(c);
    }

    int fwSetControlValues(int[] c) {
        return FireWireDriver.fwSetControlValues(c);
    }

    int fwRestoreDefaults(boolean b, int i) {
        // controlValues is passed as a third argument; RestoreDefaultsTask calls fixControlWidgets
        // afterward to show it.
        return FireWireDriver.fwRestoreDefaults(b, i, controlValues);
    }
}
