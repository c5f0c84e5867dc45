/*
 * Maps table SFACTDOCUMENTOXMLFIRMADO as a JPA entity keyed by DocumentoXMLFirmadoID. It stores
 * one signed-XML text value in column VALORDOCXMLFIRMADO, together with audit dates and users. The
 * owning DocumentoDTO is a lazy, read-only many-to-one joined on company and document code, so
 * setDocumento changes only the in-memory reference. The XML value is stored as given, with no
 * truncation in its setter, while the user names are still capped at 32 characters. The company
 * and both UserDto objects are transient and must be filled by the caller.
 */
package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.ComparatorTypeField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModificationDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModifierUserIdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterUserIdField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.id.DocumentoXMLFirmadoID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.slf4j.Logger;

@Entity
@Table(name="SFACTDOCUMENTOXMLFIRMADO")
public class DocumentoXMLFirmadoDTO  extends SimpleAuditDTO {

    private static final long serialVersionUID = -3785219315425630771L;
    private static final Logger LOG = LogFacturacion.getLog();
    
    /**
     * Starts as an empty key object so its parts can be set directly; setId can replace it.
     */
    @EmbeddedId
    private DocumentoXMLFirmadoID id = new DocumentoXMLFirmadoID();
    @Transient
    private UserDto usuarioRegistroDTO;
    @Transient
    private UserDto usuarioModificacionDTO;
    /**
     * Transient and not loaded with the row, so it is null until a caller sets it, even though
     * CODIGOCOMPANIA is part of the join to documento.
     */
    @Transient
    private CompaniaDTO compania;
    
    /**
     * The column length is declared as 1000000 characters, but the setter enforces no limit of its
     * own.
     */
    @ComparatorTypeField
    @Column(name = "VALORDOCXMLFIRMADO", length = 1000000)
    private String valorDocumentoXMLFirmado;
    @RegisterDateField
    private Date fechaRegistro;
    @LastModificationDateField
    private Date fechaModificacion;
    @RegisterUserIdField
    private String usuarioRegistro;
    @LastModifierUserIdField
    private String usuarioModificacion;
    
    /**
     * Lazy and read-only: both join columns are insertable=false and updatable=false, so the row's
     * key values come from other mappings, not from this reference.
     */
    @ManyToOne(fetch =FetchType.LAZY)
    @JoinColumns({
    	@JoinColumn(name = "CODIGOCOMPANIA", referencedColumnName = "CODIGOCOMPANIA", insertable = false, updatable = false),
        @JoinColumn(name = "CODIGODOCUMENTO", referencedColumnName = "CODIGODOCUMENTO", insertable = false, updatable = false) })
    private DocumentoDTO documento;
    
    //Getters & setters
    @Override
    public DocumentoXMLFirmadoID getId() {
        return id;
    }
    
    public void setId(DocumentoXMLFirmadoID nuevoId) {
        this.id = nuevoId;
    }
    
    public String getValorDocumentoXMLFirmado() {
        return valorDocumentoXMLFirmado;
    }

    /**
     * Stored as given, with no truncation or null check, unlike the other string setters.
     */
    public void setValorDocumentoXMLFirmado(String nuevoValorDocumentoXMLFirmado) {
        this.valorDocumentoXMLFirmado = nuevoValorDocumentoXMLFirmado;
    }
    
    public Date getFechaRegistro() {
        return fechaRegistro;
    }

    public void setFechaRegistro(Date nuevoFechaRegistro) {
        this.fechaRegistro = nuevoFechaRegistro;
    }
    
    public String getFechaRegistroS()
    {
        return fechaRegistro != null ? CorporativoUtil.getYMDDateFormat().format(fechaRegistro) : null;
    }
    
    public void setFechaRegistroS(String cadena)
    {
        try{
            // A null string clears the date. A failed parse throws before the assignment, so the
            // previous date stays.
            fechaRegistro = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
        }catch (Exception ex) {
            LOG.error("Error: fecha registro", ex);
            // Logs first, then rethrows unchecked with the parse exception as the cause.
            throw new IllegalArgumentException("Error: fecha registro", ex);
        }
    }
    
    public Date getFechaModificacion() {
        return fechaModificacion;
    }

    public void setFechaModificacion(Date nuevoFechaModificacion) {
        this.fechaModificacion = nuevoFechaModificacion;
    }
    
    public String getFechaModificacionS()
    {
        return fechaModificacion != null ? CorporativoUtil.getYMDDateFormat().format(fechaModificacion) : null;
    }
    
    public void setFechaModificacionS(String cadena)
    {
        try{
            // Same null and failure rules as setFechaRegistroS, for the modification date.
            fechaModificacion = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
        }catch (Exception ex) {
            LOG.error("Error: fecha modificacion", ex);
            throw new IllegalArgumentException("Error: fecha modificacion", ex);
        }
    }
    
    public String getUsuarioRegistro() {
        return usuarioRegistro;
    }

    public void setUsuarioRegistro(String nuevoUsuarioRegistro) {
        this.usuarioRegistro = nuevoUsuarioRegistro;
        // Capped at 32 characters, so a longer name keeps only its first 32; usuarioModificacion
        // follows the same rule.
        if (this.usuarioRegistro != null && this.usuarioRegistro.length() > 32) {
            this.usuarioRegistro = this.usuarioRegistro.substring(0, 32);
        }
    }
    
    public String getUsuarioModificacion() {
        return usuarioModificacion;
    }

    public void setUsuarioModificacion(String nuevoUsuarioModificacion) {
        this.usuarioModificacion = nuevoUsuarioModificacion;
        if (this.usuarioModificacion != null && this.usuarioModificacion.length() > 32) {
            this.usuarioModificacion = this.usuarioModificacion.substring(0, 32);
        }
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

    public DocumentoDTO getDocumento() {
        return documento;
    }

    public void setDocumento(DocumentoDTO nuevoDocumento) {
        this.documento = nuevoDocumento;
    }
    
}
