package org.dranolin.example;

import org.dranolin.engine.IMultiPartBase64;

/**
 * Como CmdArchivo, pero el campo _xml llega en Base64 (CgiMultipart).
 */
public class CmdArchivoBase64 extends CmdArchivo implements IMultiPartBase64 {
}
