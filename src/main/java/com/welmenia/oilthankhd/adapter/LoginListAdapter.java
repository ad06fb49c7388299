/*
 * Shows a list of card number strings, each row with a delete button. Tapping delete removes the
 * string from the list passed to the constructor, rewrites the whole remaining list to the private
 * file account.obj with Java serialization, and refreshes the view. The list is changed in place,
 * so the caller holding it sees the removal too.
 */
package com.welmenia.oilthankhd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 登录手动输入，卡号显示列表
 */

public class LoginListAdapter extends BaseAdapter {
    private List<String> items;
    private LayoutInflater inflater;
    private Context context;

    public LoginListAdapter(Context context, List<String> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LoginViewHolder holder;
        if (convertView != null) {
            holder = (LoginViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.login_list_item, parent, false);
            holder = new LoginViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.login_item_text);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.login_list_item_btn);
            convertView.setTag(holder);
        }
        holder.textView.setText(items.get(position));
        // A new listener is attached on every bind, so a recycled row always deletes the position
        // it currently shows.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.remove(position);
                FileOutputStream outputStream = null;
                ObjectOutputStream objectOutputStream = null;
                try {
                    // MODE_PRIVATE replaces the file's contents, so after each tap the file holds
                    // the list exactly as it stands after this removal, written as one object with
                    // writeObject.
                    outputStream = context.openFileOutput("account.obj", Context.MODE_PRIVATE);
                    objectOutputStream = new ObjectOutputStream(outputStream);
                    objectOutputStream.writeObject(items);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (objectOutputStream != null){
                        try {
                            objectOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class LoginViewHolder {
        TextView textView;
        ImageView deleteButton;
    }
}
