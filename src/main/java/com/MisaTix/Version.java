/*
 * Reports the program's version as a fixed string.
 */
package com.MisaTix;

public class Version {
	
	
	public String getVersion(){
		return "1.2.0.1";
	}
	
	
}
