// Stand-in for the BioPortal web service: a JAX-RPC ServiceFactory, registered in
// META-INF/services/javax.xml.rpc.ServiceFactory, whose services answer from local ontology
// files through OntologyFileEndpoint. The service URL is never contacted.
package stubs.bioportal;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.ServiceFactory;

/**
 * ServiceFactory found by ServiceFactory.newInstance(); only createService(URL, QName) is supported.
 */
public class OntologyFileServiceFactory extends ServiceFactory
{
	/**
	 * Create a service whose getPort(Class) returns a new OntologyFileEndpoint. Every other
	 * Service method throws UnsupportedOperationException.
	 * 
	 * @param wsdlDocumentLocation - the service URL, never contacted
	 * @param serviceName - the service name, ignored
	 * 
	 * @return The stand-in service
	 */
	@Override
	public Service createService(URL wsdlDocumentLocation, QName serviceName)
	{
		OntologyFileEndpoint endpoint = new OntologyFileEndpoint();
		InvocationHandler handler = (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class)
			{
				switch (method.getName())
				{
					case "equals": return proxy == args[0];
					case "hashCode": return System.identityHashCode(proxy);
					default: return "Stand-in ontology file service";
				}
			}
			// Only the one-argument getPort is answered here. getPort(QName, Class) throws
			// UnsupportedOperationException in this stub, unlike a JAX-RPC Service, which returns
			// a port for it.
			if (method.getName().equals("getPort") && args.length == 1)
			{
				if (((Class<?>) args[0]).isInstance(endpoint))
					return endpoint;
				throw new ServiceException("No stand-in port for " + args[0]);
			}
			throw new UnsupportedOperationException(method.getName());
		};
		return (Service) Proxy.newProxyInstance(Service.class.getClassLoader(), new Class<?>[] { Service.class }, handler);
	}

	/**
	 * Not supported.
	 * 
	 * @param serviceName - ignored
	 */
	@Override
	public Service createService(QName serviceName)
	{
		throw new UnsupportedOperationException("createService(QName)");
	}

	/**
	 * Not supported.
	 * 
	 * @param serviceInterface - ignored
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public Service loadService(Class serviceInterface)
	{
		throw new UnsupportedOperationException("loadService(Class)");
	}

	/**
	 * Not supported.
	 * 
	 * @param wsdlDocumentLocation - ignored
	 * @param serviceInterface - ignored
	 * @param properties - ignored
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public Service loadService(URL wsdlDocumentLocation, Class serviceInterface, Properties properties)
	{
		throw new UnsupportedOperationException("loadService(URL, Class, Properties)");
	}

	/**
	 * Not supported.
	 * 
	 * @param wsdlDocumentLocation - ignored
	 * @param serviceName - ignored
	 * @param properties - ignored
	 */
	@Override
	public Service loadService(URL wsdlDocumentLocation, QName serviceName, Properties properties)
	{
		throw new UnsupportedOperationException("loadService(URL, QName, Properties)");
	}
}
