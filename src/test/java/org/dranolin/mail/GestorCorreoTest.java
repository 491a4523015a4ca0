/*
 * Sends mail through the GestorCorreo singleton to a GreenMail SMTP server and inspects what
 * arrives. The Before method loads LoadProperties from the classpath and overrides mail.smtp.port
 * with GreenMail's port. After stops the server and reloads the application file, so other tests
 * get their settings back. A Part carries sender, recipients, subject, body, attachments and an
 * inline image. The two cases cover a multipart HTML message and a single-part plain text message.
 */
package org.dranolin.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.dranolin.properties.LoadProperties;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class GestorCorreoTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private GreenMail greenMail;

	@Before
	public void servidorSmtp() throws Exception {
		// dynamicPort lets GreenMail choose a free port, which is then copied into mail.smtp.port.
		greenMail = new GreenMail(new ServerSetup(0, "localhost", "smtp").dynamicPort());
		greenMail.start();
		// Registers the sender address with a login and password on the test server.
		greenMail.setUser("remitente@correo.example", "usuario", "clave");
		LoadProperties loadProperties = LoadProperties.getInstance();
		loadProperties.loadClassPath("");
		loadProperties.setProperties("mail.smtp.port", Integer.toString(greenMail.getSmtp().getPort()));
	}

	@After
	public void detener() throws Exception {
		greenMail.stop();
		LoadProperties.getInstance().load("src/main/webapp/WEB-INF/aplicacion.xml");
	}

	@Test
	public void htmlMailWithCopiesAttachmentAndInlineImage() throws Throwable {
		File adjunto = carpeta.newFile("datos.txt");
		Files.write(adjunto.toPath(), "contenido".getBytes("UTF-8"));
		File imagen = carpeta.newFile("logo.png");
		Files.write(imagen.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		Part part = new Part();
		part.setFrom("remitente@correo.example");
		part.setPara("para@correo.example");
		part.setConcopia("copia@correo.example");
		part.setConcopiaOculta("oculta@otro.example");
		part.setAsunto("Informe");
		part.setHtmlMsg(true);
		part.setContendio("<html><body><img src=\"cid:logo\"/>Resumen</body></html>");
		part.setArchivos("informe.txt", adjunto.getPath());
		part.setImgage(imagen.getPath(), "logo");

		GestorCorreo.getInstance().enviar(part);

		// One message arrives per recipient: the To, Cc and Bcc addresses each get their own copy.
		assertEquals(3, greenMail.getReceivedMessages().length);
		assertEquals(1, greenMail.getManagers().getImapHostManager()
				.getInbox(greenMail.getUserManager().getUserByEmail("oculta@otro.example")).getMessageCount());
		MimeMessage mensaje = greenMail.getReceivedMessagesForDomain("para@correo.example")[0];
		assertEquals("Informe", mensaje.getSubject());
		assertEquals("para@correo.example", mensaje.getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("copia@correo.example", mensaje.getRecipients(Message.RecipientType.CC)[0].toString());
		// Bcc recipients receive the mail, but no Bcc header is written.
		assertNull(mensaje.getRecipients(Message.RecipientType.BCC));
		MimeMultipart partes = (MimeMultipart) mensaje.getContent();
		// The parts come in this order: inline image, attachment, then HTML body.
		assertEquals(3, partes.getCount());
		BodyPart img = partes.getBodyPart(0);
		// The Content-ID is the id given to setImgage in angle brackets, which is what cid:logo in
		// the body refers to.
		assertEquals("<logo>", img.getHeader("Content-ID")[0]);
		BodyPart archivo = partes.getBodyPart(1);
		// The attachment carries the display name given to setArchivos, not the name of the file
		// on disk.
		assertEquals("informe.txt", archivo.getFileName());
		assertEquals("contenido", archivo.getContent());
		BodyPart cuerpo = partes.getBodyPart(2);
		assertTrue(cuerpo.getContentType(), cuerpo.isMimeType("text/html"));
		assertTrue(((String) cuerpo.getContent()).contains("cid:logo"));
	}

	@Test
	public void plainTextWithoutFiles() throws Throwable {
		Part part = new Part();
		part.setFrom("remitente@correo.example");
		part.setPara("para@correo.example");
		part.setAsunto("Aviso");
		part.setContendio("Texto plano");
		// The image path does not exist and setHtmlMsg is left unset, yet sending succeeds with a
		// single text/plain part.
		part.setImgage("/no/se/usa.png", "logo");

		GestorCorreo.getInstance().enviar(part);

		MimeMessage mensaje = greenMail.getReceivedMessages()[0];
		assertTrue(mensaje.isMimeType("text/plain"));
		// trim is needed because the content may carry a trailing line end.
		assertEquals("Texto plano", ((String) mensaje.getContent()).trim());
	}
}
