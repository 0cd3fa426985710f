/*
 * A wizard panel shows a fixed "Configuring" label and, on Mac OS X, runs shell commands that make
 * links under /Applications, choosing which from the install image filename. When the panel
 * becomes active, setActive runs those commands through exec_call and then moves the wizard on by
 * itself. The panelActivated flag makes the commands run once per activation cycle, and reset
 * clears it.
 */
import com.denova.JExpress.Installer.InstallPropertyNames;
import com.denova.io.Log;
import com.denova.ui.WizardPanel;
import com.denova.util.PropertyList;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;

public class myConfig extends WizardPanel implements InstallPropertyNames {
    JLabel myLabel;
    /**
     * Set after the first activation's commands have run, so a later activation skips straight to
     * the next panel.
     */
    boolean panelActivated = false;

    public myConfig(PropertyList pl, Log log) {
        super(pl, log);
        setLayout(new BorderLayout());

        myLabel = new JLabel("Configuring");
        myLabel.setFont(new Font("BigFont", Font.BOLD, 14));

        add(myLabel, BorderLayout.CENTER);
    }

    /**
     * All three navigation buttons are disabled, so the panel only leaves through its own
     * showNextPanel call.
     */
    public boolean isPreviousButtonEnabled() {
        return false;
    }

    public boolean isNextButtonEnabled() {
        return false;
    }

    public boolean isCancelButtonEnabled() {
        return false;
    }

    /**
     * Clearing the flag lets the next activation run the setup commands again.
     */
    public void reset() {
        panelActivated = false;
    }

    /**
     * Runs one command and blocks until it exits, so calls made in sequence finish in order. Any
     * exception is printed and swallowed, so a failed command does not stop the caller.
     */
    public void exec_call(String exec_string) {

        try {
            Runtime rt = Runtime.getRuntime();
            // Runtime.exec(String) splits the command on whitespace and runs it without a shell,
            // so paths containing spaces or shell syntax would not work here.
            Process proc = rt.exec(exec_string);

            // You can drain the output of stdout and stderr with StreamGobblers. These consume all the output and prevent the output buffers from filling up and causing your process to block.
            // error is a class extending Thread and reading the error
            // output from the subprocess
            StreamGobbler errorGobbler = new
                    StreamGobbler(proc.getErrorStream(), "ERROR");

            // output is a class extending Thread and reading the output
            // from the subprocess
            StreamGobbler outputGobbler = new
                    StreamGobbler(proc.getInputStream(), "OUTPUT");

            // kick them off
            errorGobbler.start();
            outputGobbler.start();

            // wait for the process to finish
            int exitVal = proc.waitFor();
            System.out.println("ExitValue: " + exitVal);

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public void setActive(boolean active) {
        if (active) {
            if (panelActivated) {
                super.showNextPanel();
            } else {
                // Commands run only on Mac OS X, but the flag is set and the wizard advances on
                // every system.
                if (System.getProperty("os.name").toLowerCase().startsWith("mac os x")) {
                    // Mac-specific operations
                    if (getPropertyList().getProperty("installImageFilename").toLowerCase().indexOf("nanoconnect") >= 0) {
                        exec_call("ln -s /Applications/nanoConnectControllerFiles/nanoConnectController.app /Applications/nanoConnectController");
                    } else {
                        if (getPropertyList().getProperty("installImageFilename").toLowerCase().indexOf("si") >= 0) {
                            exec_call("ln -s /Applications/HdConnectSiControllerFiles/HdConnectSiController.app /Applications/HdConnectSiController");
                        } else {
                            if (getPropertyList().getProperty("installImageFilename").toLowerCase().indexOf("mi") >= 0) {
                                exec_call("ln -s /Applications/HdConnectMiControllerFiles/HdConnectMiController.app /Applications/HdConnectMiController");
                            } else {
                                if (getPropertyList().getProperty("installImageFilename").toLowerCase().indexOf("x25") >= 0) {
                                    exec_call("ln -s /Applications/HarrisX25-DC-1ControllerFiles/HarrisX25-DC-1Controller.app /Applications/HarrisX25-DC-1Controller");
                                } else {
                                    // When no substring matches, this branch makes the executable
                                    // runnable and removes the two old app bundles before creating
                                    // the link.
                                    exec_call("chmod 775 /Applications/HdConnectLeControllerFiles/HD_Connect_LE.app/Contents/MacOS/HD_Connect_LE");
                                    exec_call("rm -R /Applications/HD_Connect_LE.app");
                                    exec_call("rm -R /Applications/HD_Connect_LE_Controller.app");
                                    exec_call("ln -s /Applications/HdConnectLeControllerFiles/HdConnectLeController.app /Applications/HdConnectLeController");
                                }
                            }
                        }
                    }
                }
                panelActivated = true;
                super.showNextPanel();
            }
        }
    }
}
