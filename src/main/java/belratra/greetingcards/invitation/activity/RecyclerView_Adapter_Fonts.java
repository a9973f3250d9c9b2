/*
 * Binds a list of Data_Model_Font to rows whose text is each font's name set in that font. The
 * list is stored as passed in, so later changes to it show only after a notify call on this
 * adapter.
 */
package belratra.greetingcards.invitation.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belratra.greetingcards.invitation.R;

import java.util.List;

/**
 * The custom card's font strip: each font's name, written in that font.
 */
public class RecyclerView_Adapter_Fonts extends RecyclerView.Adapter<RecyclerView_Adapter_Fonts.MyViewHolder> {
    private final Context mContext;
    private final List<Data_Model_Font> fonts;

    public RecyclerView_Adapter_Fonts(Context context, List<Data_Model_Font> fonts) {
        this.mContext = context;
        this.fonts = fonts;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_font_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Data_Model_Font font = fonts.get(position);
        holder.font_name.setText(font.getName());
        // The font file is loaded from assets on every bind, each time a row scrolls into view; a
        // missing asset throws.
        holder.font_name.setTypeface(Typeface.createFromAsset(mContext.getAssets(), font.getFontFile()));
    }

    @Override
    public int getItemCount() {
        // Row count follows the list's current size.
        return fonts.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView font_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            font_name = itemView.findViewById(R.id.font_name);
        }
    }
}
