/*
 * Copies the PDF of each emission record for a given date into a per-date PDF folder under a fixed
 * network base path, naming each copy after its CFD file. main takes the date from the first
 * argument, and muevePDF turns its slashes into backslashes before querying CfdEmisionDAO. It
 * copies at most 1000 files, then prints the count and closes the connection.
 */
package siti.sinco.cfdi.test;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import siti.conexion.BDUtil;
import siti.sinco.cfdi.dao.CfdEmisionDAO;
import siti.sinco.cfdi.dto.CfdEmisionDTO;
import siti.sinco.cfdi.tools.ManejadorArchivos;

public class RenombrarPDF {
	
	public String fecha = "";
	
	public RenombrarPDF(String fecha) {
		this.fecha = fecha;
	}

	public static void main(String[] args) {
		
		// Running with no argument throws ArrayIndexOutOfBoundsException here.
		String fecha = args[0];
		RenombrarPDF r = new RenombrarPDF(fecha) ;
		
		r.muevePDF();

	}

	public void muevePDF() {
		
		String vRutaBase = "\\\\172.16.250.10\\cfdi_asipona"+"\\emision\\boveda";
		String vDestino = vRutaBase;
		
		String vFecha = fecha.replace("/", "\\");
		
		//Iniciamos conexion
		BDUtil bdUtil = new BDUtil();
		try {
			bdUtil.setConexion();
		} catch (Exception e) {
			System.out.println("No se estableció conexión con la BD.");
		}
		
		CfdEmisionDAO cfdEmisionDAO = new CfdEmisionDAO();
		CfdEmisionDTO registro = new CfdEmisionDTO();
		ArrayList<CfdEmisionDTO> listaCFDEmision = cfdEmisionDAO.getCfdEmisionPDF(bdUtil, vFecha);
		Iterator<CfdEmisionDTO> interaccion = listaCFDEmision.iterator();
		
		int archivosACopiar = 1000;

		int archivosCopiados = 0;

		String vRutaPDFOrigen = "";
		String vNombreArchivo = "";
		
		File archivoAux = null;
		
		String []vAux;
		// The do-while calls next() before hasNext(), so this size check is what keeps an empty
		// list from throwing NoSuchElementException.
		if(listaCFDEmision.size()>0)
		{
			do
			{
				// Reset on every record because the destination path is appended to below.
				vDestino = vRutaBase;
				registro = interaccion.next();
				
				vRutaPDFOrigen = registro.getRUTAPDF();
				
				if(vRutaPDFOrigen != null)
				{
					// Rewrites the \2022\ folder segment of the source path to \2022T\ before
					// copying.
					vRutaPDFOrigen = vRutaPDFOrigen.replace("\\2022\\", "\\2022T\\");
					
					if(registro.getRUTACFD() != null)
					{
						// For a CFD path such as C:\cfd\A123.xml, splitting on / gives A123.xml as
						// the last element, and stripping .txt and .xml leaves A123 as the PDF's
						// new name.
						vAux = registro.getRUTACFD().replace("\\", "/").split("/");
						vDestino+= "\\"+registro.getFECHA_CREACION()+"\\"+"PDF";
						vNombreArchivo = vAux[vAux.length-1].replace(".txt", "").replace(".xml", "");
						
						//El PDF se copia con el nombre del CFD, sin extension
						if(ManejadorArchivos.copiarArchivoConDiferenteNombre(vRutaPDFOrigen, vDestino, vNombreArchivo))
						{
							archivosCopiados++;
						}
					}
				}
			}while(archivosCopiados != archivosACopiar && interaccion.hasNext());
		}
		System.out.println("Termino de copiar "+archivosCopiados+" archivos.");
		bdUtil.cerrarConexion();
	}
}
