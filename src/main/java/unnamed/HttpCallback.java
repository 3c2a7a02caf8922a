/*
 * Receives the outcome of an asynchronous GET: either the status code with the response handler's
 * result, or the exception that ended the request.
 */
package unnamed;

public abstract interface HttpCallback{
    public abstract void onResponse(int statusCode, Object result);

    public abstract void onError(Exception e);
}
