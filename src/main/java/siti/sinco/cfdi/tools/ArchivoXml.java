package siti.sinco.cfdi.tools;

import java.io.CharArrayWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

public class ArchivoXml {

	private FileInputStream archivoEntrada;
	private String rutaArchivoEntrada;

	public ArchivoXml()
	{

	}

	public ArchivoXml(String rutaArchivoEntrada)
	{
		this.rutaArchivoEntrada = rutaArchivoEntrada;
	}


       /**
        * Encodes the chars as UTF-8 and returns only the encoded bytes. The encoder's buffer can
        * be larger than its content, so just position to limit is copied. The buffer is then
        * zeroed so that only the returned copy holds the data.
        */
       byte[] toBytes(char[] chars) {
          CharBuffer charBuffer = CharBuffer.wrap(chars);
          ByteBuffer byteBuffer = Charset.forName("UTF-8").encode(charBuffer);
          byte[] bytes = Arrays.copyOfRange(byteBuffer.array(),
                  byteBuffer.position(), byteBuffer.limit());
          Arrays.fill(byteBuffer.array(), (byte) 0); // clear sensitive data
          return bytes;
       }



       /**
	 	 * Este metodo se encarga de leer desde un archivo XML y lo guarda desde un String
	 	 * @param XmlFile
	 	 * @return String del  Archivo completo
 	  */


	   public   String XmlToArray(String XmlFile) throws FileNotFoundException {

		// Reads the whole file given as parameter as UTF-8 text. rutaArchivoEntrada is not used
		// here. A missing file is rethrown. Other read errors are printed, and the text read up to
		// that point is returned.
		String xmlFile_array=null;
		CharArrayWriter out_file2=null;
		char[] bufChar = new char[100];

		 try
	        {
	        	archivoEntrada = new FileInputStream(XmlFile);

	        	  //Defino el lector con el UTF-8
	        	  Charset cs = Charset.forName("UTF-8");

	        	  InputStreamReader is = new InputStreamReader(archivoEntrada,cs );

	        	  int readNum=0;
	        	// Es muy parecido al clásico OutputStream, la clase sin más se llama CharArrayWriter
	            // se define un buffer intermedio de tipo char[]
	        	  // y se hace la operación equivalente de write(...) para imprimir el number of byte read
	        	  out_file2 = new CharArrayWriter();

	          //Recorro uno a uno el archivo hasta su final
	            while ((readNum = is.read(bufChar, 0 , 100)) != -1)
					 {
						 // Only readNum chars are valid. The last chunk is usually shorter than
						 // 100.
						 out_file2.write(bufChar, 0, readNum);
					 }




	        }
	        catch (FileNotFoundException ex)
	        {
	            throw ex;
	        }
	        catch (IOException ex)
	        {
	            System.out.println("Error:" + ex);
	        }

		 xmlFile_array = out_file2.toString();

	       try {
			archivoEntrada.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		 return xmlFile_array;


	   }


	 public String getRutaArchivoEntrada() {
			return rutaArchivoEntrada;
		}

		public void setRutaArchivoEntrada(String rutaArchivoEntrada) {
			this.rutaArchivoEntrada = rutaArchivoEntrada;
		}

	}
