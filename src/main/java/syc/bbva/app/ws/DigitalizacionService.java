package syc.bbva.app.ws;

import java.net.MalformedURLException;
import java.net.URL;
import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;

/**
 * Client service of the digitalization service (LLFIRMA).
 * Its address is the system property digitalizacion.url, read each time the
 * service is created; the WSDL is read from that address.
 */
@WebServiceClient(name = "DigitalizacionService", targetNamespace = "http://ws.digitalizacion.bbva.syc/", wsdlLocation = "http://localhost:8089/DigitalizacionService?wsdl")
public class DigitalizacionService
    extends Service
{

    private final static QName DIGITALIZACIONSERVICE_QNAME = new QName("http://ws.digitalizacion.bbva.syc/", "DigitalizacionService");

    public DigitalizacionService() {
        // The WSDL is fetched from direccion() on each construction, so a new digitalizacion.url
        // reaches only services built afterwards; this URL replaces the annotation's wsdlLocation.
        super(__getWsdlLocation(), DIGITALIZACIONSERVICE_QNAME);
    }

    /**
     * 
     * @return
     *     returns DigitalizacionServiceDelegate
     */
    @WebEndpoint(name = "DigitalizacionServicePort")
    public DigitalizacionServiceDelegate getDigitalizacionServicePort() {
        return super.getPort(new QName("http://ws.digitalizacion.bbva.syc/", "DigitalizacionServicePort"), DigitalizacionServiceDelegate.class);
    }

    /**
     * The service's address: the property digitalizacion.url, or this machine's default.
     */
    public static String direccion() {
        return System.getProperty("digitalizacion.url", "http://localhost:8089/DigitalizacionService");
    }

    private static URL __getWsdlLocation() {
        try {
            return new URL(direccion() + "?wsdl");
        } catch (MalformedURLException ex) {
            // A malformed address surfaces from the constructor as the unchecked
            // WebServiceException.
            throw new WebServiceException(ex);
        }
    }

}
