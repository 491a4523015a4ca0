package org.dranolin.file;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;

public class WrapperFile {
    
    /**
     * Path absoluto.
     */
    private String absolutePath;
    /**
     * Level conditional del eliminado del file.
     */
    private String sndelete;
    /**
     * File.
     */
    private File file;
    /**
     * Nombre del file.
     */
    private String name;
    /**
     * Path del file.
     */
    private String path;
    /**
     * Content del file.
     */
    private byte[] buffer;
    
    /**
     * Getter de {@link #file}
     * @return {@link #file}
     */
    public File getFile() {
        return this.file;
    }
    /**
     * Getter de {@link #absolutePath}
     * @return {@link #absolutePath}
     */
    public String getAbsolutePath() {
        return this.absolutePath;
    }
    /**
     * Setter de {@link #absolutePath}
     */
    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }
    /**
     * Getter de {@link #name}
     * @return {@link #name}
     */
    public String getName() {
        return this.name;
    }
    /**
     * Setter de {@link #name}
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Getter de {@link #path}
     * @return {@link #path}
     */
    public String getPath() {
        return this.path;
    }
    /**
     * Setter de {@link #path}
     */
    public void setPath(String path) {
        this.path = path;
    }
    /**
     * Getter de {@link #buffer}
     * @return {@link #buffer}
     */
    public byte[] getBuffer() {
        return this.buffer;
    }
    /**
     * Setter de {@link #buffer}
     */
    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }
    /**
     * Marca el archivo para eliminar; falla si no existe en disco.
     */
    public void delete()throws Exception {
        this.sndelete = "S";
        if(!(this.file.exists()))
            throw new Exception("File delete not exists");
    }
    /**
     * Getter de {@link #sndelete}
     * @return {@link #sndelete}
     */
    public String getSndelete() {
        return this.sndelete;
    }
    /**
     * Constructor de la clase.
     */
    public WrapperFile (File archivo) throws Exception{
        this.sndelete = "N";
        this.file = archivo;
        this.path = archivo.getPath();
        this.name = archivo.getName();
        this.absolutePath = archivo.getAbsolutePath();
        this.buffer = readBite(archivo);
    }
    
    private byte[] readBite(File archivo)throws Exception {
        byte[] datos = new byte[1];
        byte[]bites = null;
        FileInputStream is = null;
        DataInputStream dis  = null;
        try {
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
}
