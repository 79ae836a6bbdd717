/*
 * Builds a JDOM "Complemento" element in the cfdi namespace that wraps one "Nomina" element in the
 * payroll namespace, filled from a ComplementoNominaDTO plus the discount of a ComprobanteDTO. The
 * constructor stores the DTO and both namespaces, and creaComplementoNomina then reads the DTO's
 * lists, sets the Nomina totals and appends Emisor, Receptor, Percepciones, Deducciones,
 * OtrosPagos and Incapacidades in that order. Emisor and Receptor are always appended, while each
 * collection node is attached only when at least one entry went into it. The method writes back to
 * the DTO at one point, defaulting NumAniosServicio to "0" when a separation payment is present.
 */
package siti.sinco.cfdi.complementos;

import java.util.ArrayList;
import java.util.Iterator;

import org.jdom.Element;
import org.jdom.Namespace;

import siti.sinco.cfdi.dto.ComplementoNominaDTO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.HorasExtraDTO;
import siti.sinco.cfdi.dto.IncapacidadDTO;
import siti.sinco.cfdi.dto.Percepcion_DeduccionDTO;

public class ComplementoNominaXML {
	/**
	 * Compared with each perception's Clave; on a match, every overtime entry in the DTO is nested
	 * under that perception.
	 */
	private final String HORASEXTRA = "037"; 
	
    private ComplementoNominaDTO complNominaDto;
	private Namespace cfdi;
	private Namespace ns_nomina;

	/**
	 * ns_nomina is used for Nomina and every element beneath it, while cfdi is used only for the
	 * outer Complemento wrapper.
	 */
	public ComplementoNominaXML(ComplementoNominaDTO complNominaDto, Namespace cfdi,Namespace ns_nomina) {
		super();
		this.complNominaDto = complNominaDto;
		this.cfdi = cfdi;
		this.ns_nomina = ns_nomina;
	}
	
	/**
	 * Builds a fresh element tree on each call. The DTO must return non-null lists, because they
	 * are iterated directly, and non-null strings wherever equals is called on a getter result.
	 */
	public Element creaComplementoNomina (ComprobanteDTO comprobante){
		ArrayList<Percepcion_DeduccionDTO> lista_percepSinOtrosPagos;
		ArrayList<Percepcion_DeduccionDTO> lista_percepOtrosPagos;
		ArrayList<Percepcion_DeduccionDTO> lista_deducciones;
		ArrayList<HorasExtraDTO> lista_horasExtras;
    	ArrayList<IncapacidadDTO> lista_incapacidades;
    	
		// These console markers only trace progress through the build and have no effect on the
		// XML produced.
		System.out.println("Compl PSOP");
		
		lista_percepSinOtrosPagos = complNominaDto.getLstPercepSinOtrosPagos();
	 	
	    System.out.println("Compl PCOP");
	    
	 	lista_percepOtrosPagos = complNominaDto.getLstPercepOtrosPagos();
	 	
	 	System.out.println("Compl PCS");
	 	
	 	complNominaDto.getLstPercepConSubsidio();
	 	
	 	System.out.println("Compl PSS");
	 	
	 	complNominaDto.getLstPercepOtrosPagosSinSubsidio();
	 	
	 	System.out.println("Compl 1a");
	 	
	 	lista_deducciones = complNominaDto.getDeducciones();
	 	
    	System.out.println("Compl 2a");
    	
    	lista_incapacidades = complNominaDto.getIncapacidades();
    	
    	System.out.println("Compl 3a");
    	
    	lista_horasExtras = complNominaDto.getHorasExtras();
    	
    	System.out.println("Compl 4a");
    	
    	Element complemento = new Element("Complemento", cfdi); 
    	
		Element nodo_nomina = new Element("Nomina", ns_nomina);
		
		System.out.println("Compl Nomina 1"); 
		
		nodo_nomina.setAttribute("Version",complNominaDto.getVersionNom()); 
		nodo_nomina.setAttribute("TipoNomina",complNominaDto.getTipoNomina()); 
		nodo_nomina.setAttribute("FechaPago",complNominaDto.getFechaPago()); 
		nodo_nomina.setAttribute("FechaInicialPago",complNominaDto.getFechaInicialPago());
		nodo_nomina.setAttribute("FechaFinalPago",complNominaDto.getFechaFinalPago()); 
		nodo_nomina.setAttribute("NumDiasPagados",complNominaDto.getNumDiasPagados());
		 
		// TotalPercepciones is left out for the exact strings "0" and "0.00". Any other text, such
		// as "1500.00" or "0.0", is written as given.
		if ((!complNominaDto.getTotalPercepciones().equals("0")) && (!complNominaDto.getTotalPercepciones().equals("0.00"))
			)
			nodo_nomina.setAttribute("TotalPercepciones",complNominaDto.getTotalPercepciones()); 
		
		System.out.println("Compl Nomina 2");
		
		// TotalDeducciones comes from the voucher's discount rather than from the payroll DTO, and
		// it uses the same two-string zero test.
		if ((!comprobante.getDescuento().equals("0")) && (!comprobante.getDescuento().equals("0.00")))
			nodo_nomina.setAttribute("TotalDeducciones",comprobante.getDescuento()); 
		// Only a null value suppresses TotalOtrosPagos, so a "0.00" total is still written.
		if (complNominaDto.getPercepcionOtrosPagos() !=null)
			nodo_nomina.setAttribute("TotalOtrosPagos",complNominaDto.getPercepcionOtrosPagos()); 
		
		System.out.println("Compl Nomina 4"); 
		
	   	Element emisorNomina = new Element("Emisor",ns_nomina);
	     
	   	if(complNominaDto.getRegistroPatronal() != null)
	     	emisorNomina.setAttribute("RegistroPatronal",complNominaDto.getRegistroPatronal());
	   	if(complNominaDto.getRFCPatronOrigen() != null)
	   		emisorNomina.setAttribute("RfcPatronOrigen",complNominaDto.getRFCPatronOrigen());
	   	// Emisor is appended even when both optional attributes are null, leaving an element with
	   	// no attributes.
	   	nodo_nomina.addContent(emisorNomina);

	   	Element receptorNomina = new Element("Receptor",ns_nomina);
	   	
	   	receptorNomina.setAttribute("Curp",complNominaDto.getCurp());
	     	
	   	if(complNominaDto.getNumSeguridadSocial() != null)
	   		receptorNomina.setAttribute("NumSeguridadSocial",complNominaDto.getNumSeguridadSocial());
	   	
	   	if (complNominaDto.getFechaInicioRelLaboral() != null)
	   		receptorNomina.setAttribute("FechaInicioRelLaboral",complNominaDto.getFechaInicioRelLaboral());
	   	
	   	// Antigüedad is skipped only for the exact value "P-1W". The attribute name contains a
	   	// non-ASCII character, so the output encoding must be able to carry it.
	   	if(!complNominaDto.getAntiguedad().equals("P-1W"))
	   		receptorNomina.setAttribute("Antigüedad",complNominaDto.getAntiguedad());
	   	
	   	receptorNomina.setAttribute("TipoContrato",complNominaDto.getTipoContrato());
	   	
	   	receptorNomina.setAttribute("Sindicalizado",complNominaDto.getSindicalizado());
	     	
	   	if(complNominaDto.getTipoJornada() != null)
	   		receptorNomina.setAttribute("TipoJornada",complNominaDto.getTipoJornada());
	     receptorNomina.setAttribute("TipoRegimen",complNominaDto.getTipoRegimen()); 
	     receptorNomina.setAttribute("NumEmpleado",complNominaDto.getNumEmpleado()); 
	     receptorNomina.setAttribute("Departamento",complNominaDto.getDepartamento());
	     
	     System.out.println("Compl Nomina 6");
	     
	     if(complNominaDto.getPuesto() != null)
	    	 receptorNomina.setAttribute("Puesto",complNominaDto.getPuesto());
	     // An int risk class of 0 means the attribute is omitted. For example, 3 is written as
	     // "3".
	     if(complNominaDto.getRiesgoPuesto()!=0)
	    	 receptorNomina.setAttribute("RiesgoPuesto",Integer.toString(complNominaDto.getRiesgoPuesto()));
	     receptorNomina.setAttribute("PeriodicidadPago",complNominaDto.getPeriodicidadPago()); 
			
				     
		  if(complNominaDto.getBanco() != null)
		    	 receptorNomina.setAttribute("Banco",complNominaDto.getBanco());
		
		  if(complNominaDto.getClabe() != null)
		    	 receptorNomina.setAttribute("CuentaBancaria",complNominaDto.getClabe());
	     
	     if(complNominaDto.getSalarioBaseCotApor() != null)
	    	 receptorNomina.setAttribute("SalarioBaseCotApor",complNominaDto.getSalarioBaseCotApor());
	     if(complNominaDto.getSalarioDiarioIntegrado() != null)
	    	 receptorNomina.setAttribute("SalarioDiarioIntegrado",complNominaDto.getSalarioDiarioIntegrado());
	     receptorNomina.setAttribute("ClaveEntFed",complNominaDto.getClaveEntFed()); 
	     nodo_nomina.addContent(receptorNomina);
	     
	     System.out.println("Compl Nomina 7");
	     
	     Iterator<Percepcion_DeduccionDTO> itera;
	     itera=null;
	    
	   
	     //el primer if se checa si hay percepciones sin otros pagos
	     
		
	     itera = lista_percepSinOtrosPagos.iterator();  //toda percepcion va dentro de este
      		
     
		  // This counter decides at the end whether Percepciones is attached at all.
		  int numPercepSinOtrosPagos = 0;
		
		  Element percepciones;
		  // The node and its totals are built before it is known whether any perception exists. It
		  // is attached only if the loop below adds at least one entry.
		  percepciones = new Element("Percepciones",ns_nomina);    
		  percepciones.setAttribute("TotalSueldos",complNominaDto.getTotalSueldos());
		  // Only the exact string "0" suppresses this total, so "0.00" would still be written,
		  // unlike the two-form zero test used for TotalPercepciones.
		  if(!complNominaDto.getTotalSeparIndemniza().equals("0"))
			  percepciones.setAttribute("TotalSeparacionIndemnizacion",complNominaDto.getTotalSeparIndemniza());
		  percepciones.setAttribute("TotalGravado",complNominaDto.getTotalGravadoPercepcion());
		  percepciones.setAttribute("TotalExento",complNominaDto.getTotalExentoPercepcion());
		     
		
				
		  while (itera.hasNext())  {
			  Percepcion_DeduccionDTO percep;
			  percep= new Percepcion_DeduccionDTO();
		    
			  percep=itera.next();
		    		 Element percepcion = new Element("Percepcion",ns_nomina);
		    			percepcion.setAttribute("TipoPercepcion",percep.getTipo()); 
		    			percepcion.setAttribute("Clave",percep.getClave()); 
		    			percepcion.setAttribute("Concepto",percep.getConcepto());
		    			percepcion.setAttribute("ImporteGravado",percep.getImporteGravado());
		    			percepcion.setAttribute("ImporteExento",percep.getImporteExento());
		    			percepciones.addContent(percepcion);
		    			numPercepSinOtrosPagos++;
		    			
		    			
		    			// Each perception whose Clave is "037" receives the whole overtime list.
		    			// JDOM elements are created fresh inside the loop, so two such perceptions
		    			// would each get their own copies.
		    			if(percep.getClave().equals(this.HORASEXTRA))
		    			{
		    				Iterator<HorasExtraDTO> itera_hx = lista_horasExtras.iterator();
		    				int numHorasExtra = 0;
		    			
		    				while(itera_hx.hasNext()){
		    				
		    				HorasExtraDTO hrextra_dto=new HorasExtraDTO();
		    				hrextra_dto = itera_hx.next();
		    				
		    				
		    				Element horasExtra = new Element("HorasExtra",ns_nomina);
		    				horasExtra.setAttribute("Dias",Integer.toString(hrextra_dto.getDias()));
		    				horasExtra.setAttribute("TipoHoras",hrextra_dto.getTipohoras());
		    				horasExtra.setAttribute("HorasExtra",Integer.toString((hrextra_dto.getHorasextra())));
		    				// Double.toString formats the amount, so 250.5 becomes "250.5" and
		    				// 12000000.0 becomes "1.2E7".
		    				horasExtra.setAttribute("ImportePagado",Double.toString(hrextra_dto.getImportepagado()));
		    				percepcion.addContent(horasExtra);
		    				numHorasExtra++;
		    				}
		    			}
		    			
		    			
		    			
		  	} //while
			  
		  
			  System.out.println("Compl Nomina 9");
		  
		  // SeparacionIndemnizacion is nested inside Percepciones. It therefore reaches the output
		  // only when at least one regular perception caused that node to be attached.
		  if(complNominaDto.getTotalPagadoIndemnizacion() != null){
			  Element indemniza = new Element("SeparacionIndemnizacion",ns_nomina);
			  // The "0" default is stored in the DTO itself, so later readers of the DTO see it as
			  // well.
			  if(complNominaDto.getNumAniosServicio()==null){  //poner en 0
				  complNominaDto.setNumAniosServicio("0");
			  }
			  indemniza.setAttribute("TotalPagado",complNominaDto.getTotalPagadoIndemnizacion());
			  indemniza.setAttribute("NumAñosServicio",complNominaDto.getNumAniosServicio());
			  indemniza.setAttribute("UltimoSueldoMensOrd",complNominaDto.getUltimoSueldoMensualOrd());
			  indemniza.setAttribute("IngresoAcumulable", complNominaDto.getIngresoAcumulable());
			  indemniza.setAttribute("IngresoNoAcumulable", complNominaDto.getIngresoNoAcumulable());
			  percepciones.addContent(indemniza);
		  }
		  
		  
		  System.out.println("Compl Nomina 10");
		  
		  // An empty perception list drops the whole node, including its totals and any separation
		  // element.
		  if(numPercepSinOtrosPagos>0){  //si hay alguna percepcion, se agregan al nodo nomina
			  nodo_nomina.addContent(percepciones);
		  }
		
			  
		System.out.println("Compl Nomina 11");
		// Deducciones is built only for a non-empty list. Inside this branch the loop always adds
		// at least one child, so the count check further down always passes here.
		if(lista_deducciones.size()>0){
			   itera = lista_deducciones.iterator();
			   int numDeducciones=0;
			   Element deducciones;
			   deducciones = new Element("Deducciones",ns_nomina);  
			   deducciones.setAttribute("TotalOtrasDeducciones",complNominaDto.getDeducSinRetenidos());
			   // TotalImpuestosRetenidos is omitted when the value is "0" or "0.00", while
			   // TotalOtrasDeducciones above is always written.
			   if(!complNominaDto.getImpuestosRetenidos().equals("0.00") && !complNominaDto.getImpuestosRetenidos().equals("0"))
				   deducciones.setAttribute("TotalImpuestosRetenidos",complNominaDto.getImpuestosRetenidos());
			   
			   while (itera.hasNext()){
				    Percepcion_DeduccionDTO deduc;
				 	deduc= new Percepcion_DeduccionDTO();
				 	deduc=itera.next();
				 	Element deduccion = new Element("Deduccion",ns_nomina);
				 		deduccion.setAttribute("TipoDeduccion",deduc.getTipo());
				 		deduccion.setAttribute("Clave",deduc.getClave());
				 		deduccion.setAttribute("Concepto",deduc.getConcepto());
				 		// Deductions carry a single Importe from getImporteGravExen instead of
				 		// separate taxed and exempt amounts.
				 		deduccion.setAttribute("Importe",deduc.getImporteGravExen());
				 		deducciones.addContent(deduccion);	
				 		numDeducciones++;
			   }  
			   if(numDeducciones>0){
				  nodo_nomina.addContent(deducciones);  
			   }
		  }
		
		//acaba if de deducciones
		
		System.out.println("Compl Nomina 12");
		    
	    // The shared iterator variable is reassigned to the other-payments list. Each list is
	    // walked exactly once.
	    itera = lista_percepOtrosPagos.iterator();
	    int numPercepConOtroPagos = 0;
	    
	    
	    Element otrosPagos;
	    otrosPagos = new Element("OtrosPagos",ns_nomina);
	    
	    
		while(itera.hasNext()){
			
			System.out.println("Compl Nomina 12a");
			
			Percepcion_DeduccionDTO percep;
		    percep= new Percepcion_DeduccionDTO();
		    percep=itera.next();
		    
		    Element otroPago = new Element("OtroPago",ns_nomina);
		    		otroPago.setAttribute("TipoOtroPago",percep.getTipo());
		    		otroPago.setAttribute("Clave",percep.getClave());
		    		otroPago.setAttribute("Concepto",percep.getConcepto());
		    		// Only the exact text "0.00" is rewritten to "0". A value such as "0.0" passes
		    		// through unchanged.
		    		if(percep.getImporteGravExen().equals("0.00"))  //un importe en cero se escribe como 0
		    			otroPago.setAttribute("Importe","0");  
		    		else
		    			otroPago.setAttribute("Importe",percep.getImporteGravExen());
		    		
		    		otrosPagos.addContent(otroPago);
		    		numPercepConOtroPagos++;
		    		
		    		System.out.println("Compl Nomina 12f");
		    		
		    		// Type "002" gets a SubsidioAlEmpleo child whose amount comes from a single
		    		// DTO-level value. Every "002" payment therefore shows the same
		    		// SubsidioCausado.
		    		if(percep.getTipo().equals("002")){ // un elemento por otro pago
		    			Element subsidio;
		    			subsidio = new Element("SubsidioAlEmpleo",ns_nomina); 
				     	subsidio.setAttribute("SubsidioCausado",complNominaDto.getSubTabQ());
		    			otroPago.addContent(subsidio);
		    			System.out.println("Compl Nomina 12h");
				     }
				
		    		System.out.println("sin if");
				        
		    		// Type "004" gets CompensacionSaldosAFavor built from DTO-level balance, year
		    		// and remainder. A payment cannot match both this test and the "002" test.
		    		if(percep.getTipo().equals("004")){
		    			System.out.println("if 1");
		    			Element compensacion;
		    			compensacion = new Element("CompensacionSaldosAFavor",ns_nomina);
		    			System.out.println("if 2");
		    			compensacion.setAttribute("SaldoAFavor",complNominaDto.getSaldoAFavor());
		    			System.out.println("if 3");
		    			compensacion.setAttribute("Año",complNominaDto.getAnioSF());
		    			System.out.println("if 4");
		    			 compensacion.setAttribute("RemanenteSalFav",complNominaDto.getRemanenteSALFAV());
		    			System.out.println("if 5");
		    			otroPago.addContent(compensacion);	
		    			System.out.println("Compl Nomina 12i");
		    		}	
		    		
		}  //acaba while
		
		System.out.println("Compl Nomina 13");
		
		// As with the other collections, OtrosPagos is attached only when the loop added a child.
		if (numPercepConOtroPagos>0){  //si hay otros poagos
			nodo_nomina.addContent(otrosPagos);
		}
	
		System.out.println("Compl Nomina 14");
		
		Iterator<IncapacidadDTO> itera_incap = lista_incapacidades.iterator();
		int numIncapacidades = 0;
		
		Element incapacidades= new Element("Incapacidades",ns_nomina);
		
		while(itera_incap.hasNext()){
			IncapacidadDTO incapacidad_dto= new IncapacidadDTO();
			incapacidad_dto=itera_incap.next();
			
			Element incapacidad = new Element("Incapacidad",ns_nomina);
			incapacidad.setAttribute("DiasIncapacidad",Integer.toString(incapacidad_dto.getDiasincapacidad()));
			incapacidad.setAttribute("TipoIncapacidad",incapacidad_dto.getTipoincapacidad());
			// The monetary amount comes from getDescuento and is formatted with Double.toString,
			// so 500.0 is written as "500.0".
			incapacidad.setAttribute("ImporteMonetario",Double.toString(incapacidad_dto.getDescuento()));
			incapacidades.addContent(incapacidad);
			
			numIncapacidades++;
		}
		
		if(numIncapacidades>0){
			nodo_nomina.addContent(incapacidades);
		}	
	
		// Nomina is placed into the wrapper only after all its children are attached. The caller
		// receives the wrapper, not the Nomina node.
		complemento.addContent(nodo_nomina);
	    
	    
	  return complemento;
	}
}
