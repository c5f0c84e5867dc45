package ec.com.smx.facturacion.persistencia;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.corporativo.commons.estructura.PaginacionEST;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.ConceptoAreaTrabajoTransaccionDTO;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.DescuentoDTO;
import ec.com.smx.facturacion.dto.DetalleConceptoPrecioDTO;
import ec.com.smx.facturacion.dto.EstadoDTO;
import ec.com.smx.facturacion.dto.IcaDTO;
import ec.com.smx.facturacion.dto.ImpuestoDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.facturacion.dto.SequenceDTO;
import ec.com.smx.facturacion.persistencia.hibernate.ClienteH;
import ec.com.smx.facturacion.persistencia.hibernate.ConceptoAreaTrabajoH;
import ec.com.smx.facturacion.persistencia.hibernate.ConceptoFacturacionH;
import ec.com.smx.facturacion.persistencia.hibernate.DescuentoH;
import ec.com.smx.facturacion.persistencia.hibernate.DetalleConceptoPrecioH;
import ec.com.smx.facturacion.persistencia.hibernate.EstadoH;
import ec.com.smx.facturacion.persistencia.hibernate.IcaH;
import ec.com.smx.facturacion.persistencia.hibernate.ImpuestoH;
import ec.com.smx.facturacion.persistencia.hibernate.ParametroH;
import ec.com.smx.facturacion.persistencia.hibernate.SequenceH;

import java.math.BigDecimal;
import java.util.Collection;

import org.slf4j.Logger;

/**
 * Acceso a datos para Impuesto, Estado, Descuento, Parametro y Concepto.
 *
 */
public class AdministradorPImpl implements AdministradorP {

    private ClienteH clienteFactH;
    private DescuentoH descuentoH;
    private EstadoH estadoH;
    private ImpuestoH impuestoH;
    private ConceptoFacturacionH conceptoFacturacionH;
    private ParametroH parametroH;
    private IcaH icaH;
    private SequenceH sequenceH;
    private DetalleConceptoPrecioH detalleConceptoPrecioH;
    private ConceptoAreaTrabajoH conceptoAreaTrabajoH;


    public DetalleConceptoPrecioH getDetalleConceptoPrecioH() {
        return detalleConceptoPrecioH;
    }

    public void setDetalleConceptoPrecioH(DetalleConceptoPrecioH detalleConceptoPrecioH) {
        this.detalleConceptoPrecioH = detalleConceptoPrecioH;
    }

    private static final Logger LOG = LogFacturacion.getLog();

    public AdministradorPImpl() {
        super();
    }

    /**
     * Actualiza un Descuento.
     *
     * @param descuentoDTO Descuento a actualizar.
     * @return void.
     * @exception FacturacionExeption. throws
     */
    public void actualizarDescuento(DescuentoDTO descuentoDTO)
            throws FacturacionException {
        try {
            this.getDescuentoH().actualizarObjeto(descuentoDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Actualiza un Estado.
     *
     * @param estado Estado a actualizar.
     * @return void.
     * @exception FacturacionExeption. throws
     */
    public void actualizarEstado(EstadoDTO estado)
            throws FacturacionException {
        try {
            this.getEstadoH().actualizarObjeto(estado);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Actualiza un Impuesto.
     *
     * @param impuestoDTO Impuesto a actualizar.
     * @return void.
     * @exception FacturacionExeption. throws
     */
    public void actualizarImpuesto(ImpuestoDTO impuestoDTO)
            throws FacturacionException {
        try {
            this.getImpuestoH().actualizarObjeto(impuestoDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Actualiza un Ica.
     *
     * @param icaDTO Ica a actualizar.
     * @return void.
     * @exception FacturacionExeption. throws
     */
    public void actualizarIca(IcaDTO icaDTO)
            throws FacturacionException {
        try {
            this.getIcaH().actualizarObjeto(icaDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Elimina un Descuento.
     *
     * @param descuentoDTO Descuento a eliminar.
     * @return void.
     * @exception FacturacionExeption. throws
     */
    public void eliminarDescuento(DescuentoDTO descuentoDTO)
            throws FacturacionException {
        try {
            this.getDescuentoH().eliminarObjeto(descuentoDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Elimina un Estado.
     *
     * @param estado Estado a eliminar.
     * @return void.
     * @exception FacturacionExeption. throws
     */
    public void eliminarEstado(EstadoDTO estado)
            throws FacturacionException {
        try {
            this.getEstadoH().eliminarObjeto(estado);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Elimina un Impuesto.
     *
     * @param impuestoDTO Impuesto a eliminar.
     * @return void.
     * @exception FacturacionExeption. throws
     */
    public void eliminarImpuesto(ImpuestoDTO impuestoDTO)
            throws FacturacionException {
        try {
            this.getImpuestoH().eliminarObjeto(impuestoDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Devuelve la lista de clientes de acuerdo a los parámetros de búsqueda.
     *
     * @param clienteDTO objeto con los parámetros de búsqueda.
     * @return lista de clientes.
     * @throws FacturacionException. throws
     */
    public SearchResultDTO<ClienteDTO> obtenerClienteByObjectPaged(ClienteDTO clienteDTO)
            throws FacturacionException {
        try {
            return this.clienteFactH.findPagedResults(clienteDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    public PaginacionEST<ClienteDTO> obtenerClientesHQL(ClienteDTO clienteDTO, Integer criterioBusqueda,
    		Integer paginacionRangos, Integer paginacionI, Integer paginacionF, Integer orden,
    		Boolean tipoOrden) throws FacturacionException {
    	
    	return this.clienteFactH.busquedaClientesHQL(clienteDTO, criterioBusqueda, paginacionRangos,
    			paginacionI, paginacionF, orden, tipoOrden);
    }
    
    /**
     * Devuelve el formato de negocio para el concepto por área de trabajo indicado.
     *
     * @param conceptoAreaTrabajoTransaccionDTO objeto con los parámetros de búsqueda.
     * @return Collection<Object[]>.
     * @throws FacturacionException. throws
     */
    public Collection<Object[]> obtenerFormatoNegocio(ConceptoAreaTrabajoTransaccionDTO conceptoAreaTrabajoTransaccionDTO)
            throws FacturacionException {
        try {
            return getConceptoAreaTrabajoH().obtenerFormatoNegocio(conceptoAreaTrabajoTransaccionDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }


    /**
     * Devuelve la lista paginada de descuentos registrados
     *
     * @exception FacturacionException. throws
     */
    public SearchResultDTO<DescuentoDTO> obtenerDescuentoByObjectPaged(DescuentoDTO descuento)
            throws FacturacionException {
        try {
            return this.getDescuentoH().findPagedResults(descuento);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Devuelve la lista de descuentos registrados.
     *
     * @return lista de descuentos.
     * @throws FacturacionException. throws
     */
    public Collection<DescuentoDTO> obtenerDescuentos()
            throws FacturacionException {
        try {
            return this.getDescuentoH().findBySimpleCriteriaQuery(null);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Devuelve la lista de estados registrados con un estado parametrizado.
     *
     * @param estado objeto con los parámetros de búsqueda.
     * @return lista de estados.
     * @throws FacturacionException. throws
     */
    public Collection<EstadoDTO> obtenerEstadoByObject(EstadoDTO estado)
            throws FacturacionException {
        return this.getEstadoH().findByObject(estado);
    }

    /**
     * Devuelve la lista de impuesto registrados
     *
     * @exception FacturacionException. throws
     */
    public SearchResultDTO<ImpuestoDTO> obtenerImpuestoByObjectPaged(ImpuestoDTO impuestoDTO)
            throws FacturacionException {
        try {
            return this.impuestoH.findPagedResults(impuestoDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Devuelve la lista de impuestos registrados.
     *
     * @return lista de impuestos.
     * @throws FacturacionException. throws
     */
    public Collection<ImpuestoDTO> obtenerImpuestos()
            throws FacturacionException {
        try {
            return this.getImpuestoH().findBySimpleCriteriaQuery(null);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Registra un Descuento.
     *
     * @param descuentoDTO Descuento a registrar.
     * @return void.
     * @exception FacturacionExeption. throws
     */
    public void registrarDescuento(DescuentoDTO descuentoDTO)
            throws FacturacionException {
        try {
            this.getDescuentoH().crearObjeto(descuentoDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Registra un Estado.
     *
     * @param estado Estado a registrar.
     * @return void.
     * @exception FacturacionExeption. throws
     */
    public void registrarEstado(EstadoDTO estado)
            throws FacturacionException {
        try {
            this.getEstadoH().crearObjeto(estado);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Registra un Impuesto.
     *
     * @param impuestoDTO Impuesto a registrar.
     * @return void.
     * @exception FacturacionExeption. throws
     */
    public void registrarImpuesto(ImpuestoDTO impuestoDTO)
            throws FacturacionException {
        try {
            this.getImpuestoH().crearObjeto(impuestoDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Registra el Concepto de facturacion
     *
     * @param conceptoFacturacionDTO
     * @exception FacturacionExeption. throws
     */
    public void registrarConcepto(ConceptoFacturacionDTO conceptoFacturacionDTO)
            throws FacturacionException {
        try {
            this.getConceptoFacturacionH().crearObjeto(conceptoFacturacionDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Registra el Ica de facturacion
     *
     * @param icaDTO
     * @exception FacturacionExeption. throws
     */
    public void registrarIca(IcaDTO icaDTO)
            throws FacturacionException {
        try {
            this.getIcaH().crearObjeto(icaDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Actualiza un Concepto de Facturacion
     *
     * @param conceptoFacturacionDTO
     * @exception FacturacionExeption. throws
     */
    public void actualizarConcepto(ConceptoFacturacionDTO conceptoFacturacionDTO)
            throws FacturacionException {
        try {
            this.getConceptoFacturacionH().actualizarObjeto(conceptoFacturacionDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Elimina un Concepto de Facturacion
     *
     * @param conceptoFacturacionDTO
     * @exception FacturacionExeption. throws
     */
    public void eliminarConcepto(ConceptoFacturacionDTO conceptoFacturacionDTO)
            throws FacturacionException {
        try {
            this.getConceptoFacturacionH().eliminarObjeto(conceptoFacturacionDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Elimina un Ica.
     *
     * @param icaDTO Ica a eliminar.
     * @return void.
     * @exception FacturacionExeption. throws
     */
    public void eliminarIca(IcaDTO icaDTO)
            throws FacturacionException {
        try {
            this.getIcaH().eliminarObjeto(icaDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Devuelve la lista de conceptos de facturacion registrados
     *
     * @exception FacturacionException. throws
     */
    public SearchResultDTO<ConceptoFacturacionDTO> obtenerConceptoByObjectPaged(ConceptoFacturacionDTO conceptoFacturacionDTO)
            throws FacturacionException {
        try {
            return this.getConceptoFacturacionH().findPagedResults(conceptoFacturacionDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Actualiza un Parametro.
     *
     * @param parametroDTO parametro a actualizar.
     * @return void.
     * @exception FacturacionExeption. throws
     */
    public void actualizarParametro(ParametroDTO parametroDTO)
            throws FacturacionException {
        try {
            this.getParametroH().actualizarObjeto(parametroDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Elimina un Parametro.
     *
     * @param parametroDTO parametro a eliminar.
     * @return void.
     * @exception FacturacionExeption. throws
     */
    public void eliminarParametro(ParametroDTO parametroDTO)
            throws FacturacionException {
        try {
            this.getParametroH().eliminarObjeto(parametroDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Devuelve la lista de parametro registrados
     *
     * @exception FacturacionException. throws
     */
    public SearchResultDTO<ParametroDTO> obtenerParametroByObjectPaged(ParametroDTO parametroDTO)
            throws FacturacionException {
        try {
            return this.getParametroH().findPagedResults(parametroDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Registra un Parametro.
     *
     * @param parametroDTO parametro a registrar.
     * @return void.
     * @exception FacturacionExeption. throws
     */
    public void registrarParametro(ParametroDTO parametroDTO)
            throws FacturacionException {
        try {
            this.getParametroH().crearObjeto(parametroDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Devuelve la lista de ica registrados
     *
     * @exception FacturacionException. throws
     */
    public SearchResultDTO<IcaDTO> obtenerIcaByObjectPaged(IcaDTO icaDTO)
            throws FacturacionException {
        try {
            return this.getIcaH().findPagedResults(icaDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    public ParametroH getParametroH() {
        return parametroH;
    }

    public void setParametroH(ParametroH parametroH) {
        this.parametroH = parametroH;
    }

    public DescuentoH getDescuentoH() {
        return descuentoH;
    }

    public EstadoH getEstadoH() {
        return estadoH;
    }

    public ImpuestoH getImpuestoH() {
        return impuestoH;
    }

    public void setDescuentoH(DescuentoH descuentoH) {
        this.descuentoH = descuentoH;
    }

    public void setEstadoH(EstadoH estadoH) {
        this.estadoH = estadoH;
    }

    public void setImpuestoH(ImpuestoH impuestoH) {
        this.impuestoH = impuestoH;
    }

    /**
     * @return the conceptoFacturacionH
     */
    public ConceptoFacturacionH getConceptoFacturacionH() {
        return conceptoFacturacionH;
    }

    /**
     * @param conceptoFacturacionH the conceptoFacturacionH to set
     */
    public void setConceptoFacturacionH(
            ConceptoFacturacionH conceptoFacturacionH) {
        this.conceptoFacturacionH = conceptoFacturacionH;
    }

    /**
     * @return the icaH
     */
    public IcaH getIcaH() {
        return icaH;
    }

    /**
     * @param icaH the icaH to set
     */
    public void setIcaH(IcaH icaH) {
        this.icaH = icaH;
    }

    @Override
    public void createSequence(SequenceDTO seq) throws FacturacionException {
        try {
            sequenceH.createSequence(seq);
        } catch (Exception ex) {
            throw new FacturacionException(ex);
        }
    }

    @Override
    public SequenceDTO getSequence(String seq) throws FacturacionException {
        try {
            return sequenceH.getSequence(seq);
        } catch (Exception ex) {
            throw new FacturacionException(ex);
        }
    }

    @Override
    public Collection getSequences() throws FacturacionException {
        try {
            return sequenceH.getSequences();
        } catch (Exception ex) {
            throw new FacturacionException(ex);
        }
    }

    @Override
    public void updateSequence(SequenceDTO seq) throws FacturacionException {
        try {

            sequenceH.updateSequence(seq);
        } catch (Exception ex) {
            throw new FacturacionException(ex);
        }
    }

    @Override
    public void dropSequence(SequenceDTO seq) throws FacturacionException {
        try {
            sequenceH.dropSequence(seq);
        } catch (Exception ex) {
            throw new FacturacionException(ex);
        }
    }

    /**
     * @return the sequenceH
     */
    public SequenceH getSequenceH() {
        return sequenceH;
    }

    /**
     * @param sequenceH the sequenceH to set
     */
    public void setSequenceH(SequenceH sequenceH) {
        this.sequenceH = sequenceH;
    }

    /**
     * Obtiene el valor de una secuencia
     *
     * @param sequenceName String con el nombre de la secuencia
     *
     * @param initValue Strin con el valor inicial de la secuencia
     *
     * @return String Con el valor obtenido de la secuencia
     *
     * @throws FacturacionException
     */
    public synchronized String getSequenceValue(String sequenceName, String initValue) throws FacturacionException {
        try {
            SequenceDTO seq = null;
            String sequenceName1 = sequenceName;

            if (sequenceName.length() > 20) {
                sequenceName1 = sequenceName.substring(0, 20);
            }

            try {
                seq = getSequence(sequenceName1);
                if (seq == null) {
                    throw new Exception();
                }
            } catch (Exception ex) {
                LOG.error("Error SIF", ex);
                seq = new SequenceDTO();
                seq.setSequenceName(sequenceName1);
                seq.setSequenceDescription("On-Demmand created sequence");
                if (initValue != null && !initValue.equals("")) {
                    seq.setSequenceValue(initValue);
                } else {
                    seq.setSequenceValue("100");
                }
                createSequence(seq);
            }

            String retorno = seq.getSequenceValue();
            BigDecimal bigDecimal = new BigDecimal(retorno);
            bigDecimal = bigDecimal.add(new BigDecimal("1"));
            seq.setSequenceValue(bigDecimal.toString());
            updateSequence(seq);
            return retorno;
        } catch (FacturacionException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FacturacionException(ex);
        }
    }

    /**
     * Actualiza un detalle de precio.
     *
     * @param detalle objeto con los datos a actualizar.
     * @throws FacturacionException. throws
     */
    public void actualizarDetalleConceptoPrecio(DetalleConceptoPrecioDTO detalle)
            throws FacturacionException {
        try {
            this.getDetalleConceptoPrecioH().actualizarObjeto(detalle);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Elimina un detalle de precio.
     *
     * @param detalle detalle de precio de Concepto Facturacion.
     * @throws FacturacionException. throws
     */
    public void eliminarDetalleConceptoPrecio(DetalleConceptoPrecioDTO detalle)
            throws FacturacionException {
        try {
            this.getDetalleConceptoPrecioH().eliminarObjeto(detalle);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Devuelve la lista de parámetros de detalle de precios de Concepto Facturación registrados.
     *
     * @param detalle objeto con los datos a buscar.
     * @param criteria objeto con los criterios de la búsqueda.
     * @return lista de parámetros de detalle de precios de Concepto Facturación.
     * @throws FacturacionException. throws
     */
    public SearchResultDTO<DetalleConceptoPrecioDTO> obtenerDetalleConceptoPrecioByObjectPaged(DetalleConceptoPrecioDTO detalle, CriteriaSearch criteria)
            throws FacturacionException {
        try {
            return detalleConceptoPrecioH.findPagedResults(detalle,criteria);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Registra un detalle de precio.
     *
     * @param detalle objeto con los datos a ingresar.
     * @throws FacturacionException. throws
     */
    public void registrarDetalleConceptoPrecio(DetalleConceptoPrecioDTO detalle)
            throws FacturacionException {
        try {
            this.getDetalleConceptoPrecioH().crearObjeto(detalle);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * Obtiene un precio de acuerdo a un rango de cantidad.
     *
     * @param conceptoId id del Concepto Facturacion a buscar.
     * @param cantidad cantidad inicial del rango a buscar.
     * @return detalle de precio de Concepto Facturacion.
     * @throws FacturacionException. throws
     */
    public DetalleConceptoPrecioDTO obtenerPrecioRangoParaCantidad(Long conceptoId, Double cantidad)
            throws FacturacionException {
        return this.getDetalleConceptoPrecioH().findObjectEntreRango(conceptoId, cantidad);
    }

    /**
     * @return the clienteFactH
     */
    public ClienteH getClienteFactH() {
        return clienteFactH;
    }

    /**
     * @param clienteFactH the clienteFactH to set
     */
    public void setClienteFactH(ClienteH clienteFactH) {
        this.clienteFactH = clienteFactH;
    }

	public ConceptoAreaTrabajoH getConceptoAreaTrabajoH() {
		return conceptoAreaTrabajoH;
	}

	public void setConceptoAreaTrabajoH(ConceptoAreaTrabajoH conceptoAreaTrabajoH) {
		this.conceptoAreaTrabajoH = conceptoAreaTrabajoH;
	}

    @Override
    public void registrarConceptoAreaTrabajo(
    		ConceptoAreaTrabajoTransaccionDTO conceptoAreaTrabajoTransaccionDTO) throws FacturacionException {
        try {
            this.getConceptoAreaTrabajoH().crearObjeto(conceptoAreaTrabajoTransaccionDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    @Override
    public void eliminarConceptoAreaTrabajo(
    		ConceptoAreaTrabajoTransaccionDTO conceptoAreaTrabajoTransaccionDTO) throws FacturacionException{
        try {
            this.getConceptoAreaTrabajoH().eliminarObjeto(conceptoAreaTrabajoTransaccionDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error", e);
            throw new FacturacionException(e);
        }
    }

    @Override
    public SearchResultDTO<ConceptoAreaTrabajoTransaccionDTO> obtenerConceptoAreaTrabajoByObjectPaged(
    		ConceptoAreaTrabajoTransaccionDTO conceptoAreaTrabajoTransaccionDTO) throws FacturacionException {
        try {
            return this.getConceptoAreaTrabajoH().findPagedResults(conceptoAreaTrabajoTransaccionDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    @Override
    public void actualizarConceptoAreaTrabajo(
    		ConceptoAreaTrabajoTransaccionDTO conceptoAreaTrabajoTransaccionDTO) throws FacturacionException{
        try {
            this.getConceptoAreaTrabajoH().actualizarObjeto(conceptoAreaTrabajoTransaccionDTO);
        } catch (HibernateDAOException e) {
            LOG.error("Error", e);
            throw new FacturacionException(e);
        }
    }
}
