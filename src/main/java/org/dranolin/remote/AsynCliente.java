/*
 * Declares an empty class with no fields or methods.
 */
package org.dranolin.remote;

public class AsynCliente {
}
