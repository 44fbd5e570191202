// Stand-in for the outside UI library's RecyclerView adapter base: item clicks go to a c_2
// listener, e_3 is the holder (R() its item view, T(position) binds it). A list with no layout
// manager gets a vertical LinearLayoutManager.
package d.h.b;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class e_2<VH extends e_2<?>.e_3> extends RecyclerView.Adapter<VH> {

    private final Context context;
    private RecyclerView recyclerView;
    private c_2 itemClickListener;

    public e_2(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Resources w() {
        return context.getResources();
    }

    public int W(int colorRes) {
        return context.getColor(colorRes);
    }

    public void Y(c_2 listener) {
        itemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.T(position);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v ->
                    itemClickListener.K(recyclerView, v, holder.getAdapterPosition()));
        }
    }

    public interface c_2 {
        void K(RecyclerView recyclerView, View itemView, int position);
    }

    public abstract class e_3 extends RecyclerView.ViewHolder {

        public e_3(View itemView) {
            super(itemView);
        }

        public View R() {
            return itemView;
        }

        public abstract void T(int position);
    }
}
