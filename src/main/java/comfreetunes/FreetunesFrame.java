/*
 * Lays out the search row, the result table and the download area, and turns button presses into
 * calls on the searcher and the link step. A search only sets the wait cursor and hands over the
 * words and page; rows arrive later through the shared table model. A download builds a link for
 * the selected row and then repaints that row. The message methods, called from the searcher's
 * thread, reset the cursor and show a dialog on the event thread.
 */
package comfreetunes;

import com.MisaTix.MyVideo_Link;
import com.MisaTix.MyVideo_Searcher;
import com.MisaTix.Version;
import com.MisaTix.ad;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * The main window: search words, page and "Suchen" above, the download table in the middle, the download
 * button and the ad page below.
 */
public class FreetunesFrame extends JFrame {

    /**
     * These components are package-private so the tests can fill them and press the buttons.
     */
    final JTextField suchFeld = new JTextField(25);
    /**
     * Page number from 1 to 999, starting at 1, in steps of 1.
     */
    final JSpinner seite = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
    final JButton suchenButton = new JButton("Suchen");
    final JTable tabelle;
    final JButton downloadButton = new JButton("Download");
    final JEditorPane werbung = new JEditorPane("text/html", new ad().getWerbung());

    public FreetunesFrame(final DownloadTableModel tableModel) {
        super("Videosuche " + new Version().getVersion());
        tabelle = new JTable(tableModel);

        JPanel suche = new JPanel();
        suche.add(new JLabel("Suchbegriffe:"));
        suche.add(suchFeld);
        suche.add(new JLabel("Seite:"));
        suche.add(seite);
        suche.add(suchenButton);
        // In the shown code, the wait cursor set here is reset only in meldung, when a message is
        // shown.
        suchenButton.addActionListener(e -> {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The spinner model holds Integer values, so this cast holds.
            new MyVideo_Searcher(suchFeld.getText(), null, (Integer) seite.getValue());
        });

        downloadButton.addActionListener(e -> {
            int row = tabelle.getSelectedRow();
            // With no selection the row is -1, and the click does nothing.
            if (row < 0)
                return;
            // The view row is used directly as the model row, which holds while the table is
            // neither sorted nor filtered.
            DownloadEntry entry = tableModel.getDownloadEntry(row);
            new MyVideo_Link().ytDLcreator(entry.getSongID(), entry.getUrl(), row);
            // Repaints the row, so the format and link columns show the values the link step set.
            tableModel.fireTableRowsUpdated(row, row);
        });

        werbung.setEditable(false);
        werbung.setPreferredSize(new Dimension(600, 80));
        JPanel unten = new JPanel(new BorderLayout());
        unten.add(downloadButton, BorderLayout.NORTH);
        unten.add(werbung, BorderLayout.CENTER);

        add(suche, BorderLayout.NORTH);
        add(new JScrollPane(tabelle), BorderLayout.CENTER);
        add(unten, BorderLayout.SOUTH);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(900, 500);
    }

    public void noResultsMessage() {
        meldung("Zu Ihrer Suche wurden keine Videos gefunden.");
    }

    public void noConnectionMessage() {
        meldung("Keine Verbindung zum Server. Bitte pr\u00fcfen Sie Ihre Internetverbindung.");
    }

    /** Called from the searcher's thread: the dialog opens on the event thread and the wait ends. */
    private void meldung(final String text) {
        // Dialogs and cursor changes belong on the event thread, while the caller runs on the
        // searcher's own thread.
        EventQueue.invokeLater(() -> {
            setCursor(Cursor.getDefaultCursor());
            JOptionPane.showMessageDialog(this, text, "Suche", JOptionPane.INFORMATION_MESSAGE);
        });
    }
}
