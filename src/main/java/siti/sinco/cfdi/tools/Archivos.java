/*
 * Copies a single file or a whole directory tree on disk. copiar recurses through directories,
 * building child paths with a backslash, and passes each plain file to copiarArchivo, which
 * streams its bytes through a 1 KB buffer. The inicial counter is instance state, so only the
 * first directory an instance visits gets its own named folder under the destination.
 */
package siti.sinco.cfdi.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class Archivos {

	  /**
	   * Incremented once per directory visited and never reset, so a reused instance skips
	   * creating the top-level folder.
	   */
	  int inicial = 0;

	  public void copiar( File FOrigen, File FDestino, int tipo) {
		   
		    // Verificamos si el origen es un directorio
		    if ( FOrigen.isDirectory() ) {
		      // Es un directorio
		    	
		      if ( ++inicial == 1 ) {
		        // crea subdirectorio de 1er nivel
		        FDestino = new File( FDestino.getAbsolutePath() + "\\" + FOrigen.getName() );
		        if ( !FDestino.exists() )
		          FDestino.mkdir();
		      }
		 
		      String[] Rutas = FOrigen.list();
		      
		      
		      for ( int i = 0; i < Rutas.length; i++ ) {
		 
		        File FnueOri = new File( FOrigen.getAbsolutePath() + "\\" + Rutas[ i ] );
		        File FnueDest = new File( FDestino.getAbsolutePath() + "\\" + Rutas[ i ] );
		 
		        if ( FnueOri.isDirectory() && !FnueDest.exists() )
		          FnueDest.mkdir();
		 
		        // Recursive calls pass tipo 0, so nested files are written to FnueDest exactly as
		        // built.
		        copiar( FnueOri, FnueDest, 0 );
		      }
		 
		    }
		    else { // es un fichero
		    	// With tipo 1 the destination is treated as a folder, so copying a.xml to out
		    	// yields out plus separator plus a.xml.
		    	if (tipo == 1)
		    	{
					String destino = FDestino.getAbsolutePath() + File.separator + FOrigen.getName();
					System.out.println("Destino en la copia:" + destino);
					FDestino = new File( destino);
		    	}
		      copiarArchivo( FOrigen, FDestino );
		    }
		  }
		  public static void copiarArchivo( File FOrigen, File FDestino ) {
			    try {
			      //Verificamos si existe el fichero de origen
			      if ( FOrigen.exists() ) {
			    	  String copiar = "S";
			        FDestino.exists();
			 
			        // copiar is fixed to "S", so the copy always runs when the source exists and
			        // overwrites any existing destination.
			        if ( copiar.toUpperCase().equals( "S" ) ) {
			          FileInputStream LeeOrigen = new FileInputStream( FOrigen );
			          OutputStream Salida = new FileOutputStream( FDestino );
			          byte[] buffer = new byte[ 1024 ];
			          int tamaño;
			          while (( tamaño = LeeOrigen.read( buffer )) > 0 )
			            Salida.write( buffer, 0, tamaño );
			          
			          Salida.close( );
			          LeeOrigen.close( );
			          
			        }
			 
			      }
			      else 
			        System.out.println( "El fichero a copiar no existe..." + FOrigen.getAbsolutePath() );
			 
			    }
			    catch ( Exception ex ) {
			      
			      // Errors are printed, not rethrown, so callers cannot tell a failed copy from a
			      // successful one.
			      System.out.println( "Error en copiarArchivo: " + ex.getMessage( ) );
			    }
			  }
		  	


		  public static void main( String[] args ) {
		    
			  File FOrigen = new File( "C:\\SITI\\libros" );
		    System.out.println ("Origen:" + FOrigen.getAbsolutePath());
		    File FDestino = new File( "C:\\SITI\\temp" );
		    System.out.println ("Destino:" + FDestino.getAbsolutePath());
		    
		    Archivos obj = new Archivos();
		   		    
		    obj.copiar( FOrigen, FDestino, 0);
		  }
		}
