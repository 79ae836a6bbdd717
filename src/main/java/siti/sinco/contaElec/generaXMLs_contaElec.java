/*
 * Command-line entry point that reads six positional arguments and passes them unchanged to the
 * balance or the accounts XML generator.
 */
package siti.sinco.contaElec;

public class generaXMLs_contaElec {

	public static void main(String[] args) {

		// Fewer than six arguments throws before any output is produced.
		String pDestinoXml = args[0];
		String pOrigenTXT = args[1];
		String pRFC = args[2];
		String pVersion = args[3];
		String pEjercicio = args[4];
		String pPeriodo = args[5];
		
		System.out.println("Generando reporte");

		
		// The check matches "BN" or "BC" anywhere in the source path, including folder names.
		if (pOrigenTXT.contains("BN") || pOrigenTXT.contains("BC")) {

			// EXTRAER /GENERAR BALANZA
			System.out.println("Balanza");
			BalanzaXml balanza = new BalanzaXml();
			System.out.println("GeneraXMLs");
			balanza.generaXML(pDestinoXml, pOrigenTXT, pRFC, pVersion, pEjercicio, pPeriodo);

		} else {
			
			System.out.println("Contable");

			ContablesXml contables = new ContablesXml();
			contables.generaXML(pDestinoXml, pOrigenTXT, pRFC, pVersion, pEjercicio, pPeriodo);

		}

	}

}
