/*
 * Starts the application once for the class and checks the window's title and the HTML pane at the
 * bottom. It then drives the download button against a row added to the shared model.
 */
package comfreetunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.MisaTix.Version;

import java.awt.EventQueue;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

public class FT4uApplicationTest {

    static FreetunesFrame fenster;

    @BeforeClass
    public static void starte() throws Exception {
        FT4uApplication.main(new String[0]);
        // An empty task queued behind main's invokeLater. Once it returns, the window has been
        // built and set visible.
        EventQueue.invokeAndWait(() -> {});
        // getInstance returns the same singleton that main used, so this is the window on screen.
        fenster = FT4uApplication.getInstance().getFreetunesFrame();
    }

    @Test
    public void fensterZeigtVersionUndWerbung() {
        assertTrue(fenster.isShowing());
        assertEquals("Videosuche " + new Version().getVersion(), fenster.getTitle());
        assertEquals("text/html", fenster.werbung.getContentType());
        assertFalse(fenster.werbung.isEditable());
        assertTrue(fenster.werbung.getText().contains("http://www.site.example/de/ad.htm"));
    }

    @Test
    public void downloadMachtAusDerGewaehltenZeileEinenFlvLink() throws Exception {
        DownloadTableModel model = FT4uApplication.getInstance().getTableModel();
        DownloadEntry eintrag = new DownloadEntry();
        eintrag.setSongID("1234567");
        eintrag.setUrl(new URL("http://img.myvideo.de/1234567.flv"));
        model.addDownloadEntries(new DownloadEntry[] { eintrag });
        // The row just added is the last one. The model may already hold rows from other tests in
        // this JVM.
        int zeile = model.getRowCount() - 1;

        // The clicks run on the event thread, and invokeAndWait blocks until the listener has
        // finished.
        EventQueue.invokeAndWait(() -> {
            fenster.tabelle.clearSelection();
            fenster.downloadButton.doClick();
        });
        // With no selection, the click leaves the entry unchanged.
        assertNull(eintrag.hqVideoDa);
        assertNull(eintrag.getParameter());

        EventQueue.invokeAndWait(() -> {
            fenster.tabelle.setRowSelectionInterval(zeile, zeile);
            fenster.downloadButton.doClick();
        });
        // A .flv URL yields the format "FLV" and the URL's text as the link, and column 6 of the
        // table shows the format.
        assertEquals("FLV", eintrag.hqVideoDa);
        assertEquals("http://img.myvideo.de/1234567.flv", eintrag.getParameter());
        assertEquals("FLV", fenster.tabelle.getValueAt(zeile, 6));
    }
}
