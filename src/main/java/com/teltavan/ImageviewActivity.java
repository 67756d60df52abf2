/*
 * Shows each entry of the directory at AppConstant.imgpath as an image in a horizontally scrolling
 * list. onCreate sets up the action bar and the list, then getPath fills imagename_list with the
 * entry names and attaches the adapter. The adapter holds that same list and, as each row is
 * bound, rebuilds the full path from the same directory constant and decodes the file into a
 * bitmap.
 */
package com.teltavan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavan.Helper.AppConstant;

import java.io.File;
import java.util.ArrayList;

public class ImageviewActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageAdapter imageAdapter;
    /**
     * Holds bare file names, not paths, so the directory constant must not change between listing
     * and binding.
     */
    ArrayList<String> imagename_list = new ArrayList<String>();
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(" Image");
        recyclerView = findViewById(R.id.recyclerview);
        // Horizontal and not reversed, so the first listed file sits at the left edge.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        getPath(AppConstant.imgpath);

    }


    /**
     * Adds the name of every entry listFiles returns, in the order it returns them, subdirectories
     * included; an unreadable directory still ends with an adapter over an empty list.
     */
    private void getPath(String path) {
        File directory = new File(path);
        File[] files = directory.listFiles();
        // listFiles() returns null when the directory is missing or unreadable
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                imagename_list.add(files[i].getName());
            }
        }
        // The adapter keeps this list object itself, so names added later without a notify call
        // would not appear.
        imageAdapter = new ImageAdapter(getApplicationContext(), imagename_list);
        recyclerView.setAdapter(imageAdapter);
    }


    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.myViewAdapter> {
        Context context;
        ArrayList<String> mData;
        public ImageAdapter(Context context , ArrayList<String> mData)
        {
            this.context = context;
            this.mData = mData;

        }
        @NonNull
        @Override
        public ImageAdapter.myViewAdapter onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View v = LayoutInflater.from(context).inflate(R.layout.list_zipimage, viewGroup, false);
            return new ImageAdapter.myViewAdapter(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageAdapter.myViewAdapter myViewAdapter, int i) {
            // Rebuilds the path from the directory and the stored name, e.g. directory /d and name
            // a.jpg give /d/a.jpg.
            File imgFile = new  File(AppConstant.imgpath+"/"+mData.get(i));
            if(imgFile.exists())
            {
                // decodeFile returns null for a file it cannot decode, and setImageBitmap(null)
                // leaves the row empty.
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                myViewAdapter.image.setImageBitmap(myBitmap);
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Looks up the ImageView with id img once per row view so binding does not have to search
         * again.
         */
        private class myViewAdapter extends RecyclerView.ViewHolder {
            ImageView image;
            public myViewAdapter(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.img);
            }

        }
    }

    /**
     * The up arrow acts like the back key, and returning true marks the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
