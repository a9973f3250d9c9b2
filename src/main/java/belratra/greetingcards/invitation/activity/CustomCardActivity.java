/*
 * Shows the backgrounds in a four-column grid, reusing the ready-design list's layout, and starts
 * MainWeddingCardActivity with the tapped index as the "position" extra. CARD and CARD_THUMD are
 * one array, so the thumbnail at index i is always the background the editor opens at i.
 */
package belratra.greetingcards.invitation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import belratra.greetingcards.invitation.R;

/**
 * The custom card's 25 backgrounds as a grid of thumbnails; a tap opens the editor at that
 * background.
 */
public class CustomCardActivity extends Activity {

    /** The backgrounds; MainWeddingCardActivity turns the text black on the light ones. */
    public static int[] CARD = {
            R.drawable.bg_00, R.drawable.bg_01, R.drawable.bg_02, R.drawable.bg_03, R.drawable.bg_04,
            R.drawable.bg_05, R.drawable.bg_06, R.drawable.bg_07, R.drawable.bg_08, R.drawable.bg_09,
            R.drawable.bg_10, R.drawable.bg_11, R.drawable.bg_12, R.drawable.bg_13, R.drawable.bg_14,
            R.drawable.bg_15, R.drawable.bg_16, R.drawable.bg_17, R.drawable.bg_18, R.drawable.bg_19,
            R.drawable.bg_20, R.drawable.bg_21, R.drawable.bg_22, R.drawable.bg_23, R.drawable.bg_24};

    /** The thumbnails, index-aligned with CARD; a plain colour shows the same at any size. */
    public static int[] CARD_THUMD = CARD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        RecyclerView recyclerView = findViewById(R.id.card_recyclerview);
        // Four columns: 25 backgrounds fill six full rows and one item in a seventh.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new BackgroundAdapter(this));
    }

    /**
     * Inner rather than static so the click listener can call the activity's startActivity.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.MyViewHolder> {
        Context mContext;

        public BackgroundAdapter(Context context) {
            mContext = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing false lets the RecyclerView attach the row itself, while the parent still
            // supplies layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_mask_frame_view, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
            holder.mask_thumbnail.setImageResource(CARD_THUMD[position]);
            // The listener is set again on every bind, so a recycled row never keeps an older
            // row's target.
            holder.mask_thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MainWeddingCardActivity.class);
                    // The position is read when tapped, not captured at bind, so it matches the
                    // row even after items shift.
                    intent.putExtra("position", holder.getAdapterPosition());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // 25 items, the length of CARD.
            return CARD_THUMD.length;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView mask_thumbnail;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                mask_thumbnail = itemView.findViewById(R.id.mask_thumbnail);
            }
        }
    }
}
