import java.awt.Cursor;

class OpenUpdateHourGlass extends SwingWorker {
    private final HdConnectLeController controller;

    OpenUpdateHourGlass(HdConnectLeController controller) {
        this.controller = controller;
    }

    public Object construct() {
        Cursor hourglass = new Cursor(3);
        this.controller.setCursor(hourglass);
        // Checks stopHourGlass every 300 ms; only the task worker setting it ends the loop.
        while (!this.controller.stopHourGlass) {
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
            }
        }
        Cursor waitCursor = new Cursor(0);
        this.controller.setCursor(waitCursor);
        return new Object();
    }
}
