/*
 * Feeds a RecyclerView of guide pages, one page per drawable resource ID in items, each shown in
 * the item's image view. Only the last page shows the experience text, and a tap on it is passed
 * to the registered OnExperienceListener, if any, so the host can react to leaving the guide.
 */
package com.nortatec.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatec.module.main.R;

import java.util.List;

/**
 * 引导页adapter 
 */
public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.GuideViewHolder> {

    /**
     * Drawable resource IDs in page order; a null list is treated as empty by getItemCount, so no
     * page is bound.
     */
    public List<Integer> items = null;

    public OnExperienceListener experienceListener = null;

    public void setOnExperienceListener(OnExperienceListener experienceListener) {
        this.experienceListener = experienceListener;
    }

    public GuideAdapter(Context context, List<Integer> items){
        this.items = items;
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_guide_item, parent, false);
        return new GuideViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
        // Visibility is set on both branches because holders are recycled, and a holder reused
        // from the last page would otherwise keep the text visible on an earlier page.
        if(position == (items.size() - 1)){
            holder.experienceText.setVisibility(View.VISIBLE);
        }else {
            holder.experienceText.setVisibility(View.GONE);
        }
        holder.guideImage.setImageResource(items.get(position));
        // The listener field is read at click time, so a listener set after binding still receives
        // the click, and a null listener makes the tap do nothing.
        holder.experienceText.setOnClickListener((v) -> {
            if(experienceListener != null){
                experienceListener.onExperienceClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class GuideViewHolder extends RecyclerView.ViewHolder{
        public ImageView guideImage;
        public TextView experienceText;

        public GuideViewHolder(@NonNull View contentView) {
            super(contentView);
            guideImage = contentView.findViewById(R.id.guide_iv);
            experienceText = contentView.findViewById(R.id.experience_tv);
        }
    }

    public interface OnExperienceListener {
        void onExperienceClick();
    }
}
