package org.dranolin.serializer;

import java.util.ArrayList;

/**
 *
 * La clase ValueListHandler tiene como objetivo la encapsulacion de listas de objetos.
 */
public class ValueListHandler {

     private long size;


   	private java.util.ArrayList list;

    /**
    * Retorna el tamaño de la lista
    */
    public long getSize() {
                 return this.size;
     }

    /**
    * Establece el tamaño de la lista.
    * @param size
    */
     public void setSize(long size) {
                  this.size = size;
         }

     /**
    * Retorna el ArrayList contenido de la lista
    */
  public ArrayList getList() {
            return this.list;
    }

    /**
    * Establece el ArrayList contenido de la lista
    * @param list
    */
    public void setList(ArrayList list) {
             this.list = list;
    }

}
