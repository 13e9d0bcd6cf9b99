/*
 * Lists the path of each image in the device's external media store, newest first, in a
 * four-column grid where the user ticks up to 15 photos before moving on to AddBulkImages.
 * onCreate saves the full path list through SessionManagerSharedPref, and initRecyclerViews and
 * prepareData read it back to build one AndroidVersion per path for the inner adapter. Each tap in
 * the adapter updates the adapter's own selected list and copies it into the activity's newarray2.
 * btnChoosePhotosClick then stores newarray2 in place of the full list. init must run first in
 * onCreate, because every later step uses the fields it fills.
 */
package com.zalravio.smilepleaseuser.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.adaptor.AndroidVersion;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class BulkMultiSelectionPhotos extends BaseActivity {
    private DisplayImageOptions options;

    /**
     * Paths read from the media store in onCreate, in cursor order.
     */
    private ArrayList<String> imageUrls;
    RecyclerView mRecyclerView;
    MultiRecyclerViewImageData mAdapter;
    private Button select_IMG;
    /**
     * Shared with the adapter as its mList, and reassigned each time the stored paths are read
     * back, so the adapter holds whichever list was current when it was built.
     */
    private ArrayList<String> image_list;
    /**
     * Copy of the adapter's current selection, rebuilt on every tap; btnChoosePhotosClick stores
     * this list.
     */
    ArrayList<String> newarray2;
    SessionManagerSharedPref sharedPref;


    /**
     * If reading the stored paths throws, image_list keeps the list filled in onCreate, so the
     * grid can still be built from it. With no paths at all, no adapter is set and the grid stays
     * empty.
     */
    private void initRecyclerViews() {


        // Discards cached views so that tiles from an earlier adapter are not reused for the new
        // one.
        mRecyclerView.getRecycledViewPool().clear();

        mRecyclerView.setHasFixedSize(true);


        //set layout for different RecyclerView
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 4);

        mRecyclerView.setLayoutManager(mLayoutManager);

        //set data and list adapter for Recyclerview

        try {
            image_list = sharedPref.getImagePaths(getApplicationContext());
        } catch (Exception e) {

        }
        if (!image_list.isEmpty()) {

            ArrayList<AndroidVersion> av = prepareData();

            // image_list is now the list that prepareData just read, so the adapter's mList and
            // its models come from the same read.
            mAdapter = new MultiRecyclerViewImageData(getApplicationContext(), av, image_list);


            try {
                mRecyclerView.setAdapter(mAdapter);
            } catch (Exception e) {

            }

        }

    }


    /**
     * Reads the stored paths again and wraps each one, in order, in an AndroidVersion through
     * setAndroidVersionName; an empty list gives an empty result.
     */
    public ArrayList<AndroidVersion> prepareData() {


        try {
            image_list = sharedPref.getImagePaths(getApplicationContext());
        } catch (Exception e) {

        }


        String[] imagePaths = image_list.toArray(new String[image_list.size()]);


        ArrayList<AndroidVersion> av = new ArrayList<>();
        if (!image_list.isEmpty()) {
            for (int i = 0; i < imagePaths.length; i++) {
                AndroidVersion mAndroidVersion = new AndroidVersion();
                mAndroidVersion.setAndroidVersionName(imagePaths[i]);

                av.add(mAndroidVersion);
            }
        }
        return av;
    }


    /**
     * Shows a one-button warning dialog whose OK only dismisses it.
     */
    public void setWorningMessage() {
        AlertDialog alertDialog = new AlertDialog.Builder(BulkMultiSelectionPhotos.this).create();
        alertDialog.setTitle("Warning");
        alertDialog.setMessage("Please Select 10MB images");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_multi_selection_photos);

        // The loader is set up with default settings before the grid is built, although Picasso is
        // what draws the tiles.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        init();

        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        // managedQuery ties the cursor to this activity's lifecycle. The DATA column gives each
        // image's file path, and sorting on datetaken DESC puts the newest photos first.
        Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
                null, "datetaken DESC");
        this.imageUrls = new ArrayList<String>();
        // Walks the cursor by position; with no images the loop does nothing and the grid later
        // has no tiles.
        for (int i = 0; i < imagecursor.getCount(); i++) {
            imagecursor.moveToPosition(i);
            int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            this.imageUrls.add(imagecursor.getString(dataColumnIndex));

            System.out.println("=====> Array path => " + imageUrls.get(i));
        }

        // image_list is still empty from init here, so after addAll it holds exactly the
        // media-store paths, and those become the stored list.
        image_list.addAll(this.imageUrls);
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.no_image_available).showImageForEmptyUri(R.drawable.no_image_available)
                .cacheInMemory().cacheOnDisc().build();
        sharedPref.setImagePaths(getApplicationContext(), image_list);


        select_IMG.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                btnChoosePhotosClick(v);

            }
        });
        // Must come after setImagePaths, because initRecyclerViews builds the grid from the stored
        // list rather than from imageUrls.
        initRecyclerViews();
    }


    @Override
    protected void onStop() {
        imageLoader.stop();
        super.onStop();
    }

    public void btnChoosePhotosClick(View v) {
        // Replaces the stored list of all device paths with the current selection, so the next
        // screen reads only the ticked paths. If nothing was tapped yet, newarray2 is empty and an
        // empty list is stored.
        sharedPref.removeImagePaths(getApplicationContext());
        sharedPref.setImagePaths(getApplicationContext(), newarray2);
        Intent j = new Intent(getApplicationContext(), AddBulkImages.class);
        startActivity(j);
    }

    /**
     * Inner, non-static class, so its click handler can refill the activity's newarray2 and call
     * getString; it keeps the selected paths in newarray1 and their running size in length.
     */
    public class MultiRecyclerViewImageData extends RecyclerView.Adapter<MultiRecyclerViewImageData.ViewHolder> {

        private DisplayImageOptions options;
        private ArrayList<AndroidVersion> arrayList;
        final Context mcontext;
        ArrayList<String> mList;
        /**
         * Selected paths in tap order; a path appears at most once, because tapping a held path
         * removes it.
         */
        final ArrayList<String> newarray1 = new ArrayList<String>();
        SparseBooleanArray mSparseBooleanArray = new SparseBooleanArray();


        int row_index = 0;
        /**
         * Running total, in whole KB, of the selected files. Each file is divided by 1024 on its
         * own and truncated, so a 2,600-byte file adds 2 and a file under 1,024 bytes adds 0.
         */
        long length = 0;

        /**
         * mList refers to the caller's own list, so later changes to the activity's image_list
         * show through it.
         */
        public MultiRecyclerViewImageData(Context context, ArrayList<AndroidVersion> android, ArrayList<String> imageUrls) {
            arrayList = android;
            mcontext = context;
            mList = new ArrayList<>();
            this.mList = imageUrls;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(mcontext);
            View view = inflater.inflate(R.layout.select_bulk_grid_row, parent, false);

            final ViewHolder viewHolder = new ViewHolder(view);


            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // A tap adds or removes the tile's own path, whatever the stored list holds now.
            final AndroidVersion model = arrayList.get(position);
            // The colour comes from the model's flag, so a recycled view shows the right state for
            // its new position.
            holder.itemView.setBackgroundColor(model.isSelected() ? Color.CYAN : Color.WHITE);
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.no_image_available).showImageForEmptyUri(R.drawable.no_image_available)
                    .cacheInMemory().cacheOnDisc().build();


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Emptied first and refilled from newarray1 at the end, so after every tap,
                    // accepted or refused, it mirrors the selection.
                    newarray2.clear();

                    // at most 15 photos can be picked; the running size is tracked in KB
                    // A ticked photo can always be unticked; the flag flips only with the selection.
                    if (newarray1.size() < 15 || newarray1.contains(model.getrecyclerViewTitleText())) {
                        model.setSelected(!model.isSelected());
                        if (newarray1.contains(model.getrecyclerViewTitleText())) {
                            newarray1.remove(model.getrecyclerViewTitleText());
                            File file1 = new File(model.getrecyclerViewTitleText());
                            // Takes off the same truncated KB figure that was added when the path
                            // was ticked, provided the file's size has not changed since.
                            length = length - (file1.length() / (1024));
                            holder.itemView.setBackgroundColor(model.isSelected() ? Color.CYAN : Color.WHITE);
                        } else {

                            File file1 = new File(model.getrecyclerViewTitleText());
                            length = length + (file1.length() / (1024));
                            holder.itemView.setBackgroundColor(!model.isSelected() ? Color.WHITE : Color.CYAN);
                            newarray1.add(model.getrecyclerViewTitleText());

                        }
                    } else {

                        // Reached when 15 paths are held and an unheld tile is tapped: nothing
                        // changes except this message.
                        Toast
                                .makeText(mcontext, "" + getString(R.string.fifteen_photo_selection), Toast.LENGTH_SHORT)
                                .show();


                    }

                    newarray2.addAll(newarray1);

                }
            });


            // Each tile decodes the file at its own path, scaled to 170 by 170 pixels; Picasso
            // loads asynchronously, so binding does not wait on the disk.
            Picasso.with(getApplicationContext())
                    .load("file://" + arrayList.get(position).getrecyclerViewTitleText())
                    .resize(170,170)
                    .into(holder.imageView);



        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imageView;

            public ViewHolder(View v) {
                super(v);

                imageView = (ImageView) v.findViewById(R.id.image2);

            }


            @Override
            public void onClick(View v) {


            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity finishes first, then the stored paths are removed, so leaving by Back
        // passes no list on.
        sharedPref.removeImagePaths(getApplicationContext());
    }

    /**
     * Fills the fields that onCreate and initRecyclerViews depend on; image_list starts empty so
     * that onCreate's addAll yields only the media-store paths.
     */
    private void  init() {
        sharedPref = SessionManagerSharedPref.getInstance();
        newarray2 = new ArrayList<String>();
        select_IMG = findViewById(R.id.selectIMG);
        mRecyclerView = findViewById(R.id.recycler2);
        image_list = new ArrayList<>();
    }
}
