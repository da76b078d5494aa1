/*
 * Returns fixed HTML whose script immediately redirects the viewer to an ad page.
 */
package com.MisaTix;

public class ad {
	public String getWerbung(){
		return "<html><body>"+
		"<script language=\"javascript\">"+
		"window.location.href=\""+"http://www.site.example/de/ad.htm\";"+
		"</script>"+
		"</body></html>";
	}
}
