/*
 * Shows a grid of other apps taken from the shared list SplashActivity.appsModels, each tile
 * opening that app's link, above a native ad block. The "fromSave" extra decides what back does:
 * when set, the screen just closes with a fade; otherwise an exit dialog appears that promotes one
 * randomly picked app from the same list and offers to leave the whole app or only this screen.
 * Both the grid adapter and the dialog read the static list directly, so its contents at display
 * time decide what is shown.
 */
package com.lanmeren.beard.mustache.tattoo.hairstyle_salon;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Random;

public class MoreAppActivity extends AppCompatActivity {
    ExpandableHeightGridView gridView;
    /**
     * True when opened with the "fromSave" extra set; read only in onBackPressed.
     */
    boolean fromSave;
    ImageView iv_back;
    /**
     * Kept in a field so the button listeners inside showExitDialog can dismiss it.
     */
    Dialog dialog;
    LinearLayout lv_nativeads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        gridView = findViewById(R.id.gridview);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        fromSave = getIntent().getBooleanExtra("fromSave", false);

        lv_nativeads = findViewById(R.id.lv_nativeads);
        Util.showGoogleNativeAds(this, lv_nativeads);

        // Three columns; the adapter's count comes straight from the shared list, so an empty list
        // gives an empty grid.
        gridView.setNumColumns(3);
        CustomAdapter customAdapter = new CustomAdapter(this);
        gridView.setAdapter(customAdapter);
        gridView.setExpanded(true);
        gridView.setFocusable(false);
    }

    @Override
    public void onBackPressed() {
        if (fromSave) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            showExitDialog();
        }
    }

    /**
     * Builds a fresh Dialog on every back press that is not from the save screen. Any exception
     * while building or showing it is only printed, and then no dialog appears and the activity
     * stays open.
     */
    private void showExitDialog() {
        try {
            this.dialog = new Dialog(this, R.style.AppTheme_NoTitle_NoActionBar_NoFullScreen);
            this.dialog.setContentView(R.layout.dialog_exit);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA0F0F0F")));
            this.dialog.setCancelable(true);
            this.dialog.setCanceledOnTouchOutside(true);
            TextView appname = this.dialog.findViewById(R.id.appName);
            TextView description = this.dialog.findViewById(R.id.appDescription);
            CardView btninstall = this.dialog.findViewById(R.id.install);
            ImageView applogo = this.dialog.findViewById(R.id.applogo);
            TextView txtYes = this.dialog.findViewById(R.id.txtYes);
            TextView txtNo = this.dialog.findViewById(R.id.txtNo);
            // Stays 0 when the list is empty; the install button is hidden in that case, so this
            // index is never used for a lookup.
            int random = 0;
            // With an empty list the dialog shows no app and no install button.
            if (SplashActivity.appsModels.size() > 0) {
                Random rn = new Random();
                // nextInt(size) gives 0..size - 1, each app as often as the others.
                int selected = rn.nextInt(SplashActivity.appsModels.size());
                Log.e("random", "" + selected);
                // Logo, name and description all come from the same index, so the dialog describes
                // a single app.
                Glide.with(this).load(SplashActivity.appsModels.get(selected).logo).into(applogo);
                appname.setText(SplashActivity.appsModels.get(selected).appname);
                description.setText(SplashActivity.appsModels.get(selected).description);
                random = selected;
            } else {
                btninstall.setVisibility(View.GONE);
            }
            final int finalRandom = random;
            btninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The dialog closes first in every case; the link opens only when
                    // Util.isOnline returns true, otherwise a toast asks for a connection.
                    if (Util.isOnline(MoreAppActivity.this)) {
                        try {
                            // ACTION_VIEW lets the system pick a handler for the link; when none
                            // exists, the catch shows a toast instead of letting the exception
                            // escape.
                            Uri implicit = Uri.parse(SplashActivity.appsModels.get(finalRandom).getApplink());
                            Intent intent = new Intent(Intent.ACTION_VIEW, implicit);
                            startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MoreAppActivity.this, "No app can open this link.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    Toast.makeText(MoreAppActivity.this, "PleaseConnect to Internet.", Toast.LENGTH_SHORT).show();
                }
            });
            txtYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // finishAffinity closes this activity and those below it in the task with the
                    // same affinity, while No closes only this one with a fade.
                    finishAffinity();
                }
            });
            txtNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Backed by the static list rather than by items added to the ArrayAdapter: getCount and
     * getView both index SplashActivity.appsModels directly, so nothing is ever added to the
     * adapter itself.
     */
    public class CustomAdapter extends ArrayAdapter<AppsModel> {
        Context mContext;

        CustomAdapter(Context context) {
            super(context, R.layout.adepter_exit_dialog);
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return SplashActivity.appsModels.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Holder pattern: a new row is inflated once and its child views cached in its tag;
            // recycled rows reuse that holder, so only text, image and click listener are rebound
            // per position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adepter_exit_dialog, parent, false);
                holder.txtName = convertView.findViewById(R.id.tv_name);
                holder.appicon = convertView.findViewById(R.id.iv_icon);
                holder.progressBar = convertView.findViewById(R.id.progressBar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txtName.setText(SplashActivity.appsModels.get(position).getAppname());
            // Both callbacks hide the spinner once loading ends, whether it succeeded or failed;
            // returning false lets Glide carry on with its normal handling and place the image or
            // error drawable into the target.
            Glide.with(this.mContext).load(SplashActivity.appsModels.get(position).getLogo()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.appicon);
            // The listener is set again on every bind, so a recycled row opens the link for its
            // current position; any failure to start the viewer is printed and ignored.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(SplashActivity.appsModels.get(position).getApplink()));
                        MoreAppActivity.this.startActivity(intent);
                        MoreAppActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView appicon;
            ProgressBar progressBar;
            TextView txtName;

            private ViewHolder() {
            }
        }
    }
}
