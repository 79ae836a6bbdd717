/*
 * Builds the JDOM tree of a CFDI payment complement from the payment DTOs held since construction.
 * creaComplementoPago wraps one Pagos element inside a Complemento element. It adds one Pago per
 * DTO and one DoctoRelacionado per related document of that payment. When the voucher version is
 * 4.0 and the payment version is 2.0, it also writes each document's tax lines and sums them per
 * payment into ImpuestosP. The sums use two maps that are cleared at the start of each payment, so
 * totals never mix between payments. Only Complemento uses the cfdi namespace; every other element
 * uses the payment namespace.
 */
package siti.sinco.cfdi.complementos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.jdom.Element;
import org.jdom.Namespace;

import siti.sinco.cfdi.dto.CfdImpuestosDTO;
import siti.sinco.cfdi.dto.ComplementoPagoDTO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.DoctoRelacionadoPagoDTO;
import siti.sinco.cfdi.tools.Conversiones;

/**
 * Genera la estructura jdom con el complemento de pago.
 */
public class ComplementoPagoXML 
{
	/**
	 * Payments to render, in output order. creaComplementoPago calls size on this list, so it must
	 * be non-null before that call.
	 */
	private ArrayList<ComplementoPagoDTO> complPagos;
	
	private Namespace cfdi;
	private Namespace ns_pago;
	
	public ComplementoPagoXML( ArrayList<ComplementoPagoDTO> complPagos, Namespace cfdi, Namespace ns_pago )
	{
		this.complPagos	= complPagos;
		this.cfdi				= cfdi;
		this.ns_pago		= ns_pago;
	}
	
	public Element creaComplementoPago(ComprobanteDTO comprobante)
	{
		Element complemento		= new Element("Complemento", cfdi);
		
		Element pago;
		Element elemDoctoRelacPago;
		
		Element nodo_Totales    = new Element("Totales", ns_pago);
		Element nodo_pago       = new Element("Pagos", ns_pago);
		Element nodo_ImpuestoP  = new Element("ImpuestosP", ns_pago);
		Element nodo_RetencionesP = new Element("RetencionesP", ns_pago);
		Element nodo_RetencionP = new Element("RetencionP", ns_pago);
		Element nodo_TrasladosP = new Element("TrasladosP", ns_pago);
		Element nodo_TrasladoP  = new Element("TrasladoP", ns_pago);
		ArrayList<DoctoRelacionadoPagoDTO> lstDoctoRelacPago = null;
		ComplementoPagoDTO pagoDto	= new ComplementoPagoDTO();
		double vMontoTotalPagos = 0;
		String vImpuestoR = "";
		double vImporteR  = 0;
		
		double vBaseT     = 0;
		String vImpuestoT = "";
		String vTipoFactorT = "";
		String vTasaCuotaT  = "";
		double vImporteT  = 0; 
		// Nodos RetencionP (por impuesto) y TrasladoP (por impuesto, tipo de factor y tasa) del pago
		HashMap<String, Element> retencionesP = new HashMap<String, Element>();
		HashMap<String, Element> trasladosP = new HashMap<String, Element>();
		
        // Totales is added before any Pago, so it is the first child of Pagos. It is attached for
        // every 4.0 voucher, but it only gains MontoTotalPagos when a document of a version 2.0
        // payment is processed in the loop below.
        if ( comprobante.getVersion().equals( "4.0" ) ) 
        {
        	nodo_pago.addContent( nodo_Totales );						
		}
        
		for(int i=0; i < complPagos.size(); i++) 
		{
			pagoDto	= complPagos.get(i);
			lstDoctoRelacPago	= pagoDto.getLstDoctoRelacPago();
			// Fresh containers are made for each payment so each Pago gets only its own tax
			// summary; the two maps are cleared for the same reason.
			nodo_ImpuestoP  = new Element("ImpuestosP", ns_pago);
			nodo_RetencionesP = new Element("RetencionesP", ns_pago);
			nodo_TrasladosP = new Element("TrasladosP", ns_pago);
			retencionesP.clear();
			trasladosP.clear();

			// This is set on the shared Pagos node once per payment, so the version of the last
			// payment in the list is the one written.
			nodo_pago.setAttribute("Version", pagoDto.getVersionPago() );
			pago = new Element("Pago", ns_pago);
			pago.setAttribute("FechaPago", pagoDto.getFechaPago());
			pago.setAttribute("FormaDePagoP", pagoDto.getFormaDePagoP());
			pago.setAttribute("MonedaP", pagoDto.getMonedaP());

			if(pagoDto.getTipoCambioP() != null)
				pago.setAttribute("TipoCambioP", pagoDto.getTipoCambioP());

			// Monto is the text returned by Conversiones.quitarFormatoImporte. The next statement
			// parses that same text with Double.parseDouble, so it must be a plain decimal number
			// or a NumberFormatException stops the build.
			pago.setAttribute("Monto", Conversiones.quitarFormatoImporte(pagoDto.getMonto()));
			
				vMontoTotalPagos += Double.parseDouble( Conversiones.quitarFormatoImporte(pagoDto.getMonto()) );  

			if(pagoDto.getNumOperacion() != null)
				pago.setAttribute("NumOperacion", pagoDto.getNumOperacion());

			if(pagoDto.getRfcEmisorCtaOrd() != null)
				pago.setAttribute("RfcEmisorCtaOrd", pagoDto.getRfcEmisorCtaOrd());

			if(pagoDto.getNomBancoOrdExt() != null)
				pago.setAttribute("NomBancoOrdExt", pagoDto.getNomBancoOrdExt());

			if(pagoDto.getCtaOrdenante() != null)
				pago.setAttribute("CtaOrdenante", pagoDto.getCtaOrdenante());

			if(pagoDto.getRfcEmisorCtaBen() != null)
				pago.setAttribute("RfcEmisorCtaBen", pagoDto.getRfcEmisorCtaBen());
			
			if(pagoDto.getCtaBeneficiario() != null)
				pago.setAttribute("CtaBeneficiario", pagoDto.getCtaBeneficiario());

			// ITERACION DE LOS DOCTOS. RELACIONADOS DEL PAGO ////////////////////////////////
			
			Iterator<DoctoRelacionadoPagoDTO> iteraDocRelac = null;
			// The related-document list must not be null. An empty list yields a Pago with no
			// DoctoRelacionado and no ImpuestosP.
			iteraDocRelac = lstDoctoRelacPago.iterator();
				while(iteraDocRelac.hasNext()) 
				{
					DoctoRelacionadoPagoDTO doctoRelacPago = new DoctoRelacionadoPagoDTO();
					elemDoctoRelacPago = new Element("DoctoRelacionado", ns_pago);
					doctoRelacPago = iteraDocRelac.next();
					elemDoctoRelacPago.setAttribute("IdDocumento", doctoRelacPago.getIdDocumento());

						if(doctoRelacPago.getSerie() != null)
							elemDoctoRelacPago.setAttribute("Serie", doctoRelacPago.getSerie());

						elemDoctoRelacPago.setAttribute("Folio", doctoRelacPago.getFolio() );
						elemDoctoRelacPago.setAttribute("MonedaDR", doctoRelacPago.getMonedaDR());

						if(doctoRelacPago.getTipoCambioDR() != null) 
						{
							// The same exchange-rate value is written as EquivalenciaDR for a 4.0
							// voucher with a 2.0 payment, and as TipoCambioDR for every other
							// combination.
							if( comprobante.getVersion().equals("4.0") && pagoDto.getVersionPago().equals("2.0") )	
							{
								elemDoctoRelacPago.setAttribute("EquivalenciaDR", doctoRelacPago.getTipoCambioDR());
							}else
								{
									elemDoctoRelacPago.setAttribute("TipoCambioDR", doctoRelacPago.getTipoCambioDR());
								}
						}

						// MetodoDePagoDR is kept only when the voucher is not 4.0 and the payment
						// is not 2.0. Any voucher with a 2.0 payment drops it, as does a 4.0
						// voucher with any payment version.
						if( doctoRelacPago.getMetodoDePagoDR() != null )
							if( !comprobante.getVersion().equals("4.0") && !pagoDto.getVersionPago().equals("2.0") )
								elemDoctoRelacPago.setAttribute( "MetodoDePagoDR", doctoRelacPago.getMetodoDePagoDR() );

						if(doctoRelacPago.getNumParcialidad() != null)
							elemDoctoRelacPago.setAttribute("NumParcialidad", doctoRelacPago.getNumParcialidad());

						if(doctoRelacPago.getImpSaldoAnt() != null)
							elemDoctoRelacPago.setAttribute("ImpSaldoAnt", Conversiones.quitarFormatoImporte(doctoRelacPago.getImpSaldoAnt()));

						if(doctoRelacPago.getImpPagado() != null)
							elemDoctoRelacPago.setAttribute("ImpPagado", Conversiones.quitarFormatoImporte(doctoRelacPago.getImpPagado()));

						// Unlike the two amounts above, this value is written exactly as the DTO
						// holds it, without passing through quitarFormatoImporte.
						if(doctoRelacPago.getImpSaldoInsoluto() != null)
							elemDoctoRelacPago.setAttribute("ImpSaldoInsoluto", doctoRelacPago.getImpSaldoInsoluto());

						if ( comprobante.getVersion().equals( "4.0" ) && pagoDto.getVersionPago().equals("2.0") ) 
						{
							// Under a 4.0 voucher with a 2.0 payment, the comparison a few
							// statements below calls equals on this value, so it must not be null.
							elemDoctoRelacPago.setAttribute("ObjetoImpDR", doctoRelacPago.getObjetoImpDR() );
						}
						
						if ( comprobante.getVersion().equals( "4.0" ) && pagoDto.getVersionPago().equals("2.0") ) 
						{
							// This runs for every related document, and each pass overwrites the
							// attribute. Totales therefore ends with the MontoTotalPagos of the
							// last 2.0 payment that has at least one document.
							nodo_Totales.setAttribute("MontoTotalPagos", pagoDto.getTotales().getMontoTotalPagos() );
						}
						
						// Tax detail is produced only for documents whose ObjetoImpDR is "02". Any
						// other value leaves the DoctoRelacionado without ImpuestosDR and adds
						// nothing to the payment totals.
						if ( comprobante.getVersion().equals( "4.0" ) && pagoDto.getVersionPago().equals("2.0") && doctoRelacPago.getObjetoImpDR().equals("02") )
						{
							ArrayList<CfdImpuestosDTO> impuestosTrasladados = doctoRelacPago.getListaImpuestosTrasladados();			
							ArrayList<CfdImpuestosDTO> impuestosRetenidos	= doctoRelacPago.getListaImpuestosRetenidos();
								
								if ( impuestosTrasladados != null || impuestosRetenidos != null ) 
								{
									Element ImpuestosDR = new Element("ImpuestosDR", ns_pago);
									
										if ( impuestosTrasladados != null && impuestosTrasladados.size() > 0 ) 
										{
											Element TrasladosDR = new Element("TrasladosDR", ns_pago);
											ImpuestosDR.addContent(TrasladosDR);
											
											System.out.println( "ImpuestosTrasladados" );
											for (CfdImpuestosDTO impuesto : impuestosTrasladados) 
											{
												Element TrasladoDR =  new Element("TrasladoDR", ns_pago);
												TrasladoDR.setAttribute("BaseDR", impuesto.getBase());
												TrasladoDR.setAttribute("ImpuestoDR", impuesto.getImpuesto());
												TrasladoDR.setAttribute("TipoFactorDR", impuesto.getTipoFactor());
												TrasladoDR.setAttribute("TasaOCuotaDR", impuesto.getTasaCuota());
												TrasladoDR.setAttribute("ImporteDR", impuesto.getImporte());
												TrasladosDR.addContent(TrasladoDR);
												
												vImpuestoT = impuesto.getImpuesto();
												vTipoFactorT = impuesto.getTipoFactor();
												vTasaCuotaT = impuesto.getTasaCuota();
												// Transfers are merged by tax, factor type and rate
												// joined with '|'. The running sums live in the
												// BaseP and ImporteP attributes and are parsed back
												// on each match. Example: two lines with the same
												// key, bases 100.00 and 50.50 and amounts 16.00 and
												// 8.08, leave BaseP "150.50" and ImporteP "24.08".
												nodo_TrasladoP = trasladosP.get( vImpuestoT + "|" + vTipoFactorT + "|" + vTasaCuotaT );
												vBaseT = ( nodo_TrasladoP == null ) ? 0 : Double.parseDouble( nodo_TrasladoP.getAttributeValue("BaseP") );
												vImporteT = ( nodo_TrasladoP == null ) ? 0 : Double.parseDouble( nodo_TrasladoP.getAttributeValue("ImporteP") );
												vBaseT += Double.parseDouble( impuesto.getBase() );
												vImporteT += Double.parseDouble( impuesto.getImporte() );
												if ( nodo_TrasladoP == null ) 
												{
													nodo_TrasladoP = new Element("TrasladoP", ns_pago);
													nodo_TrasladosP.addContent(nodo_TrasladoP);
													trasladosP.put( vImpuestoT + "|" + vTipoFactorT + "|" + vTasaCuotaT, nodo_TrasladoP );
												}
												// Each partial sum is rounded to two decimals when
												// stored, and that rounded text is what the next
												// addition starts from.
												nodo_TrasladoP.setAttribute("BaseP", String.format("%.2f", vBaseT) );
												nodo_TrasladoP.setAttribute("ImpuestoP", vImpuestoT );
												nodo_TrasladoP.setAttribute("TipoFactorP", vTipoFactorT );
												nodo_TrasladoP.setAttribute("TasaOCuotaP", vTasaCuotaT );
												nodo_TrasladoP.setAttribute("ImporteP", String.format("%.2f", vImporteT) );
											}
										}
											
										if ( impuestosRetenidos != null && impuestosRetenidos.size() > 0 )
										{
											Element RetenidosDR = new Element("RetencionesDR", ns_pago);
											// RetencionesDR va antes de TrasladosDR
											ImpuestosDR.addContent(0, RetenidosDR);

											System.out.println( "ImpuestosRetenidos" );
											for (CfdImpuestosDTO impuesto : impuestosRetenidos) 
											{
												Element RetenidoDR = new Element("RetencionDR", ns_pago);
												RetenidoDR.setAttribute("BaseDR", impuesto.getBase());
												RetenidoDR.setAttribute("ImpuestoDR", impuesto.getImpuesto());
												RetenidoDR.setAttribute("TipoFactorDR", impuesto.getTipoFactor());
												RetenidoDR.setAttribute("TasaOCuotaDR", impuesto.getTasaCuota());
												RetenidoDR.setAttribute("ImporteDR", impuesto.getImporte());
												RetenidosDR.addContent(RetenidoDR);

												vImpuestoR = impuesto.getImpuesto();
												// Retentions are merged by tax code alone and only
												// their amount is summed; RetencionP carries no
												// base.
												nodo_RetencionP = retencionesP.get( vImpuestoR );
												vImporteR = ( nodo_RetencionP == null ) ? 0 : Double.parseDouble( nodo_RetencionP.getAttributeValue("ImporteP") );
												vImporteR += Double.parseDouble( impuesto.getImporte() );
												if ( nodo_RetencionP == null ) 
												{
													nodo_RetencionP = new Element("RetencionP", ns_pago);
													nodo_RetencionesP.addContent(nodo_RetencionP);
													retencionesP.put( vImpuestoR, nodo_RetencionP );
												}
												nodo_RetencionP.setAttribute("ImpuestoP", vImpuestoR );
												nodo_RetencionP.setAttribute("ImporteP", String.format("%.2f", vImporteR) );
											}

										}
										
										elemDoctoRelacPago.addContent(ImpuestosDR);
									
								}
						}
					pago.addContent(elemDoctoRelacPago);
				}
			// ImpuestosP del pago, despues de sus DoctoRelacionado
			if ( nodo_RetencionesP.getContentSize() > 0 )
				nodo_ImpuestoP.addContent(nodo_RetencionesP);
			// TrasladosP is added after RetencionesP, matching the order used inside ImpuestosDR.
			if ( nodo_TrasladosP.getContentSize() > 0 )
				nodo_ImpuestoP.addContent(nodo_TrasladosP);
			// A payment with no "02" documents therefore gets no ImpuestosP element.
			if ( nodo_ImpuestoP.getContentSize() > 0 )
				pago.addContent(nodo_ImpuestoP);
			nodo_pago.addContent(pago);
		}
		// Pagos is attached only after every payment is built. The returned Complemento always
		// holds exactly one Pagos, even when the payment list is empty.
		complemento.addContent(nodo_pago);
		return complemento;
	}
}
