/*
 * Keeps the wait cursor on the controller until another worker sets stopHourGlass. Interruptions
 * are swallowed, so the loop polls every 300 ms until the flag is true. If the flag is already
 * true, the cursor is reset at once.
 */
import java.awt.Cursor;

class OpenControlHourGlass extends SwingWorker {
    private final HdConnectLeController controller;

    OpenControlHourGlass(HdConnectLeController controller) {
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
