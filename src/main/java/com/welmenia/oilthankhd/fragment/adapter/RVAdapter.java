/*
 * Shows the message center list: setMessages sorts the given messages newest first by issue date,
 * resets the shared per-position checked and checkbox-visibility maps to false, and keeps the
 * list; RecyclerView then creates holders through createHolder and binds them through bindHolder.
 * Binding reads both static maps by position, so setMessages must have run with a list that covers
 * every bound position. A tap on a row goes to the listener with that row's adapter position. The
 * maps are public and static, so every instance and any outside code share them.
 */
package com.welmenia.oilthankhd.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.MessageSwitchBean;
import com.welmenia.oilthankhd.tools.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RVAdapter extends RecyclerView.Adapter {


    private Context context;
    private ArrayList<MessageSwitchBean> messages;
    private OnItemClickListener listener;
    /**
     * Keyed by position in the sorted list; a missing key returns null, and unboxing it in
     * bindHolder throws NullPointerException.
     */
    public static Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
    public static Map<Integer, Boolean> checkVisibilities = new HashMap<Integer, Boolean>();

    public RVAdapter(Context context) {
        this.context = context;
    }

    public MyViewHodler createHolder(ViewGroup parent, int viewType){
        MyViewHodler hodler;
        View view = LayoutInflater.from(context).inflate(R.layout.message_center_item,parent,false);
        hodler = new MyViewHodler(view);
        return hodler;
    }


    public void bindHolder(MyViewHodler hodler, int position){
        if(!checkVisibilities.get(position)){
            hodler.checkBox.setVisibility(View.GONE);
        }else{
            hodler.checkBox.setVisibility(View.VISIBLE);
        }
        hodler.checkBox.setChecked(checkedStates.get(position));


        String content = messages.get(position).getPicDesc();
        // Hidden when the description is null or empty; the text is still set, so a recycled view
        // never keeps an old description.
        if(TextUtils.isEmpty(content)){
            hodler.contentText.setVisibility(View.GONE);
        }else{
            hodler.contentText.setVisibility(View.VISIBLE);
        }
        hodler.contentText.setText(content);

        String title = messages.get(position).getTitle();
        // Only an exactly empty title hides the view; a null title leaves it visible with no text.
        if("".equals(title)){
            hodler.titleText.setVisibility(View.GONE);
        }else{
            hodler.titleText.setVisibility(View.VISIBLE);
        }
        hodler.titleText.setText(title);
        String date = messages.get(position).getIssueDate();
        hodler.dateText.setText(date);

        String imgUrl = messages.get(position).getImageUrl();
        // Without a URL the image is hidden; with one, rr_side is shown if loading fails, and
        // nothing loads while context is null.
        if(TextUtils.isEmpty(imgUrl)){
            hodler.image.setVisibility(View.GONE);
        }else{
            hodler.image.setVisibility(View.VISIBLE);
            if(context!=null){
                ImageLoader.getInstance().loadWithError(context,imgUrl,hodler.image,R.drawable.rr_side);
            }
        }
        // A flag of "0" marks the message unread; any other value, null included, hides the mark
        // with INVISIBLE so the row keeps its space.
        if("0".equals(messages.get(position).getIsReadFlag())){
            hodler.unreadMark.setVisibility(View.VISIBLE);
        }else{
            hodler.unreadMark.setVisibility(View.INVISIBLE);
        }
    }

    public void bindHolderWithPayloads(MyViewHodler hodler, int position, List<Object> payloads){
        // The superclass version calls onBindViewHolder(holder, position), so payload updates
        // still rebind the whole row.
        super.onBindViewHolder(hodler, position, payloads);
    }

    public interface OnItemClickListener {
        /**
         * 单击事件
         */
        void onClick(View view,  int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class MyViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener{
        public CheckBox checkBox;
        TextView contentText;
        TextView titleText;
        TextView dateText;
        ImageView image;
        ImageView unreadMark;
        public MyViewHodler(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.message_ischeck);
            contentText = (TextView) itemView.findViewById(R.id.message_context);
            titleText = (TextView) itemView.findViewById(R.id.message_title);
            dateText = (TextView) itemView.findViewById(R.id.issue_date);
            image = (ImageView) itemView.findViewById(R.id.message_image);
            unreadMark = (ImageView) itemView.findViewById(R.id.unread_mark);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while an update is pending,
                // and that value is passed on as is.
                listener.onClick(itemView, getAdapterPosition());
            }
        }
    }

    public void setMessages(final ArrayList<MessageSwitchBean> messages){

        int count = messages.size();
        // Keys at or beyond count from an earlier, longer list stay in both maps with their old
        // values.
        for( int i = 0; i < count ;i++)
        {
            checkedStates.put(i, false);
        }
        for( int i = 0; i < count ;i++)
        {
            checkVisibilities.put(i, false);
        }
        final DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Collections.sort(messages, new Comparator() {
            public int compare(Object arg1, Object arg2) {
                // Both default to the time of the comparison, so an empty date, or one that fails
                // to parse, sorts as the current moment.
                Date date1 = new Date();
                Date date2 = new Date();
                try {
                    MessageSwitchBean messagebean1 = (MessageSwitchBean) arg1;
                    MessageSwitchBean messagebean2 = (MessageSwitchBean) arg2;
                    String date1Str = messagebean1.getIssueDate();
                    if (!TextUtils.isEmpty(date1Str)) {
                        // A 16-character minute-precision value gains ":00" to reach the 19
                        // characters the pattern expects.
                        if(date1Str.length()<19){
                            date1Str+=":00";
                        }
                        date1 = format.parse(date1Str);// 将字符串转为时间日期
                    }
                    String date2Str = messagebean2.getIssueDate();
                    if (!TextUtils.isEmpty(date2Str)) {
                        if(date2Str.length()<19){
                            date2Str+=":00";
                        }
                        date2 = format.parse(date2Str);// 将字符串转为时间日期
                    }

                } catch (ParseException e) {
                    // A failure on the first date also skips parsing the second, which then keeps
                    // its default.
                    e.printStackTrace();
                }

                // Comparing date2 to date1 reverses the natural order, so later dates come first.
                return new Double(date2.getTime()).compareTo(new Double(date1.getTime()));
            }
        });
        // The caller's list was sorted in place and is stored as is.
        this.messages = messages;
    }

    @Override public int getItemCount(){
        if(messages != null){
            return messages.size();
        } else{
            return 0;
        }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        // Every holder here comes from createHolder, so the cast holds.
        bindHolder((MyViewHodler) holder, position);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads){
        bindHolderWithPayloads((MyViewHodler) holder, position, payloads);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createHolder(parent, viewType);
    }

}
