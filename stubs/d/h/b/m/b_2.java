// Stand-in for the outside UI library's animation styles: I is the scale animation of a popup.
package d.h.b.m;

public final class b_2 {
    public static final int I = android.R.style.Animation_Dialog;
}
