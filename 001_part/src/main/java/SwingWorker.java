/**
 * The base of the controller's workers: start() runs construct() on a thread of its own, so that
 * the window stays responsive while a worker waits on the unit.
 */
abstract class SwingWorker {
    public abstract Object construct();

    public void start() {
        new Thread(this::construct).start();
    }
}
