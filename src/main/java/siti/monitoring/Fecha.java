/*
 * Formats the current local date and time from a fresh Calendar in two layouts, compact
 * yyyyMMdd_HHmmss and separated yyyy/MM/dd HH:mm:ss, zero-padding every field but the year.
 */
package siti.monitoring;

import java.util.Calendar;

public class Fecha {

    public static String generaFecha() {
        Calendar calendar = Calendar.getInstance();
        String dia = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar months start at 0, so adding 1 turns January into 1.
        String mes = Integer.toString(calendar.get(Calendar.MONTH) + 1);
        String anio = Integer.toString(calendar.get(Calendar.YEAR));
        // HOUR_OF_DAY gives the 24-hour clock, 0 to 23.
        String hora = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
        String minuto = Integer.toString(calendar.get(Calendar.MINUTE));
        String segundo = Integer.toString(calendar.get(Calendar.SECOND));

        // One-digit values get a leading zero (7 becomes 07), so these fields are always two
        // characters wide.
        if (dia.length() == 1) {
            dia = "0" + dia;
        }
        if (mes.length() == 1) {
            mes = "0" + mes;
        }
        if (hora.length() == 1) {
            hora = "0" + hora;
        }
        if (minuto.length() == 1) {
            minuto = "0" + minuto;
        }
        if (segundo.length() == 1) {
            segundo = "0" + segundo;
        }

        // For month 3, day 5 at 9:04:07 this yields the year followed by 0305_090407.
        return anio + mes + dia + "_" + hora + minuto + segundo;
    }

    /**
     * Reads its own Calendar, so its value can differ from a separate generaFecha call.
     */
    public static String horaEjecucion() {
        Calendar calendar = Calendar.getInstance();
        String dia = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
        String mes = Integer.toString(calendar.get(Calendar.MONTH) + 1);
        String anio = Integer.toString(calendar.get(Calendar.YEAR));
        String hora = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
        String minuto = Integer.toString(calendar.get(Calendar.MINUTE));
        String segundo = Integer.toString(calendar.get(Calendar.SECOND));

        if (dia.length() == 1) {
            dia = "0" + dia;
        }
        if (mes.length() == 1) {
            mes = "0" + mes;
        }
        if (hora.length() == 1) {
            hora = "0" + hora;
        }
        if (minuto.length() == 1) {
            minuto = "0" + minuto;
        }
        if (segundo.length() == 1) {
            segundo = "0" + segundo;
        }

        // The same moment here gives year/03/05 09:04:07.
        return anio + "/" + mes + "/" + dia + " " + hora + ":" + minuto + ":" + segundo;
    }

}
