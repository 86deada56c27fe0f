/*
 * Shows a list of fertilizer recommendations as result cards in a RecyclerView. RecyclerView calls
 * onCreateViewHolder to inflate a card and keep its four text views in a ResultViewHolder, then
 * calls onBindViewHolder to copy one recommendation's name, description, unit and amount into
 * those views.
 */
package in.res.ccari.fertcalc;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * This is the Adapter class for RecyclerView - FertilizerRecommendation
 * It acts as the connection between the result card views and RecyclerView
 */

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {

    /**
     * The list passed to the constructor; its size sets how many cards are shown.
     */
    private List<FertilizerRecommendation> items;

    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public TextView gradeLabelView,
                        constituentView,
                        amountUnitView,
                        amountView;

        public ResultViewHolder(View itemView) {
            // 'itemView' param will have the full CardView layout
            super(itemView);

            // Looking up the views once here saves a lookup on every bind.
            gradeLabelView = itemView.findViewById(R.id.tv_result_gradeLabel);
            constituentView = itemView.findViewById(R.id.tv_result_gradeConstituent);
            amountUnitView = itemView.findViewById(R.id.tv_result_gradeAmountUnit);
            amountView = itemView.findViewById(R.id.tv_result_gradeAmount);
        }
    }

    public ResultAdapter(List<FertilizerRecommendation> recommendations) {
        items = recommendations;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, or this throws.
        return items.size();
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        FertilizerRecommendation fertilizerRecommendation = items.get(position);

        holder.gradeLabelView.setText(fertilizerRecommendation.getName());
        holder.constituentView.setText(fertilizerRecommendation.getDescription());
        holder.amountUnitView.setText(fertilizerRecommendation.getUnit());
        holder.amountView.setText(fertilizerRecommendation.getAmount());
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_item_result, parent, false);
        return new ResultViewHolder(view);
    }

}
