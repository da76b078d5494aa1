/*
 * Backs the download table with a list of result rows that only grows. Searcher threads append
 * rows through addDownloadEntries, and the table reads rows and cells through the
 * AbstractTableModel methods. Each cell maps a column index to one entry field.
 */
package comfreetunes;

import java.awt.EventQueue;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of the download table. Searchers add rows from their own threads: the rows count at once,
 * the table hears of them on the event thread.
 */
public class DownloadTableModel extends AbstractTableModel {

    /**
     * Header texts. Their count fixes the column count, and their order must match the switch in
     * getValueAt.
     */
    private static final String[] SPALTEN = { "Titel", "Uploader", "L\u00e4nge", "Aufrufe", "Bewertung", "Quelle",
            "Format", "Link" };

    /**
     * A Vector, so each add from a searcher thread and each read on the event thread takes the
     * list's lock.
     */
    private final Vector<DownloadEntry> entries = new Vector<DownloadEntry>();

    public DownloadEntry getDownloadEntry(int row) {
        return entries.get(row);
    }

    public void addDownloadEntries(DownloadEntry[] downloadEntries) {
        // Index range of the new rows: adding two rows to a list of five gives erste 5 and letzte
        // 6.
        final int erste = entries.size();
        for (DownloadEntry entry : downloadEntries)
            entries.add(entry);
        final int letzte = entries.size() - 1;
        // An empty array gives letzte = erste - 1, so no event is fired. Otherwise the insert
        // event is fired on the event thread, not the caller's.
        if (letzte >= erste)
            EventQueue.invokeLater(() -> fireTableRowsInserted(erste, letzte));
    }

    public int getRowCount() {
        return entries.size();
    }

    public int getColumnCount() {
        return SPALTEN.length;
    }

    public String getColumnName(int column) {
        return SPALTEN[column];
    }

    public Object getValueAt(int row, int column) {
        DownloadEntry entry = entries.get(row);
        switch (column) {
        case 0: return entry.getSongName();
        case 1: return entry.getUploader();
        case 2: return entry.getTime();
        case 3: return entry.getViews();
        case 4: return entry.getRating();
        case 5: return entry.getQuelle();
        case 6: return entry.hqVideoDa;
        // Column 7, and any index above it, lands here.
        default: return entry.getParameter();
        }
    }
}
