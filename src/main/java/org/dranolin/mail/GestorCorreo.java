/*
 * Sends one email per call from a Part, using SMTP settings read through the shared LoadProperties
 * instance. enviar builds the session and message and adds the to, cc and bcc recipients. It then
 * picks the body: attachments go through adicionarArchivo, an HTML body without attachments
 * through adicionarTexto, anything else becomes plain text. Both helpers fill the MimeMultipart
 * created in enviar and call setImgContent, so inline images enter that multipart ahead of the
 * text part. main shows the expected order: load the configuration, fill a Part, call enviar.
 */
package org.dranolin.mail;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.dranolin.properties.LoadProperties;

/**
 *Clase que se encarga de enviar correo electrónico
 */
public class GestorCorreo {
	
	private static GestorCorreo instance;
	
	private GestorCorreo (){
		
	}
	
	/**
	 * @return gestor
	 */
	public static synchronized GestorCorreo getInstance(){
		// Creation is lazy and guarded by the class lock, and both branches end by returning the
		// one instance.
		if(instance == null){
			instance = new GestorCorreo();			
		}else{
			return instance;
		}
		return instance;
	}
	
	/**
	 * @param part partes del mensaje a enviar
	 * @throws Throwable
	 */
	public void enviar(Part part) throws Throwable{
		Properties properties = new Properties();
		LoadProperties loadProperties = LoadProperties.getInstance();
		MimeMultipart multiParte = new MimeMultipart();
		
		try{		
			properties.put("mail.smtp.host", loadProperties.getProperties("mail.smtp.host"));
            properties.put("mail.smtp.port", loadProperties.getProperties("mail.smtp.port"));
            properties.put("mail.smtp.user", loadProperties.getProperties("mail.smtp.user"));
            properties.put("mail.smtp.starttls.enable", loadProperties.getProperties("mail.smtp.starttls.enable"));
            // Authentication is always switched on. The password is not placed in the session
            // properties; it is passed to connect below.
            properties.setProperty("mail.smtp.auth", "true");
            
            Session session = Session .getInstance(properties,null);
            Message msg =  new MimeMessage(session);

            //Asignamos el from                             
            msg.setFrom(new InternetAddress(part.getFrom()));            
            msg.setSubject(part.getAsunto());
            ArrayList para = part.getPara();
            
            // Null or empty recipient lists are skipped. Each address string goes through
            // InternetAddress, which throws AddressException for a malformed one and ends the
            // send.
            if(para != null && !para.isEmpty()){
            	
            	for (int idx = 0 ; idx < para.size();idx++){
            		 
            		msg.addRecipient(Message.RecipientType.TO, new InternetAddress((String)para.get(idx)));
            	}
            	
            }
            ArrayList conCopia = part.getConcopia();
            
            if (conCopia != null && !conCopia.isEmpty()){
            	for (int idx = 0 ; idx < conCopia.size();idx++){
           		 
            		msg.addRecipient(Message.RecipientType.CC, new InternetAddress((String)conCopia.get(idx)));
            	}
            }
            ArrayList conCopiaOculta = part.getConcopiaOculta();
            
            if(conCopiaOculta != null && !conCopiaOculta.isEmpty()){
            	for(int idx = 0; idx< conCopiaOculta.size() ; idx++){
            		msg.addRecipient(Message.RecipientType.BCC,new InternetAddress((String)conCopiaOculta.get(idx)) );
            	}
            	
            }

            
            // Images reach the message only on the attachment and HTML paths. A plain text message
            // without attachments is sent without the images set in Part.
            if(part.getArchivos() != null && part.getArchivos().size()>0){            	
            	adicionarArchivo(msg, part.getArchivos(), part.getContendio(),part,multiParte);
            	
            }else{
            	
            	if(part.isHtmlMsg()){
            		adicionarTexto(msg,part.getContendio(), part,multiParte);            		
            	}else{
            		msg.setText(part.getContendio());	
            	}
            			
            } 
            msg.setSentDate(new Date());
            Transport transport = session.getTransport(loadProperties.getProperties("mail.smtp.protocol"));
            transport.connect(loadProperties.getProperties("mail.smtp.host"),loadProperties.getProperties("mail.smtp.user"),loadProperties.getProperties("mail.smtp.password"));
            try {
                // Recipients are taken from the message itself, so to, cc and bcc all receive it.
                // close sits in finally so the connection is released even when sending fails.
                transport.sendMessage(msg, msg.getAllRecipients());
            } finally {
                transport.close();
            }
           
		}catch(Exception ex){
			// Failures go back to the caller unchanged, which is why enviar declares Throwable.
			throw ex;
		}
	}
		
	/**
	 * Builds the multipart in this order: inline images, then one part per attachment, then the
	 * body text last. Each attachment is named by its map key and read from the path in the value.
	 * Because archivos is a HashMap, attachment order is not guaranteed to follow insertion order.
	 */
	private void adicionarArchivo(Message msg,Map<String,String> archivos,String text, Part part,MimeMultipart multiParte) throws Throwable{
		
		try{
			
			ArrayList<BodyPart> adjuntos = new ArrayList<BodyPart>();
			String pathFile;
			BodyPart msgContent = new MimeBodyPart();
			   if(part.isHtmlMsg()){
				   msgContent.setContent(text, "text/html");	
			   }else{
				   msgContent.setText(text);   
			   }
              
               if(archivos!= null && archivos.size()>0){
            	   Set set = archivos.keySet();
            	   Iterator iterator  = set.iterator();
            	   while(iterator.hasNext()){
            		   String key = (String)iterator.next();
            		   pathFile = archivos.get(key);                	   
            		   BodyPart adjunto  =   new MimeBodyPart();
                       // FileDataSource only wraps the path here; the file contents are read
                       // through the data handler when the message is written.
                       adjunto.setDataHandler(new DataHandler(new FileDataSource(pathFile))); 
                       adjunto.setFileName(key);
                       adjuntos.add(adjunto);
            	   }               
                   setImgContent(multiParte,part);                                                                
                   for (BodyPart adjunto : adjuntos) {
                	   multiParte.addBodyPart(adjunto);
                   }
                   multiParte.addBodyPart(msgContent);
                  
               }
                
               msg.setContent(multiParte); 
		}catch(Exception ex){
			throw ex;
		}
            	            
	}
	
	/**
	 * From enviar this is reached only for HTML messages without attachments. The multipart ends
	 * up with any images first and the HTML part after them.
	 */
	private void adicionarTexto(Message msg,String text, Part part,MimeMultipart multiParte) throws Throwable{
		
		try{
			
			BodyPart adjunto  =   new MimeBodyPart();          
			
			BodyPart msgContent = new MimeBodyPart();
			   if(part.isHtmlMsg()){
				 
				   msgContent.setContent(text, "text/html");			
			   
			   }else{
				   msgContent.setText(text);   
			   }
               
              
           
               setImgContent(multiParte,part);                                                                
               multiParte.addBodyPart(msgContent);
                  
               
                
               msg.setContent(multiParte); 
		}catch(Exception ex){
			throw ex;
		}
            	            
	}
	//adiciona las imagenes al contenido del correo
	private MimeMultipart setImgContent(MimeMultipart multi,Part part){
		ArrayList<Img> imagenes = part.getImgage();
		try {
			if(imagenes != null && !imagenes.isEmpty()){
				for(int id = 0 ; id < imagenes.size(); id++){
					


					Img images = imagenes.get(id);
				
					DataSource fds = new FileDataSource(images.getPath());
							
					BodyPart messageBodyPart = new MimeBodyPart();
					messageBodyPart.setDataHandler(new DataHandler(fds));
					messageBodyPart.setHeader("Content-ID", "<" +images.getName()+ ">");
					multi.addBodyPart(messageBodyPart);
					
				}
			}
		} catch (MessagingException e) {
	
			e.printStackTrace();
		}
        return multi;
	}
	
	/**
	 * Manual run: loads configuration from a fixed file and sends one HTML message to a single
	 * recipient, printing any Throwable.
	 */
	public static void main(String[] args){
		
			
		try {
			LoadProperties loadProperties = LoadProperties.getInstance();
		loadProperties.load("C:/Arcangel/aplicacion.xml");
			GestorCorreo correo = GestorCorreo.getInstance();
			Part part  = new Part();
			part.setFrom("remitente@correo.example"); 
			part.setPara("destinatario@correo.example");
			part.setAsunto("Prueba");
			part.setHtmlMsg(true);
			part.setContendio("<html><body><table style=\"border: 1px solid #778899;padding: 5px;\" ><tr><td>Resumen<td></tr><tr><td>Observacion</td></tr></table></body></html>");	
		
				System.err.println("al enviar");
				correo.enviar(part);
				System.err.println("envio");
			
		} catch (Throwable e) {
		
			e.printStackTrace();
		}
		
			
	}
	
	
	

}
