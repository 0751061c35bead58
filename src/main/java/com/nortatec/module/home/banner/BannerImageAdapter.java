/*
 * Feeds an image banner from a list of strings. onCreateHolder builds a full-size, center-cropped
 * ImageView for each page, and onBindView loads that page's string into it through Glide.
 */
package com.nortatec.module.home.banner;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nortatec.module.home.R;
import com.xuexiang.xui.utils.ViewCropUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<String, BannerImageAdapter.BannerViewHolder> {

    public BannerImageAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public void onBindView(BannerViewHolder holder, String data, int position, int size) {
        //图片加载自己实现
        ViewCropUtils.b(holder.imageView, 8);
        // Glide.with on the view's context ties the request to that context's lifecycle. The same
        // drawable serves as placeholder and error image, so a failed load looks the same as one
        // still pending.
        Glide.with(holder.imageView.getContext())
                .load(data)
                .placeholder(R.drawable.default_rectangle_icon)
                .error(R.drawable.default_rectangle_icon)
                .into(holder.imageView);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the whole page and trims the overflow rather than leaving bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        /**
         * The holder's item view is the ImageView itself, kept in imageView so binding needs no
         * view lookup.
         */
        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

}
