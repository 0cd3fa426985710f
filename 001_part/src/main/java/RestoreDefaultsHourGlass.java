/*
 * Holds the wait cursor during a restore-defaults run, polling stopHourGlass every 300 ms.
 * RestoreDefaultsTask sets that flag when it finishes, which returns the cursor to default.
 */
import java.awt.Cursor;

class RestoreDefaultsHourGlass extends SwingWorker {
    private final HdConnectLeController controller;

    RestoreDefaultsHourGlass(HdConnectLeController controller) {
        this.controller = controller;
    }

    public Object construct() {
        this.controller.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        while (!this.controller.stopHourGlass) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
        }
        this.controller.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        return new Object();
    }
}
