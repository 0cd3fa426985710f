import java.awt.Cursor;

class UpdateHourGlass extends SwingWorker {
    private final HdConnectLeController controller;

    UpdateHourGlass(HdConnectLeController controller) {
        this.controller = controller;
    }

    public Object construct() {
        Cursor hourglass = new Cursor(3);
        this.controller.setCursor(hourglass);
        // Waits in 300 ms steps until stopHourGlass is set by the task worker; interrupts are
        // ignored.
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
