/*
 * Supplies a banner with one full-size image view per URL in the list. onCreateHolder builds a
 * bare ImageView that fills its parent and wraps it in a holder. onBindView then loads that
 * position's URL into the view through Glide, with a default square icon shown while loading and
 * on failure.
 */
package com.nortatec.module.classify.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nortatec.module.classify.R;
import com.xuexiang.xui.utils.ViewCropUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<String, BannerImageAdapter.BannerViewHolder> {

    public BannerImageAdapter(List<String> data) {
        //设置数据，也可以调用banner提供的方法，或者自己在adapter中实现
        super(data);
    }

    @Override
    public void onBindView(BannerViewHolder holder, String url, int position, int size) {
        ViewCropUtils.b(holder.imageView, 8);
        // The placeholder replaces the old image while a recycled view waits for its new URL, and
        // a null or failing URL ends on the error drawable.
        Glide.with(holder.imageView.getContext()).load(url).placeholder(R.drawable.default_square_icon).error(R.drawable.default_square_icon).into(holder.imageView);

    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY scales width and height separately, so an image whose aspect ratio differs from
        // the banner is stretched rather than cropped.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new BannerViewHolder(imageView);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
