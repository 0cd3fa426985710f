/*
 * Asks the device to restore its default settings through fwRestoreDefaults(true, 1). On -6 it
 * prompts about the HDMI cable and retries through fwProgramEdId(false), then refreshes the
 * control widgets on success. The closing steps match ApplyTask: the buttons are re-enabled,
 * stopHourGlass is set and clicked is cleared.
 */
import javax.swing.JOptionPane;

class RestoreDefaultsTask extends SwingWorker {
    private final HdConnectLeController controller;

    RestoreDefaultsTask(HdConnectLeController controller) {
        this.controller = controller;
    }

    public Object construct() {
        int boxResults = this.controller.fwRestoreDefaults(true, 1);
        if (boxResults == -6) {
            JOptionPane.showMessageDialog(null, "If HDMI input cable is connected, disconnect to complete \"restore defaults\".", "Disconnect HDMI cable", 2);
            boxResults = this.controller.fwProgramEdId(false);
        }
        // Unlike ApplyTask, -15 counts as success here, so fixControlWidgets runs for both 0 and
        // -15.
        if (boxResults == 0 || boxResults == -15) {
            this.controller.jStatus.setForeground(this.controller.blueColor);
            this.controller.jStatus.setText("Default control settings restored.");
            this.controller.fixControlWidgets();
        } else {
            this.controller.process_error(boxResults);
            this.controller.jStatus.setForeground(this.controller.redColor);
            this.controller.jStatus.setText("Settings not applied. Restart and refresh your Mi unit.");
        }
        this.controller.jOpen.setEnabled(true);
        this.controller.jOpen2.setEnabled(true);
        this.controller.jRestoreDefaults.setEnabled(true);
        this.controller.stopHourGlass = true;
        this.controller.clicked = false;
        return new Object();
    }
}
