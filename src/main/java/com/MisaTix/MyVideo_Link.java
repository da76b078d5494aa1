/*
 * Looks up the DownloadEntry for the caller's table row in the application's table model, marks
 * its hqVideoDa as FLV and stores the given URL's text as the entry's parameter.
 */
package com.MisaTix;

import comfreetunes.DownloadEntry;
import comfreetunes.FT4uApplication;

import java.net.URL;

public class MyVideo_Link {
    
    private String downloadLink = null;
    private int selRow = 0;
    private URL url;
    
    
    public void ytDLcreator(String songID, URL url, int row) {
        DownloadEntry entry = null;
        selRow = row;
        entry = FT4uApplication.getInstance().getTableModel().getDownloadEntry(selRow);

        downloadLink = url.toString(); 

        entry.hqVideoDa ="FLV";
        entry.setParameter(downloadLink);
    }
}
