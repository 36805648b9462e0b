/* Stand-in for an image library's pooled request key: its key and value are cleared when it goes back to the pool. */
package pool;

public class PooledRequest {
    public Object key;
    public Object value;
}
