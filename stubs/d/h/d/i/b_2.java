// Stand-in for the outside HTTP library's request description: the path of the request.
package d.h.d.i;

public interface b_2 {
    String e();
}
