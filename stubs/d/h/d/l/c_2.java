// Stand-in for the outside HTTP library's request owner type (the screen a request belongs to).
package d.h.d.l;

public interface c_2 {
}
