/*
 * Holds one row of table SFACTCONCEPTOFACTURACION as a JPA entity, keyed by an embedded
 * ConceptoFacturacionID that is created with each instance. Persisted columns are written through
 * setters, and several of them cut text to a fixed maximum length before storing it. The two date
 * fields also have string accessors that format and parse with CorporativoUtil.getYMDDateFormat().
 * The tax and category relations are lazy, read-only views over columns that are written only
 * through scalar fields such as codigoImpuesto, categoria and categoriaTIC. The @Transient fields
 * carry related objects that JPA never stores with the row.
 */
package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.ComparatorTypeField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModificationDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModifierUserIdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterUserIdField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.auditoria.dto.TipoDocumentoDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.CatalogoValorDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.id.ConceptoFacturacionID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.slf4j.Logger;

/**
 * Representa la data de: SFACTCONCEPTOFACTURACION
 *
 */
@Entity
@Table(name = "SFACTCONCEPTOFACTURACION")
public class ConceptoFacturacionDTO extends SimpleAuditDTO {
    
    private static final long serialVersionUID = -8792073792028614587L;
    /**
     * Shared static logger; in this class only the two string date setters use it, to record a
     * parse failure before rethrowing it.
     */
    private static final Logger LOG = LogFacturacion.getLog();

    /**
     * The key is created together with the object, so callers can fill in its parts without
     * building a key first; setId replaces the whole object.
     */
    @EmbeddedId
    private ConceptoFacturacionID id = new ConceptoFacturacionID();

    @Transient
    private UserDto usuarioRegistroDTO;

    @Transient
    private UserDto usuarioModificacionDTO;

    @Transient
    private CompaniaDTO compania;

    private String nombre;

    private String descripcion;

    @ComparatorTypeField
    private String estado;

    @ComparatorTypeField
    private String tipoPrecio;

    private Integer tipoPrecioTIC;

    @ComparatorTypeField
    private String categoria;

    /**
     * Together with categoria, this supplies the CATEGORIATIC half of the join key that selects
     * categoriaV2.
     */
    private Integer categoriaTIC;

    @RegisterDateField
    private Date fechaRegistro;

    @LastModificationDateField
    private Date fechaModificacion;

    @RegisterUserIdField
    private String usuarioRegistro;

    @LastModifierUserIdField
    private String usuarioModificacion;

    private String objetoIVA;

    private Double precio;

    @ComparatorTypeField
    private String cuentaVenta;

    @ComparatorTypeField
    private String cuentaDevolucion;

    @ComparatorTypeField
    private String cuentaDescuento;
    
    @ComparatorTypeField
    private String layerVenta;
    
    @ComparatorTypeField
    private String subLayerVenta;
    
    @ComparatorTypeField
    private String layerDevolucion;
    
    @ComparatorTypeField
    private String subLayerDevolucion;
    
    @ComparatorTypeField
    private String layerDescuento;
    
    @ComparatorTypeField
    private String subLayerDescuento;

    @ComparatorTypeField
    private String precioModificable;

    @ComparatorTypeField
    private String codigoTipoDocumentoJDE;

    @Transient
    private TipoDocumentoDTO tipoDocumentoJDE;

    @Transient
    private TipoDocumentoDTO tipoConceptoDTO;

    /**
     * The writable CODIGOIMPUESTO column; together with CODIGOCOMPANIA it decides which
     * ImpuestoDTO the impuesto relation loads.
     */
    private Long codigoImpuesto;

    /**
     * Both join columns are insertable=false and updatable=false, so this relation is read-only:
     * saving never writes these columns from it. Because the fetch is LAZY, the tax row is loaded
     * only when the field is first accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
        @JoinColumn(name = "CODIGOCOMPANIA", referencedColumnName = "CODIGOCOMPANIA", insertable = false, updatable = false),
        @JoinColumn(name = "CODIGOIMPUESTO", referencedColumnName = "CODIGOIMPUESTO", insertable = false, updatable = false)
    })
    private ImpuestoDTO impuesto;
    
    /**
     * Held apart from the mapped categoriaV2; setting one does not affect the other.
     */
    @Transient
    private CatalogoValorDTO categoriaDTO;
    
    /**
     * Read-only lazy link to a catalog value, found by matching CATEGORIA to CODIGOCATALOGOVALOR
     * and CATEGORIATIC to CODIGOCATALOGOTIPO; to change it, change categoria and categoriaTIC.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
        @JoinColumn(name = "CATEGORIA", referencedColumnName = "CODIGOCATALOGOVALOR", insertable = false, updatable = false),
        @JoinColumn(name = "CATEGORIATIC", referencedColumnName = "CODIGOCATALOGOTIPO", insertable = false, updatable = false)
    })
    private ec.com.smx.corpv2.dto.CatalogoValorDTO categoriaV2;
    
    @ComparatorTypeField
    private String tipoConcepto;

    /**
     * JPA needs a no-argument constructor to create the entity when it loads a row.
     */
    public ConceptoFacturacionDTO() {
    }

    public ImpuestoDTO getImpuesto() {
        return impuesto;
    }

    /**
     * Only replaces the in-memory reference; the stored tax stays whatever codigoImpuesto holds,
     * so set that field as well when the tax should change.
     */
    public void setImpuesto(ImpuestoDTO impuesto) {
        this.impuesto = impuesto;
    }

    public Double getPrecio() {
        return precio;
    }

    public void setPrecio(Double precio) {
        this.precio = precio;
    }

    /**
     * Narrows the key type returned by SimpleAuditDTO.getId to ConceptoFacturacionID.
     */
    @Override
    public ConceptoFacturacionID getId() {
        return id;
    }

    public void setId(ConceptoFacturacionID id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    /**
     * Stores the value first and then keeps only the first 128 characters. For example, a
     * 130-character name becomes its first 128 characters, a name of 128 or fewer characters is
     * kept as is, and null stays null.
     */
    public void setNombre(String nombre) {
        this.nombre = nombre;
        if (this.nombre != null && this.nombre.length() > 128) {
            this.nombre = this.nombre.substring(0, 128);
        }
    }

    public String getDescripcion() {
        return descripcion;
    }

    /**
     * Same cut as setNombre, with a limit of 500 characters.
     */
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
        if (this.descripcion != null && this.descripcion.length() > 500) {
            this.descripcion = this.descripcion.substring(0, 500);
        }
    }

    public String getEstado() {
        return estado;
    }

    /**
     * Keeps at most 3 characters; for example, "ACTIVO" becomes "ACT".
     */
    public void setEstado(String estado) {
        this.estado = estado;
        if (this.estado != null && this.estado.length() > 3) {
            this.estado = this.estado.substring(0, 3);
        }
    }

    public Date getFechaRegistro() {
        return fechaRegistro;
    }

    public void setFechaRegistro(Date fechaRegistro) {
        this.fechaRegistro = fechaRegistro;
    }

    /**
     * Returns null when no registration date is set; otherwise formats it with the same formatter
     * that setFechaRegistroS parses with, so the two calls round-trip.
     */
    public String getFechaRegistroS() {
        return fechaRegistro != null ? CorporativoUtil.getYMDDateFormat().format(fechaRegistro) : null;
    }

    /**
     * Null clears the date. If parsing fails, the error is logged and rethrown as an
     * IllegalArgumentException. Because the assignment happens only after a successful parse, the
     * previous date is kept on failure.
     */
    public void setFechaRegistroS(String cadena) {
        try {
            this.fechaRegistro = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
        } catch (Exception ex) {
            LOG.error("Error: fecha registro", ex);
            throw new IllegalArgumentException("Error: fecha registro", ex);
        }
    }

    public Date getFechaModificacion() {
        return fechaModificacion;
    }

    public void setFechaModificacion(Date fechaModificacion) {
        this.fechaModificacion = fechaModificacion;
    }

    public String getFechaModificacionS() {
        return fechaModificacion != null ? CorporativoUtil.getYMDDateFormat().format(fechaModificacion) : null;
    }

    /**
     * Same contract as setFechaRegistroS, but for the modification date.
     */
    public void setFechaModificacionS(String cadena) {
        try {
            this.fechaModificacion = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
        } catch (Exception ex) {
            LOG.error("Error: fecha modificacion", ex);
            throw new IllegalArgumentException("Error: fecha modificacion", ex);
        }
    }

    public String getUsuarioRegistro() {
        return usuarioRegistro;
    }

    /**
     * User ids are cut to 32 characters; setUsuarioModificacion applies the same limit.
     */
    public void setUsuarioRegistro(String usuarioRegistro) {
        this.usuarioRegistro = usuarioRegistro;
        if (this.usuarioRegistro != null && this.usuarioRegistro.length() > 32) {
            this.usuarioRegistro = this.usuarioRegistro.substring(0, 32);
        }
    }

    public String getUsuarioModificacion() {
        return usuarioModificacion;
    }

    public void setUsuarioModificacion(String usuarioModificacion) {
        this.usuarioModificacion = usuarioModificacion;
        if (this.usuarioModificacion != null && this.usuarioModificacion.length() > 32) {
            this.usuarioModificacion = this.usuarioModificacion.substring(0, 32);
        }
    }

    public String getObjetoIVA() {
        return objetoIVA;
    }

    /**
     * Stored as given, with no length cut, unlike the text setters above.
     */
    public void setObjetoIVA(String objetoIVA) {
        this.objetoIVA = objetoIVA;
    }

    public String getPrecioModificable() {
        return precioModificable;
    }

    public void setPrecioModificable(String precioModificable) {
        this.precioModificable = precioModificable;
    }

    public String getCodigoTipoDocumentoJDE() {
        return codigoTipoDocumentoJDE;
    }

    public void setCodigoTipoDocumentoJDE(String codigoTipoDocumentoJDE) {
        this.codigoTipoDocumentoJDE = codigoTipoDocumentoJDE;
    }

    public TipoDocumentoDTO getTipoDocumentoJDE() {
        return tipoDocumentoJDE;
    }

    public void setTipoDocumentoJDE(TipoDocumentoDTO tipoDocumentoJDE) {
        this.tipoDocumentoJDE = tipoDocumentoJDE;
    }

    public Long getCodigoImpuesto() {
        return codigoImpuesto;
    }

    public void setCodigoImpuesto(Long codigoImpuesto) {
        this.codigoImpuesto = codigoImpuesto;
    }

    public String getTipoConcepto() {
        return tipoConcepto;
    }

    /**
     * Keeps at most the first 10 characters.
     */
    public void setTipoConcepto(String tipoConcepto) {
        this.tipoConcepto = tipoConcepto;
        if (this.tipoConcepto != null && this.tipoConcepto.length() > 10) {
            this.tipoConcepto = this.tipoConcepto.substring(0, 10);
        }
    }

    public TipoDocumentoDTO getTipoConceptoDTO() {
        return tipoConceptoDTO;
    }

    public void setTipoConceptoDTO(TipoDocumentoDTO tipoConceptoDTO) {
        this.tipoConceptoDTO = tipoConceptoDTO;
    }

    public String getCuentaDescuento() {
        return cuentaDescuento;
    }

    /**
     * All three account setters keep at most 20 characters; for example, a 25-character account
     * keeps its first 20.
     */
    public void setCuentaDescuento(String cuentaDescuento) {
        this.cuentaDescuento = cuentaDescuento;
        if (this.cuentaDescuento != null && this.cuentaDescuento.length() > 20) {
            this.cuentaDescuento = this.cuentaDescuento.substring(0, 20);
        }
    }

    public String getCuentaDevolucion() {
        return cuentaDevolucion;
    }

    public void setCuentaDevolucion(String cuentaDevolucion) {
        this.cuentaDevolucion = cuentaDevolucion;
        if (this.cuentaDevolucion != null && this.cuentaDevolucion.length() > 20) {
            this.cuentaDevolucion = this.cuentaDevolucion.substring(0, 20);
        }
    }

    public String getCuentaVenta() {
        return cuentaVenta;
    }

    public void setCuentaVenta(String cuentaVenta) {
        this.cuentaVenta = cuentaVenta;
        if (this.cuentaVenta != null && this.cuentaVenta.length() > 20) {
            this.cuentaVenta = this.cuentaVenta.substring(0, 20);
        }
    }

    public String getTipoPrecio() {
        return tipoPrecio;
    }

    public void setTipoPrecio(String tipoPrecio) {
        this.tipoPrecio = tipoPrecio;
    }

    public Integer getTipoPrecioTIC() {
        return tipoPrecioTIC;
    }

    public void setTipoPrecioTIC(Integer tipoPrecioTIC) {
        this.tipoPrecioTIC = tipoPrecioTIC;
    }

    public CompaniaDTO getCompania() {
        return compania;
    }

    public void setCompania(CompaniaDTO compania) {
        this.compania = compania;
    }

    public UserDto getUsuarioModificacionDTO() {
        return usuarioModificacionDTO;
    }

    public void setUsuarioModificacionDTO(UserDto usuarioModificacionDTO) {
        this.usuarioModificacionDTO = usuarioModificacionDTO;
    }

    public UserDto getUsuarioRegistroDTO() {
        return usuarioRegistroDTO;
    }

    public void setUsuarioRegistroDTO(UserDto usuarioRegistroDTO) {
        this.usuarioRegistroDTO = usuarioRegistroDTO;
    }

    public String getCategoria() {
        return categoria;
    }

    /**
     * Keeps at most 3 characters. Because this column is also half of the categoriaV2 join key,
     * the cut value is the one that selects the catalog entry; for example, "ABCD" is stored as
     * "ABC".
     */
    public void setCategoria(String categoria) {
        this.categoria = categoria;
        if(this.categoria != null && this.categoria.length() > 3) {
            this.categoria = this.categoria.substring(0, 3);
        }
    }

    public Integer getCategoriaTIC() {
        return categoriaTIC;
    }

    /**
     * Changes the CATEGORIATIC half of the categoriaV2 key; the loaded relation reflects the new
     * value only after the entity is read again.
     */
    public void setCategoriaTIC(Integer categoriaTIC) {
        this.categoriaTIC = categoriaTIC;
    }

    public String getLayerVenta() {
        return layerVenta;
    }

    public void setLayerVenta(String layerVenta) {
        this.layerVenta = layerVenta;
    }

    public String getSubLayerVenta() {
        return subLayerVenta;
    }

    public void setSubLayerVenta(String subLayerVenta) {
        this.subLayerVenta = subLayerVenta;
    }

    public String getLayerDevolucion() {
        return layerDevolucion;
    }

    public void setLayerDevolucion(String layerDevolucion) {
        this.layerDevolucion = layerDevolucion;
    }

    public String getSubLayerDevolucion() {
        return subLayerDevolucion;
    }

    public void setSubLayerDevolucion(String subLayerDevolucion) {
        this.subLayerDevolucion = subLayerDevolucion;
    }

    public String getLayerDescuento() {
        return layerDescuento;
    }

    public void setLayerDescuento(String layerDescuento) {
        this.layerDescuento = layerDescuento;
    }

    public String getSubLayerDescuento() {
        return subLayerDescuento;
    }

    public void setSubLayerDescuento(String subLayerDescuento) {
        this.subLayerDescuento = subLayerDescuento;
    }

    public CatalogoValorDTO getCategoriaDTO() {
        return categoriaDTO;
    }

    public void setCategoriaDTO(CatalogoValorDTO categoriaDTO) {
        this.categoriaDTO = categoriaDTO;
    }

    public ec.com.smx.corpv2.dto.CatalogoValorDTO getCategoriaV2() {
        return categoriaV2;
    }

    /**
     * Only replaces the in-memory reference; the stored category is still decided by categoria and
     * categoriaTIC.
     */
    public void setCategoriaV2(ec.com.smx.corpv2.dto.CatalogoValorDTO categoriaV2) {
        this.categoriaV2 = categoriaV2;
    }
}
