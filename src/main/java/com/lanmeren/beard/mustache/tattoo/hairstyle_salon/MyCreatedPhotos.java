/*
 * Shows the images in the app-named folder on external storage as a three-column grid, in
 * descending name order, and lets the user open one or select several and delete them. onResume
 * calls loadFromGallery, which lists the folder, sorts the names in reverse and wraps each name in
 * a ModelGallery held in arrayListGallery. The inner GalleryRecycler reads and changes that same
 * list directly, so the selected flag on each ModelGallery is the one selection state shared by
 * the adapter, the menu handlers and onBackPressed. A long press turns on multi-select, and delete
 * removes the selected files, drops them from the list and asks the media scanner to rescan each
 * path. A plain tap opens ShareFromGallery with the full path and records the position, so the
 * grid scrolls back to it on return.
 */
package com.lanmeren.beard.mustache.tattoo.hairstyle_salon;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class MyCreatedPhotos extends AppCompatActivity implements AdapterView.OnItemClickListener {

    RecyclerView recyclerView;
    TextView txtNoPhotos;
    ImageView menuMulti, menuDelete;
    /**
     * Created only when a load finds at least one file, so it can still be null afterwards;
     * onBackPressed checks for that before using it.
     */
    GalleryRecycler gAdp;
    GridLayoutManager gridLayoutManager = null;
    /**
     * Backing list for the grid, rebuilt on every resume. GalleryRecycler reads this field
     * directly, and each item's selected flag drives delete, select-all and back.
     */
    ArrayList<ModelGallery> arrayListGallery = new ArrayList<>();
    /**
     * This is string array for save file names.
     */
    private String[] fileNames = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_created_photos);

        ShareFromGallery.countAd = 0;

        recyclerView = findViewById(R.id.recyclerView);
        txtNoPhotos = findViewById(R.id.txtNoPhotos);
        menuMulti = findViewById(R.id.menu_multi);
        menuDelete = findViewById(R.id.menu_delete);

        Util.loadInterstitialGoogle(this);
        Util.bannerAdLoad(this, findViewById(R.id.llBanner));

        // Each new visit starts at the top. Later taps overwrite this, so a resume scrolls back to
        // the tapped image.
        Util.clickPos = 0;
        // Item size doesn't depend on content, so RecyclerView can skip re-measuring itself when
        // items change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Set after the linear manager, so the three-column grid is the layout actually in use.
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first show and on every return to this screen, such as coming back from
        // ShareFromGallery, so files saved or deleted in the meantime appear.
        loadFromGallery();
    }

    private void loadFromGallery() {
        // A fresh list and listing each time, and new ModelGallery items start unselected, so any
        // earlier selection is dropped by a reload.
        arrayListGallery = new ArrayList<>();
        fileNames = null;

        Util.showProgressDialog(this);
        // The folder is the external storage root plus app_name. Delete and image loading build
        // file paths the same way, so a change here must be matched there.
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));

        /**
         * If the directory exists.
         */
        if (dir.exists()) {
            /**
             * Stored file names in array string.
             */
            fileNames = dir.list();
        }

        // dir.list() gives null when the path is not a readable directory. In that case, when
        // the folder does not exist and when it is empty, the no-photos text is shown.
        if (fileNames != null) {
            /**
             * It's used for hide text.
             */
            txtNoPhotos.setVisibility(fileNames.length > 0 ? View.GONE : View.VISIBLE);

            if (fileNames.length > 0) {
                // Descending string order: a.jpg, c.jpg, b.jpg become c.jpg, b.jpg, a.jpg. The
                // order is lexical, so img_2 comes before img_10.
                Arrays.sort(fileNames, Collections.<String>reverseOrder());

                // Restores the scroll position saved when an image was tapped, so returning from
                // ShareFromGallery lands near that image.
                gridLayoutManager.scrollToPosition(Util.clickPos);

                // Only the bare file name is stored; the full path is rebuilt from the folder each
                // time it is needed.
                for (String filePath : fileNames) {
                    arrayListGallery.add(new ModelGallery(filePath, false));
                }
            }
        } else {
            txtNoPhotos.setVisibility(View.VISIBLE);
        }
        //--- Added adapter on recyclerview
        gAdp = new GalleryRecycler(this, arrayListGallery);
        recyclerView.setAdapter(gAdp);
        Util.hideProgressDialog();
    }

    /**
     * Handles taps on the back arrow and the two menu icons, matched by view id. Its menu branches
     * behave the same as those in onOptionsItemSelected.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.menu_multi:
                // getData returns only the selected names, so equal sizes mean every item is
                // selected; the icon then clears all selections and hides both icons. For example,
                // 5 items with 2 selected gives 2 against 5, so all 5 become selected.
                if (gAdp.getData().size() == arrayListGallery.size()) {
                    gAdp.getDeSelectAll();
                    menuDelete.setVisibility(View.GONE);
                    menuMulti.setVisibility(View.GONE);
                } else {
                    gAdp.getSelectAll();
                    menuDelete.setVisibility(View.VISIBLE);
                    menuMulti.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.menu_delete:
                // The dialog opens whenever the list is non-empty, even with nothing selected; in
                // that case Yes deletes no files.
                if (arrayListGallery.size() > 0) {
                    AlertDialog.Builder alertbox = new AlertDialog.Builder(MyCreatedPhotos.this);
                    alertbox.setTitle("Confirmation");
                    alertbox.setMessage("Are you want to delete this creation ?");

                    alertbox.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Matches are collected and removed after the loop, because
                                    // removing from arrayListGallery while iterating it with
                                    // for-each would throw ConcurrentModificationException.
                                    ArrayList<ModelGallery> itemsToRemove = new ArrayList<>();
                                    for (ModelGallery item : arrayListGallery) {
                                        if (item.isSelected()) {
                                            // Rebuilds the full path from the stored name, the
                                            // same way loadFromGallery and the adapter do.
                                            File f = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + item.getFilePath());
                                            f.delete();
                                            itemsToRemove.add(item);
                                            // Tells the media scanner the path changed, so the
                                            // system's media index can drop the deleted image.
                                            refreshAndroidGallery(MyCreatedPhotos.this, f);
                                        }
                                    }
                                    arrayListGallery.removeAll(itemsToRemove);

                                    if (arrayListGallery.size() == 0) {
                                        menuDelete.setVisibility(View.GONE);
                                        menuMulti.setVisibility(View.GONE);
                                    }

                                    dialog.cancel();
                                    // Refreshes the whole grid, since several positions may have
                                    // gone at once.
                                    gAdp.notifyDataSetChanged();

                                    Toast.makeText(MyCreatedPhotos.this, "Photo Deleted From Gallery.", Toast.LENGTH_SHORT).show();
                                }
                            });
                    alertbox.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = alertbox.create();
                    alert.show();
                }
                break;
        }
    }

    /**
     * Opens ShareFromGallery with the bare file name under the uri extra, indexed into fileNames.
     * It returns at once when the listing is empty. The adapter's tap handler sends the path extra
     * with a full path instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        /**
         * Pass the tapped file name.
         */

        if (fileNames.length <= 0) {
            return;
        }
        Intent intent = new Intent(MyCreatedPhotos.this, ShareFromGallery.class);
        intent.putExtra("uri", fileNames[position]);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    /**
     * Back clears a selection first: if at least one item is selected, it deselects all and hides
     * the icons instead of leaving. It finishes with a fade only when nothing is selected or no
     * adapter exists yet. Any exception falls back to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        try {
            if (gAdp!=null) {
                if (gAdp.getData()!=null) {
                    if (gAdp.getData().size() > 0) {
                        gAdp.getDeSelectAll();
                        menuMulti.setVisibility(View.GONE);
                        menuDelete.setVisibility(View.GONE);
                    } else {
                        this.finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            } else {
                this.finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes with a fade before deferring to the default handling, whose result is returned.
        this.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Routes the toolbar home button through onBackPressed, so it also clears a selection
            // before leaving.
            case android.R.id.home:
                onBackPressed();
                break;
            // Same select-all toggle as onClick, comparing the selected count with the list size.
            case R.id.menu_multi:
                if (gAdp.getData().size() == arrayListGallery.size()) {
                    gAdp.getDeSelectAll();
                    menuMulti.setVisibility(View.GONE);
                    menuDelete.setVisibility(View.GONE);
                } else {
                    gAdp.getSelectAll();
                    menuMulti.setVisibility(View.VISIBLE);
                    menuDelete.setVisibility(View.VISIBLE);
                }
                break;
            // Same confirm-and-delete flow as onClick. Selected files are deleted and rescanned,
            // then removed from the list after the loop, and both icons hide once the list is
            // empty.
            case R.id.menu_delete:
                if (arrayListGallery.size() > 0) {
                    AlertDialog.Builder alertbox = new AlertDialog.Builder(MyCreatedPhotos.this);
                    alertbox.setTitle("Confirmation");
                    alertbox.setMessage("Are you want to delete this creation ?");

                    alertbox.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ArrayList<ModelGallery> itemsToRemove = new ArrayList<>();
                                    for (ModelGallery item : arrayListGallery) {
                                        if (item.isSelected()) {
                                            File f = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + item.getFilePath());
                                            f.delete();
                                            itemsToRemove.add(item);
                                            refreshAndroidGallery(MyCreatedPhotos.this, f);
                                        }
                                    }
                                    arrayListGallery.removeAll(itemsToRemove);

                                    if (arrayListGallery.size() == 0) {
                                        menuMulti.setVisibility(View.GONE);
                                        menuDelete.setVisibility(View.GONE);
                                    }

                                    dialog.cancel();
                                    gAdp.notifyDataSetChanged();

                                    Toast.makeText(MyCreatedPhotos.this, "Photo Deleted From Gallery.", Toast.LENGTH_SHORT).show();
                                }
                            });
                    alertbox.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = alertbox.create();
                    alert.show();
                }
                break;
            default:
                break;

        }

        // Returns true for every id, so each item counts as handled here.
        return true;
    }

    /**
     * Adapter over the activity's arrayListGallery. The list argument is not kept, and all reads
     * go through the outer field. multiSelect decides whether a tap toggles selection or opens the
     * image.
     */
    public class GalleryRecycler extends RecyclerView.Adapter<GalleryRecycler.MyViewHolder> {
        public boolean multiSelect = false;
        int size = 0;
        private LayoutInflater inflater = null;
        private Activity activity;

        public GalleryRecycler(Activity a, ArrayList<ModelGallery> d) {
            activity = a;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(inflater.inflate(R.layout.list_gallary, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            // Reads the outer list by position, so it follows the current field even after a
            // reload replaces it.
            ModelGallery item = arrayListGallery.get(position);

            // Glide loads the file asynchronously from the same folder path used elsewhere.
            Glide.with(activity)
                    .load(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/" + item.getFilePath()))
                    .into(holder.image);

            // Binding restores the overlay and alpha from the model, because the tap handler only
            // changes the views of the row that was tapped.
            if (item.isSelected()) {
                holder.imgSelection.setVisibility(View.VISIBLE);
                holder.image.setAlpha(0.5f);
            } else {
                holder.imgSelection.setVisibility(View.GONE);
                holder.image.setAlpha(1f);
            }

            // A long press enters multi-select, then performClick runs the holder's click
            // listener, which now toggles the pressed item. For example, long-pressing an
            // unselected image selects it and shows both icons.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    multiSelect = true;
                    v.performClick();
                    // The click leaves multi-select when it deselected the last item.
                    if (multiSelect) {
                        menuMulti.setVisibility(View.VISIBLE);
                        menuDelete.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
            });
            System.gc();
        }

        @Override
        public int getItemCount() {
            return arrayListGallery.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView only reuses a holder for the
            // same position.
            return position;
        }

        /**
         * Returns the file names of selected items only. Its size is the selection count used by
         * the select-all toggle and by back handling.
         */
        public ArrayList<String> getData() {
            ArrayList<String> path = new ArrayList<>();
            for (int i = 0; i < arrayListGallery.size(); i++) {
                if (arrayListGallery.get(i).isSelected()) {
                    path.add(arrayListGallery.get(i).getFilePath());
                }
            }
            return path;
        }

        /**
         * Marks every item selected but leaves multiSelect unchanged. notifyDataSetChanged rebinds
         * all rows so the overlays show.
         */
        public void getSelectAll() {
            for (int i = 0; i < arrayListGallery.size(); i++) {
                ModelGallery model = arrayListGallery.get(i);
                model.setSelected(true);
            }
            notifyDataSetChanged();
        }

        public void getDeSelectAll() {
            // Turning multiSelect off means the next plain tap opens an image again.
            multiSelect = false;
            for (int i = 0; i < arrayListGallery.size(); i++) {
                ModelGallery model = arrayListGallery.get(i);
                model.setSelected(false);
            }
            notifyDataSetChanged();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ImageView imgSelection;

            MyViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.imgSaved);
                imgSelection = view.findViewById(R.id.imgSelection);

                // Attached once per holder. It reads getAdapterPosition at click time, so it
                // follows whatever position the holder currently shows.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (multiSelect) {
                            if (arrayListGallery.get(getAdapterPosition()).isSelected()) {
                                arrayListGallery.get(getAdapterPosition()).setSelected(false);
                                imgSelection.setVisibility(View.GONE);
                                image.setAlpha(1f);
                            } else {
                                arrayListGallery.get(getAdapterPosition()).setSelected(true);
                                imgSelection.setVisibility(View.VISIBLE);
                                image.setAlpha(0.5f);
                            }
                            // After a toggle, an empty selection leaves multi-select and hides the
                            // icons, while any remaining selection keeps both visible. For
                            // example, deselecting one of two selected items leaves one, so the
                            // icons stay.
                            if (getData().size() == 0) {
                                multiSelect = false;
                                menuMulti.setVisibility(View.GONE);
                                menuDelete.setVisibility(View.GONE);
                            } else {
                                multiSelect = true;
                                menuMulti.setVisibility(View.VISIBLE);
                                menuDelete.setVisibility(View.VISIBLE);
                            }
                        } else {
                            imgSelection.setVisibility(View.GONE);
                            image.setAlpha(1f);
                            int position = getAdapterPosition();

                            // Saved for loadFromGallery, which scrolls back here when this
                            // activity resumes.
                            Util.clickPos = getAdapterPosition();

                            if (arrayListGallery.size() <= 0) {
                                return;
                            }

                            // Passes the full absolute path, whereas onItemClick passes only the
                            // name.
                            File imgPath = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + arrayListGallery.get(position).getFilePath());

                            Intent intent = new Intent(activity, ShareFromGallery.class);
                            intent.putExtra("path", imgPath.toString());
                            activity.startActivity(intent);

                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }
                });
            }

        }
    }

    /**
     * Asks MediaScannerConnection to scan this one path with no MIME type given, and the callback
     * runs when the scan ends. It then calls update with null values on the returned uri. If that
     * throws, it tries the path parsed as a Uri, printing the stack trace of each failure.
     */
    private void refreshAndroidGallery(final Context context, final File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {


                        try {
                            context.getContentResolver().update(uri, null, null, null);
                        } catch (Exception e) {
                            try {
                                context.getContentResolver().update(Uri.parse(path), null, null, null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            e.printStackTrace();
                        }
                    }
                });
    }
}
