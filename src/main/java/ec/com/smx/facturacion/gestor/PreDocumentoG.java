package ec.com.smx.facturacion.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.CalendarizacionDTO;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.ReporteClienteDTO;
import ec.com.smx.facturacion.estructura.ReportePerchaEST;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Collection;
import java.util.Date;

public interface PreDocumentoG {
	
	/**
	 * Registra el documento y el detalle del documento
	 * 
	 * @param documentoDTO
	 * @param esSoloEstado
	 * @throws FacturacionException
	 */
	public void registrarPlantilla(DocumentoDTO documentoDTO, Boolean esSoloEstado) 
	throws FacturacionException;
	
	/**
	 * Actualiza la plantilla del documento
	 * 
	 * @param documentoDTO
	 * @throws FacturacionException
	 */
	public void actualizarPlantilla(DocumentoDTO documentoDTO) 
	throws FacturacionException;
	
	/**
	 * Registra la Prefactura cuando se calendarizan las anuladas
	 * 
	 * @param documentoDTO
	 * @param calendarizacionDTO
	 * @throws FacturacionException
	 */
	public void registrarPrefacturaCalendarizada(DocumentoDTO documentoDTO, CalendarizacionDTO calendarizacionDTO)
	throws FacturacionException;
	
	/**
	 * Anula las coleccion de documentos recibidas por parametro
	 * 
	 * @param coleccionDocumentoDTO
	 * @param documentoDTO
	 * @param userDto
	 * @throws FacturacionException
	 */
	public void anularPreFacturas(Collection<DocumentoDTO> coleccionDocumentoDTO, DocumentoDTO documentoDTO, UserDto userDto) 
	throws FacturacionException;

	/**
	 * Crea una calendarizacion sin su detalle
	 * 
	 * @param calendarizacionDTO
	 * @throws FacturacionException
	 */
	void crearCalendarizacion(CalendarizacionDTO calendarizacionDTO) 
	throws FacturacionException;

	/**
	 * Actualiza la calendarizacion con su detalle
	 * 
	 * @param calendarizacionDTO
	 * @throws FacturacionException
	 */
	public void actualizarCalendarizacion(CalendarizacionDTO calendarizacionDTO)
	throws FacturacionException;
	
	/**
	 * Elimina la calendarizacion y su detalle
	 * 
	 * @param calendarizacionDTO
	 * @throws FacturacionException
	 */
	public void eliminarCalendarizacion(CalendarizacionDTO calendarizacionDTO)
	throws FacturacionException;


	public void aprobarDocumentosSinCobro(Collection<DocumentoDTO> coleccionDocumentos, String mensajeTipo,
			Boolean mensaje) throws FacturacionException;
	
	public void actualizarPrefacturaCalendarizada(DocumentoDTO documentoDTO, CalendarizacionDTO calendarizacionDTO)
	throws FacturacionException;
	
	public void programarCalendarizacion() throws FacturacionException;

	void ejecutarCalPrefactura(DocumentoDTO dto) throws FacturacionException;

	public void aprobacionGlobalPreNotas(DocumentoDTO preDocFiltroDTO, Boolean mensaje,
			Boolean previewMode, UserDto userDto) throws FacturacionException;
	
	public void generarPreNotasRevisadas(Collection<DocumentoDTO> coleccionDocumentos,	Boolean mensaje, Boolean previewMode, UserDto userDto) throws FacturacionException;

	SearchResultDTO<CalendarizacionDTO> obtenerCalendarizacionByObjectPaged(
			CalendarizacionDTO calendarizacionDTO, CriteriaSearch criteria) throws FacturacionException;
	
	Collection<ReporteClienteDTO> obtenerClientesCalendarizados(DocumentoDTO documentoDTO) throws FacturacionException;
	
	Collection<CalendarizacionDTO> obtenerDocCalendarizadosNoAnulados(CalendarizacionDTO documentoDTO) throws FacturacionException;
	
	Collection<ReportePerchaEST> obtenerReporteMensualPerchas (String rutaDirectorio, Date periodo, ClienteDTO clienteDTO)throws FacturacionException;

}
