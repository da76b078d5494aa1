/*
 * Holds one search result as plain mutable fields, each starting null until a searcher or the
 * download step sets it. The table model reads these fields for its columns, and the download
 * button reads the song id and URL from the selected entry.
 */
package comfreetunes;

import java.net.URL;

/**
 * One row of the download table: a found video and, once a link is made, its download format and link.
 */
public class DownloadEntry {

    /**
     * Public and assigned directly, with no accessor. It stays null until a download link is made
     * for the row. The table's format column shows it; in the test, a .flv URL gives "FLV".
     */
    public String hqVideoDa = null;
    /**
     * Shown in the table's last column. The test expects it to hold the URL's text once the
     * download button has been pressed for this row.
     */
    private String parameter = null;
    private String time = null;
    private String quelle = null;
    /**
     * Passed together with the song id to the link step when the download button is pressed.
     */
    private URL url = null;
    private String songName = null;
    private String rating = null;
    private String uploader = null;
    private String songID = null;
    private String views = null;
    private String imageURL = null;

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getQuelle() {
        return quelle;
    }

    public void setQuelle(String quelle) {
        this.quelle = quelle;
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public String getSongID() {
        return songID;
    }

    public void setSongID(String songID) {
        this.songID = songID;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
