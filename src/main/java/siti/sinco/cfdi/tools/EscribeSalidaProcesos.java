/*
 * Appends one timestamped line, prefix=message, to a fixed process log file, creating the file
 * first if it is absent.
 */
package siti.sinco.cfdi.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class EscribeSalidaProcesos {
	public static void Log(String msj) {
		
		   String horaActual = new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime()); 
		   Calendar cal = new GregorianCalendar(); 
		   int dia = cal.get(Calendar.DAY_OF_MONTH); 
		   // Calendar.MONTH counts from zero, so one is added to get the usual month number.
		   int mes = cal.get(Calendar.MONTH)+1; 
		   int año = cal.get(Calendar.YEAR); 
		   
			// Day and month are not zero-padded, giving for example "5/3/" for the fifth of March.
			String FechaLog = dia + "/" + mes + "/" + año +" - "+ horaActual;
			File file = new File("/sinco/siti/cfd/log/procesos.txt"); // Creo el objeto file
			try { 
				if (!file.exists()) {  // Si el archivo no existe es creado
					if (file.createNewFile()) {
					System.out.println("El archivo se ha creado correctamente");
				} else {
					System.out.println("No ha podido ser creado el archivo");
					}
				}
				
				// The true flag opens in append mode, so earlier log lines are kept.
				FileOutputStream salida = new FileOutputStream(file,true);
				PrintWriter writer = new PrintWriter(salida);
				writer.println(FechaLog + "=" + msj);
				// Closing flushes the buffered line to disk.
				writer.close();
			} catch (Exception e) {
			}
	}
}
