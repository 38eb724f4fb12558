package app.shortcuts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The view holder of a home list row. */
public class ListHolder extends RecyclerView.ViewHolder {
    public ListHolder(View itemView) {
        super(itemView);
    }
}
