/*
 * Parses a multipart HTTP request with Commons FileUpload. Each uploaded file is written into
 * pathToUpload under its base name, and plain form fields are read as UTF-8 strings. Both go into
 * a Content object: files are keyed by field name to the target File, and fields by field name to
 * text. For a non-multipart request, or when parsing or reading a field fails, the returned
 * Content has null maps.
 */
package org.dranolin.file;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.tomcat.util.http.fileupload.util.Streams;

public class Upload {
	
	private static Upload instance;        
	
	private Upload() { 
	}    
	
	/**
	 * Creation is not synchronized; the class keeps no state besides this field, so any instance
	 * behaves the same.
	 */
	public static Upload getInstance(){        
		if(instance==null){            
			instance = new Upload();        
		}                
		return instance;    
	}
	
	public Content doUpload(HttpServletRequest req, String pathToUpload ){        
		HashMap  uploadFiles = new HashMap();        
		HashMap uploadField = new HashMap();        
		Content content = new Content();        
        boolean isMultipart = FileUpload
                .isMultipartContent(req);        
        if(isMultipart){

                DiskFileUpload upload = new DiskFileUpload();
                // Items up to 2,000,000 bytes stay in memory and larger ones go to disk. A request
                // over 50,000,000 bytes makes parseRequest throw FileUploadException, which is
                // caught below and leaves both maps null.
                upload.setSizeThreshold(2000000);
                upload.setSizeMax(50000000L);
                
                List  items = null;

                try{
                        items = upload.parseRequest(req);
                        if(items!= null){
                        	Iterator iter = items.iterator();
                            while(iter.hasNext()){
                            	
                                    FileItem item = (FileItem)iter.next();
                                    if(!item.isFormField()){
                                            if(item!=null){
                                                    String fieldName = item.getFieldName();
                                                    // Keeps only the last path segment, using the server
                                                    // platform's separator.
                                                    File aux = new File(item.getName());
                                                    String fileName = aux.getName();
                                                    String contentType = item.getContentType();
                                                    boolean isInMemory = item.isInMemory();
                                                    long sizeInBytes = item.getSize();

                                                    File uploadedFile = new File(pathToUpload 
                                                                    +"/"+fileName);
                                                    // Stored before writing, so the entry exists even if
                                                    // the write fails; a repeated field name keeps the
                                                    // last file.
                                                    uploadFiles.put(fieldName, uploadedFile);
                                                    try {                                                       
                                                            // Write failures are swallowed, so the caller only
                                                            // sees the File in the map.
                                                            item.write(uploadedFile);
                                                    } catch (Exception e) {}
                                            }
                                            // Releases the item's temporary storage after it has
                                            // been written.
                                            item.delete();
                                    }else {
                                        // A repeated field name keeps only its last value.
                                        uploadField.put(item.getFieldName(),Streams.asString(item.getInputStream(),"UTF-8"));    
                                    }
                            }
                            content.setFiles(uploadFiles);
                            content.setCampos(uploadField);
                        }

                } catch (FileUploadException upEx) {
                        upEx.printStackTrace();
                } catch (IOException ioe) {
                        ioe.printStackTrace();
                }

        }
        return content;
	}

}
