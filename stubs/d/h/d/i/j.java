// Stand-in for the outside HTTP library: a request that chooses its body type.
package d.h.d.i;

import d.h.d.m.a;

public interface j {
    a d();
}
