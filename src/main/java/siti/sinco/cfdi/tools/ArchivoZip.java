package siti.sinco.cfdi.tools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * @descripcion: clase encargada de la manipulación de un archivo en formato zip
 * esta clase da la posibilidad de descomprimir y comprimir archivos en formato
 * zip java ofrece un api en la libreria java.util.zip para poder trabajar con
 * archivos.
 */
public class ArchivoZip
{
    /**
     * The streams are instance fields reassigned by each method, so one instance should run only
     * one operation at a time.
     */
    private FileInputStream archivoEntrada;
    private FileOutputStream archivoSalida;
    private ZipOutputStream archivoSalidaZip;
    private ZipInputStream archivoEntradaZip;
    private String nombreZipSalida;
    private String rutaArchivoEntrada;

    public ArchivoZip(String nombreZipSalida, String rutaArchivoEntrada)
    {
        this.nombreZipSalida=nombreZipSalida;
        this.rutaArchivoEntrada=rutaArchivoEntrada;
    }

    public ArchivoZip()
    {
    }

    /**
	 * @descripcion: comprimir un archivo cuya ruta de origen es "rutaArchivoEntrada" y
	 *               cuyo nombre de salida es "nombreZipSalida"
	 */
    public void Zip() throws Exception
    {
        // Writes a single entry named after the last path component of rutaArchivoEntrada, so the
        // archive holds no folder path.
        byte[] buffer = new byte[1024];

        try
        {
            //apertura de flujo a archivo de entrada o a comprimir
            archivoEntrada = new FileInputStream (getRutaArchivoEntrada());

            //apertura del flujo a archivo de salida
            archivoSalida = new FileOutputStream (getNombreZipSalida());
            // archivoSalidaZip wraps archivoSalida and must be closed first. Its close writes the
            // zip directory, and without it the archive is incomplete.
            archivoSalidaZip = new ZipOutputStream(archivoSalida);
            //agregamos el flujo de salida de tipo zip a archivo
            ZipEntry zipEntry = new ZipEntry(new File (getRutaArchivoEntrada()).getName());
            archivoSalidaZip.putNextEntry(zipEntry);
            int len=0;
            while((len = archivoEntrada.read(buffer, 0, 1024)) != -1)
            {
                archivoSalidaZip.write(buffer, 0, len);
            }
            //vaciamos el flujo zip
            archivoSalidaZip.flush();
        }
        catch(Exception e)
        {
            throw e;
        }
        finally
        {
            if (archivoSalidaZip != null)
                archivoSalidaZip.close();
            if (archivoEntrada != null)
                archivoEntrada.close();
            if (archivoSalida != null)
                archivoSalida.close();
        }
    }

    /**
     * Builds filename from each name returned by File.list on carpeta. Entries use bare names, so
     * the archive is flat. An empty folder gives an archive with no entries.
     */
    public void carpetaZip(String filename, String carpeta) throws Exception {

 	   try  {
 		   BufferedInputStream origin = null;
 		   FileOutputStream dest = new FileOutputStream(filename);
 		   ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
 		   dest));
 		   out.setMethod(ZipOutputStream.DEFLATED);
 		   byte data[] = new byte[1024];
 		   // get a list of files from the given folder
 		   File f = new File(carpeta);
 		   String files[] = f.list();
                    for (int i=0; i<files.length; i++) {
 				FileInputStream fi = new FileInputStream(carpeta + File.separator + files[i]);
 				   origin = new BufferedInputStream(fi, 1024);
 				   ZipEntry entry = new ZipEntry(files[i]);
 				   out.putNextEntry(entry);
 				   int count;
 				   while((count = origin.read(data, 0, 1024)) != -1) {
 				     out.write(data, 0, count);
 				   }
 				   origin.close();
 			}
 			   // Closing out finishes the zip and closes dest through the buffered stream.
 			   out.close();
 		   } catch(Exception e) {
 		   e.printStackTrace();
 		   throw e;
 		}

    }

    /**
	 * @descripcion: descomprimir la primera entrada del archivo zip "ZipFile"
	 *               en la carpeta "path"; devuelve el nombre del archivo
	 *               extraido
	 * @throws Exception
	 */
    public String UnZip( String ZipFile, String path) throws Exception
    {
        // Extracts only the first entry; any later entries are ignored. An archive with no entries
        // throws an Exception.
        ZipEntry entry=null;
        BufferedOutputStream bos = null;
        String nombre_out="";

        try
        {
        	//archivoEntrada tipo InputStream para el archivo comprimido
    	   	archivoEntrada= new FileInputStream (ZipFile);
        	//creamos un nuevo flujo de entrada para zip
        	archivoEntradaZip = new ZipInputStream(new BufferedInputStream(archivoEntrada));

            entry = archivoEntradaZip.getNextEntry();

            if(entry!=null)
            {
                nombre_out= entry.getName();    //obtener nombre de la entrada
                // Drops any folder prefix, whichever separator it uses. Example: "a\\b/c.xml"
                // gives index 3 and the name "c.xml". With no separator, index is -1 and the whole
                // name is kept.
                int index = Math.max(nombre_out.lastIndexOf('\\'), nombre_out.lastIndexOf('/'));
                nombre_out=nombre_out.substring(index +1, nombre_out.length());

                int len=0;
                byte[] buffer=new byte[1024];

                //el flujo que va escribir el archivo
                archivoSalida = new FileOutputStream (path + File.separator + nombre_out);
                bos = new BufferedOutputStream(archivoSalida, 1024);

                // Returns -1 at the end of the current entry, not the end of the archive.
                while((len = archivoEntradaZip.read(buffer, 0, 1024)) !=-1)
                {
                	bos.write(buffer, 0, len);
                }
                bos.flush();

            }
            else
                throw new Exception("El zip no contenia archivos");
        }
        catch(Exception e)
        {
            throw e;
        }
        finally
        {
            // Wrappers close before the streams they wrap: bos before archivoSalida,
            // archivoEntradaZip before archivoEntrada.
            if (bos != null)
                bos.close();
            if (archivoEntradaZip != null)
                archivoEntradaZip.close();
            if (archivoSalida != null)
                archivoSalida.close();
            if (archivoEntrada != null)
                archivoEntrada.close();
        }
        return nombre_out;

    }


    /**
  	 * Este método se encarga de leer los bytes de un archivo Zip y los guarda
  	 * en un arreglo de bytes
  	 * @param ZipFile
  	 * @return
  	 * @throws FileNotFoundException
  	 */

  	public  byte[] ZipToArray(String ZipFile)  throws FileNotFoundException   {

  		// Copies the file's raw bytes as they are, without checking that it is a zip. Read errors
  		// are printed, and the bytes read so far are returned.
  		byte[] zipFile_array=null;

  		archivoEntrada = new FileInputStream(ZipFile);

  		ByteArrayOutputStream out_file =  new ByteArrayOutputStream();

  		byte[] buf = new byte[100];  //declaro un array de tipo byte por donde circularan los datos

  		 try
  	        {
  	            int readNum=0;

  		    while ((readNum=archivoEntrada.read(buf,0,100))!= -1 )
  		 			  {
  		 			  out_file.write(buf, 0, readNum);
  		 			 }

  	        }
  	        catch (IOException ex)
  	        {
  	            System.out.println("Error:" + ex);
  	        }
          zipFile_array= out_file.toByteArray();


          try {
  			archivoEntrada.close();
  			} catch (IOException e) {
  			    e.printStackTrace();
  			}

  		return zipFile_array;

  	}



    /**
   	 * Este método se encarga de leer un arreglo y lo guarda a un archivo zip
   	 * @param ZipFile
   	 * @param nombre_out
   	 * @return
   	 * @throws IOException
   	 */

    public File ArrayToZip(byte[] ZipFile, String nombre_out) throws IOException {

		// Writes the bytes unchanged to nombre_out, replacing any existing file, and returns that
		// File.
		File nueFile = new File (nombre_out);


		try {
		   		archivoSalida = new FileOutputStream (nueFile);
		   		archivoSalida.write(ZipFile);
		} catch (FileNotFoundException e) {
		   			e.printStackTrace();
		} finally {
		   			archivoSalida.flush();
		   			archivoSalida.close();

		}

		return nueFile;
	}

    public String getNombreZipSalida() {
		return nombreZipSalida;
	}

	public void setNombreZipSalida(String nombreZipSalida) {
		this.nombreZipSalida = nombreZipSalida;
	}

	public String getRutaArchivoEntrada() {
		return rutaArchivoEntrada;
	}

	public void setRutaArchivoEntrada(String rutaArchivoEntrada) {
		this.rutaArchivoEntrada = rutaArchivoEntrada;
	}

	public static void main(String[] args)
    {

    	   // Round trip: the bytes of Salida.zip are written to nuevo_salida.zip, giving an
    	   // identical copy.
    	   ArchivoZip mizip= new ArchivoZip();

    	   byte[] resultado;

        try
        {
        	//zip a un arreglo y de regreso a un archivo
        	resultado = mizip.ZipToArray("Salida.zip");
        	mizip.ArrayToZip(resultado, "nuevo_salida.zip");

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}
