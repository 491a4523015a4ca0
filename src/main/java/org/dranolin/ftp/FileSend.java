/*
 * Holds one local file to upload, its name and the directory that contains it, plus a static
 * helper that passes an error-code string with "0" through Token.Null and parses the result as an
 * int.
 */
package org.dranolin.ftp;

import org.dranolin.token.Token;

public class FileSend {
	private String name;
    private String pathlocal;

    
    /**
	 * @return name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return pathlocal
	 */
	public String getPathlocal() {
		return pathlocal;
	}
	
	/**
	 * @param pathlocal
	 */
	public void setPathlocal(String pathlocal) {
		this.pathlocal = pathlocal;
	}
	
	public  synchronized static int validateIderror(final String cderror) {
		final String val = Token.Null(cderror, "0");
	    return Integer.parseInt(val);
	}
}
