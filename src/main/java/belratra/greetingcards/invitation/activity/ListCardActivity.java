/*
 * Lists the ready designs one per row, each a label painted with its design's colour, and starts
 * the activity at the same index in CARD_SCREENS when tapped. CARD_SCREENS and CARD_COLORS are
 * index-aligned and the row count comes from CARD_SCREENS, so the two arrays must stay the same
 * length.
 */
package belratra.greetingcards.invitation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belratra.greetingcards.invitation.R;

/**
 * The ten ready designs; a tap opens the design's card screen.
 */
public class ListCardActivity extends Activity {

    /**
     * Index 0 is design one; a row's position picks its screen from here.
     */
    static final Class<?>[] CARD_SCREENS = {
            DefaultCardOneActivity.class, DefaultCardTwoActivity.class, DefaultCardThreeActivity.class,
            DefaultCardFourActivity.class, DefaultCardFiveActivity.class, DefaultCardSixActivity.class,
            DefaultCardSevenActivity.class, DefaultCardEightActivity.class, DefaultCardNineActivity.class,
            DefaultCardTenActivity.class};

    /** Each design's background colour, as its layout paints it. */
    static final int[] CARD_COLORS = {
            R.color.card_one, R.color.card_two, R.color.card_three, R.color.card_four, R.color.card_five,
            R.color.card_six, R.color.card_seven, R.color.card_eight, R.color.card_nine, R.color.card_ten};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        RecyclerView recyclerView = findViewById(R.id.card_recyclerview);
        // One design per row, scrolling vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CardListAdapter(this));
    }

    public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.MyViewHolder> {
        Context mContext;

        public CardListAdapter(Context context) {
            mContext = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_card_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
            // position + 1 is the format argument, so the first row gets 1.
            holder.card_name.setText(getString(R.string.design, position + 1));
            // The row's colour comes from the same index as its screen, so reordering one array
            // means reordering the other.
            holder.card_name.setBackgroundResource(CARD_COLORS[position]);
            // Designs two, four, six, eight and ten are light, the others dark.
            holder.card_name.setTextColor(getResources().getColor(position % 2 == 1 ? R.color.textDark : R.color.textLight));
            holder.card_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when tapped, so a rebound row opens the right screen.
                    startActivity(new Intent(mContext, CARD_SCREENS[holder.getAdapterPosition()]));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Ten rows, one per entry of CARD_SCREENS.
            return CARD_SCREENS.length;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView card_name;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                card_name = itemView.findViewById(R.id.card_name);
            }
        }
    }
}
