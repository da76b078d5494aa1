/*
 * Builds the table model and the main window once, in a lazily created singleton, and shows the
 * window on the event thread.
 */
package comfreetunes;

import java.awt.EventQueue;

/**
 * Starts the program. The one instance holds the download table's model and the main window.
 */
public class FT4uApplication {

    private static FT4uApplication instance = null;

    private final DownloadTableModel tableModel = new DownloadTableModel();
    /**
     * Field initializers run in order, so the model exists before the frame that wraps it.
     */
    private final FreetunesFrame freetunesFrame = new FreetunesFrame(tableModel);

    /**
     * Synchronized, so two threads asking at once can't create two instances.
     */
    public static synchronized FT4uApplication getInstance() {
        if (instance == null)
            instance = new FT4uApplication();
        return instance;
    }

    public DownloadTableModel getTableModel() {
        return tableModel;
    }

    public FreetunesFrame getFreetunesFrame() {
        return freetunesFrame;
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(() -> getInstance().getFreetunesFrame().setVisible(true));
    }
}
