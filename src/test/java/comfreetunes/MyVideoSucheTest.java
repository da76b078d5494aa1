/*
 * Runs searches through the real window against a local HTTP server from stubs/, which the program
 * reaches as its proxy. Each test then waits for new rows or for a message dialog. Setup starts
 * the server process on a free port, points the proxy properties at it, starts the application and
 * polls until the port accepts connections. The model is shared and only grows, so each search
 * records the row count first and checks rows from that index on.
 */
package comfreetunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Searches through the window against the MyVideo stand-in in stubs/, reached as the HTTP proxy. */
public class MyVideoSucheTest {

    static Process ersatz;
    static int port;
    static FreetunesFrame fenster;
    static DownloadTableModel model;

    static int freierPort() throws IOException {
        // Port 0 lets the system pick an unused port. The socket closes on return, so the server
        // process can then bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @BeforeClass
    public static void starte() throws Exception {
        port = freierPort();
        // Runs the server's single source file with this JVM's java launcher, which must be able
        // to launch source files. The server's output goes to the test's console.
        ersatz = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/MyVideoServer.java",
                "" + port).inheritIO().start();
        // Set before the application starts, so the searcher's HTTP requests go to the local
        // server.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + port);
        // Reuses the other test class's setup. Because FT4uApplication is a singleton, both
        // classes drive the same window and model.
        FT4uApplicationTest.starte();
        fenster = FT4uApplicationTest.fenster;
        model = FT4uApplication.getInstance().getTableModel();
        // Polls every 100 ms while the server process starts. After the 152nd failed try, about 15
        // s, the connect error is rethrown.
        for (int versuch = 0;; versuch++) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (IOException e) {
                if (versuch > 150)
                    throw e;
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stoppe() {
        ersatz.destroy();
    }

    /** Types the words, picks the page and presses "Suchen"; gives the row count before. */
    static int suche(String woerter, int seite) throws Exception {
        // The count is read before the click, so the rows this search appends start at the
        // returned index.
        int vorher = model.getRowCount();
        EventQueue.invokeAndWait(() -> {
            fenster.suchFeld.setText(woerter);
            fenster.seite.setValue(seite);
            fenster.suchenButton.doClick();
        });
        return vorher;
    }

    static void warteAufZeilen(int anzahl) throws InterruptedException {
        // Waits at most 100 times 100 ms. The final assert also fails if more rows than expected
        // arrived.
        for (int i = 0; i < 100 && model.getRowCount() < anzahl; i++)
            Thread.sleep(100);
        assertEquals(anzahl, model.getRowCount());
    }

    /** Waits for the message dialog, closes it and gives its text. */
    static String meldung() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    // Relies on the dialog's first content component being the JOptionPane that
                    // showMessageDialog puts there.
                    Object text = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
                    EventQueue.invokeAndWait(w::dispose);
                    return (String) text;
                }
            Thread.sleep(100);
        }
        // fail throws, so the return below exists only to satisfy the compiler.
        fail("keine Meldung");
        return null;
    }

    @Test
    public void sucheZeigtDieVideosSeiteFuerSeite() throws Exception {
        int erste = suche("Sommer", 1);
        // Page 1 for "Sommer" carries three rows, since the server serves three videos a page.
        warteAufZeilen(erste + 3);
        DownloadEntry video = model.getDownloadEntry(erste);
        assertEquals("Sommer Konzert im Park", video.getSongName());
        assertEquals("Max Muster", video.getUploader());
        assertEquals("03:25", video.getTime());
        assertEquals("15230", video.getViews());
        assertEquals("4_5_star.png", video.getRating());
        assertEquals("MyVideo", video.getQuelle());
        assertEquals("1234567", video.getSongID());
        assertEquals("http://img.myvideo.de/1234567.flv", video.getUrl().toString());
        assertEquals("5_star.png", model.getDownloadEntry(erste + 1).getRating());
        assertEquals("2_5_star.png", model.getDownloadEntry(erste + 2).getRating());

        // Page 2 for the same word holds the remaining two hits, so five videos in all match
        // "Sommer".
        int zweite = suche("Sommer", 2);
        warteAufZeilen(zweite + 2);
        assertEquals("Sommer Strand Video", model.getDownloadEntry(zweite).getSongName());
        assertEquals("0", model.getDownloadEntry(zweite).getViews());
        assertEquals("0_star.png", model.getDownloadEntry(zweite).getRating());
        assertEquals("Gitarren Sommer Lektion", model.getDownloadEntry(zweite + 1).getSongName());
        assertEquals("4_star.png", model.getDownloadEntry(zweite + 1).getRating());

        // The ampersand must reach the server encoded, because the server splits the query on &
        // before decoding each value.
        int dritte = suche("Katzen & Hunde", 1);
        warteAufZeilen(dritte + 1);
        assertEquals("Katzen & Hunde im Garten", model.getDownloadEntry(dritte).getSongName());
    }

    @Test
    public void ohneTrefferKommtDieMeldung() throws Exception {
        // The test expects no title to hold both words, so the server answers with a page that has
        // no entries.
        int vorher = suche("Sommer Xylophon", 1);
        assertEquals("Zu Ihrer Suche wurden keine Videos gefunden.", meldung());
        // A search without hits adds no rows.
        assertEquals(vorher, model.getRowCount());
    }

    @Test
    public void ohneServerKommtDieVerbindungsmeldung() throws Exception {
        // Points the proxy at a fresh free port where nothing listens, so the connection fails.
        // The finally block restores the server's port for later tests.
        System.setProperty("http.proxyPort", "" + freierPort());
        try {
            suche("Sommer", 1);
            assertEquals("Keine Verbindung zum Server. Bitte pr\u00fcfen Sie Ihre Internetverbindung.", meldung());
        } finally {
            System.setProperty("http.proxyPort", "" + port);
        }
    }
}
