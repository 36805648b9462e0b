/* Stand-in for an unidentified services library's holder of a connected client. */
package api;

public class ClientHolder {
    public Object client;
}
