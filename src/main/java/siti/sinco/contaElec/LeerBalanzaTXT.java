/*
 * Parses the same fixed-width trial balance report as BalanzaXml.leerLista into CuentaBalanzaDTO
 * objects. It skips the "Ejercicio:"/"Fecha:" line without keeping its date and builds no XML.
 * main runs the parser on a fixed sample path and discards the result.
 */
package siti.sinco.contaElec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import siti.sinco.contaElec.dto.CuentaBalanzaDTO;

public class LeerBalanzaTXT {

	
	
	public static void main(String args[]){
		
		LeerBalanzaTXT balanza = new LeerBalanzaTXT();
		
		balanza.leerLista("D:\\SITI\\CATALOGO\\ARCHIVOS MUESTRA\\BalanzaCFDI.txt"); 
		
	}
	
	/**
	 * Returns an empty list for a missing path or a directory. Errors while reading are printed,
	 * and the rows read so far are returned.
	 */
	public ArrayList<CuentaBalanzaDTO> leerLista(String pRutaLista){
		
		
		FileReader fr;
		BufferedReader br;
		
		String vLinea;
		
		System.out.println(pRutaLista);
		
		File vRutaLista = new File(pRutaLista);
		
		ArrayList<CuentaBalanzaDTO> listaCuentas = new ArrayList<CuentaBalanzaDTO>();
		
		if(vRutaLista.exists()){
			
			if (vRutaLista.isFile()){


				br = null;

				try {


					fr = new FileReader(pRutaLista);
					br = new BufferedReader(fr);

					vLinea = br.readLine();

					// Same column limits as BalanzaXml: account 0–18, balances 40–60, 61–79, 80–98
					// and 99 to the end of the line, with 19–39 skipped.
					int vNumCtaL = 19;
					int vDescripcion = vNumCtaL + 1 + 20;
					int vSaldoIniL = vDescripcion + 21;
					int vDebeL = vSaldoIniL + 19;
					int vHaberL = vDebeL + 19 ;
					int vSaldoFinL = 0;


					String vNumCta = null ;
					String vSaldoIni = null;
					String vDebe= null;
					String vHaber = null;
					String vSaldoFin = null;

					while(vLinea!=null){

						// The 117-character minimum keeps every substring below within range.
						if(vLinea.length() > 1 && vLinea.length() >= 117) {

							if(vLinea.contains("Cuenta") && vLinea.contains("Descripción") && vLinea.contains("Saldos Iniciales") ){

							}else if(vLinea.contains("Ejercicio:") && vLinea.contains("Fecha:")){

							}else if(!vLinea.contains("-------") && !vLinea.substring(0, vNumCtaL).replace(" ", "").isEmpty()){

								System.out.println(vLinea);

								CuentaBalanzaDTO balanzaDTO = new CuentaBalanzaDTO();


								vNumCta = vLinea.substring(0, vNumCtaL);
								vSaldoIni = vLinea.substring(vDescripcion, vSaldoIniL);
								vDebe = vLinea.substring(vSaldoIniL, vDebeL);
								vHaber = vLinea.substring(vDebeL, vHaberL);
								vSaldoFin = vLinea.substring(vHaberL, vLinea.length());

								balanzaDTO.setNumCta(quitarRuidoNumero(vNumCta));
								balanzaDTO.setSaldoIni(quitarRuidoNumero(vSaldoIni));
								balanzaDTO.setDebe(quitarRuidoNumero(vDebe));
								balanzaDTO.setHaber(quitarRuidoNumero(vHaber));
								balanzaDTO.setSaldoFin(quitarRuidoNumero(vSaldoFin));

								listaCuentas.add(balanzaDTO);

							}
						}

						vLinea = br.readLine();

					}

				} catch (Exception e) {
					System.out.println("Ocurrió un error a la hora de leer el archivo: "
							+ e.toString());
				} finally {

					try {
						if (br != null) {
							br.close();
						}
					} catch (Exception e) {
						System.out.println("Sucedió un error al intentar el archivo: "
								+ e.getMessage());
					}

				}

			}else{
				System.out.println("La ruta de la lista no existe.");
			}
		}
		
		return listaCuentas;
		
	}
	
	/**
	 * Spaces and commas are removed first, so " -500.00" keeps its sign as "-500.00". "500.00-"
	 * loses its sign, and an account "100-01" becomes "10001".
	 */
	public String quitarRuidoNumero(String pNumero){
		
		// Quita los guiones de la cuenta; el signo negativo al inicio de un importe se queda
		return pNumero.replace(" ", "").replace(",", "").replaceAll("(?<!^)-", "");
		
	}
	
}
