/*
 * Runs a keyword search against a video site on a background thread and turns the returned HTML
 * page into DownloadEntry rows. The constructor encodes the query and starts the thread, and run()
 * builds the search URL from the page number and text and hands it to executeSearch(). That method
 * reads the whole page into one string, then splits it on fixed HTML markers, one pass per field,
 * filling the entry at index i-1 from the i-th piece of each split. The rating pass shares the
 * songRating and ratingStar fields with ratingStarCreator(). All entries then go to the table
 * model at once, and the frame shows a message when nothing was added or the connection failed.
 */
package com.MisaTix;

import comfreetunes.DownloadEntry;
import comfreetunes.FT4uApplication;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Observable;
import java.util.Observer;

public class MyVideo_Searcher implements  Observer, Runnable{
	
    /**
     * Already URL-encoded by the constructor, so run() puts it into the query string unchanged.
     */
    private String suchText = null;
    private String suchThema = null;
    /**
     * Written into the lpage parameter by string concatenation, so a null value appears there as
     * the text null.
     */
    private Integer pageSeite = null;
    /**
     * Output of ratingStarCreator(): the star image name for the current result's rating.
     */
    private String ratingStar = null;
    private Integer imageRating = 0;
    /**
     * Input of ratingStarCreator(): one result's rating markup after tags, quotes, the shared
     * image path and whitespace are removed, leaving only concatenated star image file names.
     */
    private String songRating = null;
    private String songRating2 = null;

    	/**
    	 * Runs on the thread started by the constructor, so the download and parsing below never
    	 * block the caller; a null suchText makes the search a no-op.
    	 */
    	public void run(){
    		if(suchText!=null){
    		    URL page = null;
    		    try {
    		    		// For example, the text foo bar with page 2 gives lpage=2 and
    		    		// searchWord=foo+bar.
    		    		page= new URL("http://www.myvideo.de/news.php?lpage="+pageSeite+"&rubrik=uoijv&searchWord="+suchText);
    		    		
    		    		System.out.println(page);
    		        executeSearch(page);
    		    } catch (MalformedURLException exception) {
    		        // A malformed search URL is only logged; the frame shows no message for it.
    		        System.out.println("Bad URL: " + page);
    		    }
    		}
    	
	}
	/**
	 * The text is URL-encoded (spaces become '+') to fit the query string. A null suchText throws here,
	 * before run() can check it. The search starts on its own thread as soon as the object is
	 * built.
	 */
	public MyVideo_Searcher(String suchText, String suchThema, Integer pageseite) {
		
		this.suchText=URLEncoder.encode(suchText, StandardCharsets.UTF_8);
		this.suchThema=suchThema;
		this.pageSeite = pageseite;
		
		
        // Every field is assigned before start(), so the new thread sees them all when run()
        // begins.
        Thread thread = new Thread(this);
        thread.start();
	}

	
    /**
     * Compares the rating string with each pattern of five star images, where a red image counts
     * one star, a half image half a star and a white image none; for example red, red, red, half,
     * white gives 3_5_star.png. A string matching no pattern leaves ratingStar at the value the
     * caller set beforehand.
     */
    private void ratingStarCreator(){
    	   String Rating = songRating;
    	   if(Rating.equals("m_star_red_0.gifm_star_red_0.gifm_star_red_0.gifm_star_red_0.gifm_star_red_0.gif")==true){
    		   ratingStar = "5_star.png";
    	   }
    	   if(Rating.equals("m_star_red_0.gifm_star_red_0.gifm_star_red_0.gifm_star_red_0.gifm_star_half_0.gif")==true){
    		   ratingStar = "4_5_star.png";
    	   }
    	   if(Rating.equals("m_star_red_0.gifm_star_red_0.gifm_star_red_0.gifm_star_red_0.gifm_star_white_0.gif")==true){
    		   ratingStar = "4_star.png";
    	   }
    	   if(Rating.equals("m_star_red_0.gifm_star_red_0.gifm_star_red_0.gifm_star_half_0.gifm_star_white_0.gif")==true){
    		   ratingStar = "3_5_star.png";
    	   }
    	   if(Rating.equals("m_star_red_0.gifm_star_red_0.gifm_star_red_0.gifm_star_white_0.gifm_star_white_0.gif")==true){
    		   ratingStar = "3_star.png";
    	   }
    	   if(Rating.equals("m_star_red_0.gifm_star_red_0.gifm_star_half_0.gifm_star_white_0.gifm_star_white_0.gif")==true){
    		   ratingStar = "2_5_star.png";
    	   }
    	   if(Rating.equals("m_star_red_0.gifm_star_red_0.gifm_star_white_0.gifm_star_white_0.gifm_star_white_0.gif")==true){
    		   ratingStar = "2_star.png";
    	   }
    	   if(Rating.equals("m_star_red_0.gifm_star_half_0.gifm_star_white_0.gifm_star_white_0.gifm_star_white_0.gif")==true){
    		   ratingStar = "1_5_star.png";
    	   }
    	   if(Rating.equals("m_star_red_0.gifm_star_white_0.gifm_star_white_0.gifm_star_white_0.gifm_star_white_0.gif")==true){
    		   ratingStar = "1_star.png";
    	   }
    	   if(Rating.equals("m_star_half_0.gifm_star_white_0.gifm_star_white_0.gifm_star_white_0.gifm_star_white_0.gif")==true){
    		   ratingStar = "0_5_star.png";
    	   }
    	   if(Rating.equals("noRating")==true){
    		   ratingStar = "0_star.png";
    	   }
    	   // Uses contains rather than equals, so five white images anywhere in the string give
    	   // 0_star.png even with extra text around them.
    	   if(Rating.contains("m_star_white_0.gifm_star_white_0.gifm_star_white_0.gifm_star_white_0.gifm_star_white_0.gif")==true){
    		   ratingStar = "0_star.png";
    	   }
       }
    
    /**
     * The runtime pass sizes the entry array, one entry per length marker, and every later pass
     * writes entry i-1 for piece i, so the page must hold each marker once per result and in the
     * same order.
     */
    private void executeSearch(URL page) {
        URLConnection conn = null;
        StringBuffer buf = new StringBuffer();
        InputStreamReader in = null;
     
        try {
            
            conn = page.openConnection();
            conn.connect();
            System.out.println("Verbindung ge\u00f6ffnet ...");
            in = new InputStreamReader(conn.getInputStream());
            BufferedReader data = new BufferedReader(in);
            System.out.println("lese Daten ...");
            
            String line;
            while((line = data.readLine()) != null)
                buf.append(line + "\n");
            data.close();
            
            // Drops the first character of the page; an empty response makes substring(1) throw,
            // which the IOException handler does not catch.
            String Website = buf.substring(1);
         
         
            // Piece 0 is the text before the first marker, so a page with n results splits into
            // n+1 pieces; this is why each loop starts at 1 and writes index i-1.
            String[] TimeStart = Website.split("class='length'>") ;
            String[] TimeEnd = null;
            String runtime = null;
            DownloadEntry[] downloadEntries = null; 
            
            downloadEntries= new DownloadEntry[TimeStart.length-1];

            for (int i = 1; i< TimeStart.length; i++){
            	
            	TimeEnd = TimeStart[i].split("<div class='sCenter sSmaller metaInfo'>");
            	// Strips closing tags, each localized length label, including the UTF-8 form of
            	// Länge read in a single-byte charset, and all whitespace, so Länge: 3:45</span>
            	// yields 3:45.
            	runtime = TimeEnd[0].replace("</span>", "").replace("</div>", "").replace("L\u00e4nge:", "").replace("L\u00c3\u00a4nge:", "").replace("Time:", "").replaceAll("\\s", "")
            	.replace("Duur:", "").replace("Durat\u0103:", ""); //Enter For the next Country
            	System.out.println(runtime);
            	downloadEntries[i-1] = new DownloadEntry();
            	downloadEntries[i-1].setTime(runtime);
            	downloadEntries[i-1].setQuelle("MyVideo");
            }
            
            URL entryUrl;
            String[] urlStart = Website.split("<img id='") ;
            String[] urlEnd = null;
           
         
            // Bounded by the runtime count rather than urlStart, so the number of thumbnail images
            // must be at least that count.
            for (int i = 1; i< TimeStart.length; i++){
            	int url1 = 0;
            	int url2 = 0;
            
            	urlEnd = urlStart[i].split("class='vThumb' alt='");
            	
            	 url1 = urlEnd[0].indexOf("src='");
            	 url2 = urlEnd[0].indexOf("_");
            	 entryUrl = new URL(urlEnd[0].substring(url1, url2).replace("thumbs/", "").replace("src='", "")+".flv");
            	
            	downloadEntries[i-1].setUrl(entryUrl);
            }
            
            String songName = null;
            String[] nameStart = Website.split("class='entry-title'>") ;
            String[] nameEnd = null;
         
            for (int i = 1; i< nameStart.length; i++){
            	// The title is whatever precedes the closing link markup that is followed by the
            	// next watch link.
            	nameEnd = nameStart[i].split("</a></span></div><a href='/watch/");
            	
            	songName = nameEnd[0];	
            	
            	System.out.println(songName);
            	
            	downloadEntries[i-1].setSongName(songName);
            }
            
            int ratingFilter = Website.indexOf("<span class='comments'><img src='");
    		  
    		  int ratingFilter2 = Website.indexOf("m_comments.gif'");
    		  
    		  String ratingURL = Website.substring(ratingFilter, ratingFilter2).replace("<span class='comments'><img src='", "");
    		  
            String[] RatingStart = Website.split("<span class='rating'><span class='sNowrap'>") ;
            String[] RatingEnd = null;
       
            for (int i = 1; i< RatingStart.length; i++){
            	RatingEnd = RatingStart[i].split("<div class='sCenter vAdded'>");
            	
            	songRating = RatingEnd[0].replace("</div>", "").replace("</span>", "").replace("class='ico' alt=''/>", "").replace("<img src='", "").replace(ratingURL, "").replace("'", "").replaceAll("\\s", "");
            	System.out.println(songRating);
                // Reset before each call so a rating matching no pattern does not keep the
                // previous result's image.
                ratingStar = "0_star.gif";
                ratingStarCreator();
                
            	downloadEntries[i-1].setRating(ratingStar);
            }
            
            String uploader = null;
            String[] uploaderStart = Website.split("<span class='nick'>") ;
            String[] uploaderEnd = null;
         
            for (int i = 1; i< uploaderStart.length; i++){
            	uploaderEnd = uploaderStart[i].split("class='length'>");
            	
            	// Two cuts: first from title=' to the first </a>, then inside that up to the first
            	// >, after which title=' and quotes are removed and underscores become spaces, so
            	// title='some_user'> gives some user.
            	int uploader1 = uploaderEnd[0].indexOf("title='");
            	int uploader2 = uploaderEnd[0].indexOf("</a>");
            	
            	String uploaderTitel = uploaderEnd[0].substring(uploader1, uploader2);
            	
            	int uploaderTitel1 = uploaderTitel.indexOf("title='");
            	int uploaderTitel2 = uploaderTitel.indexOf(">");
            	
            	uploader = uploaderTitel.substring(uploaderTitel1, uploaderTitel2).replace("_", " ").replace("title='", "").replace("'", "");
            	System.out.println(uploader);
            	
            	downloadEntries[i-1].setUploader(uploader);
            }
            
            String songID = null;
            String[] IDStart = Website.split("<div class='vThumb'><a href='/watch/") ;
            String[] IDEnd = null;
         
            for (int i = 1; i< IDStart.length; i++){
            	IDEnd = IDStart[i].split("class='vLink'");
            	// Keeps the first seven characters after the watch path and removes slashes, so
            	// 123456/x gives 123456; a piece shorter than seven characters throws.
            	songID = IDEnd[0].substring(0, 7).replace("/", "");
            	System.out.println(songID);
            	downloadEntries[i-1].setSongID(songID);
            	
            }
            
            String view = null;
            String[] viewStart = Website.split("<span id='vc") ;
            String[] viewEnd = null;
         
            for (int i = 1; i< viewStart.length; i++){
            	viewEnd = viewStart[i].split("<span class='comments'>");
            	
            	int view2 = viewEnd[0].indexOf("</span></span>");
            	
            	// Starts at a fixed offset of 11 into the piece and ends at the first
            	// </span></span>; whitespace is removed and an empty count is stored as 0.
            	view = viewEnd[0].substring(11, view2).replaceAll("\\s", "");
            	System.out.println(view);
            	
            	if(view.equals("")){
            		view = "0";
            	}
            	
            	
            	downloadEntries[i-1].setViews(view);
            }
            
            
            String ImageURL = null;
            String[] ImageURLStart = Website.split("<img id='") ;
            String[] ImageURLEnd = null;
         
            // Same split as the URL pass, but here the loop is bounded by its own piece count;
            // text from the first http: up to the first jpg is kept and jpg is appended back.
            for (int i = 1; i< ImageURLStart.length; i++){
            	ImageURLEnd = ImageURLStart[i].split("class='vThumb' alt='");
            	
            	int ImageURL2 = ImageURLEnd[0].indexOf("http:");
            	int ImageURL3 = ImageURLEnd[0].indexOf("jpg");
            	
            	ImageURL = ImageURLEnd[0].substring(ImageURL2, ImageURL3).replaceAll("\\s", "")+"jpg";
            	
            	downloadEntries[i-1].setImageURL(ImageURL);
            }
           
            // Row count before adding; if it is unchanged afterwards, the frame shows its
            // no-results message.
            int rowcount = FT4uApplication.getInstance().getTableModel().getRowCount();
            
            FT4uApplication.getInstance().getTableModel().addDownloadEntries(downloadEntries);
            
            // Restores the normal cursor once parsing has finished and the entries are added.
            FT4uApplication.getInstance().getFreetunesFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            
            if(rowcount == FT4uApplication.getInstance().getTableModel().getRowCount())
            	FT4uApplication.getInstance().getFreetunesFrame().noResultsMessage();
        
        } catch (IOException e) {
        	// Also catches MalformedURLException from the .flv URLs, since it is an IOException,
        	// so a bad URL there shows the same no-connection message and no entries are added.
        	FT4uApplication.getInstance().getFreetunesFrame().noConnectionMessage();
            System.out.println("IO Error:" + e.getMessage());
        }
        
        
    }

    
    /**
     * Observer callback with an empty body, so notifications have no effect on the search.
     */
    public void update(Observable arg0, Object arg1) {
        
    }
}
