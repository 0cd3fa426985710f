/*
 * Opens the device for a firmware update. It reads the installed versions into boxVersions and, if
 * index 9 is flagged, waits and re-reads until the unit leaves that mode. It then reads the new
 * firmware versions into newVersions and enables the update controls only when both reads succeed.
 * Results -30 and 0 both count as a successful open throughout. Every exit, including the two
 * early returns, sets stopHourGlass to release the cursor worker, re-enables jOpen and jOpen2 and
 * clears clicked.
 */
import java.awt.Font;

import javax.swing.JOptionPane;

class OpenUpdateTask extends SwingWorker {
    private final HdConnectLeController controller;

    OpenUpdateTask(HdConnectLeController controller) {
        this.controller = controller;
    }

    public Object construct() {
        // boxVersions is filled in place. Indexes 0-2 give the displayed current version, 3-5 the
        // codec version logged at the end, and 6 a value that must equal 3, or a product mismatch
        // is reported.
        int boxResults = this.controller.fwGetDeviceInterfaceAndVersion(this.controller.boxVersions);
        // Index 9 reading 1 starts the mode switch. Each platform branch sleeps 15000 ms before
        // re-reading, whatever its printed text says.
        if ((boxResults == -30 || boxResults == 0) && this.controller.boxVersions[9] == 1) {
            System.out.println("MODE SWITCH TO UPDATE!!");
            if (this.controller.MAC_OS_X) {
                try {
                    System.out.println("mac: 12 sec sleep");
                    Thread.sleep(15000);
                } catch (InterruptedException e) {
                }
            } else if (this.controller.WIN_2000) {
                try {
                    System.out.println("win 2000: 5 sec sleep");
                    Thread.sleep(15000);
                } catch (InterruptedException e) {
                }
            } else {
                try {
                    System.out.println("win xp: 12 sec sleep");
                    Thread.sleep(15000);
                } catch (InterruptedException e) {
                }
            }
            // Index 9 is cleared before the re-reads, so a 1 found there afterwards must have been
            // written by one of them.
            this.controller.boxVersions[7] = 1;
            this.controller.boxVersions[9] = 0;
            // Up to 25 attempts, one second apart; setting j to 0 on success ends the loop. If all
            // 25 fail, boxResults holds the code from the 25th read.
            int j = 25;
            while (j > 0) {
                boxResults = this.controller.fwGetDeviceInterfaceAndVersion(this.controller.boxVersions);
                if (boxResults == 0) {
                    j = 0;
                } else {
                    System.out.println("RETRY TO GET INTERFACE: " + j);
                    j--;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
            }
            // If the unit is still flagged after the retries, the task stops with the control-mode
            // dialog and never reads the new versions.
            if (this.controller.boxVersions[9] == 1) {
                JOptionPane.showMessageDialog(null, "Your Mi unit appears to be stuck in control mode.\nUnplug and replug your unit, and try again.", "Control mode", 2);
                this.controller.stopHourGlass = true;
                this.controller.jOpen.setEnabled(true);
                this.controller.jOpen2.setEnabled(true);
                this.controller.clicked = false;
                return new Object();
            }
        }
        if (boxResults == -30 || boxResults == 0) {
            // The product check runs only after a successful open; a mismatch aborts before any
            // version is displayed.
            if (this.controller.boxVersions[6] != 3) {
                JOptionPane.showMessageDialog(null, "Product mismatch in software! Please alert technical support.\n", "Product mismatch", 2);
                this.controller.stopHourGlass = true;
                this.controller.jOpen.setEnabled(true);
                this.controller.jOpen2.setEnabled(true);
                this.controller.clicked = false;
                return new Object();
            }
            // A version whose major and minor are both 7 is displayed as unknown. For example,
            // 7.7.3 shows "unknown", while 7.6.2 shows "7.6.2".
            if (this.controller.boxVersions[0] != 7 || this.controller.boxVersions[1] != 7) {
                this.controller.jCurrentVersion.setText(Integer.toString(this.controller.boxVersions[0]) + "." + Integer.toString(this.controller.boxVersions[1]) + "." + Integer.toString(this.controller.boxVersions[2]));
            } else {
                this.controller.jCurrentVersion.setText("unknown");
            }
            // Set only on a successful open; UpdateTask clears it after a complete update.
            this.controller.update_state = true;
        } else if (boxResults == -29) {
            JOptionPane.showMessageDialog(null, "Your HD-Connect MI could not be opened.\nPlease check Firewire connection and power cable.\nYour system may initially require up to 1 minute to locate the MI.", "Can't find HD-Connect MI", 2);
        } else {
            this.controller.process_error(boxResults);
        }
        // On a failed open the help label is highlighted. The second setText replaces the first,
        // so the status ends with the HDMI wording.
        if (boxResults != -30 && boxResults != 0) {
            this.controller.jHelpUpdate.setForeground(this.controller.purpleColor);
            this.controller.jHelpUpdate.setFont(new Font("Lucida Grande", 1, 13));
            this.controller.jStatusUpdate.setForeground(this.controller.blueColor);
            this.controller.jStatusUpdate.setText("To open: connect Firewire and power.");
            this.controller.jStatusUpdate.setText("To open: connect Firewire and power, disconnect HDMI input cable.");
        }
        // New versions are read even after a failed open, so jNewVersion can still show the target
        // version. The update controls still need the open to have succeeded.
        int newresult = this.controller.fwGetNewVersions(this.controller.newVersions);
        if (newresult == 0) {
            // A match on major, minor and patch only warns; the update controls are still enabled
            // below.
            if (this.controller.boxVersions[0] == this.controller.newVersions[0] && this.controller.boxVersions[1] == this.controller.newVersions[1] && this.controller.boxVersions[2] == this.controller.newVersions[2] && (boxResults == -30 || boxResults == 0)) {
                JOptionPane.showMessageDialog(null, "The new firmware version appears to match the existing firmware version.", "Firmware match", 2);
            }
            if (this.controller.newVersions[0] != 7 || this.controller.newVersions[1] != 7) {
                this.controller.jNewVersion.setText("to " + Integer.toString(this.controller.newVersions[0]) + "." + Integer.toString(this.controller.newVersions[1]) + "." + Integer.toString(this.controller.newVersions[2]));
            } else {
                this.controller.jNewVersion.setText("unknown");
            }
            // Only a successful open together with a successful version read enables erase,
            // program, verify, jDoBoth and the progress bars, and relabels jOpen2 as Refresh.
            if (boxResults == -30 || boxResults == 0) {
                this.controller.jStatusUpdate.setForeground(this.controller.blueColor);
                this.controller.jStatusUpdate.setText("Ready for update.");
                this.controller.jUpdate.setEnabled(true);
                this.controller.jUpdate.setActionCommand("ok");
                this.controller.jErase.setEnabled(true);
                this.controller.jProgram.setEnabled(true);
                this.controller.jVerify.setEnabled(true);
                this.controller.jProgressBar1.setEnabled(true);
                this.controller.jProgressBar2.setEnabled(true);
                this.controller.jProgressBar3.setEnabled(true);
                this.controller.jProgressBar1.setStringPainted(true);
                this.controller.jProgressBar2.setStringPainted(true);
                this.controller.jProgressBar3.setStringPainted(true);
                this.controller.jDoBoth.setEnabled(true);
                this.controller.jOpen2.setText("Refresh");
            }
        } else {
            // newresult is reported only when the open succeeded, because a failed open was
            // already reported above.
            if (boxResults == -30 || boxResults == 0) {
                this.controller.process_error(newresult);
            }
            this.controller.jHelpUpdate.setForeground(this.controller.purpleColor);
            this.controller.jHelpUpdate.setFont(new Font("Lucida Grande", 1, 13));
            this.controller.jStatusUpdate.setForeground(this.controller.blueColor);
            this.controller.jStatusUpdate.setText("To open: connect Firewire and power.");
            this.controller.jStatusUpdate.setText("To open: connect Firewire and power, disconnect HDMI input cable.");
        }
        // Codec versions from indexes 3-5 of both arrays are only logged here, not shown in any
        // widget.
        System.out.println("codec on box: " + Integer.toString(this.controller.boxVersions[3]) + "." + Integer.toString(this.controller.boxVersions[4]) + "." + Integer.toString(this.controller.boxVersions[5]));
        System.out.println("new codec : " + Integer.toString(this.controller.newVersions[3]) + "." + Integer.toString(this.controller.newVersions[4]) + "." + Integer.toString(this.controller.newVersions[5]));
        this.controller.stopHourGlass = true;
        this.controller.jOpen.setEnabled(true);
        this.controller.jOpen2.setEnabled(true);
        this.controller.clicked = false;
        return new Object();
    }
}
