/*
 * Carries an HTTP method name fixed at construction and reports it from getMethod.
 */
package unnamed;

import org.apache.http.client.methods.a;

public final class CustomHttpMethod extends a
{
	public final String method;

	public CustomHttpMethod(final String method)
	{
		super();
		this.method = method;
	}

	@Override
	public String getMethod()
	{
		return this.method;
	}
}
