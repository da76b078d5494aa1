/*
 * Stand-in for the MyVideo search server, which can't be reached from here. Not part of the program:
 * a small HTTP server, run as `java stubs/MyVideoServer.java PORT` from the project's root, that the
 * program reaches as its HTTP proxy (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT). It answers
 * /news.php?lpage=N&searchWord=W with page N (three videos a page) of the videos in
 * stubs/myvideo-katalog.txt whose title holds every search word, in the markup that
 * com.MisaTix.MyVideo_Searcher cuts apart. The page is plain ASCII.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class MyVideoServer {

    static final int PRO_SEITE = 3;
    static final String ICONS = "http://is.myvideo.de/de/img/";
    static List<String[]> katalog = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        for (String zeile : Files.readAllLines(Paths.get("stubs/myvideo-katalog.txt"), StandardCharsets.UTF_8))
            if (!zeile.isBlank() && !zeile.startsWith("#"))
                katalog.add(zeile.split(";", -1));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/news.php", MyVideoServer::antworte);
        server.start();
        System.out.println("MyVideo-Ersatz auf Port " + args[0]);
    }

    static void antworte(HttpExchange austausch) throws IOException {
        String woerter = "";
        int seite = 1;
        String query = austausch.getRequestURI().getRawQuery();
        for (String teil : (query == null ? "" : query).split("&")) {
            String wert = URLDecoder.decode(teil.substring(teil.indexOf('=') + 1), StandardCharsets.UTF_8);
            if (teil.startsWith("searchWord="))
                woerter = wert.toLowerCase();
            else if (teil.startsWith("lpage="))
                seite = Integer.parseInt(wert);
        }
        List<String[]> treffer = new ArrayList<>();
        for (String[] video : katalog) {
            boolean passt = true;
            for (String wort : woerter.trim().split("\\s+"))
                passt &= video[1].toLowerCase().contains(wort);
            if (passt)
                treffer.add(video);
        }
        // The first character is dropped by the searcher, hence the leading line break.
        StringBuilder html = new StringBuilder("\n<html><head><title>MyVideo</title></head><body>\n")
                .append("<div class='head'><span class='comments'><img src='").append(ICONS)
                .append("m_comments.gif' class='ico' alt=''/></span></div>\n");
        for (int i = (seite - 1) * PRO_SEITE; i < Math.min(seite * PRO_SEITE, treffer.size()); i++)
            video(html, treffer.get(i));
        byte[] antwort = html.append("</body></html>\n").toString().getBytes(StandardCharsets.US_ASCII);
        austausch.getResponseHeaders().set("Content-Type", "text/html; charset=US-ASCII");
        austausch.sendResponseHeaders(200, antwort.length);
        try (OutputStream aus = austausch.getResponseBody()) {
            aus.write(antwort);
        }
    }

    /** One result: id;title;uploader;length;views;rating, each behind the markers that the searcher looks for. */
    static void video(StringBuilder html, String[] v) {
        html.append("<div class='entry'><div class='sCenter'><span><a class='entry-title'>").append(v[1])
                .append("</a></span></div><a href='/watch/").append(v[0]).append("/'>Ansehen</a>\n")
                .append("<div class='vThumb'><a href='/watch/").append(v[0]).append("/' class='vLink'>")
                .append("<img id='i").append(v[0]).append("' src='http://img.myvideo.de/thumbs/").append(v[0])
                .append("_1.jpg' class='vThumb' alt='").append(v[1]).append("'/></a></div>\n")
                .append("<span class='nick'><a href='/member/").append(v[2]).append("' title='").append(v[2])
                .append("'>").append(v[2]).append("</a></span>\n")
                .append("<div class='length'>Time: ").append(v[3])
                .append("</div><div class='sCenter sSmaller metaInfo'>\n")
                // Eleven characters stand between "<span id='vc" and the count: the 7-character id and "'>  ".
                .append("<span class='views'><span id='vc").append(v[0]).append("'>  ").append(v[4])
                .append("</span></span>\n<span class='rating'><span class='sNowrap'>");
        double bewertung = Double.parseDouble(v[5]);
        for (int stern = 1; stern <= 5; stern++) {
            String farbe = bewertung >= stern ? "red" : bewertung >= stern - 0.5 ? "half" : "white";
            html.append("<img src='").append(ICONS).append("m_star_").append(farbe).append("_0.gif' class='ico' alt=''/>");
        }
        html.append("</span></span><div class='sCenter vAdded'></div></div></div>\n");
    }
}
