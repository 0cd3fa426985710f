/*
 * Reads the unit's control values into controlValues and, on 0, shows them in the spinners and
 * enables the settings and Restore Defaults. It runs on the task thread started by act.
 */
import javax.swing.JOptionPane;
import javax.swing.JSpinner;

class OpenControlTask extends SwingWorker {
    private final HdConnectLeController controller;

    OpenControlTask(HdConnectLeController controller) {
        this.controller = controller;
    }

    public Object construct() {
        int boxResults = this.controller.fwGetControlValues(this.controller.controlValues);
        // -29 gets its own dialog asking to check the cable and power; other nonzero codes go to
        // process_error.
        if (boxResults == 0) {
            // Called while the spinners are still disabled; each setValue reaches changeSetting
            // with an equal value, so Apply stays off.
            this.controller.fixControlWidgets();
            this.controller.jRestoreDefaults.setEnabled(true);
            for (JSpinner setting : this.controller.jSettings) {
                setting.setEnabled(true);
            }
            this.controller.jStatus.setForeground(this.controller.blueColor);
            this.controller.jStatus.setText("Control settings read.");
        } else if (boxResults == -29) {
            JOptionPane.showMessageDialog(null, "Your Mi unit could not be opened.\nPlease check Firewire connection and power cable.", "Can't find Mi unit", 2);
        } else {
            this.controller.process_error(boxResults);
        }
        // Reached on every path; it ends the cursor worker and frees the next click.
        this.controller.jOpen.setEnabled(true);
        this.controller.jOpen2.setEnabled(true);
        this.controller.stopHourGlass = true;
        this.controller.clicked = false;
        return new Object();
    }
}
