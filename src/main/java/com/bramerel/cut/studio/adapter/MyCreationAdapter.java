/*
 * Lists image files as thumbnails loaded with Glide and reports a tap with the tapped file's
 * absolute path. The array is kept as given, and a null array shows an empty list.
 */
package com.bramerel.cut.studio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bramerel.cut.studio.R;
import com.bramerel.cut.studio.listener.MyCreationListener;

import java.io.File;

public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.MyCreationHolder> {

    private Context context;
    private File[] files;
    private MyCreationListener myCreationListener;

    public MyCreationAdapter(Context context, File[] files, MyCreationListener myCreationListener) {
        this.context = context;
        this.files = files;
        this.myCreationListener = myCreationListener;
    }

    @NonNull
    @Override
    public MyCreationHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_mycreation, viewGroup, false);
        return new MyCreationHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyCreationHolder holder, int position) {

        // Glide takes the File directly, so each cell shows the file's current contents from disk.
        Glide.with(holder.image.getContext()).load(files[position]).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myCreationListener != null) {
                    // The file is looked up by the holder's position at click time, so a recycled
                    // or moved cell reports the file it shows now.
                    myCreationListener.onPictureClick(files[holder.getAdapterPosition()].getAbsolutePath());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.length;
    }

    static class MyCreationHolder extends RecyclerView.ViewHolder {
        ImageView image;

        MyCreationHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
