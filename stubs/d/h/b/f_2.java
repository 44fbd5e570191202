// Stand-in for the outside UI library's dialog type, the one handed to every dialog listener.
// It is a plain Android Dialog.
package d.h.b;

import android.app.Dialog;
import android.content.Context;

public class f_2 extends Dialog {

    public f_2(Context context) {
        super(context);
    }
}
