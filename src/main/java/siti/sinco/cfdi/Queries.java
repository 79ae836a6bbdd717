/*
 * Builds SQL text over the comprobantes table by concatenating the caller's values straight into
 * the statement, with no parameter binding. One method looks up the status of a single voucher,
 * and the other lists a month's vouchers for a company, ordered by branch, date and folio.
 */
package siti.sinco.cfdi;

/**********************************************************************************
 * Esta clase se encarga de obtener las diferentes consultas utilizadas en la 
 * generacion de estados de cuenta, comprobantes detallados y reportes
 * 
 *
 */

public class Queries{
	/**
	 * Set once by the static initializer, and shadowed by the local variable of the same name
	 * inside getQueryReporte.
	 */
	private static String queryReporte;
	
	static{
		queryReporte = 	  "SELECT rfcreceptor, serie, folio, noaprobacion,        "
											  + "to_char(to_date(fecha, 'yyyy-mm-dd\"T\"hh24:mi:ss'), 'DD/MM/YYYY HH24:MI:SS') fecha,        "
											  + "total, totalimpuestostrasladados, status, tipodecomprobante, rfcemisor "
								 + "FROM   comprobantes ";
	}

	/**
	 * noSucursal is inserted without quotes, so it reaches the SQL as a bare token, as the two
	 * integers do.
	 */
	public static String  getQueryVerificaEstatus( int empresa, String noSucursal, int numTrans ){		
		String queryVerificaEstatus= "SELECT STATUS "
											  + "FROM comprobantes "
											  + "WHERE empnum   = " + empresa    + " "
											  + "AND   succlave = " + noSucursal + " " 
											  + "AND   foliodoc = " + numTrans   ;
		return queryVerificaEstatus;
	}
     
	public static String getQueryReporte( int empresa, String noSucursal, int anio, int mes ){
		
		// With mes 3, lpad gives '03', which is joined to the year and parsed as MMYYYY to
		// midnight on the month's first day; add_months moves that a month ahead, and subtracting
		// 0.00001 of a day (about 0.86 seconds) keeps the upper bound just before the next month
		// begins.
		String queryReporte =  "SELECT rfcreceptor, serie, folio, noaprobacion, " +
							  "to_char(to_date(fecha, 'yyyy-mm-dd\"T\"hh24:mi:ss'), 'DD/MM/YYYY HH24:MI:SS') fecha, " +
							  "total, totalimpuestostrasladados, 1, tipodecomprobante,rfcemisor, anioAprobacion, to_date(fecha, 'YYYY-MM-DD\"T\"HH24:MI:SS') fechaCompr, sucClave  " + 
							  "FROM   comprobantes " +
							  "WHERE  to_date(fecha, 'yyyy-mm-dd\"T\"hh24:mi:ss') BETWEEN " +
							  "       to_date(lpad("+mes+", 2, '0')" + " ||'" + anio + "', 'MMYYYY') " +
							  "AND    (add_months(to_date(lpad("+mes+", 2, '0')" + " ||'" + anio + "', 'MMYYYY'), 1)-0.00001) " + //'-0.00001' para excluir el inicio del mes siguiente
							  "AND    empnum = " + empresa + " " +
							  "AND    version = 2.2 " +
							  "UNION " +
							  "SELECT rfcreceptor, serie, folio, noaprobacion, " +
							  "to_char(to_date(fechaCancelacion, 'yyyy-mm-dd\"T\"hh24:mi:ss'),'DD/MM/YYYY HH24:MI:SS')  fecha, " +
							  "total, totalimpuestostrasladados, status, tipodecomprobante,rfcemisor, anioAprobacion, to_date(fechaCancelacion, 'YYYY-MM-DD\"T\"HH24:MI:SS') fechaCompr, sucClave  " +
							  "FROM   comprobantes " +
							  "WHERE  status = 0   " +
							  "AND    to_date(fecha, 'yyyy-mm-dd\"T\"hh24:mi:ss') BETWEEN " +
							  "       to_date(lpad("+mes+", 2, '0')" + " ||'" + anio + "', 'MMYYYY') " +
							  "AND    (add_months(to_date(lpad("+mes+", 2, '0')" + " ||'" + anio + "', 'MMYYYY'), 1)-0.00001) " + //'-0.00001' para excluir el inicio del mes siguiente
							  "AND    empnum = " + empresa + " " +
							  "AND    version = 2.2 " +
							  "ORDER BY sucClave, fechaCompr, folio";
        // The first branch returns every version 2.2 voucher with a constant status of 1 and its
        // issue date, and the second returns the cancelled ones (status 0) with their cancellation
        // date; because those columns differ, UNION keeps a cancelled voucher twice, once as
        // issued and once as cancelled.
        return queryReporte;


	}
}
