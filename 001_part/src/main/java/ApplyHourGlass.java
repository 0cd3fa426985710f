import java.awt.Cursor;

class ApplyHourGlass extends SwingWorker {
    private final HdConnectLeController controller;

    ApplyHourGlass(HdConnectLeController controller) {
        this.controller = controller;
    }

    public Object construct() {
        Cursor hourglass = new Cursor(3);
        this.controller.setCursor(hourglass);
        // Loops every 300 ms until a task worker sets stopHourGlass; an interrupt does not end the
        // loop.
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
