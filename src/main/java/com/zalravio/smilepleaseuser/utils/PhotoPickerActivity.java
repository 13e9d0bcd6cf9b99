/*
 * Lets the user tick device photos up to a limit and returns their paths. onCreate reads the
 * limit, column count and pre-ticked paths from the launching Intent. It loads the MediaStore
 * images into a grid adapter whose selected list holds the ticks, and installs a check listener
 * that vetoes ticks past the limit. Each tap asks that listener first, then toggles, redraws the
 * checkbox and refreshes the "n / max" counter. Done hands back the selected paths with RESULT_OK.
 */
package com.zalravio.smilepleaseuser.utils;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zalravio.smilepleaseuser.MultiPhotosUtils.AndroidLifecycleUtils;
import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.entity.Photo;
import com.zalravio.smilepleaseuser.entity.PhotoDirectory;
import com.zalravio.smilepleaseuser.event.OnItemCheckListener;
import com.zalravio.smilepleaseuser.event.Selectable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker's screen: the device's images (MediaStore) in a grid; a tap ticks or unticks
 * one, up to the photo count; Done returns the ticked paths.
 */
public class PhotoPickerActivity extends AppCompatActivity {

    private int maxCount;
    private TextView countTXT;
    private PhotoGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        // Falls back to PhotoPicker.DEFAULT_MAX_COUNT (9) when the caller set no count; a count of
        // 0 refuses every new tick.
        maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, PhotoPicker.DEFAULT_MAX_COUNT);
        int columns = getIntent().getIntExtra(PhotoPicker.EXTRA_GRID_COLUMN, PhotoPicker.DEFAULT_COLUMN_NUMBER);
        // Null when setSelected wasn't called; the adapter constructor then skips pre-ticking.
        ArrayList<String> original = getIntent().getStringArrayListExtra(PhotoPicker.EXTRA_ORIGINAL_PHOTOS);

        // If the query is refused, the directory comes back empty, so the grid shows nothing and
        // Done returns an empty list.
        PhotoDirectory all = loadDevicePhotos();
        adapter = new PhotoGridAdapter(all.getPhotos(), original);
        // Must be set before the first tap, since the click handler in onBindViewHolder calls
        // checkListener without a null check.
        adapter.checkListener = new OnItemCheckListener() {
            @Override
            public boolean onItemCheck(int position, Photo photo, int selectedItemCount) {
                // Unticking is always allowed; ticking is refused once the count reaches maxCount.
                // With maxCount 9 and nine ticked, a tap on a tenth photo shows the toast and
                // returns false, while a tap on a ticked one returns true. If more paths were
                // pre-ticked than maxCount, the user can only untick until the count drops below
                // it.
                if (!adapter.isSelected(photo) && selectedItemCount >= maxCount) {
                    Toast.makeText(PhotoPickerActivity.this, getString(R.string.over_max_count_tips, maxCount), Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        };
        RecyclerView grid = findViewById(R.id.photoPickerGrid);
        grid.setLayoutManager(new GridLayoutManager(this, columns));
        grid.setAdapter(adapter);
        countTXT = findViewById(R.id.photoPickerCount);
        // Run once here so the counter shows the pre-ticked photos before any tap.
        showCount();

        findViewById(R.id.photoPickerDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, adapter.selectedPaths());
                // Leaving with Back instead sets no result, so the caller receives RESULT_CANCELED
                // and no paths.
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    private void showCount() {
        countTXT.setText(adapter.getSelectedItemCount() + " / " + maxCount);
    }

    /**
     * Every image of the device's MediaStore whose file exists, newest first.
     */
    private PhotoDirectory loadDevicePhotos() {
        PhotoDirectory directory = new PhotoDirectory();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // query may return null; the loop then ends at once, and try-with-resources skips
            // closing a null resource.
            while (cursor != null && cursor.moveToNext()) {
                // Column indices follow the projection: 0 is _ID, and 1 is DATA, the file path.
                directory.addPhoto(cursor.getInt(0), cursor.getString(1));
            }
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.unable_to_process_request, Toast.LENGTH_SHORT).show();
        }
        return directory;
    }

    private class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.Holder> implements Selectable {
        private final List<Photo> photos;
        /**
         * Holds the ticks in the order they were made, compared by Photo.equals, which matches on
         * path; contains and remove scan the list.
         */
        private final List<Photo> selected = new ArrayList<>();
        OnItemCheckListener checkListener;

        PhotoGridAdapter(List<Photo> photos, List<String> original) {
            this.photos = photos;
            if (original != null) {
                for (Photo photo : photos) {
                    // Pre-ticked photos enter in grid order (newest first), not in the caller's
                    // order. A given path with no matching MediaStore row is dropped, so it is
                    // missing from Done's result.
                    if (original.contains(photo.getPath())) selected.add(photo);
                }
            }
        }

        ArrayList<String> selectedPaths() {
            ArrayList<String> paths = new ArrayList<>();
            for (Photo photo : selected) paths.add(photo.getPath());
            return paths;
        }

        @Override
        public boolean isSelected(Photo photo) {
            return selected.contains(photo);
        }

        @Override
        public void clearSelection() {
            selected.clear();
        }

        @Override
        public void toggleSelection(Photo photo) {
            // remove returns false when the photo wasn't ticked, so the same call both ticks and
            // unticks.
            if (!selected.remove(photo)) selected.add(photo);
        }

        @Override
        public int getSelectedItemCount() {
            return selected.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_picker_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            final Photo photo = photos.get(position);
            // When loading is skipped, a recycled holder keeps the image of the item it showed
            // before.
            if (AndroidLifecycleUtils.canLoadImage(holder.image.getContext())) {
                Picasso.with(holder.image.getContext()).load(new File(photo.getPath()))
                        .placeholder(R.drawable.no_image_available).resize(170, 170).centerCrop().into(holder.image);
            }
            // Set on every bind because holders are recycled and would otherwise keep another
            // photo's tick.
            holder.check.setChecked(isSelected(photo));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    // The count passed is the one before the toggle, which is what the limit check
                    // compares with maxCount.
                    if (checkListener.onItemCheck(pos, photo, getSelectedItemCount())) {
                        toggleSelection(photo);
                        holder.check.setChecked(isSelected(photo));
                        showCount();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final CheckBox check;

            Holder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.photoPickerImage);
                check = itemView.findViewById(R.id.photoPickerCheck);
            }
        }
    }
}
