/*
 * Shows the wait cursor on the controller while an apply runs, polling the shared stopHourGlass
 * flag every 300 ms and restoring the default cursor once ApplyTask sets it true.
 */
import java.awt.Cursor;

class ApplyHourGlass extends SwingWorker {
    private final HdConnectLeController controller;

    ApplyHourGlass(HdConnectLeController controller) {
        this.controller = controller;
    }

    public Object construct() {
        this.controller.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        while (!this.controller.stopHourGlass) {
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
            }
        }
        this.controller.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        return new Object();
    }
}
