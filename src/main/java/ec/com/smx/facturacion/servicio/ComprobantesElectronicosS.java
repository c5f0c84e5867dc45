package ec.com.smx.facturacion.servicio;

import ec.com.smx.corpv2.dto.TipoContactoDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoXMLFirmadoDTO;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Collection;

public interface ComprobantesElectronicosS {
	
	/**
	 * Firmar comprobante electrónico, almacenar y gestionar la autorización
	 * @param documentoDTO
	 * @param userDto
	 * @param colTipoContactoDTO
	 * @param contextoPathImg
	 * @param integracion
	 * @throws FacturacionException
	 */
	public void transFirmarComprobantes(DocumentoDTO documentoDTO, UserDto userDto, Collection<TipoContactoDTO> colTipoContactoDTO, String contextoPathImg, Boolean integracion) throws FacturacionException;
	/**
	 * Procedimiento para recibir el XML firmado de comprobante electrónico. Valida que esté firmado válidamente y lo gestiona
	 * @param documentoXMLFirmadoDTO
	 */
	public void transRegistrarDocumentoXMLFirmadoDirecto(DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO) throws FacturacionException;
	

	public void transConsumoWebServicesSRI(DocumentoDTO documento, UserDto userDto) throws FacturacionException;

}
