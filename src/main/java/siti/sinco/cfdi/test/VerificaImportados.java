/*
 * Checks that invoice files on a network share and the rows of the emission table agree for one
 * period. main loads the table rows for a date filter, then takes one of two paths chosen by a
 * flag: it either walks the folder tree and prints files that no row points to, or walks the rows
 * and prints stored paths whose files are absent. Both paths rewrite the drive prefix stored in
 * the table to the share prefix before comparing, so the table and the file system can be matched.
 */
package siti.sinco.cfdi.test;

import java.io.File;
import java.util.ArrayList;

import siti.conexion.BDUtil;
import siti.sinco.cfdi.dao.CfdEmisionDAO;
import siti.sinco.cfdi.dto.CfdEmisionDTO;

public class VerificaImportados {
	
	public static void main(String[] args) {
	    
		String pFecha = "2016";
		// Dashes in pFecha become backslashes, so a filter like 2016-05 would map to the nested
		// folders 2016\05, while 2016 stays a single level.
		String carpeta = "\\\\172.16.250.10\\CFDConnect\\emision\\boveda\\API940722EI2\\"+pFecha.replace("-", "\\");
		
		carpeta = "\\\\172.16.250.10\\cfdi_asipona\\emision\\boveda\\"+pFecha.replace("-", "\\");
		
		System.out.println(carpeta);
		
		//Si no se quiere leer y corroborar los archivos con respecto a la tabla cfd_emision, entonces se pone como false
		boolean verificarArchivosTabla = true;

		//Iniciamos conexion
		BDUtil bdUtil = new BDUtil();
		try {
			bdUtil.setConexion();
		} catch (Exception e) {
			System.out.println("Fallo en la conexión");
		}
		
		ArrayList<CfdEmisionDTO> listado = new ArrayList<CfdEmisionDTO>();
		CfdEmisionDAO cfdEmisionDAO = new CfdEmisionDAO();
		
		// The rows are loaded once and passed to whichever check runs, so every comparison is made
		// against this in-memory list.
		listado = cfdEmisionDAO.getListadoCFDEmision(bdUtil, pFecha);
		
		// A true flag runs the table-to-files check; false walks each first-level subfolder and
		// looks for files that are not in the table.
		if(verificarArchivosTabla == false)
		{
			File []listadoInterno;
			File carpetaABuscar = new File(carpeta);
			listadoInterno = carpetaABuscar.listFiles();
			
			for (int i = 0; i < listadoInterno.length; i++) {
				
				System.out.println("Carpeta: "+listadoInterno[i].getName());
				
				verificarArchivosSubidos(listadoInterno[i].getAbsolutePath(),listado);
			}
		}
		else
		{
			corroborarArchivosEnLaTabla(listado);
		}
       
		System.out.println("\nTerminó el programa");
	}	
		
	/**
	 * Recursive walk: each regular file is compared only against rows whose path points into the
	 * same kind of folder (CFDI or INTERPRETADO), so files outside those two kinds of folders are
	 * never compared.
	 */
	public static void verificarArchivosSubidos(String RutaArchivoABuscar, ArrayList<CfdEmisionDTO> listado)
	{
		File aux;
		aux = new File(RutaArchivoABuscar);
		
		File[] hijos;
		String archivoNoInsertado = "";
		// contador is local to each call, so every directory prints its own total and the counts
		// of its subfolders are not added in.
		int contador = 0;
	    boolean existe = false;
		
		if(aux.isDirectory())
		{
			hijos = aux.listFiles();

			String vRutaCFD = "";
			String vRutaINT = "";
			String vRutaPDF = "";
			String vRuta = "";
			
			for(int i = 0; i < hijos.length; i++)
			{
				if(!hijos[i].isDirectory())
				{
					existe = false;
					
					vRuta = hijos[i].getAbsoluteFile().toString();
					
					for(int j = 0 ; j < listado.size(); j++)
					{
						// String.valueOf turns a null stored path into the text null, which
						// contains neither folder marker, so that row is skipped for this file
						// kind.
						vRutaCFD = String.valueOf(listado.get(j).getRUTACFD()).replace("E:", "\\\\172.16.250.10");
						vRutaINT = String.valueOf(listado.get(j).getRUTAINTERPRETADO()).replace("E:","\\\\172.16.250.10");
						
						if(vRuta.contains("\\CFDI\\") && vRutaCFD.contains("\\CFDI\\") && (existe == false))
						{
							archivoNoInsertado = hijos[i].getAbsoluteFile().toString();
							// A match clears the pending name and stops the scan of rows for this
							// file.
							if (vRuta.equals(vRutaCFD) && (existe == false) )
							{
								archivoNoInsertado = "";
								existe = true;
								break;
							}
							
						}
						if(vRuta.contains("\\INTERPRETADO\\") && vRutaINT.contains("\\INTERPRETADO\\") && (existe == false))
						{
							archivoNoInsertado = hijos[i].getAbsoluteFile().toString();
							if (vRuta.equals(vRutaINT) && (existe == false) )
							{
								archivoNoInsertado = "";
								existe = true;
								break;
							}
						}
					}
					
					if(existe == false && archivoNoInsertado.isEmpty() == false)
					{
						System.out.println(archivoNoInsertado);
						contador++;
					}
				}
				else
				{
					// Subfolders recurse with the same list.
					verificarArchivosSubidos(hijos[i].getAbsolutePath(),listado);
				}
			}
		}
		else
		{
			System.out.println("Algo askjaksdnjasd");
		}
		
		if(contador > 0) System.out.println("Archivos inexistentes: "+contador);
	}
	
	/**
	 * For each row, the CFD and PDF paths are checked for existence after the prefix rewrite. A
	 * null path counts as missing and is printed at once, while files that do not exist are
	 * gathered and printed in two lists after the loop.
	 */
	public static void corroborarArchivosEnLaTabla(ArrayList<CfdEmisionDTO> listado)
	{
		File vRutaCFD = null;
		File vRutaINT = null;
		File vRutaPDF = null;

		String vRutaCFDS = "";
		String vRutaINTS = "";
		String vRutaPDFS = "";

		int contadorT = 0;
		int contadorCFD = 0;
		int contadorINT = 0;
		int contadorPDF = 0;

		String vIDFactura = "";
		
		System.out.println("Buscando archivos inexistentes registrados en cfd_emision.\n");
		
		ArrayList<String> vCFDs = new ArrayList<String>();
		ArrayList<String> vTXTs = new ArrayList<String>();
		ArrayList<String> vPDFs = new ArrayList<String>();
		
		for(int i = 0; i < listado.size(); i++)
		{
			vIDFactura = listado.get(i).getIDFACTURA();
			vRutaCFDS = listado.get(i).getRUTACFD();
			vRutaINTS = listado.get(i).getRUTAINTERPRETADO();
			vRutaPDFS = listado.get(i).getRUTAPDF();
			
			if(vRutaCFDS != null)
			{
				vRutaCFD = new File(vRutaCFDS.replace("E:", "\\\\172.16.250.10"));
				if(vRutaCFD.exists() == false)
				{
					vCFDs.add(vIDFactura+" \t "+(vRutaCFDS.replace("E:", "\\\\172.16.250.10")));
					contadorCFD++;
				}
			}
			else
			{
				System.out.println("No tiene CFD la factura:"+vIDFactura+" Fecha emision:"+listado.get(i).getFECHA_EMISION());
				contadorCFD++;
			}

			if(vRutaPDFS != null)
			{
				vRutaPDF = new File(vRutaPDFS.replace("E:", "\\\\172.16.250.10"));
				if(vRutaPDF.exists() == false)
				{
					// The entry shows the stored PDF path unchanged, next to the interpreted path
					// mapped onto the share, so the missing file can be traced back to its source.
					vPDFs.add(vIDFactura+" \t "+vRutaPDFS +" \t "+" "+
				((String.valueOf(vRutaINTS).replace("E:\\CFDConnect\\emision\\boveda\\API940722EI2","\\\\172.16.250.10\\cfdi_asipona\\emision\\boveda"))));
					
					contadorPDF++;
				}
			}
			else
			{
				System.out.println("No tiene PDF la factura: "+vIDFactura+" Fecha emision:"+listado.get(i).getFECHA_EMISION()+ " INTERPRETADO: "+
						((String.valueOf(vRutaINTS).replace("E:\\CFDConnect\\emision\\boveda\\API940722EI2","\\\\172.16.250.10\\cfdi_asipona\\emision\\boveda"))));
				contadorPDF++;
			}
		}	
		
		System.out.println("\n-------CFD INEXISTENES REGISTRADOS EN LA BD---");
		for(int i = 0 ; i < vCFDs.size(); i++)
		{
			System.out.println(vCFDs.get(i));
		}
		
		System.out.println("\n-------PDF INEXISTENES REGISTRADOS EN LA BD---");
		for(int i = 0 ; i < vPDFs.size(); i++)
		{
			System.out.println(vPDFs.get(i));
		}
		
		// Total is the sum of the counters; for example, three rows, one with a null CFD path and
		// one with an absent PDF, give CFD 1, PDF 1, total 2.
		System.out.println("\nTerminó la busqueda de archivos inexistentes.\nCFD inexistentes: "+contadorCFD+
				"\nINT inexistentes: "+contadorINT+"\nPDF inexistentes: "+contadorPDF+"\nTotal de archivos inexistentes:"+
				(contadorCFD+contadorINT+contadorPDF));
		
	}
}
