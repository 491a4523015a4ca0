/*
 * Wraps one commons-net FTPClient for logging in, uploading FileSend entries, creating a
 * subdirectory, downloading, renaming and deleting. A connect overload must run first, because it
 * creates the client and stores codereply, and every other method uses that client. Directory
 * changes made by addFile and createDirectory stay on the client, so relative names in later calls
 * resolve against them.
 */
package org.dranolin.ftp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class GestionFtpServer {
	private FTPClient ftpcliente;
	/**
	 * Reply code that createDirectory reads as a failed directory change; Test passes 550.
	 */
	private int codereply;

	/**
	 * Uses a fixed 2000 ms connect timeout and active mode. A non-2xx greeting or a refused login
	 * throws IOException and leaves the socket open, so disconect can still close it.
	 */
	public void connect(final String server, final int port, final String nombre, final String pass, final int codereply) throws SocketException, IOException {
		this.codereply = codereply;
		this.ftpcliente = new FTPClient();
		this.ftpcliente.setConnectTimeout(2000);
		this.ftpcliente.enterLocalActiveMode();
		this.ftpcliente.connect(server, port);
		
        int returncode = this.ftpcliente.getReplyCode();
        if (!FTPReply.isPositiveCompletion(returncode)) {
        	throw new IOException("falla conexion con el servido ftp");
        }
        
        final boolean login = this.ftpcliente.login(nombre, pass);
        if (!login) {
        	throw new IOException("el loggin con el servidor ftp fallo ");
        }
	}
	
	/**
	 * Same steps as the first overload, with the connect timeout in milliseconds chosen by the
	 * caller.
	 */
	public void connect(final String server, final int port, final String nombre, final String pass, final int codereply, final int timeout) throws SocketException, IOException {
		this.codereply = codereply;
		this.ftpcliente = new FTPClient();
		this.ftpcliente.setConnectTimeout(timeout);
		this.ftpcliente.enterLocalActiveMode();
		this.ftpcliente.connect(server, port);
		
        int returncode = this.ftpcliente.getReplyCode();
        if (!FTPReply.isPositiveCompletion(returncode)) {
        	throw new IOException("falla conexion con el servido ftp");
        }
        
        final boolean login = this.ftpcliente.login(nombre, pass);
        if (!login) {
        	throw new IOException("el loggin con el servidor ftp fallo ");
        }
	}
	
	/**
	 * Uses a 500 ms timeout. The active or passive choice is made after connecting, and it still
	 * applies because these modes only govern later data transfers.
	 */
	public void connect(final String server, final int port, final String nombre, final String pass, final int codereply, final boolean localActive) throws SocketException, IOException {
		this.codereply = codereply;
		this.ftpcliente = new FTPClient();
		this.ftpcliente.setConnectTimeout(500);
		this.ftpcliente.connect(server, port);
		
		if(localActive) {
			this.ftpcliente.enterLocalActiveMode();
		} else {
			this.ftpcliente.enterLocalPassiveMode();
		}
		
        int returncode = this.ftpcliente.getReplyCode();
        if (!FTPReply.isPositiveCompletion(returncode)) {
        	throw new IOException("falla conexion con el servido ftp");
        }
        
        final boolean login = this.ftpcliente.login(nombre, pass);
        if (!login) {
        	throw new IOException("el loggin con el servidor ftp fallo ");
        }
	}
	
	public void disconect() throws IOException {
		if (this.ftpcliente != null && this.ftpcliente.isConnected()) {
			this.ftpcliente.logout();
			this.ftpcliente.disconnect();
		}
	}
	
	/**
	 * Uploads in binary mode into directorio, which must already exist. Each file is read from
	 * pathlocal + "/" + name and stored under its bare name. The first failure stops the loop, and
	 * files uploaded before it remain on the server.
	 */
	public void addFile(final List<FileSend> lista, final String directorio) throws Exception {
		this.ftpcliente.setFileType(FTP.BINARY_FILE_TYPE);
		if (!this.ftpcliente.changeWorkingDirectory(directorio)) {
			throw new IOException("el directorio " + directorio + " no existe");
		}
		System.out.println("Current directory is "	+ this.ftpcliente.printWorkingDirectory());
		for (final FileSend namefile : lista) {
			try {
				final InputStream file = new FileInputStream(namefile.getPathlocal() + "/" + namefile.getName());
				final String name = namefile.getName();
				final boolean subido = this.ftpcliente.storeFile(name, file);
				file.close();
				if (!subido) {
					throw new IOException("falla al subir el archivo " + name);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// Rethrown after the trace is printed, so the caller still gets the failure.
				throw ex;
			}
		}
	}
	
	/**
	 * Targets directorio + "/" + fecha; for example, "/fotos" and "lote1" give "/fotos/lote1". If
	 * entering that path does not answer codereply, it already exists and is returned. If entering
	 * directorio answers codereply, the parent is missing and "" comes back. Otherwise the
	 * subdirectory is created. Failures return "" instead of throwing.
	 */
	public String createDirectory(final String directorio, final String fecha) {
		final String dir = "/"+ fecha;
		final String diretorios = directorio + dir;
		
		try {
			this.ftpcliente.changeWorkingDirectory(diretorios);
			if(this.ftpcliente.getReplyCode() != this.codereply)
			{
				return diretorios;
			}
			this.ftpcliente.changeWorkingDirectory(directorio);
			if(this.ftpcliente.getReplyCode() == this.codereply)
			{
				System.out.println("el directorio ingresado no existe");
				return "";
			}
			final boolean success = this.ftpcliente.makeDirectory(diretorios);
			if(success)
			{
				return diretorios;
			} else {
				System.out.println("falla en la creacion del directorio");
				return "";
			}
		} catch (IOException ex) {
			System.out.println("falla en la creacion del directorio, IOException:"+ ex.getMessage());
			return "";
		}
	}
	
	/**
	 * Buffers the whole remote file in memory and returns a stream over those bytes, or null when
	 * the transfer fails.
	 */
	public InputStream getFile(final String file) throws Exception {
		this.ftpcliente.setFileType(FTP.BINARY_FILE_TYPE, FTP.BINARY_FILE_TYPE);
		this.ftpcliente.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);
		final ByteArrayOutputStream oStream = new ByteArrayOutputStream();
		if (!this.ftpcliente.retrieveFile(file, oStream)) {
			return null;
		}
		return new ByteArrayInputStream(oStream.toByteArray());
	}
	
	public boolean renameFile(final String archivo, final String newArchivo) throws IOException {
		boolean success = this.ftpcliente.rename(archivo, newArchivo);
		if(!success) 
		{
			System.out.println("falla al tratar de renombrar el archivo");
			return false;
		} else {
			return true;
		}
	}
	
	public boolean delete(final String archivo) throws IOException {
		boolean success = this.ftpcliente.deleteFile(archivo);
		if(!success) 
		{
			System.out.println("falla al tratar de eliminar el archivo");
			return false;
		} else {
			return true;
		}
	}
}
