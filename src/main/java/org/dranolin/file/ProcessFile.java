/*
 * A lazily created singleton with whole-file helpers. readChar and readBite size an array from the
 * file length and read until an EOFException ends the loop. create copies an InputStream into a
 * new file at a given path. FileCopy copies one file to another one byte at a time. The read
 * methods and create print other failures and rethrow them wrapped in a plain Exception. FileCopy
 * prints IOExceptions and returns normally. No state is shared between calls.
 */
package org.dranolin.file;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProcessFile {
    
    private static ProcessFile instance;

    private ProcessFile() {
    }

    /**
     * Synchronized, so two threads cannot both see null and each build an instance; both branches
     * hand back the same field.
     */
    public synchronized static ProcessFile getInstance() {
        if (instance == null) {
            instance = new ProcessFile();
        }else 
            return instance;
        
        return instance;
    }

    /**
     * Metodo para obtener array de caracteres con formato del file
     * @param archivo
     * @return
     */
    public char[] readChar(File archivo)throws Exception {
        char[] datos = new char[1];
        char[]chars = null;
        FileInputStream is = null;
        DataInputStream dis  = null;
        try {
            // Each readChar consumes two bytes as one big-endian UTF-16 unit, so a 10-byte file
            // gives 5 chars. A lone trailing byte makes readChar throw EOFException and is left
            // out.
            chars = new char[(int)archivo.length() / 2];
            is = new FileInputStream(archivo) ;
            dis = new DataInputStream(is);
            int idx = 0; 
            // The loop has no exit condition. It ends only when the stream throws EOFException at
            // end of file. That exception is caught with no action, so the filled array is
            // returned.
            while(true) {
                datos[0] = dis.readChar();
                chars[idx++]=datos[0];
            }
        }catch(EOFException e) {
            
        }catch(Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }finally {
            // Closing runs only if the input stream was opened; dis wraps is, so closing dis
            // closes the same stream a second time.
            if(is!=null) {
                try {
                    is.close();
                    dis.close();
                }catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return chars;
    }
    
    /**
     * Metodo para obtener array de bites con formato del file
     * @param archivo
     * @return
     */
    public byte[] readBite(File archivo)throws Exception {
        byte[] datos = new byte[1];
        byte[]bites = null;
        FileInputStream is = null;
        DataInputStream dis  = null;
        try {
            // One byte per slot, so the array length equals the file length read before opening.
            bites = new byte[(int)archivo.length()];
            is = new FileInputStream(archivo) ;
            dis = new DataInputStream(is);
            int idx = 0; 
            while(true) {
                datos[0] = dis.readByte();
                bites[idx++]=datos[0];
            }
        }catch(EOFException e) {
            
        }catch(Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }finally {
            if(is!=null) {
                try {
                    is.close();
                    dis.close();
                }catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return bites;
    }
    /**
     * Metodo para crear un archivo ubicado en un path en especifico
     * @param filePath Trae el path completo donde se desea crear el archivo
     * @param is objeto que contiene el archivo a crear.
     * @return
     */
    public File create(String filePath,InputStream is)throws Exception{
    	// The caller's InputStream is closed in the finally block, so the caller must not reuse it
    	// afterwards.
    	File file = null;
        FileOutputStream f = null;
    	try{
            file = new File(filePath);
            f = new FileOutputStream(file);
    		int ch = 0;
    		byte[] buffer = new byte[1024];
    		
    		// read returns -1 at end of stream; any count not above zero stops the copy.
    		while((ch = is.read(buffer))>0)
    			f.write(buffer,0,ch);
    		
    	}catch(EOFException e) {
            
        }catch(Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }finally {
            if(is!=null) {
                try {
                    f.close();
                    is.close();
                }catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
       return file; 
    }
    /**
     * Metodo para clonar un archivo de una ubicación a otra.
     * @param sourceFile
     * @param destinationFile
     */
    public void FileCopy(String sourceFile,String destinationFile){
    	// Failures are printed and swallowed, so the caller gets no sign that the copy did not
    	// happen.
    	try {
    		File inFile = new File(sourceFile);
    		File outFile = new File(destinationFile);
    		FileInputStream in = new FileInputStream(inFile);
    		FileOutputStream out = new FileOutputStream(outFile);
    		int c;
    		// Reads and writes a single byte per call, with no buffer.
    		while ((c = in.read()) != -1)
    			out.write(c);
    		in.close();
    		out.close();
    	}catch (IOException e){
    		e.printStackTrace();
    	}
    }
}
