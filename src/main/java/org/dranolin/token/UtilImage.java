/*
 * Reads a file fully into memory and returns its bytes as one Base64 string; main runs this on a
 * fixed path and prints the text.
 */
package org.dranolin.token;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.codec.binary.Base64;

public class UtilImage {
	
	/**
	 * An empty file yields an empty string.
	 */
	public static String base64toString(String pathImg) throws IOException{
		FileInputStream mFileInputStream = null;
		ByteArrayOutputStream bos = null;
		String texto = "";
	    try {
	    	mFileInputStream = new FileInputStream(pathImg);
	        bos = new ByteArrayOutputStream();
	        byte[] b = new byte[1024];
	        int bytesRead = 0;
	        // Only bytesRead bytes are written, so a short final chunk adds no stale buffer data;
	        // -1 marks end of file.
	        while ((bytesRead = mFileInputStream.read(b)) != -1) {
	            bos.write(b, 0, bytesRead);
	        }

	        byte[] ba = bos.toByteArray();
	    	texto = Base64.encodeBase64String(ba);

	    } finally {
	    	if (mFileInputStream != null) {
	    		mFileInputStream.close();
	    	}
	    	if (bos != null) {
	    		bos.close();
	    	}
	    }
	    return texto;
		
	}

	public static void main(String[] args) {
		
		try {
			String texto = UtilImage.base64toString("c:/temp/SAMPLE-01.png");
			System.out.println(texto);
		} catch (Exception ex){
			ex.printStackTrace();
		}

	}

}
