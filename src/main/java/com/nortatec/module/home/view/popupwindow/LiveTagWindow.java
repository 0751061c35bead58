/*
 * Shows a full-width popup listing live-stream tags in a flow layout, placed over a given anchor
 * view. show stores the tags and selected index, then either closes an open popup or builds the
 * list and opens it, so calling it twice acts as a toggle. Tapping a tag reports its position to
 * the registered OnLiveTagClickListener and then closes the popup; tapping the pull-up area only
 * closes it.
 */
package com.nortatec.module.home.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatec.module.home.R;
import com.nortatec.module.home.adapter.LiveTagRecyclerFlowAdapter;
import com.nortatec.module.home.view.widget.FlowLayoutManager;

import java.util.List;

/**
 * 描述    直播标签
 */
public class LiveTagWindow extends PopupWindow implements View.OnClickListener{
    public View popupView = null;

    public Context context = null;

    public OnLiveTagClickListener clickListener = null;

    public RecyclerView tagRecyclerView = null;

    public FrameLayout pullUpLayout = null;

    public List<String> tags = null;

    public LiveTagRecyclerFlowAdapter adapter = null;

    public int selectedPosition = 0;


    /**
     * Width matches the parent and height wraps the tag list; the popup takes focus, ignores taps
     * outside it, and gets an empty ColorDrawable, which is transparent, as its background.
     */
    public LiveTagWindow(Activity activity){
        this.context = activity;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.popup_live_tag_layout, null);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable());

        tagRecyclerView = popupView.findViewById(R.id.tag_recycler_view);
        pullUpLayout = popupView.findViewById(R.id.pull_up_layout);
        pullUpLayout.setOnClickListener(this);
    }

    /**
     * The layout manager, adapter and click forwarding are set up on the first call only, using
     * whatever list tags holds at that moment; each later call only reapplies selectedPosition.
     */
    public final void initRecyclerView(){
        if(adapter == null){
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            tagRecyclerView.setLayoutManager(flowLayoutManager);
            adapter = new LiveTagRecyclerFlowAdapter(context, tags);
            tagRecyclerView.setAdapter(adapter);
            // The listener runs before dismissPopup, so it is called while the popup is still
            // showing.
            adapter.setOnTagItemClickListener((v,position) ->{
                if(clickListener != null){
                    clickListener.onTagClick(v, position);
                }
                dismissPopup();
            });
        }
        // The selection is pushed only when tags is non-empty and selectedPosition is below its
        // size; with 5 tags, index 5 is skipped and no selection is set.
        if(tags != null && tags.size() > 0 && selectedPosition < tags.size()){
            adapter.setSelectedIndex(selectedPosition);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.pull_up_layout){
            dismissPopup();
        }
    }

    public void setOnLiveTagClickListener(OnLiveTagClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * tags and selectedPosition are stored even when the call only closes a popup that is already
     * open.
     */
    public void show(View v, List<String> tags, int selectedPosition){
        this.tags = tags;
        this.selectedPosition = selectedPosition;
        if(this.isShowing()){
            dismiss();
        }else{
            initRecyclerView();
            // A y offset of minus the anchor's height moves the popup from the anchor's bottom
            // edge up to its top; with a 120px anchor the offset is -120, so the popup covers the
            // anchor.
            showAsDropDown(v, 0, -v.getHeight());
        }
    }

    /**
     * The isShowing guard makes a second close, for example from a tag tap and then the pull-up
     * area, do nothing.
     */
    public void dismissPopup(){
        if(this.isShowing()){
            dismiss();
        }
    }

    /**
     * 直播标签点击事件监听
     */
    public interface OnLiveTagClickListener{
        void onTagClick(View v, int position);
    }
}
