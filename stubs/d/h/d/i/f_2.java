// Stand-in for the outside HTTP library: a request that names its own host.
package d.h.d.i;

public interface f_2 {
    String c();
}
