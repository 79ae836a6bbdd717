/*
 * Writes one timestamped line into a text log file for the current day and prints the message to
 * standard output. The date gives both the name of the file and the start of the line, and the
 * path below the log folder is fixed in code. The method reads the whole file into a list, adds
 * the new line at the end and writes the list back out.
 */
package siti.excepciones;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class  RegistraLOG {
    
  public static String pathlogsCFD;
  
   /**
   * Metodo registraLOG(modulo,metodo,mensaje,tipoLog) registra el proceso que ejecuta
   * @param modulo nombre del modulo java, vb o paquete
   * @param metodo nombre del componente de proceso java, vb o clase
   * @param mensaje texto a registrar
   * @param tipoLog tipo de registro
   * */
    public static void registrarLog(String modulo, String metodo,
        String mensaje, String tipoLog) {

        String horaActual = (new SimpleDateFormat("HH:mm:ss")).format(Calendar
                .getInstance().getTime());
        Calendar cal = new GregorianCalendar();
        int dia = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH starts at 0, so one is added; for the fifth day of March the line starts
        // with 5/3/.
        int mes = cal.get(Calendar.MONTH) + 1;
        int anio = cal.get(Calendar.YEAR);
        String fechaLog = dia + "/" + mes + "/" + anio + " - " + horaActual;
        // The zero padding turns the fifth of March into the digits ...0305, so the daily files
        // sort by date.
        String nombreLog = String.format("%04d", anio)
                + String.format("%02d", mes) + String.format("%02d", dia);
       
        String Archivo = "C:\\SITI\\APIMAZ" + File.separator + "log"
                + File.separator + nombreLog + "_log_CFD.txt";
        
        FileWriter fw;
        BufferedWriter bw;
        FileReader fr;
        PrintWriter salArch;
        String linea;
       
        ArrayList<String> lineas = new ArrayList<String>();
        

        try {
            // lectura de archivo log previo
            File archivo = new File(Archivo);
            // Creates the file empty first, so the FileReader below has a file to open on the
            // first call of the day.
            if (!archivo.exists()) {
                fw = new FileWriter(Archivo);
                bw = new BufferedWriter(fw);
                salArch = new PrintWriter(bw);
                salArch.close();
            }
            fr = new FileReader(archivo);
            BufferedReader br = new BufferedReader(fr);
            while ((linea = br.readLine()) != null) {
                lineas.add(linea);
            }
            lineas.add(fechaLog + ":" + modulo + "/" + metodo + "() "
                    + tipoLog + " [ " + mensaje + " ]");
            fr.close();
            
            // escritura del registro de error en el archivo log
            fw = new FileWriter(Archivo);
            // A FileWriter opened without append empties the file, so every line read earlier is
            // written back, the new line last.
            bw = new BufferedWriter(fw);
            salArch = new PrintWriter(bw);

            for (int j = 0; j < lineas.size(); j++) {
                linea = lineas.get(j);
                salArch.print(linea);
                salArch.println();
            }
            
            salArch.close();

            System.out.println("\n Ocurrio un " + tipoLog + ": " + mensaje);

        } catch (IOException e) {
            // Write errors are only printed and not rethrown, so callers never learn that the line
            // was lost.
            System.out.println(e);
        }

    }//Fin Metodo
  
}
