/*
 * Shows a list of ForbidSpeakBean options, each row a description and a RadioButton, with exactly
 * one row checked: the one whose index equals selectedPosition. The rows are not in a RadioGroup,
 * so the adapter keeps the single choice itself. A tap on a button is only forwarded through
 * OnForbidSelectorListener with the row index. The listener is expected to call
 * setSelectedPosition, which stores the index and rebinds every row so the old one is unchecked.
 * The data list is used as given and not copied.
 */
package com.nortatec.lib.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatec.lib.live.R;
import com.nortatec.lib.live.bean.ForbidSpeakBean;

import java.util.List;

public class ForbidSpeakAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ForbidSpeakBean> forbidItems = null;
    /**
     * Starts at 0, so the first option is checked before the user picks anything.
     */
    public int selectedPosition = 0;

    public OnForbidSelectorListener selectorListener = null;
    public ForbidSpeakAdapter(Context context, List<ForbidSpeakBean> data) {
        forbidItems = data;
    }

    /**
     * 根据传入的position判断当前的item是否显示选中状态
     * @param position
     */
    public void setSelectedPosition(int position) {
        // Stores the choice before the rebind so every onBindViewHolder call below compares
        // against the new index.
        selectedPosition = position;
        // A full rebind is what unchecks the previously checked row; updating only the tapped row
        // would leave two buttons checked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with a null list.
        return forbidItems == null ? 0 : forbidItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ForbidSpeakBean bean = forbidItems.get(position);
        // The cast holds because onCreateViewHolder only ever creates ForbidHolder instances.
        ForbidHolder h= (ForbidHolder) holder;
        h.getDescriptionView().setText(bean.getDes());
        //根据selectedPosition是否等于当前的position来判断当前的iem是否选中
        RadioButton rb = h.getRadioButton();
        // With selectedPosition 2, rows 0, 1 and 3 are set unchecked and row 2 checked, overriding
        // any state left by a recycled view.
        rb.setChecked(selectedPosition == position);

        //为RadioButton设置点击事件,点击后转发给外层
        rb.setOnClickListener(v -> {
            // Without a listener the tap only toggles the button visually; selectedPosition stays
            // unchanged until setSelectedPosition is called.
            if(selectorListener != null) {
                selectorListener.onSelected(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_forbid_speak_item, parent, false);
        return new ForbidHolder(view);
    }

    /**
     * Looks up the description text and radio button once per inflated row, so binding does not
     * search the view tree again.
     */
    public class ForbidHolder extends RecyclerView.ViewHolder {

        public TextView descriptionView;
        public RadioButton radioButton;
        public ForbidHolder(@NonNull View itemView) {
            super(itemView);
            descriptionView = itemView.findViewById(R.id.forbid_tv);
            radioButton = itemView.findViewById(R.id.forbid_rb);
        }

        public TextView getDescriptionView() {
            return descriptionView;
        }

        public RadioButton getRadioButton() {
            return radioButton;
        }
    }

    public interface OnForbidSelectorListener {
        void onSelected(int position);
    }

    /**
     * Replaces any previous listener; passing null stops tap forwarding.
     */
    public void setOnForbidSelectorListener(OnForbidSelectorListener listener) {
        selectorListener = listener;
    }
}
