/*
 * Holds one node of an addenda layout: its voucher number, node number, name, parent number,
 * parent node and an ordered list of attributes, and renders them all as one line of text.
 * comprobante and nodoNum must be set before toString is called, because both are dereferenced
 * there without a null check.
 */
package siti.sinco.cfdi;

import java.util.Vector;

import siti.sinco.cfdi.dto.AtributoAdenda;

/********************************************************************************
 * Esta clase es una especie de tabla estructurada que almacena información
 * de los tipos-atributos sobre los cuales se genera una adenda.     
 *  
 * 
 */
public class NodoAdenda{

	//----------------------------------------------------------------
	//	Atributos o campos de la clase 
	//----------------------------------------------------------------
	private Integer 		comprobante;
	private Integer 		nodoNum;
	private String  		nombre;
	/**
	 * The parent number and the parent node reference are set independently, so a node can report
	 * a parent number while its parent node is still null.
	 */
	private Integer 		nodoNum_padre;
	private NodoAdenda  	nodoPadre;
	/**
	 * Elements are cast to AtributoAdenda in toString, so anything else added here directly raises
	 * a ClassCastException when the node is printed.
	 */
	public  Vector 			atributos = new Vector();//variable que contiene elementos
												     // del tipo AtributoAdenda	
	 
	//----------------------------------------------------------------
	//	Métodos de la clase 
	//----------------------------------------------------------------	 
	
	public Integer getComprobante(){return comprobante;}
	public void 	setComprobante( int val ){	comprobante = new Integer( val );	}

	public Integer getNodoNum(){ return nodoNum; }
	public void  	setNodoNum( int val ){	nodoNum = new Integer (val); }
	
	public String getNombre(){return nombre;}
	public void setNombre( String val){nombre = val;}
	
	public Integer getNodonum_Padre(){return nodoNum_padre;}
	public void setNodoNum_Padre( int val){nodoNum_padre = new Integer(val);}
	
	public NodoAdenda getNodoPadre(){return nodoPadre;}
	public void setNodoPadre( NodoAdenda nodoAdenda){nodoPadre = nodoAdenda;}
	
	/**
	 * Appends an attribute, not a child node, and insertion order is the order toString prints.
	 */
	public void agregaNodo( AtributoAdenda atributoAdenda){atributos.addElement(atributoAdenda);}
	
	public String toString(){
		String cadena,padre,existeNodoPadre;
		padre="";
		existeNodoPadre="";
		if (nodoNum_padre!=null){padre=nodoNum_padre.toString(); } else{ padre="vacio"; }

		if (nodoPadre!=null){existeNodoPadre=nodoPadre.getNombre(); } else{ existeNodoPadre= "vacio";}
		
		// For example, voucher 5, node 2, name Addenda and no parent yields "5 2 Addenda
		// nodo_padre=vacio existe Padre= vacio".
		cadena = comprobante.toString() + " " + nodoNum.toString() + " " + nombre + " nodo_padre="+ padre + " existe Padre= " + existeNodoPadre;
		for (int i=0;i< atributos.size();i++){
			// Each attribute is labelled with its position, giving atributo0(...), atributo1(...)
			// and so on.
			cadena += " atributo"+i+"("+ ((AtributoAdenda)atributos.elementAt(i)).toString()+")";
		}
		return cadena;
	}
}
