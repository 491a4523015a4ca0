/*
 * Empty class with no fields or methods of its own.
 */
package org.dranolin.serializer;

public class Void{}
