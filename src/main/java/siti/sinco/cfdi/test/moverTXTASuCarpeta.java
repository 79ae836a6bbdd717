package siti.sinco.cfdi.test;

import java.io.File;
import java.text.SimpleDateFormat;

import siti.sinco.cfdi.tools.ManejadorArchivos;

/**
 *   Agarra los complementos TXT y los pone en una carpeta con el mismo nombre
 *   Puede ingresar en la variable rutaOrigen la ruta base dónde están los archivos
 */
public class moverTXTASuCarpeta 
{
	public static void main(String[] args) 
	{
		String rutaOrigen = "\\\\203.0.113.10\\cfdi_empresa\\nomina\\boveda";
		File carpetaTXT = new File( rutaOrigen );
		File[] archivos = carpetaTXT.listFiles();
		final int NUM_ARCHIVOS = archivos.length;
		String carpeta = "";
		
		for (int i = 0; i < NUM_ARCHIVOS; i++ ) 
		{
			if( archivos[i].getAbsolutePath().toLowerCase().endsWith( ".txt" ) )
			{
				SimpleDateFormat sdf = new SimpleDateFormat( "yyyy\\MM\\dd" );
				carpeta = sdf.format( archivos[i].lastModified() );
				
				ManejadorArchivos.moverArchivo( archivos[i].getAbsolutePath(), rutaOrigen +"\\"+ carpeta +"\\TXT" );
			}
		}
	}
}
