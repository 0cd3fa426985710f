/*
 * Keeps the wait cursor up while OpenUpdateTask runs, polling stopHourGlass every 300 ms;
 * OpenUpdateTask sets it on each exit, which restores the default cursor.
 */
import java.awt.Cursor;

class OpenUpdateHourGlass extends SwingWorker {
    private final HdConnectLeController controller;

    OpenUpdateHourGlass(HdConnectLeController controller) {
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
