/* Stand-in for the maker's digital-signature library (firma-digital): signs a voucher XML as XAdES-BES, enveloped,
 * with the key of a PKCS#12 keystore, through xades4j. Only the members the project calls. */
package ec.com.kruger.firma.digital.gestor;

import ec.com.kruger.firma.digital.excepciones.FirmaDigitalException;
import ec.com.kruger.firma.digital.util.XmlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import xades4j.algorithms.EnvelopedSignatureTransform;
import xades4j.production.DataObjectReference;
import xades4j.production.SignedDataObjects;
import xades4j.production.XadesBesSigningProfile;
import xades4j.production.XadesSigner;
import xades4j.properties.DataObjectDesc;
import xades4j.properties.DataObjectFormatProperty;
import xades4j.providers.KeyingDataProvider;

/**
 * Gestor de firma XAdES-BES de comprobantes electronicos.
 */
public class XAdESBESSignatureGestor {

	static {
		// firmas sin saltos de linea en los valores Base64: el XML firmado se guarda y se envia sin ellos
		if (System.getProperty("org.apache.xml.security.ignoreLineBreaks") == null) {
			System.setProperty("org.apache.xml.security.ignoreLineBreaks", "true");
		}
	}

	/**
	 * Firma el documento con XAdES-BES enveloped: la firma (ds:Signature) se agrega como ultimo hijo del elemento raiz y
	 * referencia el elemento raiz por su atributo id (o todo el documento si no lo tiene).
	 *
	 * @param documentoBase64 documento XML a firmar, en Base64
	 * @param rutaCertificado ruta del almacen PKCS#12: archivo, o recurso del classpath si no existe el archivo; se
	 *            ignoran las barras invertidas iniciales
	 * @param clave clave del almacen y de la clave privada
	 * @return documento firmado, en Base64
	 * @throws FirmaDigitalException si el almacen no existe o no se puede abrir, el certificado no esta vigente o la
	 *             firma falla
	 */
	public String firmar(String documentoBase64, String rutaCertificado, String clave) throws FirmaDigitalException {
		try {
			Document documento = XmlUtil.stringBase64ToXml(documentoBase64);
			KeyStore almacen = cargarAlmacen(rutaCertificado, clave);
			String alias = obtenerAliasClavePrivada(almacen);
			final PrivateKey clavePrivada = (PrivateKey) almacen.getKey(alias, clave.toCharArray());
			final List<X509Certificate> cadena = new ArrayList<X509Certificate>();
			for (Certificate certificado : almacen.getCertificateChain(alias)) {
				cadena.add((X509Certificate) certificado);
			}
			cadena.get(0).checkValidity();

			KeyingDataProvider proveedorClaves = new KeyingDataProvider() {
				@Override
				public List<X509Certificate> getSigningCertificateChain() {
					return Collections.unmodifiableList(cadena);
				}

				@Override
				public PrivateKey getSigningKey(X509Certificate certificado) {
					return clavePrivada;
				}
			};

			Element raiz = documento.getDocumentElement();
			String referencia = "";
			if (raiz.hasAttribute("id")) {
				raiz.setIdAttribute("id", true);
				referencia = "#" + raiz.getAttribute("id");
			}
			DataObjectDesc objetoFirmado = new DataObjectReference(referencia).withTransform(new EnvelopedSignatureTransform()).withDataObjectFormat(new DataObjectFormatProperty("text/xml"));
			XadesSigner firmador = new XadesBesSigningProfile(proveedorClaves).newSigner();
			firmador.sign(new SignedDataObjects(objetoFirmado), raiz);
			return XmlUtil.xmlToStringBase64(documento);
		} catch (FirmaDigitalException e) {
			throw e;
		} catch (CertificateExpiredException | CertificateNotYetValidException e) {
			throw new FirmaDigitalException("El certificado de firma no esta vigente: " + e.getMessage(), e);
		} catch (Exception e) {
			throw new FirmaDigitalException("No se pudo firmar el documento: " + e, e);
		}
	}

	private KeyStore cargarAlmacen(String rutaCertificado, String clave) throws Exception {
		if (rutaCertificado == null || clave == null) {
			throw new FirmaDigitalException("Falta la ruta o la clave del certificado digital");
		}
		String ruta = rutaCertificado.trim();
		while (ruta.startsWith("\\")) {
			ruta = ruta.substring(1);
		}
		InputStream entrada;
		if (new File(ruta).isFile()) {
			entrada = new FileInputStream(ruta);
		} else {
			entrada = XAdESBESSignatureGestor.class.getResourceAsStream(ruta.startsWith("/") ? ruta : "/" + ruta);
			if (entrada == null) {
				throw new FirmaDigitalException("No existe el certificado digital " + ruta);
			}
		}
		try {
			KeyStore almacen = KeyStore.getInstance("PKCS12");
			almacen.load(entrada, clave.toCharArray());
			return almacen;
		} finally {
			entrada.close();
		}
	}

	private String obtenerAliasClavePrivada(KeyStore almacen) throws Exception {
		Enumeration<String> aliases = almacen.aliases();
		while (aliases.hasMoreElements()) {
			String alias = aliases.nextElement();
			if (almacen.isKeyEntry(alias) && almacen.getCertificateChain(alias) != null) {
				return alias;
			}
		}
		throw new FirmaDigitalException("El almacen de certificados no tiene una clave privada");
	}
}
