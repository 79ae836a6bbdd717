/*
 * Turns a fixed-width trial balance text report into a Balanza XML in the BCE namespace. generaXML
 * calls leerLista, which parses account rows into CuentaBalanzaDTO objects and also stores the
 * report date in FechaModBal. generaXML then reads that date for the header. The root element,
 * with its header attributes and one Ctas child per account, goes with the source file name to
 * CreaArchivo.creaXml.
 */
package siti.sinco.contaElec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import org.jdom.Element;
import org.jdom.Namespace;

import siti.sinco.contaElec.dto.CabeceraBalanzaDTO;
import siti.sinco.contaElec.dto.CuentaBalanzaDTO;

/**
 * 
 * Genera el XML de la balanza de comprobación a partir de un archivo de texto.
 * 
 */

public class BalanzaXml {

	public String ruta;
	/**
	 * Set only when leerLista meets a line that has both "Ejercicio:" and "Fecha:". Otherwise it
	 * keeps the value from an earlier call on this instance, or stays null.
	 */
	private String FechaModBal;

	/**
	 * Spaces and commas are removed first, so a sign behind padding reaches index 0 and survives:
	 * " -1,234.50" gives "-1234.50" and "100-01-002" gives "10001002". A trailing sign, as in
	 * "1,234.50-", is dropped.
	 */
	public String quitarRuidoNumero(String pNumero) {

		// Quita los guiones de la cuenta; el signo negativo al inicio de un importe se queda
		return pNumero.replace(" ", "").replace(",", "").replaceAll("(?<!^)-", "");

	}

	/**
	 * Returns an empty list when the path is missing or is not a regular file. Read or parse
	 * errors are only printed, so the caller gets the rows gathered up to that point.
	 */
	public ArrayList<CuentaBalanzaDTO> leerLista(String pRutaLista) {

		FileReader fr;

		String vLinea;

		System.out.println(pRutaLista);

		File vRutaLista = new File(pRutaLista);

		ArrayList<CuentaBalanzaDTO> listaCuentas = new ArrayList<CuentaBalanzaDTO>();

		if (vRutaLista.exists()) {

			if (vRutaLista.isFile()) {

				BufferedReader br = null;

				try {

					fr = new FileReader(pRutaLista);
					br = new BufferedReader(fr);

					vLinea = br.readLine();
					String aux = null;

					boolean seLeyoRFc = false;
					boolean seLeyoMes = false;
					boolean seLeyoAnio = false;

					// Columns are: account 0–18, description 19–39 (skipped), initial balance
					// 40–60, debit 61–79, credit 80–98, and final balance from 99 to the end of
					// the line.
					int vNumCtaL = 19;
					int vDescripcion = vNumCtaL + 1 + 20;
					int vSaldoIniL = vDescripcion + 21;
					int vDebeL = vSaldoIniL + 19;
					int vHaberL = vDebeL + 19;
					int vSaldoFinL = 0;

					String vNumCta = null;
					String vSaldoIni = null;
					String vDebe = null;
					String vHaber = null;
					String vSaldoFin = null;

					while (vLinea != null) {

						// Requiring at least 117 characters drops blank and short lines and keeps
						// every substring below within range.
						if (vLinea.length() > 1 && vLinea.length() >= 117) {

							if (vLinea.contains("Cuenta") && vLinea.contains("Descripción") && vLinea.contains("Saldos Iniciales")) {

							} else if (vLinea.contains("Ejercicio:") && vLinea.contains("Fecha:")) {

								System.out.println("Obteniendo fecha:" + vLinea);
								String[] Aux = vLinea.split("Fecha:");
								System.out.println("Fecha:" + vLinea);
								// Keeps the text after the last "Fecha:" with all spaces removed;
								// generaXML reformats it only for type "C".
								String fechaAux = Aux[Aux.length - 1].replace(" ", "");
								setFechaModBal(fechaAux);

							} else if (!vLinea.contains("-------") && !vLinea.substring(0, vNumCtaL).replace(" ", "").isEmpty()) {

								System.out.println(vLinea);

								// Reached only by lines that are not the column header, the date
								// line, a dashed separator, or blank in the account column.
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
					System.out.println("Ocurrió un error a la hora de leer el archivo: " + e.toString());
				} finally {

					try {
						if (br != null) {
							br.close();
						}
					} catch (Exception e) {
						System.out.println("Sucedió un error al intentar el archivo: " + e.getMessage());
					}

				}

			} else {
				System.out.println("La ruta de la lista no existe.");
			}
		}

		return listaCuentas;

	}

	public void generaXML(String pRutaDestino, String pRutaTXT, String pRFC, String pVersion, String pEjercicio, String pPeriodo) {

		CabeceraBalanzaDTO cabeceraDto = new CabeceraBalanzaDTO();

		String tipoEnvio = "N";
		// Any "BC" in the path, including one in a folder name, selects type "C"; every other path
		// gets "N".
		if (pRutaTXT.contains("BC")) {
			tipoEnvio = "C";
		}

		// Must come before the header date is set below, because reading the list is what sets
		// FechaModBal.
		ArrayList<CuentaBalanzaDTO> listaBalanza = leerLista(pRutaTXT);

		cabeceraDto.setVersion(pVersion);
		cabeceraDto.setTipoEnvio(tipoEnvio);
		cabeceraDto.setFechaModBal(getFechaModBal());
		cabeceraDto.setAnio(pEjercicio);
		cabeceraDto.setMes(pPeriodo);
		cabeceraDto.setRfc(pRFC);

		Namespace xsi = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		Namespace bce = Namespace.getNamespace("BCE", "http://www.sat.gob.mx/esquemas/ContabilidadE/1_3/BalanzaComprobacion");

		Element elementoRaiz = new Element("Balanza", bce);
		elementoRaiz.setAttribute("schemaLocation", "http://www.sat.gob.mx/esquemas/ContabilidadE/1_3/BalanzaComprobacion http://www.sat.gob.mx/esquemas/ContabilidadE/1_3/BalanzaComprobacion/BalanzaComprobacion_1_3.xsd", xsi);
		elementoRaiz.setAttribute("Version", cabeceraDto.getVersion());
		elementoRaiz.setAttribute("TipoEnvio", cabeceraDto.getTipoEnvio());

		if (tipoEnvio.equals("C")) {
			Utilerias.setElementoOpcional("FechaModBal", Utilerias.cambiaFormatoFecha(cabeceraDto.getFechaModBal()), elementoRaiz);
		}

		elementoRaiz.setAttribute("RFC", cabeceraDto.getRfc());
		elementoRaiz.setAttribute("Mes", cabeceraDto.getMes());
		elementoRaiz.setAttribute("Anio", cabeceraDto.getAnio());

		cabeceraDto.setBalanza(listaBalanza);

		CuentaBalanzaDTO balanzaDto = new CuentaBalanzaDTO();

		for (int renglon = 0; renglon < listaBalanza.size(); renglon++) {

			balanzaDto = listaBalanza.get(renglon);

			Element ctaElem = new Element("Ctas", bce);

			ctaElem.setAttribute("NumCta", balanzaDto.getNumCta());
			ctaElem.setAttribute("SaldoIni", balanzaDto.getSaldoIni());
			ctaElem.setAttribute("Debe", balanzaDto.getDebe());
			ctaElem.setAttribute("Haber", balanzaDto.getHaber());
			ctaElem.setAttribute("SaldoFin", balanzaDto.getSaldoFin());

			elementoRaiz.addContent(ctaElem);

		}

		// Backslashes become slashes so that the last segment is the file name, whichever
		// separator the path uses.
		String[] aux = pRutaTXT.replace("\\", "/").split("/");
		String vNombreArchivo = aux[aux.length - 1];

		new CreaArchivo().creaXml(pRutaDestino, elementoRaiz, cabeceraDto, tipoEnvio, vNombreArchivo);

	}

	public String getFechaModBal() {
		return FechaModBal;
	}

	public void setFechaModBal(String fechaModBal) {
		FechaModBal = fechaModBal;
	}

}
