/*
 * Manual check that connects in passive mode with 550 as the failure reply, deletes one remote
 * file, disconnects and prints any exception.
 */
package org.dranolin.ftp;

public class Test {
	public static void main (String [] args) {
		try {
			final GestionFtpServer ftpServer = new GestionFtpServer();
			ftpServer.connect("ftp-test.example", 21, "usuario_ftp", "<FTP_PASSWORD>", 550, false);
			ftpServer.delete("/public_html/productos/54_2017/c3_1.jpg");
			ftpServer.disconect();
			System.out.println("Termino...");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
