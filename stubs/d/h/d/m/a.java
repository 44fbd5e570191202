// Stand-in for the outside HTTP library's body types.
package d.h.d.m;

public enum a {
    FORM,
    JSON
}
