/*
 * Supplies one image cell per sticker in a RecyclerView, with the cell count fixed at
 * construction. onBindViewHolder builds an asset path from the sticker type, folder and position,
 * loads it with Glide through an android_asset file Uri, and sends taps back to the hosting
 * context.
 */
package com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.R;

/**
 * Sticker grid of one category: cell i shows the asset root/folder/(i+1).png, the root being
 * "hairstyles" or "symbol" by sticker type, and a tap hands that path to the context's tap().
 */
public class Stickeradapter extends RecyclerView.Adapter<Stickeradapter.ViewHolderClass> {
    Context context;
    String folder;
    int count;
    /**
     * Only STICKER_TYPE_HAIR selects the hairstyles root; any other value, including
     * STICKER_TYPE_ADDON, selects symbol.
     */
    int stickerType;

    /**
     * The context given to the constructor must implement Click, because every tap casts it to
     * this interface.
     */
    public interface Click {
        void tap(String path);
    }

    public Stickeradapter(Context context, String folder, int count, int stickerType) {
        this.context = context;
        this.folder = folder;
        this.count = count;
        this.stickerType = stickerType;
    }

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolderClass(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticker_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderClass viewHolderClass, int i) {
        // Positions start at 0 but files are numbered from 1; for example, hair type, folder "a"
        // and position 0 give hairstyles/a/1.png.
        final String path = (stickerType == Const.STICKER_TYPE_HAIR ? "hairstyles/" : "symbol/") + folder + "/" + (i + 1) + ".png";
        Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).into(viewHolderClass.stickerImage);
        viewHolderClass.stickerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Click) context).tap(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Must not exceed the number of files in the folder, since cells are not checked against
        // the assets.
        return count;
    }

    class ViewHolderClass extends RecyclerView.ViewHolder {
        ImageView stickerImage;

        ViewHolderClass(@NonNull View itemView) {
            super(itemView);
            stickerImage = itemView.findViewById(R.id.stickerImage);
        }
    }
}
