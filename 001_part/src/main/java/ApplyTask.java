/*
 * Sends the controller's controlValues to the device on a worker thread, then reports the outcome
 * in jStatus and re-enables the open and restore buttons. Setting stopHourGlass near the end
 * releases the polling cursor worker, and clearing clicked lets another action start.
 */
import javax.swing.JOptionPane;

class ApplyTask extends SwingWorker {
    private final HdConnectLeController controller;

    ApplyTask(HdConnectLeController controller) {
        this.controller = controller;
    }

    public Object construct() {
        int boxResults = this.controller.fwSetControlValues(this.controller.controlValues);
        // On -6 the user is told about the HDMI cable, then fwProgramEdId(false) is tried; its
        // code replaces the first result for every check below.
        if (boxResults == -6) {
            JOptionPane.showMessageDialog(null, "If HDMI input cable is connected, disconnect to complete \"apply\".", "Disconnect HDMI cable", 2);
            boxResults = this.controller.fwProgramEdId(false);
        }
        if (boxResults == 0) {
            this.controller.jStatus.setForeground(this.controller.blueColor);
            this.controller.jStatus.setText("New control settings applied.");
            this.controller.jApply.setEnabled(false);
            this.controller.jApply.setActionCommand("ignore");
            this.controller.apply_err = false;
        } else {
            // On -15, apply_err keeps its previous value, while every other failure sets it to
            // true; Apply stays enabled on all failures so the user can retry.
            if (boxResults == -15) {
                JOptionPane.showMessageDialog(null, "Could not store controller settings.\nPlease try again. (Defaults were restored.) ", "", 2);
                this.controller.jStatus.setForeground(this.controller.redColor);
                this.controller.jStatus.setText("Could not store new settings. Default settings restored.");
            } else {
                this.controller.process_error(boxResults);
                this.controller.jStatus.setForeground(this.controller.redColor);
                this.controller.jStatus.setText("Settings not applied. Restart and refresh your Mi unit.");
                this.controller.apply_err = true;
            }
            this.controller.jApply.setEnabled(true);
        }
        this.controller.jOpen.setEnabled(true);
        this.controller.jOpen2.setEnabled(true);
        this.controller.jRestoreDefaults.setEnabled(true);
        // This is released only after all widgets are updated, so the wait cursor stays up until
        // the outcome is visible.
        this.controller.stopHourGlass = true;
        this.controller.clicked = false;
        return new Object();
    }
}
