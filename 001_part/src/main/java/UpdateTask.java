/*
 * Sends the firmware update to the device, then calls switchModes(0) and reprograms through
 * fwProgramEdId(true), reporting each stage in jStatusUpdate and dialogs. Send results 0 and -15
 * both count as a written update. They differ only in the final dialog, which for -15 says the
 * controller settings could not be restored. update_failed and update_state record the outcome for
 * the controller. The closing block re-enables the tabs and open buttons, clears clicked and sets
 * stopHourGlass to release the cursor worker.
 */
import java.awt.Font;

import javax.swing.JOptionPane;

class UpdateTask extends SwingWorker {
    private final HdConnectLeController controller;

    UpdateTask(HdConnectLeController controller) {
        this.controller = controller;
    }

    public Object construct() {
        // fwSendUpdate receives boxVersions, and the current-version label is rebuilt from indexes
        // 0-2 afterwards, so the label shows whatever values the call left there.
        int boxResults = this.controller.fwSendUpdate(this.controller.boxVersions);
        if (boxResults == 0 || boxResults == -15) {
            this.controller.jCurrentVersion.setText(Integer.toString(this.controller.boxVersions[0]) + "." + Integer.toString(this.controller.boxVersions[1]) + "." + Integer.toString(this.controller.boxVersions[2]));
            this.controller.jStatusFirmware.setText(" ");
            // Cleared as soon as the send is accepted; a later failure in switching or
            // reprogramming sets it back to true.
            this.controller.update_failed = false;
            if (boxResults == 0) {
                // Any nonzero return from switchModes is passed to process_error and marks the
                // update failed, so no reprogramming is attempted.
                int mreturn = this.controller.switchModes(0);
                if (mreturn == 0) {
                    if (mreturn == 0) {
                        int ereturn = this.controller.fwProgramEdId(true);
                        // A -6 result shows the HDMI dialog and retries once, and the retry's code
                        // decides. For example, -6 then 0 succeeds, while -6 then -6 fails.
                        if (ereturn == -6) {
                            JOptionPane.showMessageDialog(null, "If HDMI input cable is connected, disconnect to complete update.", "Disconnect HDMI cable", 2);
                            ereturn = this.controller.fwProgramEdId(true);
                        }
                        // Only full success clears update_state, which OpenUpdateTask set when the
                        // device was opened.
                        if (ereturn == 0) {
                            this.controller.update_state = false;
                            this.controller.update_failed = false;
                            JOptionPane.showMessageDialog(null, "Update succeeded. Controller settings were restored.", "Update succeeded", 2);
                            this.controller.jStatusUpdate.setForeground(this.controller.blueColor);
                            this.controller.jStatusUpdate.setText("Update succeeded. Control settings were restored.");
                        } else {
                            this.controller.process_error(ereturn);
                            this.controller.jHelpUpdate.setForeground(this.controller.purpleColor);
                            this.controller.jHelpUpdate.setFont(new Font("Lucida Grande", 1, 13));
                            this.controller.jStatusUpdate.setForeground(this.controller.redColor);
                            this.controller.jStatusUpdate.setText("Update failed. Please try again.");
                            this.controller.update_failed = true;
                        }
                    } else {
                        this.controller.process_error(mreturn);
                        this.controller.jHelpUpdate.setForeground(this.controller.purpleColor);
                        this.controller.jHelpUpdate.setFont(new Font("Lucida Grande", 1, 13));
                        this.controller.jStatusUpdate.setForeground(this.controller.redColor);
                        this.controller.jStatusUpdate.setText("Update failed. Please try again.");
                        this.controller.update_failed = true;
                    }
                } else {
                    this.controller.process_error(mreturn);
                    this.controller.jHelpUpdate.setForeground(this.controller.purpleColor);
                    this.controller.jHelpUpdate.setFont(new Font("Lucida Grande", 1, 13));
                    this.controller.jStatusUpdate.setForeground(this.controller.redColor);
                    this.controller.jStatusUpdate.setText("Update failed. Please try again.");
                    this.controller.update_failed = true;
                }
            }
            // Same switch-and-reprogram sequence as the 0 case, with different dialog and status
            // wording. Because boxResults does not change, at most one of the two blocks runs.
            if (boxResults == -15) {
                int mreturn2 = this.controller.switchModes(0);
                if (mreturn2 == 0) {
                    if (mreturn2 == 0) {
                        int ereturn2 = this.controller.fwProgramEdId(true);
                        if (ereturn2 == -6) {
                            JOptionPane.showMessageDialog(null, "The HDMI cable needs to be disconnected to complete update.", "Disconnect HDMI cable", 2);
                            ereturn2 = this.controller.fwProgramEdId(true);
                        }
                        if (ereturn2 == 0) {
                            this.controller.update_state = false;
                            this.controller.update_failed = false;
                            JOptionPane.showMessageDialog(null, "Update succeeded but could not!! restore controller settings.\nBe sure to reset your controller settings in \"Control\" tab. ", "Update succeeded with default controls", 2);
                            this.controller.jStatusUpdate.setForeground(this.controller.blueColor);
                            this.controller.jStatusUpdate.setText("Update succeeded. Check control settings.");
                        } else {
                            this.controller.process_error(ereturn2);
                            this.controller.jHelpUpdate.setForeground(this.controller.purpleColor);
                            this.controller.jHelpUpdate.setFont(new Font("Lucida Grande", 1, 13));
                            this.controller.jStatusUpdate.setForeground(this.controller.redColor);
                            this.controller.jStatusUpdate.setText("Update failed. Please try again.");
                            this.controller.update_failed = true;
                        }
                    } else {
                        this.controller.process_error(mreturn2);
                        this.controller.jHelpUpdate.setForeground(this.controller.purpleColor);
                        this.controller.jHelpUpdate.setFont(new Font("Lucida Grande", 1, 13));
                        this.controller.jStatusUpdate.setForeground(this.controller.redColor);
                        this.controller.jStatusUpdate.setText("Update failed. Please try again.");
                        this.controller.update_failed = true;
                    }
                } else {
                    this.controller.process_error(mreturn2);
                    this.controller.jHelpUpdate.setForeground(this.controller.purpleColor);
                    this.controller.jHelpUpdate.setFont(new Font("Lucida Grande", 1, 13));
                    this.controller.jStatusUpdate.setForeground(this.controller.redColor);
                    this.controller.jStatusUpdate.setText("Update failed. Please try again.");
                    this.controller.update_failed = true;
                }
            }
            // Set to 100 whenever the send was accepted, even if switching or reprogramming failed
            // afterwards.
            this.controller.jProgressBar3.setValue(100);
        } else {
            // A rejected send skips switching and reprogramming entirely; jDoBoth is selected only
            // on this path.
            this.controller.process_error(boxResults);
            this.controller.jHelpUpdate.setForeground(this.controller.purpleColor);
            this.controller.jHelpUpdate.setFont(new Font("Lucida Grande", 1, 13));
            this.controller.jStatusUpdate.setForeground(this.controller.redColor);
            this.controller.jStatusUpdate.setText("Update failed. Please try again.");
            this.controller.jDoBoth.setSelected(true);
            this.controller.update_failed = true;
        }
        System.out.println("codec on box: " + Integer.toString(this.controller.boxVersions[3]) + "." + Integer.toString(this.controller.boxVersions[4]) + "." + Integer.toString(this.controller.boxVersions[5]));
        System.out.println("new codec : " + Integer.toString(this.controller.newVersions[3]) + "." + Integer.toString(this.controller.newVersions[4]) + "." + Integer.toString(this.controller.newVersions[5]));
        System.out.println("update returns\n");
        this.controller.jTabbedPane1.setEnabled(true);
        // Each open button gets "ignore" while it is re-enabled and "ok" straight after, so "ok"
        // is the command left in place.
        this.controller.jOpen.setActionCommand("ignore");
        this.controller.jOpen.setEnabled(true);
        this.controller.jOpen.setActionCommand("ok");
        this.controller.jOpen2.setActionCommand("ignore");
        this.controller.jOpen2.setEnabled(true);
        this.controller.jOpen2.setActionCommand("ok");
        this.controller.jDoBoth.setEnabled(true);
        this.controller.clicked = false;
        // Set last, after clicked is cleared, so the wait cursor stays until every widget has been
        // restored.
        this.controller.stopHourGlass = true;
        return new Object();
    }
}
