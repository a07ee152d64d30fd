/*
 * Binds the theme list held by ThemeStore to grid cells in a RecyclerView. Each cell shows a
 * Glide-loaded cover with cropped, rounded corners, an optional corner badge and a praise text.
 * The list is captured once when the adapter is built. A cover is looked up by the same position
 * in CoverResources.covers, so that array needs at least as many entries as there are themes.
 */
package com.dralerio.themecollections.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralerio.aura.themelib.core.ThemeBean;
import com.dralerio.themecollections.R;
import com.dralerio.themecollections.covers.CoverResources;
import com.dralerio.themecollections.util.DisplayUtils;
import com.dralerio.themecollections.widget.RoundedBitmapTransformation;

import app.theme.collections.ThemeStore;

import java.util.List;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {

    private Context context;

    private List<ThemeBean> themes;

    public ThemeAdapter(Context context) {
        this.context = context;
        // This list reference is kept and used for every count and bind; changes in ThemeStore
        // show only if it returns this same list.
        themes = ThemeStore.getInstance().getThemes();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.theme_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ThemeBean theme = themes.get(position);
        // The radius is read in pixels and turned into dp for the transformation, which turns it
        // back into pixels using the system density.
        float radius = context.getResources().getDimension(R.dimen.main_img_corners);
        BitmapRequestBuilder request = Glide.with(context)
                .load(Integer.valueOf(CoverResources.covers[position]))
                .asBitmap();
        // A half-size version of the cover loads first and is shown until the full bitmap is
        // ready.
        request.thumbnail(0.5f);
        // Cropping runs before rounding, so the corners are cut on the final cropped shape.
        request.transform(new BitmapTransformation[]{
                new CenterCrop(context),
                new RoundedBitmapTransformation(context, DisplayUtils.pxToDp(context, radius))
        });
        request.dontAnimate();
        request.into(holder.coverImg);

        // The applying badge takes priority over the 3D badge. The else branch clears the badge,
        // because recycled holders still carry the previous cell's badge.
        if (ThemeStore.getInstance().getSelectedPosition() == position) {
            holder.subscriptImg.setImageResource(R.drawable.applying);
            holder.subscriptImg.setVisibility(View.VISIBLE);
        } else if (theme.type == 1) {
            holder.subscriptImg.setImageResource(R.drawable.theme_3d);
            holder.subscriptImg.setVisibility(View.VISIBLE);
        } else {
            holder.subscriptImg.setImageResource(0);
            holder.subscriptImg.setVisibility(View.GONE);
        }

        holder.praiseText.setText(theme.praise);

    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * Holds the three views of a cell, found once, so binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImg;
        ImageView subscriptImg;
        TextView praiseText;

        public ViewHolder(View itemView) {
            super(itemView);

            coverImg = itemView.findViewById(R.id.cover_img);
            subscriptImg = itemView.findViewById(R.id.subscript_img);
            praiseText = itemView.findViewById(R.id.praise_txt);

        }
    }

}
