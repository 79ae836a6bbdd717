/*
 * Holds one concepto of a comprobante, numbered by numConcepto, with its quantities and amounts as
 * strings plus four tax lists. Per-item tax entries go into lstTraslados and lstRetenciones as
 * CfdImpuestosDTO, while grouped entries go into separate lists of CfdImpuestosAgrupadosDTO. Each
 * list is filled through its agrega method or through the list its getter returns. The single
 * impuestoTrasladado, tasaTrasladado and importeTrasladado fields are independent of those lists,
 * and nothing here keeps them in sync.
 */
package siti.sinco.cfdi.dto;

import java.util.ArrayList;

public class CfdConceptosDTO {

    private int comprobante;
    private int numConcepto;
    /**
     * Quantities and money values from here down are kept as text, so no parsing, rounding or
     * validation happens in this class.
     */
    private String cantidad;
    private String unidad;
    private String noIdentificacion;
    private String descripcion;
    private String valorUnitario;
    private String importe;
    /**
     * These three single-value fields are separate from lstTraslados: setting one does not add a
     * list entry, and adding a list entry does not change them.
     */
    private String impuestoTrasladado;
    private String tasaTrasladado;
    private String importeTrasladado;
    private String claveSatProdServ;
    private String claveSatUnidades;
    private String descuento;
    private String base;
    private String tipoFactor;
    private String objetoImp;

    /**
     * Each list is created empty with the object and has no setter, so it is never null; entries,
     * including duplicates and nulls, are kept in insertion order.
     */
    private ArrayList<CfdImpuestosDTO> lstTraslados = new ArrayList<CfdImpuestosDTO>();
    private ArrayList<CfdImpuestosDTO> lstRetenciones = new ArrayList<CfdImpuestosDTO>();
    /**
     * The grouped lists hold CfdImpuestosAgrupadosDTO, a different type from the per-tax lists
     * above, and are filled independently of them.
     */
    private ArrayList<CfdImpuestosAgrupadosDTO> lstTrasladosAgrupados = new ArrayList<CfdImpuestosAgrupadosDTO>();
    private ArrayList<CfdImpuestosAgrupadosDTO> lstRetencionesAgrupadas = new ArrayList<CfdImpuestosAgrupadosDTO>();

    public int getComprobante() {
        return comprobante;
    }

    public void setComprobante(int comprobante) {
        this.comprobante = comprobante;
    }

    public int getNumConcepto() {
        return numConcepto;
    }

    public void setNumConcepto(int numConcepto) {
        this.numConcepto = numConcepto;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public String getUnidad() {
        return unidad;
    }

    public void setUnidad(String unidad) {
        this.unidad = unidad;
    }

    public String getNoIdentificacion() {
        return noIdentificacion;
    }

    public void setNoIdentificacion(String noIdentificacion) {
        this.noIdentificacion = noIdentificacion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(String valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public String getImporte() {
        return importe;
    }

    public void setImporte(String importe) {
        this.importe = importe;
    }

    public String getImpuestoTrasladado() {
        return impuestoTrasladado;
    }

    public void setImpuestoTrasladado(String impuestoTrasladado) {
        this.impuestoTrasladado = impuestoTrasladado;
    }

    public String getTasaTrasladado() {
        return tasaTrasladado;
    }

    public void setTasaTrasladado(String tasaTrasladado) {
        this.tasaTrasladado = tasaTrasladado;
    }

    public String getImporteTrasladado() {
        return importeTrasladado;
    }

    public void setImporteTrasladado(String importeTrasladado) {
        this.importeTrasladado = importeTrasladado;
    }

    public String getClaveSatProdServ() {
        return claveSatProdServ;
    }

    /**
     * This setter for claveSatProdServ starts with a lowercase c after "set", so callers must use
     * this exact spelling.
     */
    public void setclaveSatProdServ(String claveSatProdServ) {
        this.claveSatProdServ = claveSatProdServ;
    }

    public String getClaveSatUnidades() {
        return claveSatUnidades;
    }

    public void setClaveSatUnidades(String claveSatUnidades) {
        this.claveSatUnidades = claveSatUnidades;
    }

    public String getDescuento() {
        return descuento;
    }

    public void setDescuento(String descuento) {
        this.descuento = descuento;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getTipoFactor() {
        return tipoFactor;
    }

    public void setTipoFactor(String tipoFactor) {
        this.tipoFactor = tipoFactor;
    }

    public void agregaTraslado(CfdImpuestosDTO traslado) {
        lstTraslados.add(traslado);
    }

    public void agregaRetencion(CfdImpuestosDTO retencion) {
        lstRetenciones.add(retencion);
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes to it show up in this object.
     */
    public ArrayList<CfdImpuestosDTO> getLstTraslados() {
        return lstTraslados;
    }
    
    public ArrayList<CfdImpuestosDTO> getLstRetenciones() {
        return lstRetenciones;
    }

    public void agregaTrasladoAgrupado(CfdImpuestosAgrupadosDTO traslado) {
        lstTrasladosAgrupados.add(traslado);
    }

    public void agregaRetencionAgrupada(CfdImpuestosAgrupadosDTO retencion) {
        lstRetencionesAgrupadas.add(retencion);
    }

    public ArrayList<CfdImpuestosAgrupadosDTO> getLstTrasladosAgrupados() {
        return lstTrasladosAgrupados;
    }
    
    public ArrayList<CfdImpuestosAgrupadosDTO> getLstRetencionesAgrupadas() {
        return lstRetencionesAgrupadas;
    }

    public String getObjetoImp() {
        return objetoImp;
    }

    /**
     * Stored as given; nothing here checks it against the tax lists.
     */
    public void setObjetoImp(String objetoImp) {
        this.objetoImp = objetoImp;
    }
}
