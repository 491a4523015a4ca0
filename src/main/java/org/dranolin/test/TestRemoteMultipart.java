package org.dranolin.test;

import java.io.File;
import java.util.ArrayList;

import org.dranolin.exception.RemoteException;
import org.dranolin.remote.RemoteServices;

import softca.arcangel.common.dto.etapas.Etapas;

public class TestRemoteMultipart {
	public static void main(String[] args) {
		try {
			ArrayList<File> files  = new ArrayList<File>();
			File files2 = new File("C:\\SVN-CMMI\\Empresa\\Arcangel\\02-ANALISIS-Y-DISENO\\Plantilla_planeacion_arcangel.xlsx");
			files.add(files2);
			
			Etapas etapas = new Etapas();
			etapas.setNmconentregable(1L);
			etapas.setNmetapa(0L);
			etapas.setDsetapa("Esto es \u00f1o\u00f1o\u00f1o t\u00edlde");
			
			/**
			 * Parametros de configuracion
			 * 1 Path de arcangel
			 * 2 Nombre del workflow
			 * 3 Nombre del subdocument.             
			 */
			RemoteServices remoteServices = new RemoteServices("http://localhost:8080/arcangelWeb/",
				"softca.arcangel.cmd.etapasimport.ServiceEtapasImport",
				"cargarEtapas");
			/**
			 * 1 objeto tipo pojo (en este caso etapas), con sus get y set correspondientes
			 * 2 archivo adjunto.
			 */
			remoteServices.invoke(etapas, files);
			
			
		}catch (RemoteException e) {
			e.printStackTrace();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
