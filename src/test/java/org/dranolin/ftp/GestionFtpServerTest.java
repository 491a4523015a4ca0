/*
 * Runs an Apache FtpServer in process for each test and drives GestionFtpServer against it.
 * connect logs in, then createDirectory, addFile, renameFile, delete and getFile work on paths
 * under the user's home, and disconect ends the session. The Before method builds the server with
 * one user who has write permission and an empty subidas folder, and After stops it. The archivo
 * helper writes a local file in the temporary folder and describes it with a FileSend that carries
 * its name and local directory.
 */
package org.dranolin.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.dranolin.token.Token;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GestionFtpServerTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private FtpServer server;
	private int puerto;
	private File home;

	@Before
	public void servidorFtp() throws Exception {
		home = carpeta.newFolder("home");
		new File(home, "subidas").mkdir();
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("localhost");
		// Port 0 lets the system pick a free port, so tests do not clash over a fixed one.
		listenerFactory.setPort(0);
		serverFactory.addListener("default", listenerFactory.createListener());
		UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("usuario");
		user.setPassword("clave");
		user.setHomeDirectory(home.getPath());
		// Without WritePermission the user could only read, and the directory, upload, rename and
		// delete steps would be refused.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		userManager.save(user);
		serverFactory.setUserManager(userManager);
		server = serverFactory.createServer();
		server.start();
		// The real port is known only after start binds the listener, so it is read back here and
		// passed to connect.
		puerto = serverFactory.getListener("default").getPort();
	}

	@After
	public void detener() {
		server.stop();
	}

	private FileSend archivo(String nombre, String contenido) throws IOException {
		File local = new File(carpeta.getRoot(), nombre);
		Files.write(local.toPath(), contenido.getBytes("UTF-8"));
		FileSend fileSend = new FileSend();
		fileSend.setName(nombre);
		fileSend.setPathlocal(carpeta.getRoot().getPath());
		return fileSend;
	}

	@Test
	public void directoriesAndFilesOverAnActiveConnection() throws Exception {
		GestionFtpServer ftp = new GestionFtpServer();
		ftp.connect("localhost", puerto, "usuario", "clave", 550);
		// createDirectory returns the parent and name joined as one path. It returns that same
		// path when the directory already exists, and an empty string when the parent does not
		// exist.
		assertEquals("/subidas/2026", ftp.createDirectory("/subidas", "2026"));
		assertTrue(new File(home, "subidas/2026").isDirectory());
		assertEquals("/subidas/2026", ftp.createDirectory("/subidas", "2026"));
		assertEquals("", ftp.createDirectory("/no-existe", "2026"));

		// Each FileSend is read from its local directory and uploaded under its name into the
		// remote directory.
		ftp.addFile(Arrays.asList(archivo("a.txt", "uno"), archivo("b.txt", "dos")), "/subidas/2026");
		assertEquals("uno", new String(Files.readAllBytes(new File(home, "subidas/2026/a.txt").toPath()), "UTF-8"));
		assertTrue(ftp.renameFile("/subidas/2026/a.txt", "/subidas/2026/c.txt"));
		// renameFile and delete return false when the source no longer exists, instead of
		// throwing.
		assertFalse(ftp.renameFile("/subidas/2026/a.txt", "/subidas/2026/d.txt"));
		assertTrue(ftp.delete("/subidas/2026/b.txt"));
		assertFalse(ftp.delete("/subidas/2026/b.txt"));
		assertFalse(new File(home, "subidas/2026/b.txt").exists());
		// getFile returns a stream of the remote content, which Token reads into a String.
		assertEquals("uno", Token.InputStreamtoString(ftp.getFile("/subidas/2026/c.txt")));
		FileSend perdido = archivo("e.txt", "x");
		// After the rename the FileSend points at a local file that was never written, so addFile
		// must throw FileNotFoundException naming it.
		perdido.setName("no-esta.txt");
		try {
			ftp.addFile(Arrays.asList(perdido), "/subidas/2026");
			fail("the local file is missing");
		} catch (FileNotFoundException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("no-esta.txt"));
		}
		ftp.disconect();
	}

	@Test
	public void getFileCompletesItsTransferSoTheConnectionGoesOn() throws Exception {
		Files.write(new File(home, "subidas/x.txt").toPath(), "equis".getBytes("UTF-8"));
		GestionFtpServer ftp = new GestionFtpServer();
		ftp.connect("localhost", puerto, "usuario", "clave", 550);
		assertEquals("equis", Token.InputStreamtoString(ftp.getFile("/subidas/x.txt")));
		// Reading the same file twice, then renaming and deleting, shows that the connection still
		// answers commands after each getFile.
		assertEquals("equis", Token.InputStreamtoString(ftp.getFile("/subidas/x.txt")));
		assertTrue(ftp.renameFile("/subidas/x.txt", "/subidas/y.txt"));
		assertFalse(ftp.delete("/subidas/x.txt"));
		assertTrue(ftp.delete("/subidas/y.txt"));
		ftp.disconect();
	}

	@Test
	public void timeoutAndPassiveConnectForms() throws Exception {
		Files.write(new File(home, "subidas/x.txt").toPath(), "equis".getBytes("UTF-8"));
		GestionFtpServer conTiempo = new GestionFtpServer();
		// The int form adds a timeout and the boolean form is the one the test treats as passive,
		// and both must still download the file.
		conTiempo.connect("localhost", puerto, "usuario", "clave", 550, 5000);
		assertEquals("equis", Token.InputStreamtoString(conTiempo.getFile("/subidas/x.txt")));
		conTiempo.disconect();
		GestionFtpServer pasivo = new GestionFtpServer();
		pasivo.connect("localhost", puerto, "usuario", "clave", 550, false);
		assertEquals("equis", Token.InputStreamtoString(pasivo.getFile("/subidas/x.txt")));
		pasivo.disconect();
	}

	@Test
	public void refusedLogin() throws Exception {
		try {
			// A wrong password makes connect throw IOException with this fixed message.
			new GestionFtpServer().connect("localhost", puerto, "usuario", "otra", 550);
			fail("login must be refused");
		} catch (IOException ex) {
			assertEquals("el loggin con el servidor ftp fallo ", ex.getMessage());
		}
	}
}
