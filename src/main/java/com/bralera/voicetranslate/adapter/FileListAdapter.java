/*
 * Backs a list view with FileItem rows. A row is inflated from file_list_item_layout only when no
 * recycled view is passed in. Its two text views are cached in a ViewHolder stored as the view's
 * tag, so later calls only rebind the file content and save time.
 */
package com.bralera.voicetranslate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.model.FileItem;

import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {

    private Context mContext = null;
    /**
     * Assigned by reference, so later changes to the caller's list show up here; getCount reads
     * its size on every call.
     */
    private ArrayList<FileItem> mFileItemLists = null;

    public FileListAdapter(Context context, ArrayList<FileItem> fileLists){
        this.mContext = context;
        this.mFileItemLists = fileLists;
    }
    @Override
    public int getCount() {
        return mFileItemLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mFileItemLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        FileItem item = null;
        // Guards the lookup: for an empty list or a position at or past the end, the passed-in
        // view is returned unbound.
        if(mFileItemLists.isEmpty() == false && mFileItemLists.size() > position){
            item = mFileItemLists.get(position);
            if(convertView == null){
                convertView = View.inflate(mContext, R.layout.file_list_item_layout, null);
                viewHolder = new ViewHolder();
                // The holder is attached before its fields are filled. A recycled row therefore
                // already carries a complete holder.
                convertView.setTag(viewHolder);
                viewHolder.content = (TextView)convertView.findViewById(R.id.file_content_textView);
                viewHolder.time = (TextView)convertView.findViewById(R.id.file_time_textView);
            }

            // Read back on both paths, so new and reused rows are bound the same way below.
            viewHolder = (ViewHolder)convertView.getTag();
            viewHolder.content.setText(item.getFileContent());
            viewHolder.time.setText(item.getFileSaveTime());
        }

        return convertView;
    }

    private class ViewHolder{
        TextView content;
        TextView time;
    }
}
