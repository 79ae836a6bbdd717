package siti.sinco.cfdi.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Clase sólo de pruebas
 */
public class pruebasFunciones 
{
	public static void main(String[] args) 
	{
		File vArchivo = new File( "F:\\SIIPD\\Z_SITI\\Implantaciones\\2023\\230505_interfazPIS\\80455 puerto.xml" );
		System.out.println( vArchivo.getName().replaceFirst( "[.][^.]+$", "" ) );
		System.out.println( vArchivo.getParent() );
		
	}
	
	/**
	 * Retorna el contenido del XML para ahorrar estas 6 líneas cada que se necesite
	 * @return String con contenido a gusto si llega a estar vacío es porque nunca existió o no fue legible el archivo
	 */
	public static String getContenidoXML( String pRutaXML )
	{
		//Atributos
		String vValor;
		
		vValor = "";
		
		if ( !pRutaXML.isEmpty() )
		{
			File vArchivoXML = new File( pRutaXML );
			if ( vArchivoXML.exists() )
			{
				try
				{
					BufferedReader in;
					String str;
					
					in = new BufferedReader( new InputStreamReader( new FileInputStream( vArchivoXML ), "UTF-8" ) );
					while ( ( str = in.readLine() ) != null ) 
					{
						vValor += str;
					}
					in.close();
					return vValor;
				}
				catch ( Exception e ) 
				{
					System.out.println( "|---Error: Algo salió mal a la hora de leer el archivo." + e.toString() );
				}
			}
			else System.out.println( "|---Error: El archivo"+ pRutaXML +" no existe." );
			
			
		}
		else System.out.println( "|---Error: La ruta ingresada está vacía." );
		
		return vValor;
	}
}
