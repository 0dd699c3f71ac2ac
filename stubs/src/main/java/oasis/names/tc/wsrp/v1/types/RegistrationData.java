package oasis.names.tc.wsrp.v1.types;

/**
 * STAND-IN for the WSRP 1.0 data type <code>RegistrationData</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. The producer reads
 * none of its properties, so it holds none.
 */
public class RegistrationData implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
}
